package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: nothing is paid; it answers the user cancelled (6001)
 * unless a test sets resultStatus. It keeps the last payInfo it was handed.
 */
public class PayTask {
	public static String resultStatus = "6001";
	public static String lastPayInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		lastPayInfo = payInfo;
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
