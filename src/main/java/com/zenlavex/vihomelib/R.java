package com.zenlavex.vihomelib;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alignmentMode = 0x7f04002c;
        public static final int arrow = 0x7f040031;
        public static final int bg_color = 0x7f040040;
        public static final int centerText = 0x7f040053;
        public static final int columnCount = 0x7f04006f;
        public static final int columnOrderPreserved = 0x7f040070;
        public static final int icon = 0x7f0400df;
        public static final int layout_column = 0x7f0400f4;
        public static final int layout_columnSpan = 0x7f0400f5;
        public static final int layout_columnWeight = 0x7f0400f6;
        public static final int layout_gravity = 0x7f0400f8;
        public static final int layout_row = 0x7f0400fb;
        public static final int layout_rowSpan = 0x7f0400fc;
        public static final int layout_rowWeight = 0x7f0400fd;
        public static final int left = 0x7f040105;
        public static final int leftDrawableLeft = 0x7f040106;
        public static final int leftDrawableRight = 0x7f040107;
        public static final int leftText = 0x7f04010a;
        public static final int left_image = 0x7f04010e;
        public static final int left_img = 0x7f04010f;
        public static final int left_to_right_img = 0x7f040110;
        public static final int maxLenth = 0x7f04012d;
        public static final int middle = 0x7f040133;
        public static final int middle_text_color = 0x7f040134;
        public static final int ng_left_img = 0x7f04013c;
        public static final int orientation = 0x7f04013f;
        public static final int rb_color = 0x7f040178;
        public static final int rb_duration = 0x7f040179;
        public static final int rb_radius = 0x7f04017a;
        public static final int rb_rippleAmount = 0x7f04017b;
        public static final int rb_scale = 0x7f04017c;
        public static final int rb_strokeWidth = 0x7f04017d;
        public static final int rb_type = 0x7f04017e;
        public static final int right = 0x7f040184;
        public static final int rightDrawableLeft = 0x7f040185;
        public static final int rightDrawableRight = 0x7f040186;
        public static final int rightText = 0x7f040189;
        public static final int right_image = 0x7f04018c;
        public static final int right_img = 0x7f04018d;
        public static final int right_text = 0x7f04018e;
        public static final int rowCount = 0x7f040198;
        public static final int rowOrderPreserved = 0x7f040199;
        public static final int state_encrypted = 0x7f0401bf;
        public static final int tabName = 0x7f0401d6;
        public static final int tabNormalIcon = 0x7f0401d7;
        public static final int tabSelectedIcon = 0x7f0401dd;
        public static final int text = 0x7f0401e1;
        public static final int timingTabName = 0x7f0401f7;
        public static final int timingTabNormalBg = 0x7f0401f8;
        public static final int timingTabSelectedBg = 0x7f0401f9;
        public static final int tips = 0x7f0401fb;
        public static final int title = 0x7f0401fc;
        public static final int titleTV = 0x7f040208;
        public static final int twoTabName = 0x7f040213;
        public static final int twoTabNormalBg = 0x7f040214;
        public static final int twoTabNormalIcon = 0x7f040215;
        public static final int twoTabSelectedBg = 0x7f040216;
        public static final int twoTabSelectedIcon = 0x7f040217;
        public static final int typeBg = 0x7f040218;
        public static final int useDefaultMargins = 0x7f04021e;
        private attr() {}
    }
    public static final class dimen {
        public static final int default_gap = 0x7f0700f9;
        public static final int et_height = 0x7f070127;
        public static final int et_padding_left = 0x7f070128;
        public static final int hint_textsize = 0x7f070132;
        public static final int identity_textsize = 0x7f070135;
        public static final int navigation_textsize = 0x7f070159;
        public static final int textsize24 = 0x7f0701ae;
        public static final int textsize27 = 0x7f0701af;
        public static final int textsize28 = 0x7f0701b0;
        public static final int textsize32 = 0x7f0701b1;
        public static final int textsize35 = 0x7f0701b2;
        public static final int textsize40 = 0x7f0701b3;
        public static final int textsize42 = 0x7f0701b4;
        public static final int textsize48 = 0x7f0701b5;
        public static final int textsize50 = 0x7f0701b6;
        private dimen() {}
    }
    public static final class drawable {
        public static final int app_logo = 0x7f0800de;
        public static final int ic_launcher = 0x7f08056d;
        public static final int notification_logo = 0x7f080aa7;
        private drawable() {}
    }
    public static final class id {
        public static final int alignBounds = 0x7f09005d;
        public static final int alignMargins = 0x7f09005e;
        public static final int bottom = 0x7f0900b4;
        public static final int center = 0x7f090119;
        public static final int center_horizontal = 0x7f090120;
        public static final int center_vertical = 0x7f090124;
        public static final int clip_horizontal = 0x7f09015c;
        public static final int clip_vertical = 0x7f09015d;
        public static final int end = 0x7f090383;
        public static final int fill = 0x7f0903ab;
        public static final int fillRipple = 0x7f0903ac;
        public static final int fill_horizontal = 0x7f0903ad;
        public static final int fill_vertical = 0x7f0903af;
        public static final int horizontal = 0x7f09040e;
        public static final int left = 0x7f090531;
        public static final int right = 0x7f090731;
        public static final int start = 0x7f090807;
        public static final int strokeRipple = 0x7f09081f;
        public static final int top = 0x7f0908cc;
        public static final int vertical = 0x7f0909c6;
        private id() {}
    }
    public static final class raw {
        public static final int ap_bind_anim = 0x7f0d0000;
        public static final int lock = 0x7f0d0002;
        private raw() {}
    }
    public static final class string {
        public static final int app_name = 0x7f0e02a6;
        public static final int day = 0x7f0e04cb;
        public static final int en = 0x7f0e06c9;
        public static final int month = 0x7f0e0907;
        public static final int timing_afternoon = 0x7f0e0b86;
        public static final int timing_hour = 0x7f0e0b8f;
        public static final int timing_minute = 0x7f0e0b91;
        public static final int timing_morning = 0x7f0e0b92;
        public static final int timing_repeat_everyday = 0x7f0e0b96;
        public static final int timing_repeat_single = 0x7f0e0b97;
        public static final int timing_repeat_workday = 0x7f0e0b98;
        public static final int yesterday = 0x7f0e0d5b;
        private string() {}
    }
    public static final class styleable {
        public static final int[] ArrowItem = { 0x7f0400df, 0x7f0401fc };
        public static final int ArrowItem_icon = 0;
        public static final int ArrowItem_title = 1;
        public static final int[] EditTextWithDel = { 0x7f04010f, 0x7f04012d };
        public static final int EditTextWithDel_left_img = 0;
        public static final int EditTextWithDel_maxLenth = 1;
        public static final int[] GridLayout = { 0x7f04002c, 0x7f04006f, 0x7f040070, 0x7f04013f, 0x7f040198, 0x7f040199, 0x7f04021e };
        public static final int[] GridLayout_Layout = { 0x10100f4, 0x10100f5, 0x10100f6, 0x10100f7, 0x10100f8, 0x10100f9, 0x10100fa, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f0400f8, 0x7f0400fb, 0x7f0400fc, 0x7f0400fd };
        public static final int GridLayout_Layout_android_layout_height = 1;
        public static final int GridLayout_Layout_android_layout_margin = 2;
        public static final int GridLayout_Layout_android_layout_marginBottom = 6;
        public static final int GridLayout_Layout_android_layout_marginLeft = 3;
        public static final int GridLayout_Layout_android_layout_marginRight = 5;
        public static final int GridLayout_Layout_android_layout_marginTop = 4;
        public static final int GridLayout_Layout_android_layout_width = 0;
        public static final int GridLayout_Layout_layout_column = 7;
        public static final int GridLayout_Layout_layout_columnSpan = 8;
        public static final int GridLayout_Layout_layout_columnWeight = 9;
        public static final int GridLayout_Layout_layout_gravity = 10;
        public static final int GridLayout_Layout_layout_row = 11;
        public static final int GridLayout_Layout_layout_rowSpan = 12;
        public static final int GridLayout_Layout_layout_rowWeight = 13;
        public static final int GridLayout_alignmentMode = 0;
        public static final int GridLayout_columnCount = 1;
        public static final int GridLayout_columnOrderPreserved = 2;
        public static final int GridLayout_orientation = 3;
        public static final int GridLayout_rowCount = 4;
        public static final int GridLayout_rowOrderPreserved = 5;
        public static final int GridLayout_useDefaultMargins = 6;
        public static final int[] InfoPushTopView = { 0x7f040218 };
        public static final int InfoPushTopView_typeBg = 0;
        public static final int[] NavigationBarTV = { 0x7f040208 };
        public static final int NavigationBarTV_titleTV = 0;
        public static final int[] NavigationCocoBar = { 0x7f040053, 0x7f040106, 0x7f040107, 0x7f04010a, 0x7f040185, 0x7f040186, 0x7f040189 };
        public static final int NavigationCocoBar_centerText = 0;
        public static final int NavigationCocoBar_leftDrawableLeft = 1;
        public static final int NavigationCocoBar_leftDrawableRight = 2;
        public static final int NavigationCocoBar_leftText = 3;
        public static final int NavigationCocoBar_rightDrawableLeft = 4;
        public static final int NavigationCocoBar_rightDrawableRight = 5;
        public static final int NavigationCocoBar_rightText = 6;
        public static final int[] NavigationGreenBar = { 0x7f040031, 0x7f040040, 0x7f040110, 0x7f040134, 0x7f04013c, 0x7f04018d, 0x7f04018e, 0x7f0401e1 };
        public static final int NavigationGreenBar_arrow = 0;
        public static final int NavigationGreenBar_bg_color = 1;
        public static final int NavigationGreenBar_left_to_right_img = 2;
        public static final int NavigationGreenBar_middle_text_color = 3;
        public static final int NavigationGreenBar_ng_left_img = 4;
        public static final int NavigationGreenBar_right_img = 5;
        public static final int NavigationGreenBar_right_text = 6;
        public static final int NavigationGreenBar_text = 7;
        public static final int[] NavigationTextBar = { 0x7f040105, 0x7f040133, 0x7f040184 };
        public static final int NavigationTextBar_left = 0;
        public static final int NavigationTextBar_middle = 1;
        public static final int NavigationTextBar_right = 2;
        public static final int[] RippleBackground = { 0x7f040178, 0x7f040179, 0x7f04017a, 0x7f04017b, 0x7f04017c, 0x7f04017d, 0x7f04017e };
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_duration = 1;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_rippleAmount = 3;
        public static final int RippleBackground_rb_scale = 4;
        public static final int RippleBackground_rb_strokeWidth = 5;
        public static final int RippleBackground_rb_type = 6;
        public static final int[] TextViewImg = { 0x7f04010e, 0x7f04018c };
        public static final int TextViewImg_left_image = 0;
        public static final int TextViewImg_right_image = 1;
        public static final int[] TipTextView = { 0x7f0401fb };
        public static final int TipTextView_tips = 0;
        public static final int[] WifiEncryptionState = { 0x7f0401bf };
        public static final int WifiEncryptionState_state_encrypted = 0;
        public static final int[] bottomFourTab = { 0x7f0401d6, 0x7f0401d7, 0x7f0401dd };
        public static final int bottomFourTab_tabName = 0;
        public static final int bottomFourTab_tabNormalIcon = 1;
        public static final int bottomFourTab_tabSelectedIcon = 2;
        public static final int[] bottomTwoTab = { 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217 };
        public static final int bottomTwoTab_twoTabName = 0;
        public static final int bottomTwoTab_twoTabNormalBg = 1;
        public static final int bottomTwoTab_twoTabNormalIcon = 2;
        public static final int bottomTwoTab_twoTabSelectedBg = 3;
        public static final int bottomTwoTab_twoTabSelectedIcon = 4;
        public static final int[] timingCountdownTab = { 0x7f0401f7, 0x7f0401f8, 0x7f0401f9 };
        public static final int timingCountdownTab_timingTabName = 0;
        public static final int timingCountdownTab_timingTabNormalBg = 1;
        public static final int timingCountdownTab_timingTabSelectedBg = 2;
        private styleable() {}
    }
}
