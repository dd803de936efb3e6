/*
 * A three-level tree read from data/venue_data.json by MyApplication.getVenueDataBeanList: each
 * module has a name and a list of venues, and each venue has a position, codes, an image string
 * and a list of program entries. Only getters exist; every value comes from the file.
 */
package com.fensarel.nwapp.army.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This outer class is not Serializable, but ChildrenBean and ProgramBean are, so a single venue,
 * along with its program list, can be passed as an extra while a whole module can't.
 */
public class VenueDataBean {

    private List<ChildrenBean> children;
    private String modulename;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public String getModulename() {
        return modulename;
    }

    public static class ChildrenBean implements Serializable {

        private String effectArea;
        private String image;
        private double lat;
        private double lon;
        private List<ProgramBean> program;
        private String stationCode;
        private String typeCode;
        private String venuesname;

        public String getEffectArea() {
            return effectArea;
        }

        public String getImage() {
            return image;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public List<ProgramBean> getProgram() {
            return program;
        }

        public String getStationCode() {
            return stationCode;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getVenuesname() {
            return venuesname;
        }

        public static class ProgramBean implements Serializable {

            /**
             * The field name, spelling included, is the JSON key that the default Gson in
             * MyApplication.load matches, so renaming it leaves the value null.
             */
            private String benginTime;
            private String content;
            private String endTime;
            private String venuesname;

            public String getBenginTime() {
                return benginTime;
            }

            public String getContent() {
                return content;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getVenuesname() {
                return venuesname;
            }
        }
    }
}
