package tv.danmaku.ijk.media.player;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int N_A = 2131755008;

        public static final int TrackType_audio = 2131755009;
        public static final int TrackType_metadata = 2131755010;
        public static final int TrackType_subtitle = 2131755011;
        public static final int TrackType_timedtext = 2131755012;
        public static final int TrackType_unknown = 2131755013;
        public static final int TrackType_video = 2131755014;

        public static final int VideoView_ar_16_9_fit_parent = 2131755015;
        public static final int VideoView_ar_4_3_fit_parent = 2131755016;
        public static final int VideoView_ar_aspect_fill_parent = 2131755017;
        public static final int VideoView_ar_aspect_fit_parent = 2131755018;
        public static final int VideoView_ar_aspect_wrap_content = 2131755019;
        public static final int VideoView_ar_match_parent = 2131755020;
        public static final int VideoView_render_none = 2131755021;
        public static final int VideoView_render_surface_view = 2131755022;
        public static final int VideoView_render_texture_view = 2131755023;

        public static final int pref_key_enable_background_play = 2131755332;
        public static final int pref_key_enable_detached_surface_texture = 2131755333;
        public static final int pref_key_enable_no_view = 2131755334;
        public static final int pref_key_enable_surface_view = 2131755335;
        public static final int pref_key_enable_texture_view = 2131755336;
        public static final int pref_key_last_directory = 2131755337;
        public static final int pref_key_media_codec_handle_resolution_change = 2131755338;
        public static final int pref_key_pixel_format = 2131755339;
        public static final int pref_key_player = 2131755340;
        public static final int pref_key_using_media_codec = 2131755341;
        public static final int pref_key_using_media_codec_auto_rotate = 2131755342;
        public static final int pref_key_using_mediadatasource = 2131755343;
        public static final int pref_key_using_opensl_es = 2131755344;
    }
}
