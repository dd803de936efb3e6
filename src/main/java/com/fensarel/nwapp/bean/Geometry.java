/*
 * Keeps a geometry type name and untyped coordinates. getCoordinates re-parses the coordinates
 * into a four-level nested List of Doubles.
 */
package com.fensarel.nwapp.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

public class Geometry  {
    private String type;
    private Object coordinates;
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCoordinates(Object coordinates) {
        this.coordinates = coordinates;
    }

    public List<List<List<List<Double>>>> getCoordinates() {
        // Coordinates are turned into text with toString and read back through Gson, so their text
        // form must be JSON array syntax. A null coordinates or type throws NullPointerException.
        String data = coordinates.toString();
        Gson gson = new Gson();
        if(type.equals("Polygon")){
            // a single polygon is wrapped so both geometry types share the multi-polygon shape
            java.lang.reflect.Type  t = new TypeToken<List<List<List<Double>>>>(){}.getType() ;
            List<List<List<Double>>> polygon = gson.fromJson(data,t);
            return Arrays.asList(polygon);
        }else{
            // Any type other than exactly "Polygon" is parsed as already four levels deep.
            return gson.fromJson(data,new TypeToken<List<List<List<List<Double>>>>>() {}.getType());
        }
    }
}
