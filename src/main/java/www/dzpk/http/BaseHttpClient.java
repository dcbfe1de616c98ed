/*
 * Each instance owns one HttpURLConnection, opened by the constructor but not yet connected.
 * connect, disconnect and both stream getters all act on that connection, and every getter call
 * wraps a new Data stream around the connection's own stream. The close helpers let callers
 * release streams without handling IOException.
 */
package www.dzpk.http;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseHttpClient implements HttpClient {

	private HttpURLConnection conn;

	public BaseHttpClient(String url) throws IOException {
		this(url, "POST");
	}

	public BaseHttpClient(String url, String httpMethod) throws IOException {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(httpMethod);
		conn.setDoInput(true);
		// Only POST may write a body; with any other method doOutput stays false, so
		// getOutputStream throws.
		conn.setDoOutput("POST".equals(httpMethod));
		conn.setUseCaches(false);
	}

	public BaseHttpClient(String url, int connectTimeout, int readTimeout)
			throws IOException {
		this(url, "POST", connectTimeout, readTimeout);
	}

	public BaseHttpClient(String url, String httpMethod, int connectTimeout,
			int readTimeout) throws IOException {
		// Delegating first makes sure the connection exists before the timeouts, in milliseconds,
		// are set on it.
		this(url, httpMethod);
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
	}

	@Override
	public void connect() throws IOException {
		conn.connect();
	}

	@Override
	public void disconnect() {
		conn.disconnect();
	}

	@Override
	public DataOutputStream getOutputStream() throws IOException {
		return new DataOutputStream(conn.getOutputStream());
	}

	@Override
	public DataInputStream getInputStream() throws IOException {
		return new DataInputStream(conn.getInputStream());
	}

	@Override
	public void closeOut(OutputStream out) {
		try {
			// Null is ignored and close errors are swallowed, so this can run in a finally block
			// without hiding an earlier exception.
			if (out != null) out.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void closeIn(InputStream in) {
		try {
			// Same rule as closeOut: null is skipped and close errors are dropped.
			if (in != null) in.close();
		} catch (IOException e) {
		}
	}
}
