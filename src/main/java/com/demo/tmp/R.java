package com.demo.tmp;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int tv_exit = 2130771968;
        public static final int tv_has_ad = 2130771969;
        public static final int tv_init = 2130771970;
        public static final int tv_login = 2130771971;
        public static final int tv_login_with_param = 2130771972;
        public static final int tv_logout = 2130771973;
        public static final int tv_pay = 2130771974;
        public static final int tv_role_create = 2130771975;
        public static final int tv_role_enter_server = 2130771976;
        public static final int tv_role_level_up = 2130771977;
        public static final int tv_show_ad = 2130771978;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130837504;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903042;

        private mipmap() {
        }
    }
}
