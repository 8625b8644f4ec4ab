package com.veltarex.android.image;

public final class R {
    public static final class anim {
        public static final int loading=0x7f040012;
    }
    public static final class drawable {
        public static final int loading_01=0x7f02022d;
        public static final int loading_02=0x7f02022e;
        public static final int loading_03=0x7f02022f;
        public static final int loading_04=0x7f020230;
        public static final int loading_05=0x7f020231;
        public static final int loading_06=0x7f020232;
        public static final int loading_07=0x7f020233;
        public static final int loading_08=0x7f020234;
        public static final int loading_09=0x7f020235;
        public static final int loading_10=0x7f020236;
        public static final int loading_11=0x7f020237;
        public static final int loading_12=0x7f020238;
        public static final int progress_bg_holo_dark=0x7f0202e6;
        public static final int progress_primary_holo_light=0x7f0202e8;
        public static final int progress_secondary_holo_light=0x7f0202e9;
        public static final int progressbar_layer=0x7f0202ea;
    }
    public static final class id {
        public static final int menu_settings=0x7f0902a9;
        public static final int progressbar=0x7f0900d8;
    }
    public static final class layout {
        public static final int custom_style_progressbar=0x7f03003a;
    }
    public static final class menu {
        public static final int activity_main=0x7f0d0000;
    }
    public static final class string {
        public static final int app_name=0x7f0b001e;
        public static final int hello_world=0x7f0b0092;
        public static final int menu_settings=0x7f0b00c3;
        public static final int title_web_view=0x7f0b01c2;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c000c;
        public static final int AppTheme=0x7f0c000d;
    }
}
