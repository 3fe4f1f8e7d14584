// Stand-in for the school's backend server: the app's login API and the CAS part, answered from a JSON data file.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Gson G = new Gson();
    static final SecureRandom RND = new SecureRandom();
    static final Map<String, String> PAGES = Map.of("policy", "隐私政策", "agreement", "用户协议", "forget", "找回密码");
    static final String NO_ACC = "账号不存在", NO_USER = "用户不存在", NO_CAS = "CAS用户不存在";
    static JsonObject data;
    static List<JsonObject> users;
    static Path dir;

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/accounts.json");
        System.out.println("http://127.0.0.1:" + port + "/");
    }

    public static int start(int port, String dataFile) {
        try {
            Path p = Paths.get(dataFile).toAbsolutePath();
            data = G.fromJson(Files.readString(p), JsonObject.class);
            dir = p.getParent();
            users = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void handle(HttpExchange x) throws IOException {
        try (x) {
            URI uri = x.getRequestURI();
            String path = uri.getPath().substring(1), host = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            JsonObject q = body.isEmpty() ? new JsonObject() : G.fromJson(body, JsonObject.class);
            if (uri.getQuery() != null) for (String kv : uri.getQuery().split("&")) q.addProperty(kv.replaceAll("=.*", ""), kv.replaceAll("^[^=]*=?", ""));
            if (path.startsWith("avatar/")) {
                boolean has = users.stream().anyMatch(u -> s(u, "account").equals(path.substring(7)) && u.get("avatar").getAsBoolean());
                send(x, has ? 200 : 404, "image/png", has ? Files.readAllBytes(dir.resolve("avatar.png")) : new byte[0]);
            } else if (PAGES.containsKey(path)) {
                String t = PAGES.get(path);
                send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><meta charset=\"utf-8\"><title>" + t + "</title><h1>" + t + "</h1>").getBytes(UTF_8));
            } else if (path.equals("app/download")) {
                send(x, 200, "application/vnd.android.package-archive", ("更新包 " + s(data.getAsJsonObject("version"), "versionName")).getBytes(UTF_8));
            } else {
                JsonObject a = route(path, q, host);
                send(x, a == null ? 404 : 200, "application/json; charset=utf-8", a == null ? new byte[0] : a.toString().getBytes(UTF_8));
            }
        }
    }

    static JsonObject route(String path, JsonObject q, String host) {
        List<JsonObject> l = find("account", s(q, "account"));
        JsonObject u = l.isEmpty() ? null : l.get(0);
        String f = s(data, "findPassword");
        return switch (path) {
            case "login/reminder" -> ok(pick(data, "commonTips accountReminder", "findPassword", f.isEmpty() ? "" : host + f));
            case "login/check" -> u == null ? err(1001, NO_ACC) : l.size() > 1 ? err(1005, "账号关联多个用户")
                    : ok(pick(u, "type account=keyId faceSwiping=face userFaceStatus=userFace tel identity", "smsLongin", i(u, "sms")));
            case "login/password" -> {
                if (u == null) yield err(1001, NO_ACC);
                u = first(l, "password", s(q, "password"));
                yield u == null ? err(1002, "密码错误") : login(u, host);
            }
            case "login/cas" -> u == null ? err(1001, NO_ACC) : login(u, host);
            case "login/sms" -> codes.remove(s(q, "tel"), s(q, "code")) ? login(one("tel", q), host) : err(1003, "验证码错误");
            case "login/auto" -> {
                u = first(l, "userId", s(q, "userId"));
                yield u != null && s(u, "autoPassword").equals(s(q, "autoPassword")) ? login(u, host) : err(1004, "自动登录失败，请重新登录");
            }
            case "login/sendCode" -> {
                if ((u = one("tel", q)) == null) yield err(1001, "手机号未绑定");
                if (i(u, "sms") != 1) yield ok(false);
                codes.put(s(q, "tel"), String.format("%06d", RND.nextInt(1000000)));
                yield ok(true);
            }
            case "config/service" -> {
                if ((u = one("userId", q)) == null) yield err(1001, NO_USER);
                boolean t = s(u, "identity").equals("TEACHER");
                yield ok(obj("serviceItem", List.of(obj("code", "schedule", "name", t ? "教学课表" : "我的课表"),
                        obj("code", t ? "teaching" : "score", "name", t ? "教学任务" : "成绩查询")), "layout", t ? "list" : "grid"));
            }
            case "config/cas" -> ok(pick(data, "openCas"));
            case "app/version" -> ok(pick(data.getAsJsonObject("version"), "versionCode versionName content", "url", host + "app/download"));
            case "face/count", "face/statistic" -> (u = one("userId", q)) == null ? err(1001, NO_USER)
                    : ok(pick(u, path.equals("face/count") ? "publicVerify reserveAuthNumber reservePersonVerifycationNumber" : "reserveCount"));
            case "cas/user" -> (u = one("keyId", q)) == null ? err(1101, NO_CAS)
                    : cas(u.has("sms") ? obj("mobileLoginType", pick(u, "MOBLE_MSG=sms")) : new JsonObject());
            case "cas/login" -> {
                l = find(i(q, "type") == 2000 ? "account" : "keyId", s(q, "keyId"));
                if (l.isEmpty()) yield err(1101, NO_CAS);
                u = first(l, "password", s(q, "password"));
                yield u == null ? err(1102, "CAS认证失败：密码错误") : cas(pick(u, "loginName=account"));
            }
            case "cas/auth" -> (u = first(users, "keyId", s(q, "userId"))) == null ? err(1101, NO_CAS)
                    : i(u, "face") == 1 && i(u, "userFace") == 1 ? cas(pick(u, "loginName=account")) : err(1103, "人脸认证失败");
            default -> null;
        };
    }

    static JsonObject login(JsonObject u, String host) {
        String acc = s(u, "account");
        JsonObject user = pick(u, "XM=name TEL=tel IDENTITY=identity IDENTITY_NAME=identityName KEY_ID=keyId USER_ID=userId IM=userId"
                + " ALIAS=userId BJMC=bjmc KSH=ksh YXMC=yxmc AUTO_LOGIN_INFO=autoPassword", "REFRESH_TOKEN", token(), "SESSION_TOKEN", token(),
                "ICON", u.get("avatar").getAsBoolean() ? host + "avatar/" + acc : "", "ROLELIST", List.of(s(u, "identity")),
                "XBM", 0, "XQM", "", "XQMC", "", "STATUS", 1);
        return ok(obj("combStr", acc + "," + s(u, "userId"), "user", user, "userOld", pick(u, "DWMC=dwmc")));
    }

    static JsonObject cas(JsonObject result) {
        JsonObject a = ok(result);
        a.addProperty("token", token());
        return a;
    }

    static JsonObject ok(Object result) {
        return obj("status", 1000, "msg", "成功", "result", result);
    }

    static JsonObject err(int status, String msg) {
        return obj("status", status, "msg", msg, "result", null);
    }

    // Fields of "from" (each word of spec is "name" or "newName=name") plus the pairs kv.
    static JsonObject pick(JsonObject from, String spec, Object... kv) {
        JsonObject o = obj(kv);
        for (String f : spec.split(" ")) o.add(f.replaceAll("=.*", ""), from.get(f.replaceAll(".*=", "")));
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], G.toJsonTree(kv[k + 1]));
        return o;
    }

    static List<JsonObject> find(String k, String v) {
        return users.stream().filter(u -> s(u, k).equals(v)).collect(Collectors.toList());
    }

    static JsonObject first(List<JsonObject> l, String k, String v) {
        return l.stream().filter(u -> s(u, k).equals(v)).findFirst().orElse(null);
    }

    static JsonObject one(String k, JsonObject q) {
        return first(users, k, s(q, k));
    }

    static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    static int i(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }
}
