package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int camera_preview = 0x7f0900e2;
        public static final int view_finder_view = 0x7f09095f;
    }

    public static final class layout {
        private layout() {
        }

        public static final int merge_camera_preview_view_finder = 0x7f0c020d;
    }

    public static final class integer {
        private integer() {
        }

        public static final int viewfinder_border_length = 0x7f0a0010;
        public static final int viewfinder_border_width = 0x7f0a0011;
    }

    public static final class color {
        private color() {
        }

        public static final int viewfinder_border = 0x7f06013a;
        public static final int viewfinder_laser = 0x7f06013d;
        public static final int viewfinder_mask = 0x7f06013e;
    }
}
