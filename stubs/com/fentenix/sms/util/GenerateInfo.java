/*
 * MD5-signs the order's fields, joined as name=value pairs ending with the app key, and writes the
 * order as flat XML elements.
 */
package com.fentenix.sms.util;

import www.dzpk.util.MD5;

/**
 * Stand-in for the Fentenix SMS billing SDK's order helper: an MD5 sign over the order's fields
 * and the app key, and the order as plain XML.
 */
public class GenerateInfo {

	public static String getSign(String appId, String cpOrderId, String cpPrivateInfo, String price,
			String waresId, String orderId, String notifyUrl, String appKey) {
		return MD5.md5Encode("appid=" + appId + "&cporderid=" + cpOrderId + "&cpprivateinfo=" + cpPrivateInfo
				+ "&price=" + price + "&waresid=" + waresId + "&orderid=" + orderId
				+ "&notifyurl=" + notifyUrl + "&key=" + appKey);
	}

	public static String getOrderInfo(String price, String waresId, String cpOrderId, String cpPrivateInfo,
			String orderId, String sign, String notifyUrl, String appId, String waresName, String userId,
			String description, String extra) {
		String[] names = { "price", "waresid", "cporderid", "cpprivateinfo", "orderid", "sign", "notifyurl",
				"appid", "waresname", "userid", "description", "extra" };
		String[] values = { price, waresId, cpOrderId, cpPrivateInfo, orderId, sign, notifyUrl, appId,
				waresName, userId, description, extra };
		StringBuilder xml = new StringBuilder("<order>");
		for (int i = 0; i < names.length; i++) {
			xml.append('<').append(names[i]).append('>').append(values[i]).append("</").append(names[i]).append('>');
		}
		return xml.append("</order>").toString();
	}
}
