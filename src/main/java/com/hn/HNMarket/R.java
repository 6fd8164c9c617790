package com.hn.HNMarket;

public final class R {

    public static final class color {
        public static final int white = 2130968577;
        public static final int yellow = 2130968576;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int alipay_d = 2130837504;
        public static final int alipay_n = 2130837505;
        public static final int close_d = 2130837506;
        public static final int close_n = 2130837507;
        public static final int common_bg = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int iv_back_style = 2130837511;
        public static final int pay_bg = 2130837512;
        public static final int pay_title = 2130837513;
        public static final int unionpay_d = 2130837514;
        public static final int unionpay_n = 2130837515;
        public static final int wchat_d = 2130837516;
        public static final int wchat_n = 2130837517;
        public static final int weixin = 2130837518;
        public static final int yinlian = 2130837519;
        public static final int zhifubao = 2130837520;
    }

    public static final class id {
        public static final int action_settings = 2131296264;
        public static final int imageView_Alipay = 2131296259;
        public static final int imageView_Back = 2131296256;
        public static final int imageView_UnionPay = 2131296261;
        public static final int imageView_WeChat = 2131296260;
        public static final int textView2 = 2131296262;
        public static final int textView_product_description = 2131296257;
        public static final int textView_product_money = 2131296258;
    }

    public static final class layout {
        public static final int activity_hnpay = 2130903040;
        public static final int activity_main = 2130903041;
    }

    public static final class menu {
        public static final int main = 2131230720;
    }

    public static final class string {
        public static final int Button_ALIPAY = 2131099652;
        public static final int Button_WECHAT = 2131099651;
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099650;
        public static final int string_customer_service_phone = 2131099655;
        public static final int string_products_des = 2131099653;
        public static final int string_products_money = 2131099654;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
