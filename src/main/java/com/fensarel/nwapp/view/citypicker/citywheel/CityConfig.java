/*
 * Holds the picker's title. Builder collects the title, and build copies it into a config whose
 * field cannot change afterwards.
 */
package com.fensarel.nwapp.view.citypicker.citywheel;

/**
 * Settings of the city picker dialog, built with CityConfig.Builder.
 */
public class CityConfig {

    private final String title;

    private CityConfig(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title = "";

        /**
         * Returns the builder so calls can be chained; the value is stored as given.
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
