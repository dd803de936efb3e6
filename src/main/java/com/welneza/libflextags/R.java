package com.welneza.libflextags;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alignContent = 2130968618;
        public static final int alignItems = 2130968619;
        public static final int dividerDrawable = 2130968869;
        public static final int dividerDrawableHorizontal = 2130968870;
        public static final int dividerDrawableVertical = 2130968871;
        public static final int flexDirection = 2130968930;
        public static final int flexWrap = 2130968931;
        public static final int justifyContent = 2130969033;
        public static final int layout_alignSelf = 2130969050;
        public static final int layout_flexBasisPercent = 2130969108;
        public static final int layout_flexGrow = 2130969109;
        public static final int layout_flexShrink = 2130969110;
        public static final int layout_maxHeight = 2130969123;
        public static final int layout_maxWidth = 2130969124;
        public static final int layout_minHeight = 2130969125;
        public static final int layout_minWidth = 2130969126;
        public static final int layout_order = 2130969128;
        public static final int layout_wrapBefore = 2130969136;
        public static final int maxLine = 2130969169;
        public static final int showDivider = 2130969355;
        public static final int showDividerHorizontal = 2130969356;
        public static final int showDividerVertical = 2130969357;
    }

    public static final class styleable {
        public static final int[] FlexboxLayout = new int[]{2130968618, 2130968619, 2130968869, 2130968870, 2130968871, 2130968930, 2130968931, 2130969033, 2130969169, 2130969355, 2130969356, 2130969357};
        public static final int FlexboxLayout_Layout_layout_alignSelf = 0;
        public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 1;
        public static final int FlexboxLayout_Layout_layout_flexGrow = 2;
        public static final int FlexboxLayout_Layout_layout_flexShrink = 3;
        public static final int FlexboxLayout_Layout_layout_maxHeight = 4;
        public static final int FlexboxLayout_Layout_layout_maxWidth = 5;
        public static final int FlexboxLayout_Layout_layout_minHeight = 6;
        public static final int FlexboxLayout_Layout_layout_minWidth = 7;
        public static final int FlexboxLayout_Layout_layout_order = 8;
        public static final int FlexboxLayout_Layout_layout_wrapBefore = 9;
        public static final int[] FlexboxLayout_Layout = new int[]{2130969050, 2130969108, 2130969109, 2130969110, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969136};
        public static final int FlexboxLayout_alignContent = 0;
        public static final int FlexboxLayout_alignItems = 1;
        public static final int FlexboxLayout_dividerDrawable = 2;
        public static final int FlexboxLayout_dividerDrawableHorizontal = 3;
        public static final int FlexboxLayout_dividerDrawableVertical = 4;
        public static final int FlexboxLayout_flexDirection = 5;
        public static final int FlexboxLayout_flexWrap = 6;
        public static final int FlexboxLayout_justifyContent = 7;
        public static final int FlexboxLayout_maxLine = 8;
        public static final int FlexboxLayout_showDivider = 9;
        public static final int FlexboxLayout_showDividerHorizontal = 10;
        public static final int FlexboxLayout_showDividerVertical = 11;

        private styleable() {
        }
    }

    public static final class id_2 {
        private id_2() {
        }

        public static final int auto = 2131296403;
        public static final int baseline = 2131296426;
        public static final int center = 2131296537;
        public static final int column = 2131296592;
        public static final int column_reverse = 2131296593;
        public static final int flex_end = 2131296754;
        public static final int flex_start = 2131296755;
        public static final int nowrap = 2131297402;
        public static final int row = 2131297802;
        public static final int row_reverse = 2131297803;
        public static final int space_around = 2131297930;
        public static final int space_between = 2131297931;
        public static final int space_evenly = 2131297932;
        public static final int stretch = 2131297983;
        public static final int wrap = 2131298719;
        public static final int wrap_reverse = 2131298722;
    }
}
