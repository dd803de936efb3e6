/*
 * The one value sits at result.at and stays a String; getResult is null when result is absent.
 */
package com.fensarel.nwapp.bean;

public class ApparentTemperature {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String at;

        public String getAt() {
            return at;
        }
    }
}
