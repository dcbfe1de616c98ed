/*
 * Saves the pending order queue in SendDeal.list to a binary file and loads it back later.
 * writeNotive writes the list while holding its lock. readNotive appends the saved entries to the
 * list and then deletes the file, so each saved snapshot is loaded at most once.
 */
package org.cocos2dx.cpp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateFiles {
	static String filePath = "/mnt/sdcard/wjjz";
//	创建通知文件
	public static void writeNotive(){
   		File file =new File(filePath+"sendOrderInfo.txt");
		synchronized (SendDeal.list) {
   		// An empty list writes nothing, so an earlier file is left as it was.
   		if(SendDeal.list.size()>0){
   			try {
   				DataOutputStream  dos = new DataOutputStream (new  FileOutputStream(file));
   				// The format is a count, then for each order a UTF id, an int request count and a
   				// long time; readNotive must read the fields in this same order.
   				dos.writeInt(SendDeal.list.size());
   				for (OrderSendInfo orderSendInfo : SendDeal.list) {
					dos.writeUTF(orderSendInfo.getOrderId());
					dos.writeInt(orderSendInfo.getRequestNum());
					dos.writeLong(orderSendInfo.getSendTime());
				}
   				dos.flush();
   				dos.close();
   			} catch (IOException e) {
   				e.printStackTrace();
   			}
   		}}
	}
	
	public static void readNotive(){
		File file =new File( filePath+"sendOrderInfo.txt");
   		if(file.exists()){
   			try {
   				DataInputStream  dis=new DataInputStream(new FileInputStream(file));
   				int size=dis.readInt();
   				for (int i = 0; i < size; i++) {
   					OrderSendInfo orderSendInfo=new OrderSendInfo();
   					orderSendInfo.setOrderId(dis.readUTF());
   					orderSendInfo.setRequestNum(dis.readInt());
   					orderSendInfo.setSendTime(dis.readLong());
   					SendDeal.list.add(orderSendInfo);
				}
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
   			// The file is deleted even after a read error, and any entries read before the error
   			// stay in the list.
   			file.delete();
   		}
	}
	
}
