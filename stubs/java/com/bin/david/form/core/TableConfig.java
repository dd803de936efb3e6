// Replaces com.bin.david.form.core.TableConfig (SmartTable library, not served): what a SmartTable
// shows (sequence row and column, table title) and its text styles, paddings and title background.
package com.bin.david.form.core;

import android.graphics.Color;

import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;

/**
 * Holds what SmartTable reads each time it measures and draws: show switches (all on by default),
 * 32px dark-grey text styles, 20px paddings and an optional column-title background; setters
 * return this for chaining.
 */
public class TableConfig {

    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private boolean showTableTitle = true;
    private FontStyle columnTitleStyle = new FontStyle(32f, Color.DKGRAY);
    private FontStyle contentStyle = new FontStyle(32f, Color.DKGRAY);
    private int columnTitleVerticalPadding = 20;
    private int verticalPadding = 20;
    private int horizontalPadding = 20;
    private BaseBackgroundFormat columnTitleBackground;

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public TableConfig setShowXSequence(boolean show) {
        showXSequence = show;
        return this;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public TableConfig setShowYSequence(boolean show) {
        showYSequence = show;
        return this;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public TableConfig setShowTableTitle(boolean show) {
        showTableTitle = show;
        return this;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public TableConfig setColumnTitleStyle(FontStyle style) {
        columnTitleStyle = style;
        return this;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public TableConfig setContentStyle(FontStyle style) {
        contentStyle = style;
        return this;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    /** In px. */
    public TableConfig setColumnTitleVerticalPadding(int padding) {
        columnTitleVerticalPadding = padding;
        return this;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public BaseBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }

    public TableConfig setColumnTitleBackground(BaseBackgroundFormat background) {
        columnTitleBackground = background;
        return this;
    }
}
