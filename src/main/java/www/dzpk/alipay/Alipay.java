/*
 * Starts an Alipay payment for one order and reports the outcome to AppActivity. pay builds a
 * quoted key=value order string and signs it through SignUtils with AppActivity's RSA private key.
 * It then appends the URL-encoded signature and the sign type and runs PayTask on a new thread.
 * Status "9000" sends handler message 5, and a failure while preparing the request sends message
 * 25 instead.
 */
package www.dzpk.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.cpp.AppActivity;

public class Alipay {
	static Activity activity;
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public static void pay(Activity act,String name, String intro, int price,
			String orderId) {
		// Kept in a static field so the runnable can reach the activity when it runs later.
		activity=act;
		try {
			// 订单信息
			String orderInfo = getOrderInfo(name, intro, price, orderId);

			// 对订单做RSA 签名
			String sign = sign(orderInfo);
			Log.e("orderInfo", orderInfo);
			Log.e("sign", sign);

			// 完整的符合支付宝参数规范的订单信息
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the unencoded signature is appended anyway.
				e.printStackTrace();
			}
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"" + "&"
					+ getSignType();

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(activity);
					// 调用支付接口
					String result = alipay.pay(payInfo);
					// The raw result is stored in AppActivity.message for every status, before it
					// is parsed.
					AppActivity.message=result;
					Result resultObj = new Result(result);
					String resultStatus = resultObj.resultStatus;
					Log.e("支付宝返回参数",resultStatus);
					// 判断resultStatus 为“9000”则代表支付成功
					if (resultStatus.equals("9000")) {
						AppActivity.handler.sendEmptyMessage(5);
					}
				}
			};
			// 必须异步调用
			new Thread(payRunnable).start();
			} catch (Exception e) {
			AppActivity.message="Failure calling remote service!";
			AppActivity.handler.sendEmptyMessage(25);
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private static String getOrderInfo(String name, String intro, int price,
			String orderId) throws Exception{

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + AppActivity.PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + AppActivity.SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + name + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + intro + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price +"\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + Constant.notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// Each value goes in as given between double quotes; price 6, for example, becomes
		// total_fee="6".
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content) {
		return SignUtils.sign(content, AppActivity.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
