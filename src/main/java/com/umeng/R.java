package com.umeng;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131821005;
        public static final int umeng_socialize_popup_dialog = 2131821181;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755086;
        public static final int umeng_socialize_sharetodouban = 2131755449;
        public static final int umeng_socialize_sharetolinkin = 2131755450;
        public static final int umeng_socialize_sharetorenren = 2131755451;
        public static final int umeng_socialize_sharetosina = 2131755452;
        public static final int umeng_socialize_sharetotencent = 2131755453;
        public static final int umeng_socialize_sharetotwitter = 2131755454;
    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131493381;
        public static final int umeng_socialize_oauth_dialog = 2131493442;
        public static final int umeng_socialize_share = 2131493443;
    }

    public static final class id {
        private id() {
        }

        public static final int progress_bar_parent = 2131297570;
        public static final int root = 2131297718;
        public static final int socialize_image_view = 2131297854;
        public static final int socialize_text_view = 2131297855;
        public static final int umeng_back = 2131298240;
        public static final int umeng_del = 2131298241;
        public static final int umeng_image_edge = 2131298242;
        public static final int umeng_share_btn = 2131298243;
        public static final int umeng_share_icon = 2131298244;
        public static final int umeng_socialize_follow = 2131298245;
        public static final int umeng_socialize_follow_check = 2131298246;
        public static final int umeng_socialize_share_bottom_area = 2131298247;
        public static final int umeng_socialize_share_edittext = 2131298248;
        public static final int umeng_socialize_share_titlebar = 2131298249;
        public static final int umeng_socialize_share_word_num = 2131298250;
        public static final int umeng_socialize_titlebar = 2131298251;
        public static final int umeng_title = 2131298252;
        public static final int umeng_web_title = 2131298253;
        public static final int webView = 2131298368;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131231878;
        public static final int umeng_socialize_btn_bg = 2131231879;
        public static final int umeng_socialize_copy = 2131231880;
        public static final int umeng_socialize_copyurl = 2131231881;
        public static final int umeng_socialize_delete = 2131231882;
        public static final int umeng_socialize_edit_bg = 2131231883;
        public static final int umeng_socialize_menu_default = 2131231885;
        public static final int umeng_socialize_more = 2131231886;
        public static final int umeng_socialize_share_music = 2131231889;
        public static final int umeng_socialize_share_video = 2131231890;
        public static final int umeng_socialize_share_web = 2131231891;
    }
}
