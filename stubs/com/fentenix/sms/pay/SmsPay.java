package com.fentenix.sms.pay;

import android.app.Activity;
import android.content.Context;

import com.fentenix.sms.callback.PayCallback;

/**
 * Stand-in for the Fentenix SMS billing SDK: no SMS is sent, every request answers unpaid.
 */
public class SmsPay {
	public static final String ERROR_UNPAID = "110001";
	private static SmsPay instance;

	public static void init(Context context) {
		instance = new SmsPay();
	}

	public static SmsPay getInstance() {
		return instance;
	}

	public void requestPay(Activity activity, String orderXml, PayCallback callback) {
		callback.callbackHandler(false, 0, null, ERROR_UNPAID, "短信支付未完成");
	}
}
