package com.fentenix.sms.callback;

/** Stand-in for the Fentenix SMS billing SDK's pay callback. */
public interface PayCallback {
	void callbackHandler(boolean is_success, int real_price, String user_order_id,
			String error_code, String error_msg);
}
