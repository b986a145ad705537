package com.meldavio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the weather and NOTAM servers the app asks: the aviationweather.gov ADDS data
 * server (METARs and TAFs as XML) and FAA PilotWeb (NOTAMs as HTML). A small HTTP server on
 * 127.0.0.1 answers those requests from station files in a data folder:
 * <pre>
 *   &lt;dir&gt;/metar/&lt;ICAO&gt;.xml   one &lt;METAR&gt; element (raw_text, station_id, observation_time, ...)
 *   &lt;dir&gt;/taf/&lt;ICAO&gt;.xml     one &lt;TAF&gt; element (raw_text, station_id, issue_time, ...)
 *   &lt;dir&gt;/notam/&lt;ICAO&gt;.txt   NOTAM texts, separated by a blank line
 * </pre>
 * A station without a file is answered as the servers answer an unknown station: no records.
 * The app reaches it when the settings pref_weather_server and pref_notam_server hold
 * {@link #baseUrl()}.
 */
public class WeatherServer {

    private final File dir;

    private final HttpServer server;

    public WeatherServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adds/dataserver_current/httpparam", this::answerData);
        server.createContext("/PilotWeb/notamRetrievalByICAOAction.do", this::answerNotams);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** dataSource=metars|tafs, stationString=one or several ICAO codes separated by commas. */
    private void answerData(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String folder = "tafs".equals(params.get("dataSource")) ? "taf" : "metar";
        StringBuilder records = new StringBuilder();
        int count = 0;
        for (String station : params.getOrDefault("stationString", "").split(",")) {
            String record = read(new File(new File(dir, folder), station.trim() + ".xml"));
            if (record != null) {
                records.append(record.trim());
                count++;
            }
        }
        send(exchange, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><data num_results=\""
                + count + "\">" + records + "</data></response>");
    }

    /** A form POST with retrieveLocId=ICAO; each NOTAM in its own pre block, as PilotWeb shows them. */
    private void answerNotams(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String station = parseForm(body.toString("ISO-8859-1")).getOrDefault("retrieveLocId", "");
        String notams = read(new File(new File(dir, "notam"), station.trim() + ".txt"));
        StringBuilder html = new StringBuilder("<html><body>");
        if (notams != null) {
            for (String notam : notams.trim().split("\\r?\\n\\s*\\r?\\n")) {
                html.append("<div id=\"notamRight\"><span><pre>").append(notam.trim()).append("</pre></span></div>");
            }
        }
        send(exchange, "text/html", html.append("</body></html>").toString());
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
                }
            }
        }
        return result;
    }

    private static String read(File file) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
