// Replaces com.bin.david.form.core.SmartTable (SmartTable library, not served): a View that holds a
// TableData (or rows of a class annotated with @SmartTable/@SmartColumn) and draws it on a Canvas:
// table title, sequence row and column, a column-title row that stays on top, and the cells, with
// fixed columns kept at the left while the table scrolls. Tapping a column title calls the
// OnColumnClickListener; setSortColumn sorts the rows by a column's values.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Measures and draws a table from its TableData, scaling text sizes and paddings by the pinch
 * zoom. Each column is as wide as its widest title, cell text or image, plus horizontal padding on
 * both sides, and each row is as tall as its tallest cell. onDraw measures again, clamps the
 * scroll offsets, then draws the visible rows: the plain columns first, then the fixed ones over
 * them with a white fill, then the row numbers. The header (table title, lettered sequence row and
 * column titles) is drawn last, so it covers rows scrolled beneath it. Drags move the offsets.
 * When a listener is set, a tap in the title row reports the column under it, checking fixed
 * columns first.
 */
public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final TableProvider<T> provider = new TableProvider<>(this);
    private TableData<T> tableData;
    private OnColumnClickListener onColumnClickListener;
    private boolean zoomEnabled;
    private float maxZoom = 1f;
    private float minZoom = 1f;
    private float zoom = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float offsetX;
    private float offsetY;
    // Sizes of the last measure, in px.
    private float[] columnWidths = new float[0];
    private float[] rowHeights = new float[0];
    private float tableTitleHeight;
    private float xSequenceHeight;
    private float titleRowHeight;
    private float ySequenceWidth;
    private float totalWidth;
    private float totalHeight;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                requestLayout();
                invalidate();
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableProvider<T> getProvider() {
        return provider;
    }

    /** Pinch zoom between minZoom and maxZoom times the configured sizes, when zoom is true. */
    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        zoomEnabled = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
        this.zoom = Math.max(minZoom, Math.min(maxZoom, 1f));
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        offsetX = 0;
        offsetY = 0;
        requestLayout();
        invalidate();
    }

    /** Shows rows of a class whose fields carry @SmartColumn, ordered by the columns' ids. */
    public void setData(List<T> data) {
        List<Column> columns = new ArrayList<>();
        String name = "";
        if (data != null && !data.isEmpty()) {
            Class<?> rowClass = data.get(0).getClass();
            com.bin.david.form.annotation.SmartTable table =
                    rowClass.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            name = table == null ? "" : table.name();
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = rowClass; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(SmartColumn.class) != null) {
                        fields.add(field);
                    }
                }
            }
            Collections.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return Integer.compare(a.getAnnotation(SmartColumn.class).id(), b.getAnnotation(SmartColumn.class).id());
                }
            });
            for (Field field : fields) {
                SmartColumn annotation = field.getAnnotation(SmartColumn.class);
                Column<Object> column = new Column<>(annotation.name(), field.getName());
                column.setFixed(annotation.fixed());
                columns.add(column);
            }
        }
        setTableData(new TableData<>(name, data, columns));
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        onColumnClickListener = listener;
    }

    /** Sorts the rows by the column's field values (Comparable, empty first), descending if isReverse. */
    public void setSortColumn(final Column column, boolean isReverse) {
        if (tableData == null) {
            return;
        }
        List<T> rows = new ArrayList<>(tableData.getT());
        Comparator<T> comparator = new Comparator<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(T a, T b) {
                Object va = Column.readField(a, column.getFieldName());
                Object vb = Column.readField(b, column.getFieldName());
                if (va == null || vb == null) {
                    return va == null ? (vb == null ? 0 : -1) : 1;
                }
                return va instanceof Comparable ? ((Comparable<Object>) va).compareTo(vb)
                        : va.toString().compareTo(vb.toString());
            }
        };
        Collections.sort(rows, isReverse ? Collections.reverseOrder(comparator) : comparator);
        tableData.setT(rows);
        invalidate();
    }

    private List<Column> columns() {
        return tableData == null ? new ArrayList<Column>() : tableData.getColumns();
    }

    private int rowCount() {
        return tableData == null ? 0 : tableData.getT().size();
    }

    private float lineHeight(FontStyle style) {
        paint.setTextSize(style.getTextSize() * zoom);
        return paint.getFontSpacing();
    }

    private float textWidth(String text, FontStyle style) {
        paint.setTextSize(style.getTextSize() * zoom);
        float width = 0;
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    private static int lines(String text) {
        return text.split("\n", -1).length;
    }

    private void measureTable() {
        List<Column> columns = columns();
        int rows = rowCount();
        FontStyle titleStyle = config.getColumnTitleStyle();
        FontStyle contentStyle = config.getContentStyle();
        float hp = config.getHorizontalPadding() * zoom;
        float vp = config.getVerticalPadding() * zoom;
        float contentLine = lineHeight(contentStyle);
        columnWidths = new float[columns.size()];
        rowHeights = new float[rows];
        int titleLines = 1;
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            String title = column.getColumnName() == null ? "" : column.getColumnName();
            titleLines = Math.max(titleLines, lines(title));
            float width = textWidth(title, titleStyle);
            ImageResDrawFormat<?> image = column.getDrawFormat();
            for (int r = 0; r < rows; r++) {
                String text = column.getText(r);
                float w = image != null ? image.getImageWidth() : textWidth(text, contentStyle);
                float h = image != null ? image.getImageHeight() : lines(text) * contentLine;
                width = Math.max(width, w);
                rowHeights[r] = Math.max(rowHeights[r], h + 2 * vp);
            }
            columnWidths[c] = width + 2 * hp;
        }
        titleRowHeight = columns.isEmpty() ? 0 : titleLines * lineHeight(titleStyle) + 2 * config.getColumnTitleVerticalPadding() * zoom;
        tableTitleHeight = config.isShowTableTitle() && tableData != null ? lineHeight(titleStyle) + 2 * vp : 0;
        xSequenceHeight = config.isShowXSequence() && !columns.isEmpty() ? contentLine + 2 * vp : 0;
        ySequenceWidth = config.isShowYSequence() && rows > 0 ? textWidth(String.valueOf(rows), contentStyle) + 2 * hp : 0;
        totalWidth = ySequenceWidth;
        for (float w : columnWidths) {
            totalWidth += w;
        }
        totalHeight = tableTitleHeight + xSequenceHeight + titleRowHeight;
        for (float h : rowHeights) {
            totalHeight += h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        setMeasuredDimension(resolveSize((int) Math.ceil(totalWidth), widthMeasureSpec),
                resolveSize((int) Math.ceil(totalHeight), heightMeasureSpec));
    }

    /** Left edge of column c on screen; a fixed column stops at the right of the fixed ones before it. */
    private float columnX(int c) {
        List<Column> columns = columns();
        float natural = ySequenceWidth - offsetX;
        float sticky = ySequenceWidth;
        for (int i = 0; i < c; i++) {
            natural += columnWidths[i];
            if (columns.get(i).isFixed()) {
                sticky += columnWidths[i];
            }
        }
        return columns.get(c).isFixed() ? Math.max(natural, sticky) : natural;
    }

    private void clampOffsets() {
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, totalHeight - getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureTable();
        clampOffsets();
        List<Column> columns = columns();
        float header = tableTitleHeight + xSequenceHeight + titleRowHeight;
        FontStyle contentStyle = config.getContentStyle();
        float y = header - offsetY;
        for (int r = 0; r < rowHeights.length; y += rowHeights[r], r++) {
            if (y + rowHeights[r] < header || y > getHeight()) {
                continue;
            }
            for (int pass = 0; pass < 2; pass++) {
                for (int c = 0; c < columns.size(); c++) {
                    if (columns.get(c).isFixed() != (pass == 1)) {
                        continue;
                    }
                    setCell(columnX(c), y, columnWidths[c], rowHeights[r]);
                    drawContentCell(canvas, columns.get(c), r, pass == 1);
                }
            }
            if (ySequenceWidth > 0) {
                setCell(0, y, ySequenceWidth, rowHeights[r]);
                fill(canvas, Color.rgb(240, 240, 240));
                drawText(canvas, String.valueOf(r + 1), contentStyle);
            }
        }
        drawHeader(canvas, columns);
    }

    private void drawHeader(Canvas canvas, List<Column> columns) {
        FontStyle titleStyle = config.getColumnTitleStyle();
        if (tableTitleHeight > 0) {
            setCell(0, 0, getWidth(), tableTitleHeight);
            fill(canvas, Color.WHITE);
            drawText(canvas, tableData.getTableName() == null ? "" : tableData.getTableName(), titleStyle);
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < columns.size(); c++) {
                if (columns.get(c).isFixed() != (pass == 1)) {
                    continue;
                }
                if (xSequenceHeight > 0) {
                    setCell(columnX(c), tableTitleHeight, columnWidths[c], xSequenceHeight);
                    fill(canvas, Color.rgb(240, 240, 240));
                    drawText(canvas, sequenceLetters(c), config.getContentStyle());
                }
                setCell(columnX(c), tableTitleHeight + xSequenceHeight, columnWidths[c], titleRowHeight);
                if (config.getColumnTitleBackground() != null) {
                    config.getColumnTitleBackground().drawBackground(canvas, cell, paint);
                } else {
                    fill(canvas, Color.WHITE);
                }
                String title = columns.get(c).getColumnName();
                drawText(canvas, title == null ? "" : title, titleStyle);
            }
        }
        if (ySequenceWidth > 0) {
            setCell(0, tableTitleHeight, ySequenceWidth, xSequenceHeight + titleRowHeight);
            fill(canvas, Color.rgb(240, 240, 240));
        }
    }

    /** A, B, ... Z, AA, AB, ... */
    private static String sequenceLetters(int index) {
        StringBuilder letters = new StringBuilder();
        for (int i = index + 1; i > 0; i = (i - 1) / 26) {
            letters.insert(0, (char) ('A' + (i - 1) % 26));
        }
        return letters.toString();
    }

    @SuppressWarnings("unchecked")
    private void drawContentCell(Canvas canvas, Column column, int row, boolean fixed) {
        if (fixed) {
            fill(canvas, Color.WHITE);
        }
        ImageResDrawFormat<Object> image = column.getDrawFormat();
        if (image != null) {
            image.draw(canvas, cell, column.getValue(row), column.getText(row), row);
            drawGrid(canvas);
        } else {
            drawText(canvas, column.getText(row), config.getContentStyle());
        }
    }

    private void setCell(float left, float top, float width, float height) {
        cell.set(Math.round(left), Math.round(top), Math.round(left + width), Math.round(top + height));
    }

    private void fill(Canvas canvas, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(cell, paint);
    }

    /** Draws the text's lines centred in the current cell, then the cell's grid lines. */
    private void drawText(Canvas canvas, String text, FontStyle style) {
        style.fillPaint(paint);
        paint.setTextSize(style.getTextSize() * zoom);
        paint.setTextAlign(Paint.Align.CENTER);
        String[] lines = text.split("\n", -1);
        float lineHeight = paint.getFontSpacing();
        float top = cell.centerY() - lineHeight * lines.length / 2f;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], cell.centerX(), top + i * lineHeight - paint.ascent(), paint);
        }
        drawGrid(canvas);
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(cell, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            offsetX += distanceX;
            offsetY += distanceY;
            clampOffsets();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float top = tableTitleHeight + xSequenceHeight;
            List<Column> columns = columns();
            if (onColumnClickListener == null || e.getY() < top || e.getY() >= top + titleRowHeight) {
                return performClick();
            }
            // Fixed columns are drawn over the others, so they take the tap first.
            for (int pass = 1; pass >= 0; pass--) {
                for (int c = 0; c < columns.size(); c++) {
                    float x = columnX(c);
                    if (columns.get(c).isFixed() == (pass == 1) && e.getX() >= x && e.getX() < x + columnWidths[c]) {
                        Column column = columns.get(c);
                        onColumnClickListener.onClick(new ColumnInfo(column, column.getColumnName()));
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
