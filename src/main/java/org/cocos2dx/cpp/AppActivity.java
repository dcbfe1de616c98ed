/*
 * Runs the game's Android activity and connects native game code to SMS, UnionPay, Alipay and
 * prepaid-card payments, a QQ share and an exit dialog. The static entry points store the purchase
 * in static fields and post a message code to the handler built in onCreate, which then runs the
 * matching private method. Each payment method first asks the pay server for an order id or result
 * with a binary DataOutputStream request, then passes it to the channel SDK. Results come back
 * through SDK callbacks, onActivityResult or a worker thread and become further message codes;
 * code 5 credits the purchase through the native addGold. The static fields are shared by every
 * step, so a new purchase call overwrites the values of one still in progress.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.fentenix.sms.callback.PayCallback;
import com.fentenix.sms.pay.SmsPay;
import com.fentenix.sms.util.GenerateInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unionpay.UPPayAssistEx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

import www.dzpk.alipay.Alipay;
import www.dzpk.http.SimpleHttpClient;
import www.dzpk.util.ClientInfo;
import www.dzpk.util.StringUtil;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate, and used as the context by the static entry points, so none of them work
	 * before the activity is created.
	 */
	public static Activity activity = null;
	public static int myGold;
	public static int myStone;
	public static String message;
	/**
	 * Stays null until onCreate runs, so calling any static entry point earlier throws a
	 * NullPointerException.
	 */
	public static Handler handler;
	/** 支付宝参数  */
	private static final int SDK_PAY_FLAG = 1;
	/** 发行色道参数*/
	private static final String goods_id = "1";
	/**
	 * Passed with the order fields to GenerateInfo.getSign to sign the SMS order in notePay.
	 */
	private static final String app_id = "YOUR_FENTENIX_APP_ID";
	private static final String app_key = "YOUR_FENTENIX_APP_KEY";
	public static String orderId;
	
	/**
	 * Sent as the last field of every order request to the pay server, next to versionnumber.
	 */
	public static int channID = 102;
	public static String versionnumber = "2.2.3";
	public static String[] arr;
	
	/** 服务器通道合作者参数 */
	public static String PARTNER = "";
	/** 服务器通道收款账号 */
	public static String SELLER = "";
	/** 服务商私钥 */
	public static String RSA_PRIVATE = "";
	
	/** 服务器通道参数 */
	public static int payMoney;
	/** 玩家账号id */
	public static String userID = "";
	public static String nickName = "";
	/**
	 * Kept from cardPay until getCardCode writes them into the card request.
	 */
	public static String cardNUM = "";
	public static String cardPASS = "";
	/** 网络类型 */
	public static int NETWORK_type = 0;//1：移动 2：联通 3：电信 0：其他
	/** 鼓捣世界通道支付*/
	private Boolean isCardPay = false;

	SendDeal sendDeal = new SendDeal();
	
	/** QQ分享*/
	public static Tencent mTencent;
	/**
	 * No code in this class assigns it, so it stays 1 and onCancel always shows its toast.
	 */
	private int shareType = 1;// 默认分享类型

	/** 每10秒重复投递自身 */
	Runnable task = new Runnable() {
		@Override
		public void run() {
			System.out.println("延时10秒");
			handler.postDelayed(this, 10000L);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		activity = this;
		SmsPay.init(this);
		getApilParam();
		/** qq分享 */
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Created on the main thread, so handleMessage runs there and can show toasts and dialogs.
		// Codes: 3 UnionPay, 4 Alipay, 5 credit myGold and myStone, 6 QQ share, 7 addGold(0,0), 8
		// exit dialog, 11 card payment, 20 to 25 toasts, 106 SMS payment.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3://银联
					union();
					break;
				case 4://支付宝
					alipay();
					break;
				case 5:
					addGold(myGold, myStone);
					break;
				case 6:
					share();
					break;
				case 7:
					addGold(0, 0);
					break;
				case 8:
					exitDialog();
					break;
				case 11:
					cardpay();
					break;
				case 20:
					Toast.makeText(activity, "支付成功！", Toast.LENGTH_LONG).show();
					break;
				case 21:
					Toast.makeText(activity, "支付失败！", Toast.LENGTH_LONG).show();
					break;
				case 22:
					Toast.makeText(activity, "你已取消了本次订单的支付！", Toast.LENGTH_LONG).show();
					break;
				case 24:
					Toast.makeText(activity, "充值成功!", Toast.LENGTH_LONG).show();
					break;
				case 25:
					// Reads the static message field when the message is handled, not when it is
					// posted, so two posts made before handling both show the later text.
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					break;
				case 106:
					notePay();
					break;
				default:
					break;
				}
			}
		};
	}
	
	/** 短信运营商*/
	public static void AndroidPay(int money, int gold, int stone, 
			String user_ID, String name){
		userID = user_ID;
		nickName = name;
		// Integer division: 60 stones gives 6, and 65 stones also gives 6.
		payMoney = stone/10;
		myStone = stone;
		myGold = gold;
		// getMobileType returns nonzero only for a SIM matching one of its operator codes; any
		// other SIM falls back to Alipay through message 4.
		if(getMobileType(activity) != 0){
			handler.sendEmptyMessage(106);
		}else{
			handler.sendEmptyMessage(4);
		}
		
	}
	
	/** 调起短信计费*/
	private void notePay() {
		// For payMoney 6 and myStone 60: cporder_id "sms_6", private info "60钻石", and price "600",
		// because appending "00" multiplies the amount by 100.
		String cporder_id = "sms_"+payMoney;
		String cpprivateinfo = Integer.toString(myStone) + "钻石";
		String price = Integer.toString(payMoney)+"00";
		System.out.println("金额  = "+payMoney);
		String waresid = "1";
		// The request runs on the handler thread. A nonzero server status or an IOException gives
		// null, and notePay then switches to Alipay.
		orderId = getSmsOrderId();
		if(orderId == null){
			alipay();
		}else{
			String notifyurl = "http://pay.example/hw_pay/absms";
			String sign = GenerateInfo.getSign(app_id, cporder_id, cpprivateinfo, price, waresid,
					orderId, notifyurl, app_key);
			String xml = GenerateInfo.getOrderInfo(price, waresid, cporder_id, cpprivateinfo, orderId, sign, notifyurl, app_id, cpprivateinfo, "",
					Integer.toString(payMoney) + "元购买" + cpprivateinfo, "");
	
			SmsPay.getInstance().requestPay(this, xml, new PayCallback() {
				@Override
				public void callbackHandler(boolean is_success, int real_price, String user_order_id, String error_code, String error_msg) {
					// Error code "110009" only sends 7; any other error code first shows
					// error_msg. Message 7 is then sent once more whatever the result, so a
					// success with no error code queues 7, 7 and then 5: addGold(0,0) twice, then
					// the real credit.
					if (!StringUtil.isEmpty(error_code)) {
						if ("110009".equals(error_code)) {
							handler.sendEmptyMessage(7);
						} else {
							message = error_msg;
							handler.sendEmptyMessage(25);
							handler.sendEmptyMessage(7);
						}
					}else{
						handler.sendEmptyMessage(7);
					}
					
					if(is_success){//购买成功
						handler.sendEmptyMessage(5);
					}else{
						handler.sendEmptyMessage(7);
					}

				}
			});
		}

	}
	
	/** 银联支付*/
	public static void Unionpay(int money, int gold, int stone, 
			String user_ID, String name){
		userID = user_ID;
		nickName = name;
		payMoney = stone/10;
		myGold = gold;
		myStone = stone;
		handler.sendEmptyMessage(3);
	}
	
	/** 开启银联支付*/
	private void union() {
		String mode = "00";
		orderId = getUpmOrderId();
		// Mode "00" and the server's order id go to the UnionPay plugin; its result returns later
		// through onActivityResult.
		int ret = UPPayAssistEx.startPay(activity, null, null, orderId, mode);
		if(ret == -1){// 未安装支付插件
			UPPayAssistEx.installUPPayPlugin(activity);
		}
	}
	
	/** 银联支付结果*/
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// An empty result returns before mTencent sees it, so share results without data are not
		// forwarded either.
		if (data == null) {
			return;
		}
		if(mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);
		Bundle extras = data.getExtras();
		// The comparisons ignore case. Any value other than SUCCESS, FAIL or CANCEL is ignored
		// with no toast.
		String str = extras != null ? extras.getString("pay_result") : null;
		if (str == null) {
			return;
		}
        if(str.equalsIgnoreCase("SUCCESS")){
        	Toast.makeText(activity, "支付成功！", Toast.LENGTH_LONG).show();
        	// Shows the toast directly and then credits through message 5.
        	handler.sendEmptyMessage(5);
        }else if(str.equalsIgnoreCase("FAIL")){
        	handler.sendEmptyMessage(21);
        }else if(str.equalsIgnoreCase("CANCEL")){
        	handler.sendEmptyMessage(22);
        }
        
    }
	
	/** 支付宝支付*/
	public static void alipayPay(int money, int gold, int stone, 
			String user_ID, String name){
		userID = user_ID;
		nickName = name;
		System.out.println("money = "+stone);
		payMoney = stone/10;
		myGold = gold;
		myStone = stone;
		handler.sendEmptyMessage(4);
	}
	
	/** 开启支付宝支付*/
	private void alipay() {
		//获取订单号
		orderId = getAilOrderId();
		System.out.println("订单号 = "+orderId);
		//调用支付宝支付
		if(orderId != null){
			// For payMoney 6 and myStone 60 the subject is "6元购买60钻石 " and the amount passed is 6.
			Alipay.pay(
					activity, 
					Integer.toString(payMoney) + "元购买" + myStone + "钻石 ",
					"钻石",
					payMoney,
					orderId);

		}
	}
	
	/** 鼓捣世界充值卡支付*/
	public static void cardPay(int money, int gold, int stone, 
			String cardnum, String pass, 
			String value, String user_ID, String name){
		System.out.println("money = "+Integer.valueOf(value));
		// A non-numeric value throws NumberFormatException here. Only 30, 50 and 100 set myGold,
		// so any other amount keeps the previous purchase's gold. myStone is ten times the amount,
		// e.g. 50 gives 500.
		payMoney = Integer.valueOf(value);
		if(payMoney == 30){
			myGold = 1000;
		}else if(payMoney == 50){
			myGold = 3000;
		}else if(payMoney == 100){
			myGold = 25000;
		}
		userID = user_ID;
		nickName = name;
		cardNUM = cardnum;
		cardPASS = pass;
		myStone = payMoney*10;
		handler.sendEmptyMessage(11);
	}
	
	/** 鼓捣充值卡*/
	private void cardpay() {
		// Blocks a second card request while one is running. The flag is set on the handler thread
		// and cleared on the worker thread after the result is posted.
		if(isCardPay){
			message = "正在处理中,请稍后!";
			handler.sendEmptyMessage(25);
		}else{
			isCardPay = true;
			message = "正在充值,请稍后!";
			handler.sendEmptyMessage(25);
			// A worker thread, because getCardCode can wait up to 120000 ms and the handler thread
			// shows the UI.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int code = getCardCode();
					System.out.println("++++++++++++++code = "+code);
					// getCardCode returns 1 only for server byte 1, and 0 for server byte 0 or an
					// IOException, so every outcome except 1 shows failure.
					switch (code) {
					case 1:
						message = "充值成功!";
						handler.sendEmptyMessage(25);
						handler.sendEmptyMessage(5);
						break;
					case 2:
						message = "充值失败!";
						handler.sendEmptyMessage(25);
						break;
					default:
						message = "充值失败!";
						handler.sendEmptyMessage(25);
						break;
					}
					isCardPay = false;
				}
			}).start();
		}
	}
	
	/** 获取短信充值用订单号*/
	private String getSmsOrderId(){
		String orderId = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		SimpleHttpClient client = null;
		int code;
		try {
			client = new SimpleHttpClient("http://pay.example/hw_pay/wjzd.do", 10000, 10000);
			client.connect();
			dos = client.getOutputStream();
			// Request layout: command byte, user id, name, money, stones, version, device id, MAC
			// id, device text, channel, then a boolean that is true here and false in
			// getAilOrderId. The reply is a status byte, followed by a UTF order id only when the
			// status is 0.
			dos.writeByte(2);
			
			dos.writeUTF(userID);
			dos.writeUTF(nickName);
			dos.writeInt(payMoney);
			dos.writeInt(myStone);
			dos.writeUTF(versionnumber);
			dos.writeUTF(ClientInfo.getDeviceId());
			dos.writeUTF(ClientInfo.getMacID());
			dos.writeUTF(getDeviceMess());
			dos.writeInt(channID);
			dos.writeBoolean(true);
			dos.flush();
			
			client.sendData();
			dis = client.getInputStream();
			code = dis.readByte();
			if(code == 0){
				orderId = dis.readUTF();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {	
			// Runs after success or an IOException; the streams may still be null when connect or
			// getOutputStream failed.
			if(client!=null){			
				client.closeOut(dos);
				client.closeIn(dis);
				client.disconnect();
			}			
		}
		return orderId;
	}
	
	/** 获取支付宝订单号*/
	private String getAilOrderId(){
		String orderId = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		SimpleHttpClient client = null;
		int code;
		try {
			client = new SimpleHttpClient("http://pay.example/hw_pay/wjzd.do", 10000, 10000);
			client.connect();
			dos = client.getOutputStream();
			dos.writeByte(2);
			
			dos.writeUTF(userID);
			dos.writeUTF(nickName);
			dos.writeInt(payMoney);
			dos.writeInt(myStone);
			dos.writeUTF(versionnumber);
			dos.writeUTF(ClientInfo.getDeviceId());
			dos.writeUTF(ClientInfo.getMacID());
			dos.writeUTF(getDeviceMess());
			dos.writeInt(channID);
			// The only field that differs from the SMS request.
			dos.writeBoolean(false);
			dos.flush();
			
			client.sendData();
			dis = client.getInputStream();
			
			code = dis.readByte();
			if(code == 0){
				orderId = dis.readUTF();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {	
			if(client!=null){			
				client.closeOut(dos);
				client.closeIn(dis);
				client.disconnect();
			}			
		}
		return orderId;
	}
	
	/** 获取银联订单号*/
	private String getUpmOrderId(){
		String orderId = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		SimpleHttpClient client = null;
		int code;
		try {
			client = new SimpleHttpClient("http://pay.example/hw_pay/wjzd.do", 10000, 10000);
			client.connect();
			dos = client.getOutputStream();
			// Command 4, with the same fields as the SMS request but no trailing boolean.
			dos.writeByte(4);
			
			dos.writeUTF(userID);
			dos.writeUTF(nickName);
			dos.writeInt(payMoney);
			dos.writeInt(myStone);
			dos.writeUTF(versionnumber);
			dos.writeUTF(ClientInfo.getDeviceId());
			dos.writeUTF(ClientInfo.getMacID());
			dos.writeUTF(getDeviceMess());
			dos.writeInt(channID);
			dos.flush();
			
			client.sendData();
			dis = client.getInputStream();
			
			code = dis.readByte();
			if(code == 0){
				orderId = dis.readUTF();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {	
			if(client!=null){			
				client.closeOut(dos);
				client.closeIn(dis);
				client.disconnect();
			}			
		}
		return orderId;
	}
	
	/** 鼓捣世界充值*/
	private int getCardCode(){
		int code = 0;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		SimpleHttpClient client = null;
		int backcode;
		try {
			// Timeouts are 120000 ms here, against 10000 ms for the order-id requests.
			client = new SimpleHttpClient("http://pay.example/hw_pay/wjzd.do", 120000, 120000);
			client.connect();
			dos = client.getOutputStream();
			dos.writeByte(5);
			
			dos.writeUTF(userID);
			dos.writeUTF(nickName);
			// Card number and password come right after the name, ahead of the money fields.
			dos.writeUTF(cardNUM);
			dos.writeUTF(cardPASS);
			dos.writeInt(payMoney);
			dos.writeInt(myStone);
			dos.writeUTF(versionnumber);
			dos.writeUTF(ClientInfo.getDeviceId());
			dos.writeUTF(ClientInfo.getMacID());
			dos.writeUTF(getDeviceMess());
			dos.writeInt(channID);
			dos.flush();
			
			client.sendData();
			dis = client.getInputStream();
			// Server 0 stays 0, 1 becomes 1, and any other byte becomes 2.
			backcode = dis.readByte();
			if(backcode == 0){
				code = 0;
			}else if(backcode == 1){
				code = 1;
			}else{
				code = 2;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {	
			if(client!=null){			
				client.closeOut(dos);
				client.closeIn(dis);
				client.disconnect();
			}			
		}
		return code;
	}
	
	/** 获取合作商参数*/
	private void getApilParam(){
		DataOutputStream dos = null;
		DataInputStream dis = null;
		SimpleHttpClient client = null;
		try {
			// Called from onCreate before the handler exists. The request is only command byte 2,
			// and the reply is three UTF strings.
			client = new SimpleHttpClient("http://params.pay.example/dzpk_pay/pay.do", 120000, 120000);
			client.connect();
			dos = client.getOutputStream();
			dos.writeByte(2);
			
			dos.flush();
			
			client.sendData();
			dis = client.getInputStream();
			PARTNER = dis.readUTF();
			SELLER = dis.readUTF();
			// After an IOException, fields not yet read keep their earlier values, which start as
			// empty strings.
			RSA_PRIVATE = dis.readUTF();
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {	
			if(client!=null){			
				client.closeOut(dos);
				client.closeIn(dis);
				client.disconnect();
			}			
		}
	}
	
	/** share*/
	public static void QQShare(){
		handler.sendEmptyMessage(6);
	}
	/**
	 * Every callback reports through message 25 and the static message; onComplete first calls the
	 * native shareOK.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			if (shareType != 5) {// 5：纯图片分享
				message = "onCancel";
				handler.sendEmptyMessage(25);
			}
		}
		@Override
		public void onComplete(Object response) {
			shareOK();
			message = "分享成功!";
			handler.sendEmptyMessage(25);
		}
		@Override
		public void onError(UiError e) {
			message = "onError: " + e.errorMessage;
			handler.sendEmptyMessage(25);
		}
	};
	/** 分享*/
	public void share(){
		Bundle params = new Bundle();
		params.putString("targetUrl", "http://downloads.example/wjzz.apk");
		params.putString("title", "“无尽战争”最好玩儿的放置类RPG!");
		params.putString("imageUrl", "http://pic.example/wjzd/icon.png");
		params.putString("summary","“无尽战争”是首款最新的放置类RPG游戏，让很多喜欢RPG的玩家爱不释手，还不快来跟我一起疯狂虐怪！ http://downloads.example/wjzz.apk");
		params.putString("appName", "??无尽战争");
		// QQ returns the share result through onActivityResult, which forwards it to mTencent and
		// then to qqShareListener.
		mTencent.shareToQQ(this, params, qqShareListener);
	}
	
	/**
	 * Implemented in native code. Message 5 passes the stored gold and stones, and message 7
	 * passes zeros.
	 */
	public native static void addGold(int money, int stone);
	public native static void shareOK();
	
	/** 获取设备型号*/
	private static String getDeviceMess() {
        // Sent as the device-text field of every pay-server request.
        return"型号：" + Build.MODEL + ",厂商：" + Build.MANUFACTURER + ",版本号：" + Build.VERSION.RELEASE + ",API：" + Build.VERSION.SDK;
	}
	
	/** 获取运营商*/
	public static int getMobileType(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the MCC+MNC(mobile country code + mobile network code) of the provider of the SIM.
        String simOperator = telephonyManager.getSimOperator();
        
        // With no SIM the operator string is empty. NETWORK_type is static and changes only on a
        // match, so a value set earlier is never reset to 0.
        if(simOperator.length()>0){  
            if(simOperator.equals("46000") || simOperator.equals("46002"))  
                NETWORK_type = 1; //中国移动  
            else if(simOperator.equals("46001"))  
            	NETWORK_type = 2; //中国联通  
            else if(simOperator.equals("46003"))  
            	NETWORK_type = 3; //中国电信  
        }  
        System.out.println(NETWORK_type);
        return NETWORK_type;
	}
	
	/**
	 * Posts 8 so the dialog is built on the handler thread. Confirm calls the native exitC, and
	 * cancel just dismisses the dialog.
	 */
	public static void exit() {
		handler.sendEmptyMessage(8);
	}
    private void exitDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("确定要退出吗？");
		builder.setTitle("提示");
		
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitC();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
		});
		
		builder.create().show();
	}
	public static native void exitC();
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the QQ SDK's resources after the activity itself is torn down.
		if(mTencent != null)
			mTencent.releaseResource();
	}
	
}
