/*
 * Alipay endpoint addresses; Alipay.getOrderInfo reads notify_url for every order.
 */
package www.dzpk.alipay;

public class Constant {
		public static final String server_url = "https://msp.alipay.com/x.htm";
		public static String notify_url = "http://pay.vendor.example/hw_pay/wjzdalipay";
}
