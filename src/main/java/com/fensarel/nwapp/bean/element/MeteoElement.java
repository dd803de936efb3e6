package com.fensarel.nwapp.bean.element;

import com.fensarel.nwapp.map.cluster.TextCriteria;

import java.lang.reflect.Method;

/**
 * An observed element shown on the station map: the getter that takes its value (or its record)
 * out of a station, the colour card layout drawn beside the map (0 for none) and the criteria that
 * marks a value as over the normal range (null for none).
 */
public class MeteoElement {

    private final Method elementMethod;
    private final int colorCardResId;
    private final TextCriteria textCriteria;

    public MeteoElement(Method elementMethod, int colorCardResId, TextCriteria textCriteria) {
        this.elementMethod = elementMethod;
        this.colorCardResId = colorCardResId;
        this.textCriteria = textCriteria;
    }

    public Method getElementMethod() {
        return elementMethod;
    }

    public int getColorCardResId() {
        return colorCardResId;
    }

    public TextCriteria getTextCriteria() {
        return textCriteria;
    }
}
