package com.fensarel.nwapp.bean.element;

import com.fensarel.nwapp.map.cluster.TextCriteria;

import java.lang.reflect.Method;
import java.util.List;

/**
 * An element of the single-time map. Its method takes the element's record out of a SurfData; the
 * sub-elements then read one value of that record, for hourly or for minute data.
 */
public class SingleMeteoElement extends MeteoElement {

    private final List<MeteoSubElement> subHourElements;
    private final List<MeteoSubElement> subMinuteElements;

    public SingleMeteoElement(Method elementMethod, int colorCardResId, TextCriteria textCriteria,
                              List<MeteoSubElement> subHourElements, List<MeteoSubElement> subMinuteElements) {
        super(elementMethod, colorCardResId, textCriteria);
        this.subHourElements = subHourElements;
        this.subMinuteElements = subMinuteElements;
    }

    public List<MeteoSubElement> getSubHourElements() {
        return subHourElements;
    }

    public List<MeteoSubElement> getSubMinuteElements() {
        return subMinuteElements;
    }
}
