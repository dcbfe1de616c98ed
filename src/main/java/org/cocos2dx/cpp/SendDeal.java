/*
 * Polls a remote server for the status of each queued order, waiting longer between each query.
 * startSend queues the current order and starts a timer that checks the shared static list every 3
 * seconds. An order leaves the list once the server returns a positive status or after 15 queries;
 * status 1 also sends message 5 to AppActivity.handler.
 */
package org.cocos2dx.cpp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import www.dzpk.http.SimpleHttpClient;

public class SendDeal {
	public static ArrayList<OrderSendInfo> list=new ArrayList<OrderSendInfo>();
	private Timer mTimer=new Timer();
	
	public void startSend(){
    	OrderSendInfo info=new OrderSendInfo();
    	list.add(info);
    	mTimer.schedule(task, 3000, 3000);
	}
    
	TimerTask task= new TimerTask() {
		@Override
		public void run() {
			for (int i = 0,j=list.size(); i < j; i++) {
				OrderSendInfo orderSendInfo=list.get(i);
				long nowTime=System.currentTimeMillis();
				int num=orderSendInfo.getRequestNum();
				
				// An order is queried again once 3000·2^requestNum ms have passed since its last
				// query: after 3 s, then 6 s, then 12 s, and so on.
				if(orderSendInfo.getSendTime()+3000*Math.pow(2,orderSendInfo.getRequestNum())<nowTime){
					num++;
					orderSendInfo.setRequestNum(num);
					orderSendInfo.setSendTime(nowTime);
					int orderIdResult=getOrderIdResult(orderSendInfo.getOrderId());
					if(orderIdResult>0 || orderSendInfo.getRequestNum()>14 ){//成功或超过14次自动删除
						if(orderIdResult==1){
							AppActivity.handler.sendEmptyMessage(5);
						}
						list.remove(i);
						// Moving i and j back keeps the loop on the entry that slid into the
						// removed slot.
						i--;j--;
					}
				}
			}
		}
	};
	
	/**
	 请求订单状态 
	 @param orderId 
	 */

	private int getOrderIdResult(String orderId){
		int orderIdResult=0;
		SimpleHttpClient shc=null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		try {
			shc= new  SimpleHttpClient("http://pay.vendor.example/hw_pay/wjzd.do",10000,10000);
			shc.connect();
			dos = shc.getOutputStream();
			dos.writeByte(3);
			dos.writeUTF(orderId);
			dos.flush();
			shc.sendData();
			dis= shc.getInputStream();
			// Anything outside 0 to 3, or an IO failure, gives 0, so the order stays queued.
			byte resultCode = dis.readByte();
			// 只认 0~3 的状态码，其余按 0 处理
			if (resultCode >= 0 && resultCode <= 3) {
				return resultCode;
			}
			return orderIdResult;
			
		} catch (IOException e1) {
			e1.printStackTrace();
			return orderIdResult;
		}finally{
			if(shc!=null){
				shc.closeOut(dos);
				shc.closeIn(dis);
				shc.disconnect();
			}
		}
		
	}
	


}
