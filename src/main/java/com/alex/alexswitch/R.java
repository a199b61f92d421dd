package com.alex.alexswitch;

public final class R {

	public static final class attr {
        public static final int buttonColor = 0x7f010000;
        public static final int closeColor = 0x7f010002;
        public static final int isOpen = 0x7f010006;
        public static final int openColor = 0x7f010007;
        public static final int animationTime = 0x7f010106;
    }
    public static final class styleable {
        public static final int[] ISwitch = { 0x7f010000, 0x7f010002,
                0x7f010006, 0x7f010007, 0x7f010106 };
        public static final int ISwitch_buttonColor = 0;
        public static final int ISwitch_closeColor = 1;
        public static final int ISwitch_isOpen = 2;
        public static final int ISwitch_openColor = 3;
        public static final int ISwitch_animationTime = 4;
    }
    public static final class string {
        public static final int app_name = 0x7f080054;
    }
}
