/*
 * Wraps an HTTP client so that request and response bodies travel as a four-byte length followed
 * by XOR-masked bytes. Callers write into the in-memory buffer from getOutputStream, then sendData
 * masks that buffer and frames it onto the parent's stream. getInputStream reads the framed reply
 * once, unmasks it and caches the result. checkNetWork reports whether a connection to a public
 * site can be opened.
 */
package www.dzpk.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SimpleHttpClient extends BaseHttpClient{
	
	private ByteArrayOutputStream bout;
	
	private DataOutputStream dos;
	
	private DataInputStream dis;

	public SimpleHttpClient(String url) throws IOException {
		super(url);
	}

	public SimpleHttpClient(String url, String httpMethod) throws IOException {
		super(url, httpMethod);
	}

	public SimpleHttpClient(String url, int connectTimeout, int readTimeout)
			throws IOException {
		super(url, connectTimeout, readTimeout);
	}

	public SimpleHttpClient(String url, String httpMethod, int connectTimeout,
			int readTimeout) throws IOException {
		super(url, httpMethod, connectTimeout, readTimeout);
	}
	
	@Override
	public DataInputStream getInputStream() throws IOException {
		return dis = (dis == null ? decryptInputStream(super.getInputStream()) : dis);
	}
	
	@Override
	public DataOutputStream getOutputStream() throws IOException {
		// Each call discards the previous buffer, so a whole request must go through one returned
		// stream. This call must also come before sendData, which reads bout.
		bout = new ByteArrayOutputStream();
		return new DataOutputStream(bout);
	}
	
	@Override
	public void sendData() throws IOException {
		dos = (dos == null ? super.getOutputStream() : dos);
		sendData(dos);
	}
	
	private DataInputStream decryptInputStream(DataInputStream dis) throws IOException {
		// The reply must start with its own length. The body is then read fully and the network
		// stream closed, so later reads come from memory.
		int len = dis.readInt();
		byte[] bytes = new byte[len];
		dis.readFully(bytes);
		dis.close();
		return new DataInputStream(new ByteArrayInputStream(Encry.encry(bytes)));
	}
	
	private void sendData(DataOutputStream dos) throws IOException {
		byte[] bytes = Encry.encry(bout.toByteArray());
		bout.flush();
		dos.writeInt(bytes.length);
		dos.write(bytes);
		dos.flush();
	}
	
	public static final boolean checkNetWork() {
		SimpleHttpClient http = null;
		try {
			http = new SimpleHttpClient("http://www.baidu.com/");
			http.connect();
		} catch (IOException e) {
			return false;
		} finally {
			if(http != null) {
				http.disconnect();
			}
		}
		return true;
	}
	
	public static void main(String[] args) {
		System.out.println(checkNetWork());
	}
}
