package com.raltadex.phz;

public final class R {

	public static final class attr {
	}
	public static final class color {
		public static final int black = 0x7f040002;
		public static final int blue = 0x7f040003;
		public static final int darkgrey = 0x7f040005;
		public static final int grey = 0x7f040004;
		public static final int lightgrey = 0x7f040007;
		public static final int lightransparent = 0x7f040009;
		public static final int navpage = 0x7f04000b;
		public static final int semitransparent = 0x7f040008;
		public static final int toasterro = 0x7f040006;
		public static final int transparent = 0x7f04000a;
		public static final int white = 0x7f040001;
		public static final int yellow = 0x7f040000;
	}
	public static final class dimen {
		public static final int BasicTextSize = 0x7f050003;
		public static final int ChattingContentMinHeight = 0x7f050009;
		public static final int ChattingTextSize = 0x7f050008;
		public static final int ConversationItemHeight = 0x7f05000b;
		public static final int LargeAvatarSize = 0x7f05000c;
		public static final int LargeTextSize = 0x7f050002;
		public static final int LargestTextSize = 0x7f050007;
		public static final int PreferenceItemHeight = 0x7f05000a;
		public static final int SmallTextSize = 0x7f050005;
		public static final int SmallerTextSize = 0x7f050006;
		public static final int TitleTextSize = 0x7f050004;
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}
	public static final class drawable {
		public static final int alipay_d = 0x7f020000;
		public static final int alipay_n = 0x7f020001;
		public static final int close_d = 0x7f020002;
		public static final int close_n = 0x7f020003;
		public static final int common_bg = 0x7f020004;
		public static final int ic_launcher = 0x7f020005;
		public static final int icon = 0x7f020006;
		public static final int iv_back_style = 0x7f020007;
		public static final int pay_bg = 0x7f020008;
		public static final int pay_title = 0x7f020009;
		public static final int unionpay_d = 0x7f02000a;
		public static final int unionpay_n = 0x7f02000b;
		public static final int wchat_d = 0x7f02000c;
		public static final int wchat_n = 0x7f02000d;
		public static final int weixin = 0x7f02000e;
		public static final int yinlian = 0x7f02000f;
		public static final int zhifubao = 0x7f020010;
	}
	public static final class id {
		public static final int action_settings = 0x7f090008;
		public static final int imageView_Alipay = 0x7f090003;
		public static final int imageView_Back = 0x7f090000;
		public static final int imageView_UnionPay = 0x7f090005;
		public static final int imageView_WeChat = 0x7f090004;
		public static final int textView2 = 0x7f090006;
		public static final int textView_product_description = 0x7f090001;
		public static final int textView_product_money = 0x7f090002;
		public static final int webview = 0x7f090007;
	}
	public static final class layout {
		public static final int activity_hnpay = 0x7f030000;
		public static final int activity_main = 0x7f030001;
		public static final int pay_result = 0x7f030002;
		public static final int pay_webview = 0x7f030003;
	}
	public static final class menu {
		public static final int main = 0x7f080000;
	}
	public static final class string {
		public static final int Button_ALIPAY = 0x7f060004;
		public static final int Button_WECHAT = 0x7f060003;
		public static final int action_settings = 0x7f060001;
		public static final int app_name = 0x7f060000;
		public static final int check_pay = 0x7f06000e;
		public static final int data_exception = 0x7f060023;
		public static final int decrypt_exception = 0x7f060025;
		public static final int encrypt_exception = 0x7f060024;
		public static final int errcode_cancel = 0x7f060009;
		public static final int errcode_deny = 0x7f06000a;
		public static final int errcode_success = 0x7f060008;
		public static final int errcode_unknown = 0x7f06000b;
		public static final int get_access_token_fail = 0x7f060014;
		public static final int get_access_token_succ = 0x7f060013;
		public static final int get_pay_method_failed = 0x7f060021;
		public static final int get_prepayid_fail = 0x7f060018;
		public static final int get_prepayid_succ = 0x7f060017;
		public static final int getting_access_token = 0x7f060012;
		public static final int getting_prepayid = 0x7f060015;
		public static final int hello_world = 0x7f060002;
		public static final int init_tips = 0x7f06001f;
		public static final int input_package_value = 0x7f060010;
		public static final int input_reqkey = 0x7f06000f;
		public static final int input_sign = 0x7f060011;
		public static final int invalid_token = 0x7f06001c;
		public static final int pay_by_wx = 0x7f06000c;
		public static final int pay_by_wx_title = 0x7f06001b;
		public static final int pay_by_wxap = 0x7f06000d;
		public static final int pay_info = 0x7f060020;
		public static final int pay_result_callback_msg = 0x7f06001a;
		public static final int pay_result_tip = 0x7f060019;
		public static final int pay_system_id_empty = 0x7f060022;
		public static final int paying = 0x7f060016;
		public static final int return_error_data = 0x7f06001d;
		public static final int server_connection_exception = 0x7f06001e;
		public static final int string_customer_service_phone = 0x7f060007;
		public static final int string_products_des = 0x7f060005;
		public static final int string_products_money = 0x7f060006;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int NavPage = 0x7f070003;
		public static final int Theme_UPPay = 0x7f070002;
		public static final int TitleText = 0x7f070004;
	}
}
