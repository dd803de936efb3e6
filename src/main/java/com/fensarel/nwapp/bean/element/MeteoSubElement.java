package com.fensarel.nwapp.bean.element;

import java.lang.reflect.Method;

/**
 * One value of an element's record: its display name, its getter and the getter of its quality
 * code (null when the record has none).
 */
public class MeteoSubElement {

    private final String name;
    private final Method method;
    private final Method qMethod;

    public MeteoSubElement(String name, Method method, Method qMethod) {
        this.name = name;
        this.method = method;
        this.qMethod = qMethod;
    }

    public String getName() {
        return name;
    }

    public Method getMethod() {
        return method;
    }

    public Method getqMethod() {
        return qMethod;
    }
}
