/*
 * A list of named entries, each with resolutionNum and a list of resolution/hlsIndex string pairs.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class LiveVideoEntity {

    private List<ProListBean> proList;

    public List<ProListBean> getProList() {
        return proList;
    }

    public static class ProListBean {

        private List<IndexListBean> indexList;
        private String name;
        /**
         * resolutionNum is a separate number; nothing here keeps it equal to the size of
         * indexList.
         */
        private int resolutionNum;

        public List<IndexListBean> getIndexList() {
            return indexList;
        }

        public String getName() {
            return name;
        }

        public int getResolutionNum() {
            return resolutionNum;
        }

        public static class IndexListBean {

            private String hlsIndex;
            private String resolution;

            public String getHlsIndex() {
                return hlsIndex;
            }

            public String getResolution() {
                return resolution;
            }
        }
    }
}
