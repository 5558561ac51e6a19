// A stand-in for the SIB20 booking server, which can't be had here. It is for tests and runs
// of SIB20 only, not the real server: it reads users and articles from a plain data file and
// keeps the bookings made through it in memory.
//
// Run:  java stubs/BookingServer.java <port> [data file]   (port 0 = a free port)
// In-process:  HttpServer s = BookingServer.start(port, dataFile); ... s.stop(0);

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookingServer {
	static final Charset ANSI = Charset.forName("windows-1252");

	static class Booking {
		int id;
		String sib, artnr, artbez, menge, date, text;
	}

	final Map<String, String[]> users = new LinkedHashMap<>(); // id -> {pin, name}
	final Map<String, String> articles = new LinkedHashMap<>(); // artnr -> description
	final List<Booking> bookings = new ArrayList<>();
	int nextId = 1;

	BookingServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(";", line.startsWith("user;") ? 4 : 3);
			if (f[0].equals("user") && f.length == 4)
				users.put(f[1].strip(), new String[] { f[2].strip(), f[3].strip() });
			else if (f[0].equals("article") && f.length == 3)
				articles.put(f[1].strip(), f[2].strip());
		}
	}

	public static HttpServer start(int port, Path dataFile) throws IOException {
		BookingServer bs = new BookingServer(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", bs::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Path data = args.length > 1 ? Path.of(args[1]) : defaultDataFile();
		HttpServer server = start(port, data);
		System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
		System.out.flush();
	}

	// stubs/data.txt under the working directory, else data.txt next to this source file.
	static Path defaultDataFile() {
		Path p = Path.of("stubs", "data.txt");
		if (Files.exists(p))
			return p;
		try {
			Path here = Path.of(BookingServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return (Files.isDirectory(here) ? here : here.getParent()).resolve("data.txt");
		} catch (Exception e) {
			return Path.of("data.txt");
		}
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String answer;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			answer = answer(parse(body));
		} catch (RuntimeException e) {
			answer = "Fehler: " + e;
		}
		byte[] out = answer.getBytes(ANSI);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=windows-1252");
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static LinkedHashMap<String, String> parse(String body) {
		LinkedHashMap<String, String> form = new LinkedHashMap<>();
		for (String pair : body.strip().split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.putIfAbsent(URLDecoder.decode(name, ANSI), URLDecoder.decode(value, ANSI));
		}
		return form;
	}

	String answer(LinkedHashMap<String, String> form) {
		if (form.isEmpty())
			return "unbekannte Aktion";
		Map.Entry<String, String> first = form.entrySet().iterator().next();
		String sib = form.getOrDefault("sib", "");
		switch (first.getKey()) {
		case "ping":
			return "PONG";
		case "anmeld": {
			String[] u = users.get(form.getOrDefault("userid", "").strip());
			if (u != null && u[0].equals(form.get("userpw")))
				return "OK: " + u[1];
			return "Anmeldung abgelehnt";
		}
		case "inv_getartbez": {
			String nr = first.getValue().strip();
			String bez = articles.get(nr);
			return bez != null ? bez : "Artikel " + nr + " unbekannt";
		}
		case "inv_setmenge":
			return setMenge(form, sib);
		case "sib_listbookings": {
			List<String> lines = new ArrayList<>();
			for (Booking b : bookings)
				if (b.sib.equals(sib))
					lines.add(b.id + ";" + b.artnr + ";" + b.artbez + ";" + b.menge + ";" + b.date + ";" + b.text);
			return String.join("\r\n", lines);
		}
		case "sib_delbooking": {
			Booking b = find(form.getOrDefault("id", ""));
			if (b == null || !b.sib.equals(sib))
				return "Buchung " + form.getOrDefault("id", "") + " nicht gefunden";
			bookings.remove(b);
			return "OK";
		}
		default:
			return "unbekannte Aktion";
		}
	}

	String setMenge(Map<String, String> form, String sib) {
		String artnr = form.getOrDefault("artnr", "").strip();
		String menge = form.getOrDefault("menge", "");
		if (form.containsKey("edit")) {
			Booking b = find(form.get("edit"));
			if (b == null)
				return "Buchung " + form.get("edit") + " nicht gefunden";
			b.artnr = artnr;
			b.artbez = articles.getOrDefault(artnr, "");
			b.menge = menge;
			return "OK";
		}
		String confirmed = form.getOrDefault("confirmed", "").strip();
		if (confirmed.isEmpty() || confirmed.equals("0"))
			for (Booking b : bookings)
				if (b.sib.equals(sib) && b.artnr.equals(artnr))
					return "CHECK";
		Booking b = new Booking();
		b.id = nextId++;
		b.sib = sib;
		b.artnr = artnr;
		b.artbez = articles.getOrDefault(artnr, "");
		b.menge = menge;
		b.date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		b.text = "";
		bookings.add(b);
		return "OK";
	}

	Booking find(String id) {
		for (Booking b : bookings)
			if (String.valueOf(b.id).equals(id.strip()))
				return b;
		return null;
	}
}
