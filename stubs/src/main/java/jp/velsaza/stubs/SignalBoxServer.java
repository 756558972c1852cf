/*
 * STAND-IN: a small replacement for the web server the Launcher applet was served from, which is
 * not to be had. Loopback only. For one session it serves the Config (applet mode, Save uploading
 * to this server) and the current Design as java.beans XML, and takes the Editor's upload of a
 * new design. A request without the session's JSESSIONID cookie is refused with 403.
 */
package jp.velsaza.stubs;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jp.velsaza.apps.signalbox.Config;
import jp.velsaza.apps.signalbox.ConfigFactory;
import jp.velsaza.apps.signalbox.NmHomeType;

/**
 * Serves GET /config and GET /design, and takes POST /upload: a multipart/form-data body whose
 * part "file" becomes the design served from then on.
 */
public class SignalBoxServer {

	/** The part "file" of one multipart section: its content follows the first empty line. */
	private static final Pattern FILE_PART = Pattern.compile(
			"(?is)\\A\\r?\\nContent-Disposition: form-data; name=\"file\".*?\\r?\\n\\r?\\n(.*?)\\r?\\n\\z");

	private final HttpServer m_server;
	private final String m_sessionId;
	private final byte[] m_config;
	private volatile byte[] m_design;

	/**
	 * Starts the server on the loopback address. Its Config is the one ConfigFactory makes for the
	 * signal box p_signalBoxName in the data home p_homeType, as the Editor would; its first design
	 * is the home's CoreFramework template.
	 * @param p_port			port, 0 for a free one
	 * @param p_sessionId		the one session id it accepts
	 * @param p_homeType		data home
	 * @param p_signalBoxName	signal box name
	 */
	public SignalBoxServer(int p_port, String p_sessionId, NmHomeType p_homeType, String p_signalBoxName)
			throws IOException {
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p_port), 0);
		m_sessionId = p_sessionId;
		Config config = ConfigFactory.create(p_homeType, p_signalBoxName, true);
		config.setApplet(true);
		config.getSignalBoxFileLocation().setUrlStyle(getUrl("/upload"));
		config.getSignalBoxFileLocation().setSessionId(p_sessionId);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(xml, "UTF-8", true, 0);
		encoder.writeObject(config);
		encoder.close();
		m_config = xml.toByteArray();
		m_design = Files.readAllBytes(Paths.get(config.getSignalBoxFolderLocation() + "SignalBox.xml_CoreFramework"));
		m_server.createContext("/config", p_exchange -> answer(p_exchange, 200, m_config));
		m_server.createContext("/design", p_exchange -> answer(p_exchange, 200, m_design));
		m_server.createContext("/upload", this::upload);
		m_server.start();
	}

	/**
	 * The URL of a path on this server.
	 * @param p_path	path, e.g. /config
	 * @return			URL
	 */
	public String getUrl(String p_path) {
		return "http://" + m_server.getAddress().getAddress().getHostAddress() + ":" + m_server.getAddress().getPort() + p_path;
	}

	/**
	 * Stops the server.
	 */
	public void stop() {
		m_server.stop(0);
	}

	private boolean hasSession(HttpExchange p_exchange) {
		boolean returnValue = false;
		List<String> cookies = p_exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String cookie : String.join(";", cookies).split(";")) {
				returnValue |= cookie.trim().equals("JSESSIONID=" + m_sessionId);
			}
		}
		return returnValue;
	}

	private void answer(HttpExchange p_exchange, int p_status, byte[] p_body) throws IOException {
		if (!hasSession(p_exchange)) {
			p_status = 403;
			p_body = "no session".getBytes(StandardCharsets.UTF_8);
		}
		p_exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		p_exchange.sendResponseHeaders(p_status, p_body.length);
		try (OutputStream out = p_exchange.getResponseBody()) {
			out.write(p_body);
		}
	}

	/** The body's bytes are kept as sent: ISO-8859-1 maps each byte to one char and back. */
	private void upload(HttpExchange p_exchange) throws IOException {
		String contentType = p_exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(p_exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		byte[] design = null;
		if (hasSession(p_exchange) && contentType != null && contentType.contains("boundary=")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
			for (String part : body.split(Pattern.quote(boundary))) {
				Matcher matcher = FILE_PART.matcher(part);
				if (matcher.find()) {
					design = matcher.group(1).getBytes(StandardCharsets.ISO_8859_1);
				}
			}
		}
		if (design != null) {
			m_design = design;
			answer(p_exchange, 200, "uploaded".getBytes(StandardCharsets.UTF_8));
		} else {
			answer(p_exchange, 400, "no part file".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Arguments: port, session id, then as the Editor takes them [-o] [name] (the data home: the
	 * folder of signalbox.jar, or ~/velsaza/ with -o; the signal box name, default "default").
	 */
	public static void main(String[] args) throws IOException {
		NmHomeType homeType = NmHomeType.JAR_FILE_LOCATION;
		String signalBoxName = "default";
		for (int i = 2; i < args.length; i++) {
			if (args[i].equals("-o")) {
				homeType = NmHomeType.OS_USER_HOME;
			} else {
				signalBoxName = args[i];
			}
		}
		SignalBoxServer server = new SignalBoxServer(Integer.parseInt(args[0]), args[1], homeType, signalBoxName);
		System.out.println("sessionid " + args[1]);
		System.out.println("configurl " + server.getUrl("/config"));
		System.out.println("designurl " + server.getUrl("/design"));
	}
}
