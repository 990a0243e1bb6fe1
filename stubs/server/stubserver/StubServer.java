// Stand-in for the app's backend server: answers rates, currency names and rate history from the
// files in the data folder (read again on each request) and records what the app posts.
// Run: java stubs/server/stubserver/StubServer.java [port] [dataDir] [recordFile]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;

public class StubServer {
    static final DateTimeFormatter D = DateTimeFormatter.BASIC_ISO_DATE;
    final HttpServer server;
    final Path data, record;
    final List<String> posts = Collections.synchronizedList(new ArrayList<>());

    StubServer(HttpServer server, Path data, Path record) {
        this.server = server;
        this.data = data;
        this.record = record;
    }

    public static StubServer start(int port, Path dataDir, Path recordFile) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer stub = new StubServer(s, dataDir, recordFile);
            s.createContext("/", stub::handle);
            s.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8765, Path.of(a.length > 1 ? a[1] : "stubs/data"),
                Path.of(a.length > 2 ? a[2] : "target/stub-server/posts.log"));
        System.out.println("StubServer listening on http://127.0.0.1:" + s.server.getAddress().getPort() + "/");
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = null, type = "application/json";
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            if (List.of("/event", "/launch", "/log", "/crash").contains(path)) {
                String entry = path + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8);
                posts.add(entry);
                Files.createDirectories(record.toAbsolutePath().getParent());
                Files.writeString(record, entry + "\n", UTF_8, CREATE, APPEND);
                body = "ok";
                type = "text/plain";
            }
        } else if (ex.getRequestMethod().equals("GET")) {
            switch (path) {
                case "/rates" -> body = rates();
                case "/currencies" -> body = currencies(q.get("package"));
                case "/history" -> body = history(q);
                case "/posts" -> {
                    StringBuilder sb = new StringBuilder();
                    for (String p : posts()) sb.append(p).append('\n');
                    body = sb.toString();
                    type = "text/plain";
                }
            }
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // Non-blank lines of a data file, split on commas.
    List<String[]> rows(String file) throws IOException {
        List<String[]> r = new ArrayList<>();
        for (String l : Files.readAllLines(data.resolve(file), UTF_8))
            if (!l.isBlank()) r.add(l.strip().split("\\s*,\\s*"));
        return r;
    }

    String rates() throws IOException {
        StringJoiner j = new StringJoiner(", ", "{", "}");
        for (String[] r : rows("rates.csv")) j.add(str(r[0]) + ": " + num(Double.parseDouble(r[1])));
        return "{\"timestamp\": " + str("" + System.currentTimeMillis() / 1000) + ", \"rates\": " + j + "}";
    }

    // The codes are the parts of the package name's last segment, e.g. "usd_bdt".
    String currencies(String pkg) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String[] r : rows("currencies.csv")) names.put(r[0], r[1]);
        StringJoiner codes = new StringJoiner(", ", "[", "]"), named = new StringJoiner(", ", "{", "}");
        for (String c : pkg.substring(pkg.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT).split("_")) {
            codes.add(str(c));
            named.add(str(c) + ": " + str(names.getOrDefault(c, c)));
        }
        return "{\"codes\": " + codes + ", \"names\": " + named + "}";
    }

    // Newest first, from `until` back: monthly points interpolated linearly by day; the last point
    // holds after the last date.
    String history(Map<String, String> q) throws IOException {
        List<String[]> rows = rows("history.csv");
        List<String> head = List.of(rows.remove(0));
        int f = head.indexOf(q.get("from")), t = head.indexOf(q.get("to")), n = rows.size();
        if (f < 1 || t < 1) return null;
        long[] day = new long[n];
        double[] a = new double[n], b = new double[n];
        for (int i = 0; i < n; i++) {
            String[] r = rows.get(i);
            day[i] = LocalDate.parse(r[0], D).toEpochDay();
            a[i] = Double.parseDouble(r[f]);
            b[i] = Double.parseDouble(r[t]);
        }
        LocalDate until = q.containsKey("until") ? LocalDate.parse(q.get("until"), D) : LocalDate.now();
        int days = Integer.parseInt(q.get("days"));
        long start = Math.max(day[0], days == 99999 ? day[0] : until.minusDays(days).toEpochDay());
        String g = q.getOrDefault("granularity", "");
        List<String> out = new ArrayList<>();
        for (LocalDate d = until; d.toEpochDay() >= start;
                d = g.equals("W") ? d.minusWeeks(1) : g.equals("M") ? d.withDayOfMonth(1).minusDays(1) : d.minusDays(1)) {
            long e = d.toEpochDay();
            int i = 0;
            while (i < n - 1 && day[i + 1] <= e) i++;
            double w = i < n - 1 ? (double) (e - day[i]) / (day[i + 1] - day[i]) : 0;
            int j = Math.min(i + 1, n - 1);
            out.add("{\"date\": " + str(d.format(D)) + ", \"value1\": " + num(a[i] + (a[j] - a[i]) * w)
                    + ", \"value2\": " + num(b[i] + (b[j] - b[i]) * w) + "}");
        }
        return "[" + String.join(", ", out) + "]";
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null)
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), UTF_8), URLDecoder.decode(p.substring(i + 1), UTF_8));
            }
        return m;
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // Plain decimal with up to 4 places, e.g. 117.53 or 1.0.
    static String num(double v) {
        String s = BigDecimal.valueOf(v).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return s.contains(".") ? s : s + ".0";
    }
}
