// A small stand-in for the app's content servers; serves a folder.
package com.happychildhood.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the files of a folder on 127.0.0.1 at a free port. A path ending in "/" serves that
 * folder's index.xml; repeated slashes count as one (the app appends "/geturl/" to an address
 * ending in "/"). In .xml files the token $SERVER is replaced by this server's address without
 * trailing slash, so "$SERVER/" is getUrl() and "$SERVER" alone is a domain entry.
 */
public class ContentServer {

	private final File folder;
	private final HttpServer server;

	public ContentServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
		File file = new File(folder, path.endsWith("/") ? path + "index.xml" : path);
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1);
		if (ext.equals("xml")) {
			String address = getUrl().substring(0, getUrl().length() - 1);
			body = new String(body, StandardCharsets.UTF_8).replace("$SERVER", address).getBytes(StandardCharsets.UTF_8);
		}
		String type = ext.equals("xml") ? "text/xml; charset=utf-8" : ext.equals("png") ? "image/png"
				: ext.equals("jpg") ? "image/jpeg" : ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4"
				: ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
