package com.fensarel.nwapp.bean;

import java.util.List;

/**
 * A two-level list: each station entry holds a stationsid and its own list of videos, and each
 * video has videoIp and videoName strings. Neither level is assigned here, so an unfilled list is
 * null rather than empty.
 */
public class VideoResponse {

    private List<VideoBean> video;

    public List<VideoBean> getVideo() {
        return video;
    }

    public static class VideoBean {

        private String stationsid;
        private List<VideolistBean> videolist;

        public String getStationsid() {
            return stationsid;
        }

        public List<VideolistBean> getVideolist() {
            return videolist;
        }

        /**
         * This class is static and nested two deep, so it is built without any VideoBean or
         * VideoResponse instance.
         */
        public static class VideolistBean {

            private String videoIp;
            private String videoName;

            public String getVideoIp() {
                return videoIp;
            }

            public String getVideoName() {
                return videoName;
            }
        }
    }
}
