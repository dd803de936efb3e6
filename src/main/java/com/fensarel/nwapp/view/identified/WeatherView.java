/*
 * Draws a compact forecast strip from at most pageCount items. Each column shows a trimmed time
 * label, the weather text, and a temperature label. The weather text is skipped when the code is
 * absent or NO_CODE. The temperature label includes the minimum only when one is present. setData
 * trims the list and triggers a new measure and redraw.
 */
package com.fensarel.nwapp.view.identified;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.WeatherUtils;
import com.fensarel.nwapp.view.identified.bean.ForecastDayWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast strip of the photo-identification screen: one column per item (a day or an hour)
 * with its time label, weather and temperature. At most pageCount items are shown.
 */
public class WeatherView extends View {

    /** Weather code the callers use for "no weather". */
    private static final int NO_CODE = -100;

    private List<ForecastDayWeather> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dip2px(context, 12));
    }

    public void setData(List<ForecastDayWeather> data, int pageCount) {
        // Longer lists are cut to their first pageCount items and copied into a new list (10 items
        // with pageCount 5 keep 5); shorter lists are kept as given.
        this.data = data.size() > pageCount ? new ArrayList<>(data.subList(0, pageCount)) : data;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 56 dp per item, at least one column, and a height of five text sizes.
        int columnWidth = DisplayUtil.dip2px(getContext(), 56);
        setMeasuredDimension(resolveSize(columnWidth * Math.max(1, data.size()), widthMeasureSpec),
                resolveSize((int) (textPaint.getTextSize() * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        // Items share the width the view actually got.
        float col = getWidth() / (float) data.size();
        float text = textPaint.getTextSize();
        for (int i = 0; i < data.size(); i++) {
            ForecastDayWeather item = data.get(i);
            float x = col * i + col / 2;
            canvas.drawText(item.getDtstr() == null ? "" : item.getDtstr().trim(), x, text * 1.3f, textPaint);
            Integer code = item.getWeatherDay() == null ? null : item.getWeatherDay().getWeatherDayCode();
            // Both a missing code and NO_CODE leave the weather row empty.
            if (code != null && code != NO_CODE) {
                canvas.drawText(WeatherUtils.cvtWeatherCode2Text(code), x, text * 2.8f, textPaint);
            }
            if (item.getMain() != null) {
                String temp = item.getMain().getTemp_max() + "°";
                // With a minimum the label reads min~max°; otherwise only the maximum is shown.
                if (item.getMain().getTemp_min() != null) {
                    temp = item.getMain().getTemp_min() + "~" + temp;
                }
                canvas.drawText(temp, x, text * 4.3f, textPaint);
            }
        }
    }
}
