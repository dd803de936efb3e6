/*
 * An immutable holder of a wind reading's display name and its four reflected getters.
 * MeteoElementUtil.wind builds each instance and resolves every getter first, so none of them is
 * null there. The getters return the stored Method objects, which are invoked on the record class
 * they were looked up on.
 */
package com.fensarel.nwapp.bean.element;

import java.lang.reflect.Method;

/**
 * One wind reading of a record: the getters of its speed and direction and of their quality codes.
 */
public class MeteoWindSubElement {

    private final String name;
    private final Method speedMethod;
    private final Method directionMethod;
    private final Method sQMethod;
    private final Method dQMethod;

    public MeteoWindSubElement(String name, Method speedMethod, Method directionMethod, Method sQMethod, Method dQMethod) {
        this.name = name;
        this.speedMethod = speedMethod;
        this.directionMethod = directionMethod;
        this.sQMethod = sQMethod;
        this.dQMethod = dQMethod;
    }

    public String getName() {
        return name;
    }

    public Method getSpeedMethod() {
        return speedMethod;
    }

    public Method getDirectionMethod() {
        return directionMethod;
    }

    public Method getsQMethod() {
        return sQMethod;
    }

    public Method getdQMethod() {
        return dQMethod;
    }
}
