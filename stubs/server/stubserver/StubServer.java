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
    static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.BASIC_ISO_DATE;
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
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer stub = new StubServer(httpServer, dataDir, recordFile);
            httpServer.createContext("/", stub::handle);
            httpServer.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Path.of(args.length > 1 ? args[1] : "stubs/data"),
                Path.of(args.length > 2 ? args[2] : "target/stub-server/posts.log"));
        System.out.println("StubServer listening on http://127.0.0.1:" + stub.server.getAddress().getPort() + "/");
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
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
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
                case "/currencies" -> body = currencies(query.get("package"));
                case "/history" -> body = history(query);
                case "/posts" -> {
                    StringBuilder sb = new StringBuilder();
                    for (String post : posts()) sb.append(post).append('\n');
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
        List<String[]> result = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file), UTF_8))
            if (!line.isBlank()) result.add(line.strip().split("\\s*,\\s*"));
        return result;
    }

    String rates() throws IOException {
        StringJoiner rates = new StringJoiner(", ", "{", "}");
        for (String[] row : rows("rates.csv")) rates.add(str(row[0]) + ": " + num(Double.parseDouble(row[1])));
        return "{\"timestamp\": " + str("" + System.currentTimeMillis() / 1000) + ", \"rates\": " + rates + "}";
    }

    // The codes are the parts of the package name's last segment, e.g. "usd_bdt".
    String currencies(String pkg) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String[] row : rows("currencies.csv")) names.put(row[0], row[1]);
        StringJoiner codes = new StringJoiner(", ", "[", "]"), named = new StringJoiner(", ", "{", "}");
        for (String code : pkg.substring(pkg.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT).split("_")) {
            codes.add(str(code));
            named.add(str(code) + ": " + str(names.getOrDefault(code, code)));
        }
        return "{\"codes\": " + codes + ", \"names\": " + named + "}";
    }

    // Newest first, from `until` back: monthly points interpolated linearly by day; the last point
    // holds after the last date.
    String history(Map<String, String> query) throws IOException {
        List<String[]> rows = rows("history.csv");
        List<String> head = List.of(rows.remove(0));
        int fromColumn = head.indexOf(query.get("from")), toColumn = head.indexOf(query.get("to")), n = rows.size();
        if (fromColumn < 1 || toColumn < 1) return null;
        long[] day = new long[n];
        double[] fromRates = new double[n], toRates = new double[n];
        for (int i = 0; i < n; i++) {
            String[] row = rows.get(i);
            day[i] = LocalDate.parse(row[0], DATE_FORMAT).toEpochDay();
            fromRates[i] = Double.parseDouble(row[fromColumn]);
            toRates[i] = Double.parseDouble(row[toColumn]);
        }
        LocalDate until = query.containsKey("until") ? LocalDate.parse(query.get("until"), DATE_FORMAT) : LocalDate.now();
        int days = Integer.parseInt(query.get("days"));
        long start = Math.max(day[0], days == 99999 ? day[0] : until.minusDays(days).toEpochDay());
        String granularity = query.getOrDefault("granularity", "");
        List<String> out = new ArrayList<>();
        for (LocalDate d = until; d.toEpochDay() >= start;
                d = granularity.equals("W") ? d.minusWeeks(1) : granularity.equals("M") ? d.withDayOfMonth(1).minusDays(1) : d.minusDays(1)) {
            long epochDay = d.toEpochDay();
            int i = 0;
            while (i < n - 1 && day[i + 1] <= epochDay) i++;
            double weight = i < n - 1 ? (double) (epochDay - day[i]) / (day[i + 1] - day[i]) : 0;
            int j = Math.min(i + 1, n - 1);
            out.add("{\"date\": " + str(d.format(DATE_FORMAT)) + ", \"value1\": " + num(fromRates[i] + (fromRates[j] - fromRates[i]) * weight)
                    + ", \"value2\": " + num(toRates[i] + (toRates[j] - toRates[i]) * weight) + "}");
        }
        return "[" + String.join(", ", out) + "]";
    }

    static Map<String, String> form(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        return params;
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
