package com.fensarel.nwapp.bean.element;

import com.fensarel.nwapp.map.cluster.TextCriteria;

import java.lang.reflect.Method;

/**
 * An element of the any-time (period) map. Its method reads the value straight from a station's
 * record; requestName is the element asked for from the backend.
 */
public class AnyTimeMeteoElement extends MeteoElement {

    private final String requestName;

    public AnyTimeMeteoElement(String requestName, Method elementMethod, int colorCardResId, TextCriteria textCriteria) {
        super(elementMethod, colorCardResId, textCriteria);
        this.requestName = requestName;
    }

    public String getRequestName() {
        return requestName;
    }
}
