// Stand-in for the app's backend server, which can't be had here: a small working replacement of
// the calls that RequestsService makes, with its state in memory, loaded from data.json beside it.
// JDK only. Start: java stubs/server/backend/BackendServer.java [data.json] [port]
// It also answers the IP-call server's call (POST /?phone1=&phone2=&token=), which would connect
// two phones and can't be done here: that plain stand-in records the call and answers ok.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d.M.uuuu");
    private static final Map<String, Integer> STATUSES = Map.of("work", 1, "complete", 2, "skip", 5);

    /** Push registration ids by uid. */
    public final Map<String, String> regIds = new ConcurrentHashMap<>();
    /** Photos by point id, in the order they came (sent alone or with a status). */
    public final Map<String, List<String>> photos = new ConcurrentHashMap<>();
    /** Reported positions, one line each: uid lat lon seconds provider speed. */
    public final List<String> positions = Collections.synchronizedList(new ArrayList<>());
    /** IP calls, one line each: phone1 phone2. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final List<Map<String, Object>> users;
    private final HttpServer server;

    @SuppressWarnings("unchecked")
    public BackendServer(Path data, int port) throws IOException {
        Map<String, Object> root = (Map<String, Object>) new Json(Files.readString(data)).value();
        users = (List<Map<String, Object>>) (Object) root.get("users");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/backend/data.json");
        BackendServer backend = new BackendServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()), body);
        } catch (RuntimeException e) {
            answer = envelope(2, "Неверный запрос: " + e.getMessage(), null);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.get("result"));
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> answer(String path, Map<String, String> query, String body) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (parts[0].isEmpty()) {
            calls.add(query.get("phone1") + " " + query.get("phone2"));
            return envelope(1, null, null);
        }
        if (!parts[0].equals("api") || parts.length < 2) {
            return envelope(2, "Неизвестный метод", null);
        }
        if (parts[1].equals("login")) {
            for (Map<String, Object> user : users) {
                if (user.get("login").equals(query.get("login")) && user.get("password").equals(query.get("password"))) {
                    return envelope(1, null, Map.of("uid", user.get("uid")));
                }
            }
            return envelope(2, "Неверный логин или пароль", null);
        }
        Map<String, Object> user = user(parts[2]);
        if (user == null) {
            return envelope(2, "Пользователь не найден", null);
        }
        List<Map<String, Object>> points = (List<Map<String, Object>>) user.get("points");
        switch (parts[1]) {
            case "points":
                LocalDate date = LocalDate.parse(query.get("mdate"), DATE);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> point : points) {
                    Object day = point.get("date");
                    if (day == null || LocalDate.parse((String) day, DATE).equals(date)) {
                        Map<String, Object> copy = new LinkedHashMap<>(point);
                        copy.remove("date");
                        list.add(copy);
                    }
                }
                return envelope(1, null, Map.of("points", list));
            case "status": {
                Map<String, Object> point = point(points, parts[3]);
                Integer status = STATUSES.get(parts[4]);
                if (point == null || status == null) {
                    return envelope(2, "Точка или статус не найдены", null);
                }
                Map<String, Object> request = (Map<String, Object>) new Json(body).value();
                point.put("status", (long) status);
                if (request.get("comment") != null) {
                    point.put("comment", request.get("comment"));
                }
                photos.computeIfAbsent(parts[3], k -> new ArrayList<>()).addAll((List<String>) request.get("photo"));
                for (Map<String, Object> field : (List<Map<String, Object>>) request.get("additional")) {
                    for (Map<String, Object> stored : (List<Map<String, Object>>) point.get("additional")) {
                        if (stored.get("id").equals(field.get("id"))) {
                            stored.put("value", field.get("value"));
                        }
                    }
                }
                return envelope(1, null, null);
            }
            case "photo": {
                if (point(points, parts[3]) == null) {
                    return envelope(2, "Точка не найдена", null);
                }
                Map<String, Object> request = (Map<String, Object>) new Json(body).value();
                photos.computeIfAbsent(parts[3], k -> new ArrayList<>()).add((String) request.get("photo"));
                return envelope(1, null, null);
            }
            case "cords":
                positions.add(parts[2] + " " + parts[3] + " " + parts[4] + " " + parts[5] + " "
                        + query.get("provider") + " " + query.get("speed"));
                return envelope(1, null, null);
            case "setregid":
                regIds.put(parts[2], (String) ((Map<String, Object>) new Json(body).value()).get("reg_id"));
                return envelope(1, null, null);
            default:
                return envelope(2, "Неизвестный метод", null);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> user(String uid) {
        for (Map<String, Object> user : users) {
            if (user.get("uid").equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> point(List<Map<String, Object>> points, String id) {
        for (Map<String, Object> point : points) {
            if (String.valueOf(point.get("id")).equals(id)) {
                return point;
            }
        }
        return null;
    }

    private static Map<String, Object> envelope(int result, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("result", (long) result);
        envelope.put("message", message);
        envelope.put("data", data);
        return envelope;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Reads JSON into maps, lists, strings, numbers (Long or Double), booleans and null; writes them back. */
    static class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                while (!next('}')) {
                    skipSpace();
                    String key = string();
                    expect(':');
                    map.put(key, value());
                    next(',');
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                while (!next(']')) {
                    list.add(value());
                    next(',');
                }
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    c = text.charAt(pos++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16); pos += 4; break;
                        default: break;
                    }
                }
                out.append(c);
            }
            pos++;
            return out.toString();
        }

        private boolean next(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw new IllegalArgumentException("JSON: '" + c + "' expected at " + pos);
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String comma = "";
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    out.append(comma);
                    write(entry.getKey(), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    comma = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String comma = "";
                for (Object item : (List<Object>) value) {
                    out.append(comma);
                    write(item, out);
                    comma = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
