/*
 * Drives AppActivity under Robolectric through its launch state, the QQ share round trip and the
 * exit dialog. Each test calls a static entry point, then runs idle so work posted to the main
 * looper executes. It then checks toasts, dialogs, started intents and the counters that
 * ShadowAppActivity keeps.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.tencent.tauth.Tencent;
import com.unionpay.UPPayAssistEx;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends GameTestBase {

	@Test
	public void launchesFromManifestWithScreenOnHandlerAndPartnerParams() {
		ResolveInfo launcher = activity.getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.nordemex.wjzz"), 0);
		assertEquals(AppActivity.class.getName(), launcher.activityInfo.name);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(activity, AppActivity.activity);
		assertEquals(Looper.getMainLooper(), AppActivity.handler.getLooper());
		assertNotNull(AppActivity.mTencent);
		assertEquals(server.partner, AppActivity.PARTNER);
		assertEquals(server.seller, AppActivity.SELLER);
		// The key must be the same PKCS#8 bytes PayServer sends, compared as standard Base64.
		assertEquals(Base64.getEncoder().encodeToString(server.keys.getPrivate().getEncoded()), AppActivity.RSA_PRIVATE);
	}

	/**
	 * Starts a share, checks that it went out under the QQ share request code, answers it with
	 * resultCode and returns the toast the listener showed.
	 */
	private String shareAnswered(int resultCode) {
		AppActivity.QQShare();
		idle();
		IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Tencent.REQUEST_QQ_SHARE, share.requestCode);
		shadowOf(activity).receiveResult(share.intent, resultCode, new Intent());
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void qqShareAnswersReachTheListenerThroughOnActivityResult() {
		AppActivity.QQShare();
		idle();
		Bundle sent = shadowOf(activity).peekNextStartedActivityForResult().intent.getExtras();
		assertEquals("http://downloads.example/wjzz.apk", sent.getString("targetUrl"));
		for (String key : new String[] { "title", "imageUrl", "summary", "appName" }) {
			assertNotNull(key, sent.getString(key));
		}
		// A result under the UnionPay request code must not reach the share listener, so no share
		// is counted and no toast appears.
		activity.onActivityResult(UPPayAssistEx.REQUEST_CODE, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals(0, ShadowAppActivity.shares);
		assertEquals(0, ShadowToast.shownToastCount());

		assertEquals("分享成功!", shareAnswered(Activity.RESULT_OK));
		assertEquals(1, ShadowAppActivity.shares);
		// RESULT_CANCELED reaches onCancel and any other non-OK code reaches onError; neither
		// counts a share, so shares stays 1.
		assertEquals("onCancel", shareAnswered(Activity.RESULT_CANCELED));
		assertTrue(shareAnswered(Activity.RESULT_FIRST_USER).startsWith("onError: share failed"));
		assertEquals(1, ShadowAppActivity.shares);

		AppActivity.QQShare();
		idle();
		// The assertion expects destroying the activity to clear the pending share listener, so a
		// late QQ result is refused.
		controller.pause().stop().destroy();
		assertFalse(AppActivity.mTencent.onActivityResult(Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent()));
	}

	@Test
	public void exitDialogConfirmsOrDismisses() {
		AppActivity.exit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		AppActivity.exit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming with the positive button must end with the activity finishing.
		assertTrue(activity.isFinishing());
	}
}
