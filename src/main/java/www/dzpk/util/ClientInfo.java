/*
 * Collects device identifiers through the shared AppActivity.activity context and derives a game
 * ID as an MD5 hash. getGameUUID joins the model, the telephony device ID, the hardware serial and
 * a serial line read from /proc/cpuinfo.
 */
package www.dzpk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.cocos2dx.cpp.AppActivity;

public class ClientInfo {
	
	public final static String CLIENT_ID = "android_v1.0.0";
	
	public final static int VERSION_ID = 1;
	
	public static String getGameUUID()
	{
		String deviceId = getDeviceId();
		String serial = "";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			serial = Build.SERIAL;
		}
		// Falls back to Installation.uuid only when the device ID is unusable and the serial is
		// empty. When a serial is present, an unusable device ID is still hashed as it is.
		if(!deviceIdIsValid(deviceId) && StringUtil.isEmpty(serial))
		{
			deviceId = Installation.uuid(AppActivity.activity);
		}
		
		return MD5.md5Encode(Build.MODEL + deviceId + serial + getCpuSerial());
	}

	
	private static boolean deviceIdIsValid(String deviceId)
	{
		// An ID made only of 0s and 1s, such as fifteen zeros, counts as unusable.
		return !StringUtil.isEmpty(deviceId) && !deviceId.matches("(0|1)*");
	}
	
	public static String getDeviceId()
	{
		TelephonyManager teleManager=(TelephonyManager)AppActivity.activity.getSystemService(Context.TELEPHONY_SERVICE);
		
		String str=teleManager.getDeviceId();
		if (str == null) {
			str = "";
		}
		return str;
	}
	
	public static String getMacID() {
		WifiManager myWifiManager = (WifiManager) AppActivity.activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
		return myWifiInfo.getMacAddress();
	}
	
	private static String getCpuSerial() {

		String cpuSerial = null;
		String str = "";
		Process pp = null;
		try {
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream() );
            LineNumberReader input = new LineNumberReader(ir);
            
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                	if(str.indexOf("Serial") > -1 || str.indexOf("serial") > -1){
                		// Keeps the text after the first colon, so "Serial : abc123" gives
                		// "abc123". When no line matches or an IOException occurs, null is
                		// returned.
                		cpuSerial = str.substring(str.indexOf(":") + 1).trim();
                		break;
                	}
                }
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
        	if (pp != null) {
        		pp.destroy();
        	}
        }
		
		
        
		return cpuSerial;
	}
	
}
