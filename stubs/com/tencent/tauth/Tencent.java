/*
 * Keeps one listener per shareToQQ and starts a share screen; onActivityResult answers it once,
 * sending OK, cancelled and other codes to onComplete, onCancel, onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK: shareToQQ opens QQ's share screen for a result and keeps the listener;
 * onActivityResult answers it for its own request code only.
 */
public class Tencent {
	public static final int REQUEST_QQ_SHARE = 10103;
	private static final String ACTION_SHARE = "com.tencent.tauth.SHARE";
	private final String appId;
	private IUiListener shareListener;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shareListener = listener;
		Intent intent = new Intent(ACTION_SHARE).putExtras(params).putExtra("appId", appId);
		activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_QQ_SHARE || shareListener == null) {
			return false;
		}
		IUiListener listener = shareListener;
		shareListener = null;
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(data);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new UiError(resultCode, "share failed, result " + resultCode));
		}
		return true;
	}

	public void releaseResource() {
		shareListener = null;
	}
}
