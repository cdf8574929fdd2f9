package com.lorvetia.bopan;

public final class R {
    public static final class color {
        public static final int lib_bopan_bg_dialog=0x7f050000;
    }
    public static final class drawable {
        public static final int bopan_background_wujiao=0x7f020008;
        public static final int bopan_background_youjiao=0x7f020009;
        public static final int bopan_erceng=0x7f02000a;
        public static final int bopan_icon_press=0x7f02000b;
        public static final int bopan_icon_un=0x7f02000c;
        /**  左右按钮背景 */
        public static final int button_in_wheelwin_selector=0x7f020011;
        public static final int wheel_bg=0x7f020058;
        public static final int wheel_val=0x7f020059;
    }
    public static final class id {
        public static final int win_double_wheel_relevance_cancel_button=0x7f0a0071;
        public static final int win_double_wheel_relevance_complete_button=0x7f0a0072;
        public static final int win_double_wheel_relevance_left=0x7f0a0073;
        public static final int win_double_wheel_relevance_right=0x7f0a0074;
        public static final int win_double_wheel_root=0x7f0a0070;
        public static final int win_single_wheel_cancel_button=0x7f0a0076;
        public static final int win_single_wheel_complete_button=0x7f0a0077;
        public static final int win_single_wheel_left=0x7f0a0078;
        public static final int win_single_wheel_root=0x7f0a0075;
    }
    public static final class layout {
        public static final int win_double_wheel_relevance=0x7f03001a;
        public static final int win_single_wheel=0x7f03001b;
    }
    public static final class string {
        public static final int lib_bopan_cancel=0x7f060000;
        public static final int lib_bopan_complete=0x7f060001;
    }
    public static final class style {
        public static final int lib_bopan_dialog=0x7f070000;
    }
}
