/*
 * Wraps a public result list of Bean entries, each pairing a StaInfoEntity with a cloCov float,
 * three boolean flags and several text fields.
 */
package com.fensarel.nwapp.bean;

import com.fensarel.nwapp.bean.live.StaInfoEntity;

import java.util.List;

public class AwsStResponse {

    public List<Bean> result;

    public static class Bean {


        public StaInfoEntity staInfoEntity;
        /**
         * Unset numeric and boolean fields default to 0 and false, so a missing value cannot be
         * told apart from a real one.
         */
        public float cloCov;
        public boolean coagulate;//结冻
        public boolean ice;//结冰
        public boolean cloud;
        public String eice;


        /**
         * The Desc strings have no getters, so they are read through the public fields.
         */
        public String iceDesc;
        public String coagulateDesc;//结冻
        public String cloCovDesc;
        public String cloudDesc;



        public String getEice() {
            return eice;
        }

        public float getCloCov() {
            return cloCov;
        }

        public boolean isCoagulate() {
            return coagulate;
        }

        public boolean isIce() {
            return ice;
        }

        public boolean isCloud() {
            return cloud;
        }


    }

}
