/*
 * Holds one order being polled: its id, how many status queries were made and when the last one
 * was sent. When built, it takes AppActivity.orderId and the current time.
 */
package org.cocos2dx.cpp;

public class OrderSendInfo {
	private String orderId=AppActivity.orderId;
	private int requestNum=0;
	private long sendTime=System.currentTimeMillis();
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getRequestNum() {
		return requestNum;
	}
	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
}
