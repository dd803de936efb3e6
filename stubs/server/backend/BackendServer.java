package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement of the app's backend (outside code that can't be had): a small HTTP server that answers
 * every path the app calls from a data folder. See README.md "Backend replacement" for the data format.
 * A file at data/PATH is served as it is; data/PATH.json is a JSON answer whose record lists are filtered by
 * the request's parameters; the customer/* user calls check phone and password against data/users.json;
 * what is posted is stored under data/posted/PATH.json.
 */
public class BackendServer {
    /**
     * serializeNulls makes a null resultData come out as "resultData": null instead of the key
     * being dropped.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** start.../end... and stime/etime bound the field named by the rest */
    private static final Pattern BOUND = Pattern.compile("(?i)(start|end|s(?=time$)|e(?=time$))(.+)");
    /**
     * Only a single range with a start offset matches; a suffix range such as bytes=-500 does not,
     * so the whole file is sent.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File data;
    private final HttpServer server;
    /** SMS codes sent, by phone */
    private final Map<String, String> codes = new HashMap<>();

    public BackendServer(int port, File data) throws IOException {
        this.data = data;
        // Binds to loopback only; port 0 lets the system pick a free port, which url() then
        // reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // A cached pool runs requests on several threads, which is why handle takes the object
        // lock around the calls that read or write shared state.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the replacement: BackendServer PORT DATA_FOLDER */
    public static void main(String[] args) throws IOException {
        // args[0] is the port and args[1] the data folder; a missing or non-numeric argument
        // throws before the server starts.
        BackendServer s = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend replacement on " + s.url() + " serving " + s.data.getAbsolutePath());
    }

    public String url() {
        // Reads the port actually bound, so the URL is correct even when 0 was asked for.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The decoded path loses its leading slashes so that new File(data, path) resolves
            // inside the data folder; for example /api/x%20y becomes api/x y.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
            // Any path containing .. is refused with 403 and an empty body before the file system
            // is touched.
            if (path.contains("..")) {
                send(ex, 403, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            // The body stream can be read only once, so it is read here and handed on to post.
            byte[] body = ex.getRequestBody().readAllBytes();
            File file = new File(data, path);
            // An existing file wins over every other kind of answer, whatever the request method.
            if (file.isFile()) {
                sendFile(ex, file);
                return;
            }
            // Form fields are put after the query, so a form field overrides a query parameter of
            // the same name; this merged map is used only for user calls.
            Map<String, String> fields = new LinkedHashMap<>(query);
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                fields.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            JsonElement answer;
            synchronized (this) {
                // Stripping api/ lets both api/customer/... and customer/... reach the user calls.
                answer = user(path.replaceFirst("^api/", ""), fields);
                if (answer == null && "POST".equals(ex.getRequestMethod())) {
                    answer = post(ex, path, query, body);
                } else if (answer == null) {
                    answer = answer(path, query);
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no data for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // For example a page=abc parameter raises NumberFormatException in filter and ends
            // here.
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** data/PATH.json with its record lists filtered by the query, or null when there is none. */
    private JsonElement answer(String path, Map<String, String> query) throws IOException {
        JsonElement template = read(path);
        return template == null ? null : process(template, query);
    }

    private JsonElement process(JsonElement node, Map<String, String> query) throws IOException {
        // A non-empty array whose elements are all objects counts as a record list and is filtered
        // as a whole; other arrays are returned unchanged, so their elements are not processed.
        if (node.isJsonArray() && isRecords(node.getAsJsonArray())) {
            return filter(node.getAsJsonArray(), query);
        }
        if (!node.isJsonObject()) {
            return node;
        }
        JsonObject object = node.getAsJsonObject();
        if (object.has("$records")) {
            // $records names another JSON file under data; if it is missing the result is an empty
            // array, and if it holds something other than an array the call throws and the request
            // gets a 500.
            JsonElement records = read(object.get("$records").getAsString());
            return records == null ? new JsonArray() : filter(records.getAsJsonArray(), query);
        }
        if (object.has("$one")) {
            // $one yields the first record of whatever its value processes to, or JSON null. For
            // example {"$one":{"$records":"stations"}} gives the first station that passes the
            // filters.
            JsonElement list = process(object.get("$one"), query);
            return list.isJsonArray() && list.getAsJsonArray().size() > 0 ? list.getAsJsonArray().get(0) : JsonNull.INSTANCE;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            out.add(e.getKey(), process(e.getValue(), query));
        }
        return out;
    }

    private static boolean isRecords(JsonArray array) {
        for (JsonElement e : array) {
            if (!e.isJsonObject()) {
                return false;
            }
        }
        // An empty array is not a record list, so [] in a template comes back as it is.
        return array.size() > 0;
    }

    /**
     * The records that match every query parameter naming one of their fields (equal, or one of a
     * comma-separated list); start.../end... (and stime/etime) bound the field named by the rest; lat and
     * lon order the records nearest first; page (from 0) and size cut a page; elements keeps only the fields it names.
     */
    static JsonArray filter(JsonArray records, Map<String, String> query) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : records) {
            if (matches(e.getAsJsonObject(), query)) {
                kept.add(e.getAsJsonObject());
            }
        }
        if (query.containsKey("lat") && query.containsKey("lon")) {
            double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
            // List.sort is stable, so records at equal distance keep their file order; records
            // without lat or lon sort last.
            kept.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        }
        if (query.containsKey("size")) {
            // Example: 25 records kept with size=10 and page=2 gives from = 20 and returns records
            // 20 to 24. page is ignored when size is absent.
            int size = Integer.parseInt(query.get("size"));
            int from = Math.min(kept.size(), size * Integer.parseInt(query.getOrDefault("page", "0")));
            kept = kept.subList(from, Math.min(kept.size(), from + size));
        }
        JsonArray out = new JsonArray();
        for (JsonObject record : kept) {
            out.add(query.containsKey("elements") ? elements(record, query) : record);
        }
        return out;
    }

    /** The record's fields that a cimiss call names in elements (and statEles, the statistics it asks for). */
    private static JsonObject elements(JsonObject record, Map<String, String> query) {
        JsonObject out = new JsonObject();
        // When statEles is absent, the trailing comma produces an empty last item, which split
        // drops. Names are matched with their exact case here, unlike in field.
        for (String name : (query.get("elements") + "," + query.getOrDefault("statEles", "")).split(",")) {
            if (record.has(name)) {
                out.add(name, record.get(name));
            }
        }
        return out;
    }

    private static boolean matches(JsonObject record, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            String name = q.getKey(), value = q.getValue();
            // Empty values and the paging and location keys are skipped. Any other parameter that
            // names neither a field nor a bounded field, such as elements, is ignored.
            if (value.isEmpty() || Arrays.asList("lat", "lon", "page", "size").contains(name)) {
                continue;
            }
            String field = field(record, name);
            if (field != null) {
                // Either the field text is one of the comma-separated values, or the field and the
                // value parse as the same number, so 3 matches 3.0.
                if (!Arrays.asList(value.split(",")).contains(field) && !sameNumber(field, value)) {
                    return false;
                }
                continue;
            }
            Matcher bound = BOUND.matcher(name);
            // A parameter is read as a bound only when the record has no field of that exact name.
            // When the record lacks the bounded field, the parameter does not exclude the record.
            String bounded = bound.matches() ? field(record, bound.group(2)) : null;
            if (bounded != null) {
                int c = compare(bounded, value);
                boolean start = bound.group(1).toLowerCase(Locale.ROOT).startsWith("s");
                // With startTime=20 a record needs Time >= 20; with endTime=20 it needs Time <=
                // 20. Both ends are inclusive.
                if (start ? c < 0 : c > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The record's field of that name (any case) as text, or null. */
    private static String field(JsonObject record, String name) {
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            // The first key equal ignoring case wins; objects, arrays and JSON null give null.
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }

    private static int compare(String a, String b) {
        try {
            // Numeric when both sides parse, so 9 sorts before 10; otherwise the strings are
            // compared, where "9" would sort after "10".
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double distance(JsonObject record, double lat, double lon) {
        String la = field(record, "lat"), lo = field(record, "lon");
        // A flat distance in degree units, not a distance along the earth's surface; it is used
        // only to order records.
        return la == null || lo == null ? Double.MAX_VALUE
                : Math.hypot(Double.parseDouble(la) - lat, Double.parseDouble(lo) - lon);
    }

    /**
     * Stores what is posted (JSON body, form fields, query, uploaded files under data/uploads/) as the
     * newest record of data/posted/PATH.json; answers data/PATH.json read with the record's fields, or the
     * record itself.
     */
    private JsonElement post(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        JsonObject record = new JsonObject();
        // Query parameters go in first, so a JSON or form field with the same name replaces them.
        query.forEach(record::addProperty);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            params(new String(body, StandardCharsets.UTF_8)).forEach(record::addProperty);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(ex, body, type.substring(type.indexOf("boundary=") + 9), record);
        }
        File store = new File(data, "posted/" + path + ".json");
        JsonElement old = read("posted/" + path);
        JsonArray records = new JsonArray();
        // Without a posted id, the id is one more than the number of records already stored, as
        // text: two stored records give "3".
        if (!record.has("id")) {
            record.addProperty("id", String.valueOf(old == null ? 1 : old.getAsJsonArray().size() + 1));
        }
        // The new record goes first, so the stored list runs newest to oldest.
        records.add(record);
        if (old != null) {
            records.addAll(old.getAsJsonArray());
        }
        // mkdirs makes the folders for nested paths such as posted/a/b.json.
        store.getParentFile().mkdirs();
        Files.write(store.toPath(), GSON.toJson(records).getBytes(StandardCharsets.UTF_8));
        Map<String, String> fields = new LinkedHashMap<>();
        // Non-primitive values become empty strings, which matches skips, so only the posted
        // primitive fields filter the template.
        record.entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : ""));
        JsonElement answer = answer(path, fields);
        return answer == null ? record : answer;
    }

    /** Text parts become fields; a file part is saved under data/uploads/ and its field holds its URL. */
    private void multipart(HttpExchange ex, byte[] body, String boundary, JsonObject record) throws IOException {
        // ISO-8859-1 maps each byte to one char and back, so binary file content survives the
        // string splitting unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble and the closing -- part have no blank line or no name, so the check below
        // skips them.
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String head = part.substring(0, split);
            // The content runs from after the blank line to before the CRLF that precedes the next
            // delimiter.
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (filename.find()) {
                // The nanoTime prefix keeps uploads of the same name from overwriting each other,
                // and getName drops any folder in the client's file name.
                String saved = "uploads/" + System.nanoTime() + "-" + new File(filename.group(1)).getName();
                File file = new File(data, saved);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), content);
                // The URL uses the request's Host header, so the app can fetch the upload back
                // through this server, where sendFile serves it.
                record.addProperty(name.group(1), "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + saved);
            } else {
                record.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The customer/* user calls, checked against data/users.json (records with phone and password, or
     * sign = upper-case MD5 of phone + password), read from the query and form fields. Answers in the
     * RestResult form (resultCode "0" = done); null for any other path.
     */
    private JsonElement user(String call, Map<String, String> q) throws IOException {
        if (!call.startsWith("customer/") || !new File(data, "users.json").isFile()) {
            return null;
        }
        JsonArray users = read("users").getAsJsonArray();
        JsonObject user = null;
        // There is no break, so when several records match, the last one in the file is used.
        for (JsonElement u : users) {
            JsonObject o = u.getAsJsonObject();
            String phone = String.valueOf(field(o, "phone"));
            if (phone.equals(q.get("username")) || phone.equals(q.get("phoneNum"))
                    || String.valueOf(field(o, "id")).equals(q.get("userId"))) {
                user = o;
            }
        }
        switch (call) {
            case "customer/sign/accountPasswordLogin":
                return login(user, user != null && sign(user).equals(q.get("sign")), q, users);
            case "customer/accountPasswordLogin":
            case "customer/accountPasswordTypeLogin":
                // Example: phone 13800000000 with password abc is checked as the upper-case MD5 of
                // "13800000000abc" against the stored sign.
                return login(user, user != null && sign(user).equals(md5(field(user, "phone") + q.get("password"))), q, users);
            case "customer/message/verify":
                if (user == null) {
                    return result("-1", "用户不存在", null);
                }
                // The code is six digits, from 100000 to 999999, and is also returned in
                // resultData.
                String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
                codes.put(field(user, "phone"), code);
                return result("0", "验证码已发送", new JsonPrimitive(code));
            case "customer/message/verifyLogin":
                return login(user, user != null && codes.remove(field(user, "phone")) != null, q, users);
            case "customer/sign/checkPhone":
                // true: the account was last logged in on another device
                return result("0", "", new JsonPrimitive(user != null && field(user, "deviceid") != null
                        && !field(user, "deviceid").equals(q.get("deviceid"))));
            case "customer/sign/changePassword":
            case "customer/changePassword":
                // The sign variants receive already-hashed old and new passwords; the plain
                // variants send the passwords as typed, and they are hashed here with username.
                boolean signed = call.contains("sign");
                String old = signed ? q.get("password") : md5(q.get("username") + q.get("password"));
                if (user == null || !sign(user).equals(old)) {
                    return result("-1", "原密码错误", null);
                }
                setSign(user, signed ? q.get("newPassword") : md5(q.get("username") + q.get("newPassword")), users);
                return result("0", "修改成功", publicView(user));
            case "customer/sign/resetPassword":
                if (user == null) {
                    return result("-1", "用户不存在", null);
                }
                // the app tells the user that the password after a reset is nw666
                setSign(user, md5(field(user, "phone") + "nw666"), users);
                return result("0", "重置成功", null);
            case "customer/getToken":
                if (user == null) {
                    return result("-1", "用户不存在", null);
                }
                // The token is random and not stored.
                return result("0", "", new JsonPrimitive(UUID.randomUUID().toString()));
            case "customer/logout":
                if (user == null) {
                    return result("-1", "用户不存在", null);
                }
                // Clearing deviceid makes checkPhone answer false until the next login with a
                // device id.
                user.remove("deviceid");
                save(users);
                return result("0", "", null);
            default:
                return null;
        }
    }

    private JsonElement login(JsonObject user, boolean ok, Map<String, String> q, JsonArray users) throws IOException {
        if (!ok) {
            return result("-1", "用户名或密码错误", null);
        }
        // The stored deviceid is what checkPhone later compares against another device's id.
        if (q.containsKey("deviceid")) {
            user.addProperty("deviceid", q.get("deviceid"));
            save(users);
        }
        return result("0", "登录成功", publicView(user));
    }

    private void setSign(JsonObject user, String sign, JsonArray users) throws IOException {
        // Removing the plain password makes sign() use the new stored sign from now on.
        user.remove("password");
        user.addProperty("sign", sign);
        save(users);
    }

    private void save(JsonArray users) throws IOException {
        // user objects are elements of this array, so changes made to them are written too; the
        // whole file is rewritten each time.
        Files.write(new File(data, "users.json").toPath(), GSON.toJson(users).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject publicView(JsonObject user) {
        // deepCopy keeps the removals away from the stored record.
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("sign");
        return view;
    }

    private static String sign(JsonObject user) {
        String sign = field(user, "sign");
        return sign != null ? sign : md5(field(user, "phone") + field(user, "password"));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // A positive BigInteger formatted with %032X keeps leading zeros and gives 32
            // upper-case hex digits.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(String code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultMsg", msg);
        r.add("resultData", data);
        return r;
    }

    /** data/NAME.json parsed, or null. */
    private JsonElement read(String name) throws IOException {
        File file = new File(data, name + ".json");
        // Returns null for a missing file; malformed JSON throws, which handle turns into a 500.
        return file.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without = gets an empty value, a repeated name keeps its last value, and
                // URLDecoder also turns + into a space.
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    /** A file, whole or the byte range asked for (downloads probe with Range: bytes=0-0). */
    private static void sendFile(HttpExchange ex, File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        // A start at or past the end of the file falls through to sending the whole file with 200.
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < bytes.length) {
            int from = Integer.parseInt(m.group(1));
            // Example: bytes=0-0 on a 500-byte file gives from 0 and to 0, one byte, and
            // Content-Range bytes 0-0/500; an end past the file is cut to the last byte.
            int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        // In the HttpServer API a length of -1 means no body, which is used for the empty 403.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
