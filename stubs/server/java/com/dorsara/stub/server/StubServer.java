package com.dorsara.stub.server;

import com.dorsara.platform.config.SystemConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's server: answers the "module/name.action" posts of HttpJSONSynClient on the
 * port of sys.url.root, with in-memory tables loaded from stub-data.json, and serves uploads under upload/.
 * To add actions: write a StubModule subclass (one per control service) and list it in MODULES.
 */
public class StubServer implements HttpHandler {
	private static final Class<?>[] MODULES = {
		DropDownActions.class,
		AreaActions.class,
		CommActions.class,
		PickActions.class,
		UserActions.class,
		CustUserActions.class,
		CheckinsActions.class,
		OtherActions.class,
		WeatherActions.class,
		BbsActions.class,
		NewsActions.class,
		ExchangeActions.class,
		AmountActions.class,
		MachineActions.class,
		FindDriverActions.class,
		CollectionActions.class,
		WorkActions.class,
		StationActions.class,
		AttachActions.class,
		RepairActions.class,
		TradeActions.class,
		UsedActions.class,
		PoiActions.class,
		ProcessActions.class,
		NoticeActions.class,
	};

	private static StubServer running;

	public final StubData data = new StubData();
	/** Uploaded files by their path under upload/. */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, Object[]> actions = new HashMap<String, Object[]>();
	private HttpServer http;

	/** Starts the stand-in (fresh tables) unless it runs already. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			StubServer server = new StubServer();
			for (Class<?> c : MODULES) {
				StubModule module = (StubModule) c.newInstance();
				module.server = server;
				for (String action : module.actions()) {
					Method m = c.getMethod(action.substring(action.lastIndexOf('/') + 1), StubRequest.class, StubReply.class);
					server.actions.put(action, new Object[] { module, m });
				}
			}
			int port = URI.create(SystemConfig.get("sys.url.root")).getPort();
			// Another test run on this machine may hold the port for a while: wait for it.
			for (int i = 0; server.http == null; i++) {
				try {
					server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				} catch (BindException e) {
					if (i == 300) {
						throw e;
					}
					Thread.sleep(1000);
				}
			}
			server.http.createContext("/", server);
			server.http.start();
			running = server;
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		int code = 200;
		byte[] body;
		String type = "application/json;charset=UTF-8";
		try {
			if (path.startsWith("upload/")) {
				body = uploads.get(path.substring(7));
				type = "application/octet-stream";
				// Files the operator put beside the data file (data/upload/...), e.g. the app package and news pictures.
				InputStream in = body == null ? StubServer.class.getResourceAsStream("/" + path) : null;
				if (in != null) {
					body = in.readAllBytes();
					in.close();
				}
				if (body == null) {
					code = 404;
					body = new byte[0];
				}
			} else {
				Object[] action = actions.get(path.endsWith(".action") ? path.substring(0, path.length() - 7) : path);
				if (action == null) {
					code = 404;
					body = ("no action " + path).getBytes("UTF-8");
				} else {
					StubReply reply = new StubReply();
					((Method) action[1]).invoke(action[0], new StubRequest(ex), reply);
					body = reply.toString().getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			t.printStackTrace();
			code = 500;
			body = String.valueOf(t).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Keeps an uploaded file; returns its path under upload/. */
	public synchronized String keep(String folder, String name, byte[] bytes) {
		String path = folder + "/" + (uploads.size() + 1) + "_" + name;
		uploads.put(path, bytes);
		return path;
	}
}
