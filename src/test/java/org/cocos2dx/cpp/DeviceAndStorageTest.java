/*
 * Checks the file that stores pending order reports, the device identity ClientInfo builds from
 * IMEI, MAC and an installation id, and the network check. The order test points CreateFiles at a
 * temporary folder. It clears SendDeal.list before and after, because that list is static and
 * shared between tests.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import www.dzpk.http.SimpleHttpClient;
import www.dzpk.util.ClientInfo;

public class DeviceAndStorageTest extends GameTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pendingOrdersGoToTheFileAndBack() {
		CreateFiles.filePath = folder.getRoot() + "/";
		File file = new File(CreateFiles.filePath + "sendOrderInfo.txt");
		SendDeal.list.clear();
		CreateFiles.writeNotive();
		// With an empty list nothing is written, so no file appears.
		assertFalse(file.exists());

		// The order id is set before OrderSendInfo is built, and the round trip expects it back
		// from getOrderId.
		AppActivity.orderId = "order-1";
		OrderSendInfo info = new OrderSendInfo();
		info.setRequestNum(3);
		SendDeal.list.add(info);
		CreateFiles.writeNotive();
		SendDeal.list.clear();
		CreateFiles.readNotive();
		// After reading, the file must be gone and its entry, with request count and send time
		// intact, back in the list.
		assertFalse(file.exists());
		assertEquals(1, SendDeal.list.size());
		OrderSendInfo back = SendDeal.list.get(0);
		assertEquals("order-1", back.getOrderId());
		assertEquals(3, back.getRequestNum());
		assertEquals(info.getSendTime(), back.getSendTime());
		SendDeal.list.clear();
	}

	@Test
	public void deviceIdentityRestsOnImeiOrOnTheInstallationId() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("861234567890123");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("861234567890123", ClientInfo.getDeviceId());
		assertEquals("0a:1b:2c:3d:4e:5f", ClientInfo.getMacID());
		String byImei = ClientInfo.getGameUUID();
		// The id must be 32 lowercase hex characters and must not change between calls.
		assertTrue(byImei.matches("[0-9a-f]{32}"));
		assertEquals(byImei, ClientInfo.getGameUUID());

		String serial = Build.SERIAL;
		// With SERIAL blanked and IMEI values the test treats as unusable, the id must fall back
		// to a value that differs from the IMEI-based one and stays fixed.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
		try {
			shadowOf(phone).setDeviceId("000000000000000");
			String byInstallation = ClientInfo.getGameUUID();
			shadowOf(phone).setDeviceId("");
			assertEquals(byInstallation, ClientInfo.getGameUUID());
			assertNotEquals(byImei, byInstallation);
		} finally {
			// Restores SERIAL so later tests see the original value.
			ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
		}
	}

	@Test
	public void networkCheckOpensAConnection() {
		assertTrue(SimpleHttpClient.checkNetWork());
	}
}
