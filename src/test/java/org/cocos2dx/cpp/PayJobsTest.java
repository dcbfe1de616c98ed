/*
 * Exercises AppActivity's payment entry points against PayServer: carrier SMS with an Alipay
 * fallback, Alipay signing, UnionPay, recharge cards and polling of pending orders. Credits are
 * observed through ShadowAppActivity's counters. Asynchronous work is waited out with await, and
 * PayTask answers 6001 until a test sets 9000.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import www.dzpk.server.PayServer;

public class PayJobsTest extends GameTestBase {

	@Test
	public void carrierPayTakesSmsForKnownSimsAndAlipayOtherwise() throws Exception {
		// With this SIM operator the order is flagged sms on the server, and the SMS answer comes
		// back unpaid.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		AppActivity.AndroidPay(10, 100, 100, "u1", "nick");
		idle();
		assertTrue(server.find(AppActivity.orderId).sms);
		assertEquals("短信支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAppActivity.credits > 0);
		// addGold is still called, but with zero gold and zero stone.
		assertEquals(0, ShadowAppActivity.gold + ShadowAppActivity.stone);

		int before = server.received.size();
		AppActivity.AndroidPay(0, 100, 5, "u1", "nick");
		idle();
		// With a first argument of 0 the server sees two order requests: the first flagged sms,
		// the second not.
		assertEquals(before + 2, server.received.size());
		assertTrue(server.received.get(before).sms);
		assertFalse(lastOrder().sms);

		// Resetting NETWORK_type and clearing the operator routes payment to Alipay; await waits
		// until PayTask receives payInfo carrying the new order id.
		AppActivity.NETWORK_type = 0;
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("");
		AppActivity.AndroidPay(10, 100, 100, "u1", "nick");
		idle();
		String orderId = AppActivity.orderId;
		assertFalse(server.find(orderId).sms);
		await(() -> PayTask.lastPayInfo != null && PayTask.lastPayInfo.contains(orderId));
	}

	@Test
	public void alipaySignsTheServersOrderAndCreditsOnlyWhenPaid() throws Exception {
		AppActivity.alipayPay(10, 500, 100, "u1", "nick");
		idle();
		String orderId = AppActivity.orderId;
		await(() -> PayTask.lastPayInfo != null && PayTask.lastPayInfo.contains(orderId)
				&& AppActivity.message != null && AppActivity.message.startsWith("resultStatus={6001}"));
		String payInfo = PayTask.lastPayInfo;
		assertTrue(payInfo.startsWith("partner=\"" + server.partner + "\"&seller_id=\"" + server.seller
				+ "\"&out_trade_no=\"" + orderId + "\""));
		assertTrue(payInfo.contains("&total_fee=\"10\""));
		// The sign runs from just after &sign=" (7 characters) to the next quote and covers
		// everything before &sign. It is URL-decoded, then Base64-decoded, and verified with the
		// server's public key.
		int at = payInfo.indexOf("&sign=\"");
		String sign = payInfo.substring(at + 7, payInfo.indexOf('"', at + 7));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(server.keys.getPublic());
		verifier.update(payInfo.substring(0, at).getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"))));
		idle();
		assertEquals(0, ShadowAppActivity.credits);

		PayTask.resultStatus = "9000";
		AppActivity.alipayPay(10, 500, 100, "u1", "nick");
		// Status 9000 credits the requested 500 gold and 100 stone exactly once.
		await(() -> ShadowAppActivity.credits == 1);
		assertEquals(500, ShadowAppActivity.gold);
		assertEquals(100, ShadowAppActivity.stone);

		PayTask.lastPayInfo = null;
		AppActivity.alipayPay(0, 500, 5, "u1", "nick");
		idle();
		// A first argument of 0 gets the order refused by the server, whose refusals carry no id,
		// and AppActivity keeps no order id either.
		assertNull(AppActivity.orderId);
		assertNull(lastOrder().id);

		// An unusable key makes signing fail: the toast appears and PayTask is never called.
		AppActivity.RSA_PRIVATE = "not a key";
		AppActivity.alipayPay(10, 500, 100, "u1", "nick");
		idle();
		assertEquals("Failure calling remote service!", ShadowToast.getTextOfLatestToast());
		assertNull(PayTask.lastPayInfo);
	}

	private String unionAnswer(String payResult) {
		AppActivity.Unionpay(10, 500, 100, "u1", "nick");
		idle();
		Intent plugin = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AppActivity.orderId, plugin.getStringExtra("tn"));
		// UnionPay orders reach the server as op 4, and the order id is handed to the plugin as
		// tn.
		assertEquals(4, server.find(AppActivity.orderId).op);
		shadowOf(activity).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void unionPayCreditsOnSuccessOnly() {
		assertEquals("支付失败！", unionAnswer("FAIL"));
		assertEquals("你已取消了本次订单的支付！", unionAnswer("CANCEL"));
		assertEquals(0, ShadowAppActivity.credits);
		assertEquals("支付成功！", unionAnswer("SUCCESS"));
		assertEquals(500, ShadowAppActivity.gold);
	}

	private String payCard(String number, String pass, String value) throws InterruptedException {
		AppActivity.cardPay(0, 0, 0, number, pass, value, "u1", "nick");
		// Waits until the private isCardPay flag, read by reflection, turns false.
		await(() -> !(Boolean) ReflectionHelpers.getField(activity, "isCardPay"));
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rechargeCardsPayOnceAtTheirFaceValue() throws Exception {
		// Cards with face values 30, 50 and 100 credit 1000, 3000 and 25000 gold, plus ten times
		// the face value in stone.
		int[] golds = { 1000, 3000, 25000 };
		for (int i = 0; i < golds.length; i++) {
			String[] card = PayServer.CARDS[i];
			ShadowAppActivity.reset();
			assertEquals("充值成功!", payCard(card[0], card[1], card[2]));
			assertEquals(golds[i], ShadowAppActivity.gold);
			assertEquals(Integer.parseInt(card[2]) * 10, ShadowAppActivity.stone);
		}
		String[] used = PayServer.CARDS[0];
		// A card already used, or one with a wrong password, is refused.
		assertEquals("充值失败!", payCard(used[0], used[1], used[2]));
		assertEquals("充值失败!", payCard(PayServer.CARDS[1][0], "wrong", PayServer.CARDS[1][2]));

		// Holding the server's lock stalls the first request inside answer, so the second call
		// finds the card job still running and gets the in-progress toast.
		synchronized (server) {
			AppActivity.cardPay(0, 0, 0, used[0], used[1], used[2], "u1", "nick");
			AppActivity.cardPay(0, 0, 0, used[0], used[1], used[2], "u1", "nick");
			idle();
			assertEquals("正在处理中,请稍后!", ShadowToast.getTextOfLatestToast());
		}
		await(() -> !(Boolean) ReflectionHelpers.getField(activity, "isCardPay"));
	}

	@Test
	public void pollingCreditsPaidOrdersAndDropsUnknownOnes() throws Exception {
		AppActivity.Unionpay(10, 700, 100, "u1", "nick");
		idle();
		String paid = AppActivity.orderId;
		server.markPaid(paid);
		SendDeal.list.clear();
		// OrderSendInfo takes AppActivity.orderId when built, so this entry carries an id the
		// server does not know.
		AppActivity.orderId = "no-such-order";
		SendDeal.list.add(new OrderSendInfo());
		AppActivity.orderId = paid;
		new SendDeal().startSend();
		// Polling must empty the list: the paid order is credited with its 700 gold, and the
		// unknown order, which the server answers with 2, is dropped.
		await(() -> SendDeal.list.isEmpty());
		idle();
		assertEquals(1, ShadowAppActivity.credits);
		assertEquals(700, ShadowAppActivity.gold);
	}
}
