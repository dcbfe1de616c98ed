package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UnionPay plugin: startPay opens the plugin's screen for a result, carrying the tn;
 * its answer comes back to the caller's onActivityResult as extra "pay_result".
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	private static final String ACTION_PAY = "com.unionpay.PAY";

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(ACTION_PAY).putExtra("tn", tn).putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	/** the stand-in plugin is always there: nothing to install */
	public static void installUPPayPlugin(Context context) {
	}
}
