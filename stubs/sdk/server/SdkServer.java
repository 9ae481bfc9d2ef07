/*
 * Stand-in for the SDK's servers, which can't be had here: one small HTTP server on 127.0.0.1, on a
 * port chosen at start, that reads what the SDK sends and answers from it.
 *   /init    the init: code 100 for an app id it was given, a refusal otherwise.
 *   /order   the order: checks the sign with the app's key, answers the pay detail of the route
 *            that the caller set, AES/ECB/PKCS5-encrypted with that key and Base64-encoded.
 *   /query   the web pay query (XML): checks the query's sign with the order's key.
 *   /pufa    the bank's Alipay query (JSON), by token_id.
 *   /youluo  the YouLuo pay page (GET) and its trade-state query (POST, by prepay_id).
 * Every order is unpaid until the caller marks it paid.
 */
package sdk.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    private final Gson gson = new Gson();
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final Map<String, String> orderKeys = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private volatile Map<String, String> route = new HashMap<>();
    private HttpServer server;

    public SdkServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/init", handler(this::init));
        server.createContext("/order", handler(this::order));
        server.createContext("/query", handler(this::query));
        server.createContext("/pufa", handler(this::pufa));
        server.createContext("/youluo", handler(this::youluo));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /** The pay detail fields (payMentType, subType, data, token_id, WeChat fields) of the next orders. */
    public void setRoute(Map<String, String> fields) {
        route = new HashMap<>(fields);
    }

    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    private String init(String method, Map<String, String> form) {
        if (!appKeys.containsKey(String.valueOf(form.get("t_appid"))))
            return answer(201, "unknown app", null);
        return answer(100, "init ok", null);
    }

    private String order(String method, Map<String, String> form) throws Exception {
        String key = appKeys.get(String.valueOf(form.get("appid")));
        if (key == null)
            return answer(201, "unknown app", null);
        String orderId = form.get("bizcode");
        String sign = md5(form.get("price") + orderId + form.get("timestamp") + key).toUpperCase();
        if (!sign.equals(form.get("sign")))
            return answer(202, "wrong sign", null);
        Map<String, String> detail = new LinkedHashMap<>(route);
        detail.putIfAbsent("token_id", orderId);
        detail.put("prepay_id", orderId);
        detail.put("agent_id", "1001");
        detail.put("agent_bill_id", orderId);
        detail.put("agent_bill_time", form.get("timestamp"));
        detail.put("remark", "");
        detail.put("key", UUID.randomUUID().toString().replace("-", ""));
        orderKeys.put(orderId, detail.get("key"));
        tokens.put(detail.get("token_id"), orderId);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(gson.toJson(detail).getBytes(StandardCharsets.UTF_8));
        return answer(100, "order ok", Base64.getEncoder().encodeToString(encrypted));
    }

    private String query(String method, Map<String, String> form) throws Exception {
        String orderId = form.get("agent_bill_id");
        String key = orderKeys.get(String.valueOf(orderId));
        String text = "version=" + form.get("version") + "&agent_id=" + form.get("agent_id") + "&agent_bill_id=" + orderId
                + "&agent_bill_time=" + form.get("agent_bill_time") + "&key=" + key;
        if (key == null || !md5(text).equals(form.get("sign")))
            return "<root><ret_code>1001</ret_code><ret_msg>wrong sign</ret_msg></root>";
        return "<root><ret_code>0000</ret_code><ret_msg>ok</ret_msg><result>" + (paid.contains(orderId) ? 1 : 0) + "</result></root>";
    }

    private String pufa(String method, Map<String, String> form) {
        String orderId = tokens.get(String.valueOf(form.get("token_id")));
        Map<String, Object> resp = new HashMap<>();
        resp.put("RESULT", Map.of("CODE", orderId == null ? "FAIL" : "SUCCESS"));
        resp.put("STATE", paid.contains(String.valueOf(orderId)) ? 1 : 0);
        return gson.toJson(Map.of("QUERY_RESP", resp));
    }

    private String youluo(String method, Map<String, String> form) {
        if ("GET".equals(method))
            return "<html><body>YouLuo pay page</body></html>";
        String orderId = form.get("prepay_id");
        if (!orderKeys.containsKey(String.valueOf(orderId)))
            return "PAYERROR";
        return paid.contains(orderId) ? "SUCCESS" : "NOTPAY";
    }

    private String answer(int code, String message, String extraData) {
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", code);
        map.put("message", message);
        map.put("extraData", extraData);
        return gson.toJson(map);
    }

    private static String md5(String text) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            builder.append(String.format("%02x", b & 0xff));
        return builder.toString();
    }

    private interface Route {
        String answer(String method, Map<String, String> form) throws Exception;
    }

    private static HttpHandler handler(final Route route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), form);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
                byte[] body;
                try {
                    body = route.answer(exchange.getRequestMethod(), form).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    body = new byte[0];
                }
                exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private static void parse(String text, Map<String, String> form) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
