package com.xy.zenletix.smsdaquan.ui;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A web server on this machine's loopback address that serves files for the app's downloads.
 */
public class LoopbackServer {

	private final HttpServer server;

	public LoopbackServer() throws Exception {
		// Port 0 lets the system pick a free port, so parallel runs never clash; a backlog of 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.start();
	}

	/** Serves the bytes at the path; returns the full address. */
	public String serve(String path, final byte[] body) {
		server.createContext(path, exchange -> {
			// HttpServer reads a length of 0 as chunked encoding, so an empty body is sent chunked
			// rather than with no body.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
