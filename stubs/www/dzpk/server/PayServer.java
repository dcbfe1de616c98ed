package www.dzpk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import www.dzpk.http.Encry;

/**
 * Stand-in for the game's pay server (/hw_pay/wjzd.do) and params server (/dzpk_pay/pay.do):
 * an in-process HTTP server on 127.0.0.1 speaking the game's protocol (int length + Encry payload,
 * both ways). The app's URLs stay as written; the JVM's http.proxyHost/http.proxyPort send them here.
 * Orders stay pending until a test marks them paid.
 */
public class PayServer {
	/** recharge cards it accepts, each once: number, password, face value */
	public static final String[][] CARDS = { { "WJ300001", "3030", "30" }, { "WJ500001", "5050", "50" },
			{ "WJ1000001", "1010", "100" } };

	public static class Order {
		public final int op;
		public final boolean sms;
		public String id;
		boolean paid;

		Order(int op, boolean sms) {
			this.op = op;
			this.sms = sms;
		}
	}

	private static PayServer running;
	public final String partner = "2088000000000001";
	public final String seller = "pay@wjzz.example";
	public final KeyPair keys;
	/** every order request, in arrival order; a refused one has no id */
	public final List<Order> received = new ArrayList<Order>();
	private final Set<String> usedCards = new HashSet<String>();
	private long lastOrder;

	private PayServer(int port) throws IOException, GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		lastOrder = System.currentTimeMillis() * 1000;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/hw_pay/wjzd.do", exchange -> answer(exchange, false));
		server.createContext("/dzpk_pay/pay.do", exchange -> answer(exchange, true));
		server.start();
	}

	/** Starts the server once, on the port of the JVM's http.proxyPort. */
	public static synchronized PayServer start() throws Exception {
		if (running == null) {
			running = new PayServer(Integer.getInteger("http.proxyPort"));
		}
		return running;
	}

	public synchronized Order find(String orderId) {
		for (Order order : received) {
			if (order.id != null && order.id.equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	public synchronized void markPaid(String orderId) {
		find(orderId).paid = true;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("PayServer on 127.0.0.1:" + System.getProperty("http.proxyPort"));
	}

	private void answer(HttpExchange exchange, boolean params) throws IOException {
		DataInputStream in = new DataInputStream(exchange.getRequestBody());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		DataInputStream req = new DataInputStream(new ByteArrayInputStream(Encry.encry(body)));
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream res = new DataOutputStream(bout);
		synchronized (this) {
			int op = req.readByte();
			if (params && op == 2) {
				res.writeUTF(partner);
				res.writeUTF(seller);
				res.writeUTF(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
			} else if (!params && (op == 2 || op == 4)) {
				order(op, req, res);
			} else if (!params && op == 5) {
				res.writeByte(card(req));
			} else if (!params && op == 3) {
				Order order = find(req.readUTF());
				res.writeByte(order == null ? 2 : order.paid ? 1 : 0);
			} else {
				res.writeByte(9);
			}
		}
		byte[] out = Encry.encry(bout.toByteArray());
		exchange.sendResponseHeaders(200, out.length + 4);
		DataOutputStream os = new DataOutputStream(exchange.getResponseBody());
		os.writeInt(out.length);
		os.write(out);
		os.close();
	}

	/** op 2 (SMS or Alipay, by the last boolean) and op 4 (UnionPay): byte 0 + order id, or 1 */
	private void order(int op, DataInputStream req, DataOutputStream res) throws IOException {
		String user = req.readUTF();
		req.readUTF(); // nick name
		int money = req.readInt();
		req.readInt(); // stone
		req.readUTF(); // version
		req.readUTF(); // device id
		req.readUTF(); // mac
		req.readUTF(); // device model
		req.readInt(); // channel
		Order order = new Order(op, op == 2 && req.readBoolean());
		received.add(order);
		if (user.isEmpty() || money <= 0) {
			res.writeByte(1);
			return;
		}
		order.id = Long.toString(++lastOrder);
		res.writeByte(0);
		res.writeUTF(order.id);
	}

	/** op 5: 1 when the card is on the list, unused, with its password and face value; else 2 */
	private int card(DataInputStream req) throws IOException {
		req.readUTF(); // user
		req.readUTF(); // nick name
		String number = req.readUTF();
		String pass = req.readUTF();
		String value = Integer.toString(req.readInt());
		for (String[] card : CARDS) {
			if (card[0].equals(number) && card[1].equals(pass) && card[2].equals(value)
					&& usedCards.add(number)) {
				return 1;
			}
		}
		return 2;
	}
}
