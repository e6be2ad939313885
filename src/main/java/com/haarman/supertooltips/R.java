package com.haarman.supertooltips;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b0014;
        public static final int bg_tooltip_padding_bottom=0x7f0b0012;
        public static final int bg_tooltip_padding_left=0x7f0b0010;
        public static final int bg_tooltip_padding_right=0x7f0b0011;
        public static final int bg_tooltip_padding_top=0x7f0b000f;
        public static final int bg_tooltip_pointer_padding_bottom=0x7f0b0013;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200b4;
        public static final int quickcontact_drop_shadow=0x7f0200ee;
        public static final int tooltip_arrow_down=0x7f020102;
        public static final int tooltip_arrow_up=0x7f020103;
        public static final int tooltip_bottom_frame=0x7f020104;
        public static final int tooltip_top_frame=0x7f020105;
    }
    public static final class id {
        public static final int tooltip_bottomframe=0x7f0c0093;
        public static final int tooltip_contentholder=0x7f0c0090;
        public static final int tooltip_contenttv=0x7f0c0091;
        public static final int tooltip_pointer_down=0x7f0c0094;
        public static final int tooltip_pointer_up=0x7f0c008f;
        public static final int tooltip_shadow=0x7f0c0092;
        public static final int tooltip_topframe=0x7f0c008e;
        public static final int action_settings=0x7f0c0095;
    }
    public static final class layout {
        public static final int tooltip=0x7f03002f;
    }
    public static final class menu {
        public static final int main=0x7f0e0002;
    }
    public static final class string {
        public static final int action_settings=0x7f080028;
        public static final int app_name=0x7f080027;
        public static final int hello_world=0x7f080029;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f06005e;
        public static final int AppTheme=0x7f06005f;
    }
}
