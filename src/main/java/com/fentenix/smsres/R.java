package com.fentenix.smsres;

public final class R {
	public static final class style {
		/** fentenix sms
		 */
		public static final int sms_dialog = 0x7f040000;
		public static final int dialog_text_color = 0x7f040001;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
		public static final int sms_tab_shape_corner = 0x7f02000b;
		public static final int sms_loading_bg =0x7f020009;
		public static final int sms_ic_back=0x7f020007;
		public static final int sms_btn_nor=0x7f020004;
		public static final int sms_sim_indicator=0x7f02000a;
		public static final int sms_btn_back_selector=0x7f020002;
		public static final int sms_btn_disable=0x7f020003;
		public static final int sms_ic_back_dark=0x7f020008;
		public static final int sms_btn_pressed=0x7f020005;
		public static final int sms_btn_selector=0x7f020006;


	}
	public static final class layout {
		public static final int sms_dialog_error_tips = 0x7f030000;
		public static final int sms_dialog_notify_success = 0x7f030001;
		public static final int sms_dialog_pay = 0x7f030002;
	}
	public static final class id {
		public static final int tips = 0x7f060000;
		public static final int ok = 0x7f060001;
		public static final int dialogBg = 0x7f060002;
		public static final int back = 0x7f060003;
		public static final int title = 0x7f060004;
		public static final int sim_slot = 0x7f060005;
		public static final int message = 0x7f060006;
		public static final int tab1Widget = 0x7f060007;
		public static final int tab1 = 0x7f060008;
		public static final int tab1Content = 0x7f060009;
		public static final int tab2Widget = 0x7f06000a;
		public static final int tab2 = 0x7f06000b;
		public static final int tab2Content = 0x7f06000c;
		public static final int payMoneyWidget = 0x7f06000d;
		public static final int payMoneyTab = 0x7f06000e;
		public static final int payMoney = 0x7f06000f;
		public static final int attention = 0x7f060010;
		public static final int service = 0x7f060011;
		
	}
}
