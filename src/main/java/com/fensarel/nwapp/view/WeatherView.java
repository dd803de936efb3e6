/*
 * Draws a multi-day forecast chart. One column per item shows the date, the day's weather text,
 * and points for the maximum and minimum temperatures. Both temperatures are scaled between the
 * lowest minimum and highest maximum of all days. Each point is joined to the previous column's
 * point, giving two lines. setData resets the selection. A tap picks a column by its x position
 * and goes through selectItem, which redraws and notifies the listener.
 */
package com.fensarel.nwapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily forecast chart: one column per day with its date, day weather and the maximum and minimum
 * temperature as two connected lines. Tapping a column selects it (highlighted) and reports it.
 */
public class WeatherView extends View {

    /**
     * Never null: setData swaps null for an empty list.
     */
    private List<ForecastDayWeather> data = new ArrayList<>();
    /**
     * Index of the highlighted column, or -1 for none.
     */
    private int selected = -1;
    private OnItemSelectListener onItemSelectListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Translucent white drawn behind the selected column.
     */
    private final Paint selectPaint = new Paint();

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dip2px(context, 12));
        linePaint.setStrokeWidth(DisplayUtil.dip2px(context, 2));
        selectPaint.setColor(Color.argb(60, 255, 255, 255));
    }

    public void setData(List<ForecastDayWeather> data) {
        this.data = data == null ? new ArrayList<ForecastDayWeather>() : data;
        selected = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Selects the day at position and tells the listener.
     */
    public void selectItem(int position) {
        // Out-of-range positions are ignored, with no redraw and no listener call.
        if (position < 0 || position >= data.size()) {
            return;
        }
        selected = position;
        invalidate();
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelect(position, data.get(position));
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 60 dp per day and at least one column, 200 dp high: 7 days request 420 dp
        // unless the parent imposes a size.
        int columnWidth = DisplayUtil.dip2px(getContext(), 60);
        setMeasuredDimension(resolveSize(columnWidth * Math.max(1, data.size()), widthMeasureSpec),
                resolveSize(DisplayUtil.dip2px(getContext(), 200), heightMeasureSpec));
    }

    private float columnWidth() {
        // Columns share the width the view actually got, which may differ from the requested
        // width.
        return data.isEmpty() ? getWidth() : getWidth() / (float) data.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        // Scale limits come from all days together, so both lines share one vertical scale.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (ForecastDayWeather item : data) {
            max = Math.max(max, item.getMain().getTemp_max());
            min = Math.min(min, item.getMain().getTemp_min());
        }
        float col = columnWidth();
        float text = textPaint.getTextSize();
        // The top four text heights hold the date, weather and maximum label; the bottom two hold
        // the minimum label.
        float top = text * 4;
        float bottom = getHeight() - text * 2;
        // At least 1 so equal temperatures do not divide by zero: if every day is 20°, both lines
        // sit on the bottom edge.
        float range = Math.max(1, max - min);
        float prevX = 0, prevHigh = 0, prevLow = 0;
        for (int i = 0; i < data.size(); i++) {
            ForecastDayWeather item = data.get(i);
            float x = col * i + col / 2;
            if (i == selected) {
                canvas.drawRect(col * i, 0, col * (i + 1), getHeight(), selectPaint);
            }
            canvas.drawText(DateUtils.format(item.getDt(), "MM/dd"), x, text * 1.2f, textPaint);
            if (item.getWeatherDay() != null && item.getWeatherDay().getWeatherDayCode() != null) {
                canvas.drawText(WeatherUtils.cvtWeatherCode2Text(item.getWeatherDay().getWeatherDayCode()), x, text * 2.5f, textPaint);
            }
            // Linear scale from min at bottom to max at top: with min 10, max 30, top 100 and
            // bottom 300, a 25° maximum lands at 300 - 15/20 * 200 = 150.
            float high = bottom - (item.getMain().getTemp_max() - min) / range * (bottom - top);
            float low = bottom - (item.getMain().getTemp_min() - min) / range * (bottom - top);
            linePaint.setColor(Color.rgb(255, 152, 0));
            canvas.drawCircle(x, high, linePaint.getStrokeWidth() * 2, linePaint);
            // The previous column's points are saved at the end of each pass, so column 0 only
            // draws dots.
            if (i > 0) {
                canvas.drawLine(prevX, prevHigh, x, high, linePaint);
            }
            linePaint.setColor(Color.rgb(3, 169, 244));
            canvas.drawCircle(x, low, linePaint.getStrokeWidth() * 2, linePaint);
            if (i > 0) {
                canvas.drawLine(prevX, prevLow, x, low, linePaint);
            }
            canvas.drawText(Math.round(item.getMain().getTemp_max()) + "°", x, high - text * 0.6f, textPaint);
            canvas.drawText(Math.round(item.getMain().getTemp_min()) + "°", x, low + text * 1.4f, textPaint);
            prevX = x;
            prevHigh = high;
            prevLow = low;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !data.isEmpty()) {
            // Column index is x divided by column width and truncated: with 100 px columns, a tap
            // at 250 selects day 2.
            selectItem((int) (event.getX() / columnWidth()));
        }
        // Always true, so the view keeps receiving the gesture through to ACTION_UP.
        return true;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, ForecastDayWeather item);
    }
}
