package www.dzpk.http;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpClient {

	/**
	 * 发送数据
	 * @throws IOException
	 */
	void sendData() throws IOException;
	
	/**
	 * 连接到URL
	 * @throws IOException
	 */
	void connect() throws IOException;
	
	/**
	 * 断开连接
	 */
	void disconnect();
	
	/**
	 * 获取输出流
	 * @return
	 * @throws IOException
	 */
	DataOutputStream getOutputStream() throws IOException;
	
	/**
	 * 获取输入流
	 * @return
	 * @throws IOException
	 */
	DataInputStream getInputStream() throws IOException;
	
	/**
	 * 关闭输出流
	 * @param out
	 */
	void closeOut(OutputStream out);
	
	/**
	 * 关闭输入流
	 * @param in
	 */
	void closeIn(InputStream in);
}
