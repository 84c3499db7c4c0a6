package q.rorbin.verticaltablayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int indicator_color = 2130968990;
        public static final int indicator_corners = 2130968991;
        public static final int indicator_gravity = 2130968994;
        public static final int indicator_width = 2130968997;
        public static final int tab_height = 2130969334;
        public static final int tab_margin = 2130969335;
        public static final int tab_mode = 2130969336;
        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099724;
        public static final int colorPrimary = 2131099726;
        public static final int colorPrimaryDark = 2131099727;
        private color() {
        }
    }

    public static final class drawable {
        public static final int man_01_none = 2131231124;
        public static final int man_01_pressed = 2131231125;
        public static final int man_02_none = 2131231126;
        public static final int man_02_pressed = 2131231127;
        public static final int man_03_none = 2131231128;
        public static final int man_03_pressed = 2131231129;
        public static final int man_04_none = 2131231130;
        public static final int man_04_pressed = 2131231131;
        private drawable() {
        }
    }

    public static final class id {
        public static final int fill = 2131296610;
        public static final int fixed = 2131296620;
        public static final int left = 2131296798;
        public static final int right = 2131297127;
        public static final int scrollable = 2131297187;
        private id() {
        }
    }

    public static final class layout {
        public static final int item_qtabview = 2131493125;
        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820663;
        private string() {
        }
    }

    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
        public static final int[] VerticalTabLayout = {R.attr.indicator_color,
                R.attr.indicator_corners, R.attr.indicator_gravity,
                R.attr.indicator_width, R.attr.tab_height, R.attr.tab_margin,
                R.attr.tab_mode};
        private styleable() {
        }
    }
}
