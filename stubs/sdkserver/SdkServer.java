// Stand-in for the game's SDK server (a game's server is not rebuilt): it answers what the SDK code asks, computed from each request.
package sdkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One HTTP server on 127.0.0.1:PORT for both the sdkcore requests (JSON in, {code,message,data} out, code 0 = success)
 * and the lib requests (form or JSON in, flat replies). Routes on the path suffix, so any domain prefix works.
 */
public class SdkServer {
    public static final int PORT = 18765;
    /** Each request's path + " " + body, as received. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** When on, both update checks offer a forced update, and the APK is served at the path they name. */
    public static volatile boolean offerUpdate;
    /** When on, the next init, server-list or announcement request answers a failure (then it turns off). */
    public static volatile boolean failNext;
    /** When on, every server-list request answers a failure, as in maintenance. */
    public static volatile boolean maintenance;
    /** When on, answers go out in chunks, with no Content-Length. */
    public static volatile boolean noLength;
    /** When set ("path status body"), the next request on that path gets that answer instead (then it clears). */
    public static volatile String nextAnswer;

    private static final String[] ROUTES = {"/gamecenter/package_update/info/get", "/gamecenter/account/sms_code/send",
            "/gamecenter/account/sms_code/login", "/gamecenter/account/password_key/get", "/gamecenter/account/phone_password/login",
            "/gamecenter/account/phone_password/register", "/gamecenter/account/password/reset", "/gamecenter/account/one_click/login",
            "/gamecenter/user/token/refresh", "/gamecenter/user/logout", "/gamecenter/user/identity/authenticate",
            "/gamecenter/order/create", "/gamecenter/order/check", "/user/v2/init", "/user/getPlugin", "/user/v2/thirdSdkLogin",
            "/order/v2/create", "/order/orderQuery", "/order/queryUnfilledOrders", "/backend/game_version/query",
            "/conver/config/query", "/conver/v1/reportAndroid", "/post_back/baidu_map/android", "/bound/game-loss/report/event",
            "/user/report/loss/event", "/user/report/role/event", "/user/submit", "/user/report/reportHeartbeat"};
    private static final String[] PREFIXES = {"/get/portal/affiche/data/", "/pay/page/", "/download/"};
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SdkServer instance;
    /**
     * Accounts, tokens, codes, keys and orders live only in these maps, for the life of the
     * process or until reset clears them; unlike a live account service, nothing here outlives the
     * process.
     */
    private static final Map<String, Account> accounts = new HashMap<>();     // phone -> account
    private static final Map<String, Account> tokens = new HashMap<>();       // sdkcore token -> account
    private static final Map<String, Account> accessTokens = new HashMap<>(); // lib accessToken -> account
    private static final Map<String, String[]> smsSent = new HashMap<>();     // smsId -> {phone, code}
    private static final Map<String, String> lastSms = new HashMap<>();       // phone -> last code
    private static final Map<String, String[]> keys = new HashMap<>();        // keyId -> {key, timestamp}
    private static final Map<String, Order> orders = new LinkedHashMap<>();   // order id -> order

    private static final class Account {
        String phone, password, uid, realName = "", idNumber = "";
        final long created = System.currentTimeMillis();
    }

    private static final class Order {
        String id;
        Account account;
        JSONObject req;
        boolean lib, paid;
        long created = System.currentTimeMillis(), paidAt;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static synchronized SdkServer start() {
        if (instance == null) {
            try {
                // Another run on this machine may hold the port for a while: wait for it, up to two minutes.
                HttpServer server = null;
                for (int tries = 0; server == null; tries++) {
                    try {
                        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
                    } catch (java.net.BindException busy) {
                        if (tries == 600) {
                            throw busy;
                        }
                        Thread.sleep(200);
                    }
                }
                server.createContext("/", SdkServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "sdk-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the thread that starts the server.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                instance = new SdkServer();
            } catch (Exception e) {
                throw new IllegalStateException("SDK server cannot start on port " + PORT, e);
            }
        }
        return instance;
    }

    public static String base() {
        return "http://127.0.0.1:" + PORT;
    }

    public static synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /**
     * Stands in for the pay channel's notice of payment: no HTTP route here ever sets paid, so an
     * order stays unpaid until a test calls this.
     */
    public static synchronized void markPaid(String orderId) {
        Order o = find(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.paid = true;
        o.paidAt = System.currentTimeMillis();
    }

    public static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        accessTokens.clear();
        smsSent.clear();
        lastSms.clear();
        keys.clear();
        orders.clear();
        requests.clear();
        offerUpdate = false;
        failNext = false;
        maintenance = false;
        noLength = false;
        nextAnswer = null;
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path + " " + body);
            Object r;
            synchronized (SdkServer.class) {
                r = answer(path, params(body), ex.getRequestHeaders().getFirst("Authorization"));
            }
            reply = r instanceof Reply ? (Reply) r : new Reply(200, JSON_TYPE, ((JSONObject) r).toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            reply = new Reply(500, JSON_TYPE, fail(500, "服务器错误: " + e).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : noLength ? 0 : reply.body.length);
            out.write(reply.body);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static Object answer(String path, JSONObject p, String auth) throws Exception {
        String[] next = nextAnswer == null ? null : nextAnswer.split(" ", 3);
        if (next != null && path.endsWith(next[0])) {
            nextAnswer = null;
            return new Reply(Integer.parseInt(next[1]), JSON_TYPE, next[2].getBytes(StandardCharsets.UTF_8));
        }
        String route = "";
        for (String r : ROUTES) if (path.endsWith(r)) { route = r; break; }
        for (String r : PREFIXES) if (route.isEmpty() && path.contains(r)) route = r;
        Account a;
        Order o;
        switch (route) {
            case "/gamecenter/package_update/info/get":
                return ok(obj("hasUpdate", offerUpdate, "forceUpdateFlag", offerUpdate ? 1 : 0,
                        "packageDownloadUrl", offerUpdate ? apkUrl(s(p, "gameId"), s(p, "appVersion")) : ""));
            case "/gamecenter/account/sms_code/send": {
                String phone = s(p, "phoneNumber");
                if (!phone.matches("1\\d{10}")) return fail(1001, "手机号格式不正确");
                String code = String.format("%06d", RANDOM.nextInt(1000000)), smsId = newId();
                smsSent.put(smsId, new String[]{phone, code});
                lastSms.put(phone, code);
                // No text message goes out, unlike a real SMS code service: the code is only
                // printed here and kept in lastSms, so a test reads it through smsCode.
                System.out.println("SMS to " + phone + ": " + code);
                return ok(obj("smsId", smsId));
            }
            case "/gamecenter/account/sms_code/login":
                if (!smsOk(p)) return fail(1002, "验证码错误或已失效");
                smsSent.remove(s(p, "smsId"));
                return login(s(p, "phoneNumber"), p);
            case "/gamecenter/account/one_click/login": {
                // No carrier here to turn the token into a number: the same token always stands for the same phone.
                String token = s(p, "accessToken");
                if (token.isEmpty()) return fail(1007, "一键登录授权失败");
                return login("199" + String.format("%08d", Math.floorMod(token.hashCode(), 100000000)), p);
            }
            case "/gamecenter/account/password_key/get": {
                byte[] key = new byte[16];
                RANDOM.nextBytes(key);
                String keyId = newId(), keyText = Base64.getEncoder().encodeToString(key), ts = String.valueOf(System.currentTimeMillis());
                keys.put(keyId, new String[]{keyText, ts});
                return ok(obj("key", keyText, "keyId", keyId, "timestamp", ts));
            }
            case "/gamecenter/account/phone_password/login": {
                String pw = password(p);
                if (pw == null) return fail(1003, "密码密钥无效，请重试");
                a = accounts.get(s(p, "phoneNumber"));
                if (a == null || !pw.equals(a.password)) return fail(1004, "手机号或密码错误");
                return ok(user(a, p, false));
            }
            case "/gamecenter/account/phone_password/register":
            case "/gamecenter/account/password/reset": {
                String phone = s(p, "phoneNumber"), pw = password(p);
                if (!smsOk(p)) return fail(1002, "验证码错误或已失效");
                if (pw == null || pw.isEmpty()) return fail(1003, "密码密钥无效，请重试");
                boolean register = route.endsWith("/register");
                a = accounts.get(phone);
                if (register && a != null) return fail(1005, "该手机号已注册");
                if (!register && a == null) return fail(1006, "该手机号未注册");
                smsSent.remove(s(p, "smsId"));
                if (register) a = newAccount(phone);
                a.password = pw;
                return ok(register ? user(a, p, true) : new JSONObject());
            }
            case "/gamecenter/user/token/refresh":
                if ((a = tokens.remove(auth == null ? "" : auth)) == null) return expired();
                return ok(user(a, p, false));
            case "/gamecenter/user/logout":
                if ((a = tokens.remove(auth == null ? "" : auth)) == null) return expired();
                final Account gone = a;
                accessTokens.values().removeIf(x -> x == gone);
                return ok(new JSONObject());
            case "/gamecenter/user/identity/authenticate": {
                if ((a = tokens.get(auth == null ? "" : auth)) == null) return expired();
                String name = s(p, "name").trim(), id = s(p, "idNumber").trim().toUpperCase();
                if (name.isEmpty()) return fail(1008, "请输入真实姓名");
                // Only the check digit and the birth date are tested; the name is never matched
                // against the number, as a real-name verification service does against identity
                // records.
                if (birth(id) == null) return fail(1009, "身份证号码不正确");
                a.realName = name;
                a.idNumber = id;
                return ok(obj("idAuthStatus", "1", "age", age(a)));
            }
            case "/gamecenter/order/create": {
                if ((a = tokens.get(auth == null ? "" : auth)) == null) return expired();
                if (num(p, "amountTotal") <= 0) return fail(1010, "订单金额不正确");
                if (s(p, "outOrderId").isEmpty()) return fail(1011, "缺少游戏订单号");
                o = newOrder(a, p, false);
                String page = base() + "/pay/page/" + o.id;
                String form = "<html><body><form action=\"" + page + "\" method=\"post\"></form>"
                        + "<script>document.forms[0].submit();</script></body></html>";
                JSONObject wx = wechatReq(s(p, "gameId"), s(p, "channelId"), num(p, "payProduct") == 8 ? form : "wx" + o.id, o);
                // alipayAppPayOrderStr holds only out_trade_no and total_amount and is unsigned,
                // whereas an Alipay app pay order string also carries fields such as app_id,
                // method and biz_content plus an RSA sign.
                return ok(obj("orderId", o.id, "outOrderId", s(p, "outOrderId"), "wechatPayQrCodeUrl", page, "wechatPayH5Url", page,
                        "alipayPageRedirectionData", form, "alipayH5PageRedirectionData", form,
                        "alipayAppPayOrderStr", "out_trade_no=" + o.id + "&total_amount=" + yuan(o), "wechatAppPayReq", wx,
                        "balancePayH5PageRedirectionBase64Data", Base64.getEncoder().encodeToString(form.getBytes(StandardCharsets.UTF_8)),
                        "fuiouPayH5Url", page, "payRedirectUrl", page));
            }
            case "/gamecenter/order/check":
                if ((o = find(s(p, "outOrderId"))) == null || o.lib) return fail(1012, "订单不存在");
                return ok(obj("outOrderId", s(o.req, "outOrderId"), "goodsId", s(o.req, "goodsId"), "goodsName", s(o.req, "goodsName"),
                        "goodsDescription", s(o.req, "goodsDescription"), "amountTotal", num(o.req, "amountTotal"),
                        "amountCurrency", s(o.req, "amountCurrency"), "orderType", s(o.req, "orderType"),
                        "payPlatform", s(o.req, "payPlatform"), "payProduct", s(o.req, "payProduct"), "orderStatus", o.paid ? "1" : "0",
                        "paySuccessTime", o.paid ? iso(o.paidAt) : "", "notifyStatus", o.paid ? "1" : "0", "remark", s(o.req, "remark"),
                        "gameId", s(o.req, "gameId"), "channelId", s(o.req, "channelId"), "uid", o.account.uid,
                        "openid", openid(s(o.req, "gameId"), o.account), "characterId", s(o.req, "characterId"),
                        "createTime", iso(o.created), "goodsCount", s(o.req, "goodsCount"), "payFlag", o.paid ? "1" : "0",
                        "rechargeAmount", String.valueOf(num(o.req, "amountTotal")), "deliverStatus", o.paid ? "1" : "0",
                        "loginChannelId", s(o.req, "channelId"), "parentChannelId", s(o.req, "channelId"),
                        "updateTime", iso(o.paid ? o.paidAt : o.created)));
            case "/user/v2/init":
                if (failNext) { failNext = false; return obj("code", 1001, "message", "初始化失败"); }
                return obj("code", 0, "message", "success", "gameAppId", s(p, "gameAppId"),
                        "packageDownloadUrl", offerUpdate ? apkUrl(s(p, "gameAppId"), s(p, "gameVersion")) : "");
            case "/user/getPlugin":
                return obj("code", 0, "message", "success", "plugins", Arrays.asList(obj("pluginName", "WHLGameStatistics",
                        "gameAppId", s(p, "gameAppId"), "subChannelID", s(p, "subChannelID"), "flag", 1)));
            case "/user/v2/thirdSdkLogin": {
                if ((a = tokens.get(s(p, "token"))) == null) return obj("code", 1, "reason", "登录验证失败，请重新登录");
                String accessToken = newId();
                accessTokens.put(accessToken, a);
                JSONObject r = obj("code", 0, "message", "success", "id", a.uid, "thirdUid", a.uid, "createDate", String.valueOf(a.created),
                        "accessToken", accessToken, "loginTime", String.valueOf(System.currentTimeMillis()), "realName", a.realName,
                        "name", nickname(a), "gameServerLoginToken", md5(a.uid + accessToken));
                if (!a.idNumber.isEmpty()) r.put("age", age(a));
                return r;
            }
            case "/order/v2/create": {
                if ((a = accessTokens.get(s(p, "accessToken"))) == null) return obj("code", 2, "reason", "登录已失效，请重新登录");
                if (num(p, "price") <= 0) return obj("code", 1, "reason", "商品价格不正确");
                o = newOrder(a, p, true);
                String page = base() + "/pay/page/" + o.id + "?payType=" + s(p, "payType");
                return obj("code", 0, "message", "success", "orderId", o.id,
                        "orderInfo", "8".equals(s(p, "payType")) ? obj("prepayId", page).toJSONString() : "3".equals(s(p, "payType"))
                                ? wechatReq(s(p, "gameAppId"), s(p, "subChannelID"), "wx" + o.id, o).toJSONString() : page);
            }
            case "/order/orderQuery":
                if ((o = find(s(p, "orderId"))) == null || !o.lib) return obj("code", 1, "reason", "订单不存在");
                return obj("code", 0, "message", "success", "orders", Arrays.asList(libOrder(o)));
            case "/order/queryUnfilledOrders": {
                List<JSONObject> paid = new ArrayList<>();
                for (Order x : orders.values()) if (x.lib && x.paid && x.account.uid.equals(s(p, "uid"))) paid.add(libOrder(x));
                return obj("code", 0, "message", "success", "orders", paid);
            }
            case "/backend/game_version/query": {
                if (failNext || maintenance) { failNext = false; return obj("code", 1001, "message", "服务器列表获取失败"); }
                List<JSONObject> rows = new ArrayList<>();
                for (int i = 1; i <= 2; i++) rows.add(obj("serverId", i, "serverName", i + "服", "status", 1, "gameId", s(p, "gameId"),
                        "gameVersion", s(p, "gameVersion"), "resourceVersion", s(p, "gameVersion")));
                return obj("code", 1000, "message", "success", "data", obj("total", rows.size(), "rows", rows));
            }
            case "/get/portal/affiche/data/": {
                if (failNext) { failNext = false; return obj("code", 1001, "message", "公告获取失败"); }
                String[] part = path.substring(path.indexOf(route) + route.length()).split("/");
                String gameId = part[0], type = part.length > 1 ? part[1] : "", channelId = part.length > 2 ? part[2] : "";
                return obj("code", 1000, "message", "success", "data", obj("rows", Arrays.asList(obj("gameId", gameId, "type", type,
                        "channelId", channelId, "title", "游戏公告", "content", "欢迎来到游戏！（公告类型 " + type + "，渠道 " + channelId + "）",
                        "publishTime", iso(System.currentTimeMillis())))));
            }
            case "/conver/config/query":
                return obj("code", 0, "message", "success", "reportStatus", num(p, "price") > 0 && !s(p, "uid").isEmpty());
            case "/conver/v1/reportAndroid":
            case "/post_back/baidu_map/android":
            case "/bound/game-loss/report/event":
            case "/user/report/loss/event":
            case "/user/report/role/event":
            case "/user/submit":
                return obj("code", 0, "message", "success");
            case "/user/report/reportHeartbeat":
                return s(p, "gameAccount").isEmpty() ? obj("code", 1001, "message", "gameAccount为空") : obj("code", 1000, "message", "success");
            // The page only shows the order's amount and whether it is paid, with a link back
            // carrying a status; it takes no payment, unlike a real pay page, and a paid state
            // comes only from markPaid.
            case "/pay/page/": {
                o = find(path.substring(path.indexOf(route) + route.length()).split("/")[0]);
                if (o == null) return new Reply(404, "text/html;charset=UTF-8", "<html><body>订单不存在</body></html>".getBytes(StandardCharsets.UTF_8));
                String back = base() + "/pay/page/" + o.id + (o.paid ? "?status=success&message=%E6%94%AF%E4%BB%98%E5%AE%8C%E6%88%90"
                        : "?status=failed&message=%E8%AE%A2%E5%8D%95%E6%9C%AA%E6%94%AF%E4%BB%98");
                String html = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>订单 " + o.id + "</p><p>金额 ￥"
                        + yuan(o) + "</p><p>" + (o.paid ? "已支付" : "未支付") + "</p><a href=\"" + back + "\">返回游戏</a></body></html>";
                return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
            case "/download/":
                if (!offerUpdate) break;
                // The file served is a zip holding only version.txt with the request path in it,
                // not an installable APK, unlike a real update download.
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(path.getBytes(StandardCharsets.UTF_8));
                }
                return new Reply(200, "application/vnd.android.package-archive", apk.toByteArray());
            default:
        }
        return new Reply(404, JSON_TYPE, fail(404, "接口不存在: " + path).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject ok(Object data) {
        return obj("code", 0, "message", "success", "data", data);
    }

    private static JSONObject fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** An unknown or ended session: sdkcore reads code 10100 on a non-200 answer and logs the user out. */
    private static Reply expired() {
        return new Reply(401, JSON_TYPE, fail(10100, "登录已失效，请重新登录").toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject obj(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static JSONObject params(String body) throws Exception {
        String b = body.trim();
        if (b.startsWith("{")) return JSON.parseObject(b);
        JSONObject p = new JSONObject(true);
        for (String pair : b.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static String s(JSONObject p, String key) {
        String v = p.getString(key);
        return v == null ? "" : v;
    }

    private static int num(JSONObject p, String key) {
        try {
            return Integer.parseInt(s(p, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The fields of a WeChat app pay request for the order, signed over appId, prepayId, nonceStr and timeStamp. */
    private static JSONObject wechatReq(String gameId, String channelId, String prepayId, Order o) throws Exception {
        JSONObject wx = obj("appId", "wx" + gameId, "partnerId", "sdk" + channelId, "prepayId", prepayId, "packageValue", "Sign=WXPay",
                "nonceStr", newId(), "timeStamp", String.valueOf(o.created / 1000));
        // The sign is a bare MD5 over four fields with no merchant key, unlike WeChat Pay, which
        // signs appid, partnerid, prepayid, package, noncestr and timestamp together with the
        // merchant's key.
        wx.put("sign", md5(wx.getString("appId") + prepayId + wx.getString("nonceStr") + wx.getString("timeStamp")));
        return wx;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String iso(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date(ms));
    }

    private static String apkUrl(String gameId, String version) {
        int v = 0;
        try {
            v = Integer.parseInt(version.replaceAll("\\D", ""));
        } catch (NumberFormatException ignored) {
            // no numeric version: offer version 1
        }
        return base() + "/download/" + (gameId.isEmpty() ? "game" : gameId) + "-" + (v + 1) + ".apk";
    }

    private static boolean smsOk(JSONObject p) {
        String[] sent = smsSent.get(s(p, "smsId"));
        return sent != null && sent[0].equals(s(p, "phoneNumber")) && sent[1].equals(s(p, "smsCode"));
    }

    /** The password as sdkcore AlbeMexUtil.encrypt sends it: Base64(IV(16) + AES/CBC/PKCS5 ciphertext), with a key issued once. */
    private static String password(JSONObject p) {
        String[] key = keys.remove(s(p, "encryptKeyId"));
        if (key == null || !key[1].equals(s(p, "encryptTimestamp")) || System.currentTimeMillis() - Long.parseLong(key[1]) > 300000) return null;
        try {
            byte[] all = Base64.getDecoder().decode(s(p, "password"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key[0]), "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Account newAccount(String phone) {
        Account a = new Account();
        a.phone = phone;
        a.uid = String.valueOf(10000001 + accounts.size());
        accounts.put(phone, a);
        return a;
    }

    /** Logs in by phone, creating the account when new: a new account is not yet real-name authenticated. */
    private static JSONObject login(String phone, JSONObject p) throws Exception {
        Account a = accounts.get(phone);
        boolean created = a == null;
        return ok(user(created ? newAccount(phone) : a, p, created));
    }

    /** The user the login handler reads, with a fresh token; idAuthStatus "0" makes the client report 1090 and ask for real-name. */
    private static JSONObject user(Account a, JSONObject p, boolean created) throws Exception {
        String token = newId();
        tokens.put(token, a);
        return obj("uid", a.uid, "openid", openid(s(p, "gameId"), a), "gameId", s(p, "gameId"), "channelId", s(p, "channelId"),
                "parentChannelId", s(p, "channelId"), "nickname", nickname(a), "idAuthStatus", a.idNumber.isEmpty() ? "0" : "1",
                "tokenName", "Authorization", "expireTime", iso(System.currentTimeMillis() + 7L * 24 * 3600 * 1000), "token", token,
                "age", a.idNumber.isEmpty() ? "0" : age(a), "gameAccountCreateTime", iso(a.created), "newUserFlag", created ? "1" : "0");
    }

    private static String openid(String gameId, Account a) throws Exception {
        return md5(gameId + "/" + a.uid);
    }

    private static String nickname(Account a) {
        return "玩家" + a.phone.substring(a.phone.length() - 4);
    }

    /** Birth date of an 18-digit resident ID number with a valid check digit, else null. */
    private static LocalDate birth(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return null;
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weight[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            LocalDate date = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return date.isAfter(LocalDate.now()) ? null : date;
        } catch (Exception e) {
            return null;
        }
    }

    private static String age(Account a) {
        return String.valueOf(Period.between(birth(a.idNumber), LocalDate.now()).getYears());
    }

    private static Order newOrder(Account a, JSONObject p, boolean lib) {
        Order o = new Order();
        o.id = String.valueOf(100001 + orders.size());
        o.account = a;
        o.req = p;
        o.lib = lib;
        orders.put(o.id, o);
        return o;
    }

    /** By the server's order id, or (sdkcore) by the game's outOrderId; the latest match wins. */
    private static Order find(String id) {
        Order found = null;
        for (Order o : orders.values()) if (o.id.equals(id) || (!o.lib && s(o.req, "outOrderId").equals(id))) found = o;
        return id == null || id.isEmpty() ? null : found;
    }

    private static String yuan(Order o) {
        return String.format("%.2f", num(o.req, o.lib ? "price" : "amountTotal") / 100.0);
    }

    private static JSONObject libOrder(Order o) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return obj("id", Integer.parseInt(o.id), "status", o.paid ? 2 : 0, "payType", num(o.req, "payType"), "price", s(o.req, "price"),
                "productID", s(o.req, "productID"), "createDate", f.format(new Date(o.created)), "commitDate", o.paid ? f.format(new Date(o.paidAt)) : "");
    }
}
