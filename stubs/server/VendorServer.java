/*
 * Stand-in for the vendor's sign-in / billing / game-platform / hot-update server that the channel
 * SDK (com.solvolix.deep19196.http.RequestApi) and the merge SDK's hot fix talk to.
 * A JDK com.sun.net.httpserver server on 127.0.0.1 (port 0), all state in memory. Every request is
 * a form POST answered with a JSON object ("state" "1" ok, else "errcMsg"); a few plain pages
 * (game centre, LB recharge, notice, bank pages, head images, the patch zip) are served by GET.
 */
package server;

import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class VendorServer {
    private static final int GIFT_COUNT = 25;
    private static final String[] PAY_TYPES = {"", "支付宝", "盛付通", "龙币", "银行卡", "民生银行", "微信"};

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();

    /** account -> user fields (password, userName, userId, bindPhone, personal info...) */
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    /** server order id -> order fields (user, amount, cporder, state, pay_type, time) */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** user -> vouchers (id, type_name, type_money, type_etime, using) */
    private final Map<String, List<Map<String, String>>> vouchers = new HashMap<>();
    private final Set<String> voucherCodes = new HashSet<>();
    /** user -> gift id -> key */
    private final Map<String, Map<String, String>> giftKeys = new HashMap<>();
    private final Map<String, byte[]> heads = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private String noticeUrl;
    private byte[] patchZip;
    private final Map<String, Object> patch = new HashMap<>();
    private int nextId = 1000;
    private long voucherSeconds = 7 * 24 * 3600;

    private VendorServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        noticeUrl = base + "notice";
        setPatch(null, "", "", "0", 0);
    }

    public static VendorServer start() {
        try {
            VendorServer server = new VendorServer();
            server.http.start();
            YLSYSContants.BASE_URL = server.base;
            YLSYSContants.GAME_CENTER_URL = server.base + "gamecenter/";
            YLSYSContants.LB_PAY_URL = server.base + "lbpay";
            YLSYSContants.CMBC_NOTIFY_ADD = server.base + "cmbc/notify";
            YDSuperConstants.HOT_FIX_URL = server.base + "Apiv2/hotUpdata";
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state for runs and tests ----

    public synchronized void addAccount(String account, String password) {
        newUser(account, password, "");
    }

    /** the last code sent to this phone, or null */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** VIP progress: experience and the points the next level needs ("0" at the top level) */
    public synchronized void setVipProgress(String account, String experience, String nextLevelPoints) {
        users.get(account).put("experience", experience);
        users.get(account).put("nextLevlePoints", nextLevelPoints);
    }

    public synchronized void setBalance(String user, double yuan) {
        balances.put(user, yuan);
    }

    /** how long vouchers exchanged from now on stay valid (default 7 days) */
    public synchronized void setVoucherValidity(long seconds) {
        voucherSeconds = seconds;
    }

    /** a new exchange code worth a 10 yuan voucher valid for 7 days (see setVoucherValidity) */
    public synchronized String addVoucherCode() {
        String code = "VC" + (nextId++);
        voucherCodes.add(code);
        return code;
    }

    /** notice page shown after login; null for none */
    public synchronized void setNoticeUrl(String url) {
        noticeUrl = url;
    }

    /** roles reported: userName, areaId, areaName, nickName, gameLevel */
    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    /** hot update answer; updataState "0" none, "1" patch, "2" res, "3" all */
    public synchronized void setPatch(byte[] zip, String superver, String sdkver, String updataState, int mandatory) {
        patchZip = zip;
        patch.put("updataState", updataState);
        patch.put("superver", superver);
        patch.put("sdkver", sdkver);
        patch.put("downloadUrl", zip == null ? "" : base + "patch/YLFixPackage.zip");
        patch.put("md5", zip == null ? "" : md5(zip));
        patch.put("mandatoryUpdate", mandatory);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (!path.startsWith("Apiv2/")) {
                page(ex, path);
                return;
            }
            Map<String, String> p = form(ex);
            JSONObject out = new JSONObject().put("state", "1").put("errcMsg", "");
            String error = api(path.substring(6), p, out);
            if (error != null) {
                out = new JSONObject().put("state", "0").put("errcMsg", error);
            }
            send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** fills out; returns an error message or null */
    private String api(String name, Map<String, String> p, JSONObject out) throws Exception {
        String userName = p.get("username");
        Map<String, String> user = users.get(userName);
        switch (name) {
            case "hotUpdata":
                for (Map.Entry<String, Object> e : patch.entrySet()) {
                    out.put(e.getKey(), e.getValue());
                }
                return null;
            case "getCode":
                if (!p.get("phone").matches("1\\d{10}")) {
                    return "手机号码格式不正确";
                }
                codes.put(p.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
                return null;
            case "createOrder": {
                String id = "YL" + System.currentTimeMillis() + (nextId++);
                Map<String, String> o = new HashMap<>();
                o.put("user", userName);
                o.put("amount", p.get("amount"));
                o.put("cporder", p.get("cporder"));
                o.put("state", "0");
                o.put("pay_type", "");
                o.put("pay_time", now());
                orders.put(id, o);
                out.put("orderid", id);
                return null;
            }
            case "register": {
                String account = p.get("account");
                boolean byPhone = "2".equals(p.get("regtype"));
                if (users.containsKey(account)) {
                    return "该账号已被注册";
                }
                if (byPhone && !p.get("code").equals(codes.get(account))) {
                    return "验证码错误";
                }
                newUser(account, p.get("password"), byPhone ? account : "");
                return login(users.get(account), out);
            }
            case "login": {
                Map<String, String> u = users.get(p.get("account"));
                if (u == null || !u.get("password").equals(p.get("password"))) {
                    return "账号或密码错误";
                }
                return login(u, out);
            }
        }
        if (user == null && !name.equals("findPwd") && !name.equals("advert")) {
            return "用户不存在";
        }
        switch (name) {
            case "checkPassword":
                return user.get("password").equals(p.get("password")) ? null : "密码错误";
            case "updatePwd":
                if (!user.get("password").equals(p.get("oldpassword"))) {
                    return "原密码错误";
                }
                user.put("password", p.get("password"));
                return null;
            case "findPwd":
                for (Map<String, String> u : users.values()) {
                    if (p.get("phone").equals(u.get("bindPhone"))) {
                        if (!p.get("code").equals(codes.get(p.get("phone")))) {
                            return "验证码错误";
                        }
                        u.put("password", p.get("password"));
                        out.put("data", u.get("userName"));
                        return null;
                    }
                }
                return "该手机号未绑定账号";
            case "bindPhone":
                if (!p.get("code").equals(codes.get(p.get("phone")))) {
                    return "验证码错误";
                }
                user.put("bindPhone", p.get("phone"));
                out.put("data", p.get("phone"));
                return null;
            case "personalInfo": {
                JSONObject info = new JSONObject();
                for (String key : new String[] {"userIName", "imageUrl", "bindPhone", "email", "birthday", "address",
                        "phone", "realName", "province", "city", "zone", "tvAddress", "cityiId"}) {
                    info.put(key, user.get(key));
                }
                info.put("username", userName).put("gametoken", user.get("gameToken"))
                        .put("lbBalance", String.valueOf(balance(userName))).put("integral", "0")
                        .put("vipLevle", "0").put("experience", user.getOrDefault("experience", "0"))
                        .put("nextLevlePoints", user.getOrDefault("nextLevlePoints", "100"))
                        .put("rankImage", base + "img/vip0.png").put("voucherList", usable(userName));
                out.put("data", info);
                return null;
            }
            case "updateUserInfo":
                for (String key : new String[] {"userIName", "imageUrl", "birthday", "address", "phone", "realName",
                        "email", "province", "city", "zone", "tvAddress", "cityiId"}) {
                    user.put(key, p.get(key));
                }
                return null;
            case "uploadHead":
                heads.put(userName, Base64.getDecoder().decode(p.get("head")));
                out.put("data", base + "head/" + userName + ".png?v=" + (nextId++));
                return null;
            case "payParams":
                return payParams(p, out);
            case "payRecord": {
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> e : orders.entrySet()) {
                    Map<String, String> o = e.getValue();
                    if (userName.equals(o.get("user"))) {
                        list.add(0, new JSONObject().put("order_id", e.getKey()).put("amount", o.get("amount"))
                                .put("pay_type", o.get("pay_type")).put("pay_time", o.get("pay_time"))
                                .put("state", o.get("state")));
                    }
                }
                out.put("total", String.valueOf(list.size()));
                out.put("data", slice(list, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pagesize"))));
                return null;
            }
            case "giftList": {
                int size = Integer.parseInt(p.get("pagesize"));
                List<JSONObject> list = new ArrayList<>();
                for (int i = 1; i <= GIFT_COUNT; i++) {
                    String key = keys(userName).get(String.valueOf(i));
                    list.add(new JSONObject().put("gift_id", String.valueOf(i)).put("gift_name", "游戏礼包" + i)
                            .put("gift_content", "元宝x" + (i * 10) + "，银两x" + (i * 1000))
                            .put("gift_etime", "2099-12-31").put("gift_key", key == null ? "" : key));
                }
                out.put("total", String.valueOf(GIFT_COUNT)).put("game_log", base + "img/game_logo.png")
                        .put("max_page", (GIFT_COUNT + size - 1) / size)
                        .put("data", slice(list, Integer.parseInt(p.get("page")) - 1, size));
                return null;
            }
            case "getGift": {
                String giftId = p.get("giftid");
                if (!giftId.matches("\\d+") || Integer.parseInt(giftId) < 1 || Integer.parseInt(giftId) > GIFT_COUNT) {
                    return "礼包不存在";
                }
                if (keys(userName).containsKey(giftId)) {
                    return "您已领取过该礼包";
                }
                String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
                keys(userName).put(giftId, key);
                out.put("data", key);
                return null;
            }
            case "userGiftList": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : keys(userName).entrySet()) {
                    list.put(new JSONObject().put("gift_name", "游戏礼包" + e.getKey()).put("gift_key", e.getValue())
                            .put("gift_etime", "2099-12-31").put("game_log", base + "img/game_logo.png"));
                }
                out.put("data", list);
                return null;
            }
            case "voucherList":
                out.put("data", new JSONArray(vouchers(userName)));
                return null;
            case "exchangeVoucher": {
                if (!voucherCodes.remove(p.get("code"))) {
                    return "兑换码无效或已使用";
                }
                String money = "10";
                Map<String, String> v = new HashMap<>();
                v.put("id", String.valueOf(nextId++));
                v.put("type_name", money + "元代金券");
                v.put("type_money", money);
                v.put("type_etime", String.valueOf(System.currentTimeMillis() / 1000 + voucherSeconds));
                v.put("using", "0");
                vouchers(userName).add(v);
                return null;
            }
            case "notice":
                out.put("data", noticeUrl == null ? "" : noticeUrl);
                return null;
            case "advert":
                out.put("data", new JSONArray().put(new JSONObject().put("carousel_image", base + "img/advert.png")
                        .put("carousel_link", base + "bbs")));
                return null;
            case "submitRole": {
                Map<String, String> role = new HashMap<>();
                role.put("userName", userName);
                role.put("areaId", p.get("areaid"));
                role.put("areaName", p.get("areaname"));
                role.put("nickName", p.get("nickname"));
                role.put("gameLevel", p.get("gamelevel"));
                roles.removeIf(r -> userName.equals(r.get("userName")) && role.get("areaId").equals(r.get("areaId")));
                roles.add(role);
                return null;
            }
            default:
                return "未知接口 " + name;
        }
    }

    private String payParams(Map<String, String> p, JSONObject out) throws Exception {
        String orderId = p.get("orderid");
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return "订单不存在";
        }
        if (!"0".equals(order.get("state"))) {
            return "订单已支付";
        }
        // the payer is the signed-in user; the game may have created the order without a user name
        order.put("user", p.get("username"));
        String method = p.get("paymethod");
        double amount = Double.parseDouble(order.get("amount"));
        Map<String, String> voucher = null;
        for (Map<String, String> v : vouchers(order.get("user"))) {
            if (v.get("id").equals(p.get("voucherid")) && "0".equals(v.get("using"))) {
                voucher = v;
            }
        }
        double cost = voucher == null ? amount : Math.max(0, amount - Double.parseDouble(voucher.get("type_money")));
        String fee = String.format(Locale.ROOT, "%.2f", cost);
        if (cost == 0 || method.equals("3")) {
            if (cost > 0) {
                if (balance(order.get("user")) < cost) {
                    return "龙币余额不足";
                }
                balances.put(order.get("user"), balance(order.get("user")) - cost);
            }
            if (voucher != null) {
                voucher.put("using", "1");
            }
            order.put("state", "1");
            order.put("pay_type", cost == 0 ? "代金券" : PAY_TYPES[3]);
            order.put("pay_time", now());
            out.put("voucherPaid", cost == 0 ? "1" : "0");
            return null;
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        switch (method) {
            case "1":
                out.put("orderInfo", "partner=\"2088000000000000\"&out_trade_no=\"" + orderId
                        + "\"&subject=\"游戏充值\"&total_fee=\"" + fee + "\"&notify_url=\"" + base
                        + "notify/alipay\"&sign=\"" + md5((orderId + fee).getBytes("UTF-8")) + "\"&sign_type=\"RSA\"");
                break;
            case "2":
                out.put("serviceCode", "B2CPayment").put("version", "V4.1.1.1.1").put("charset", "UTF-8")
                        .put("traceNo", nonce).put("senderId", "100000").put("sendTime", stamp())
                        .put("orderNo", orderId).put("orderAmount", fee).put("orderTime", stamp())
                        .put("currency", "CNY").put("pageUrl", base + "notify/sft/page")
                        .put("notifyUrl", base + "notify/sft").put("productName", "游戏充值")
                        .put("buyerIp", "127.0.0.1").put("signType", "MD5")
                        .put("signMsg", md5((orderId + fee + nonce).getBytes("UTF-8"))).put("ext1", "");
                break;
            case "4":
            case "5":
                String action = method.equals("5") ? YLSYSContants.CMBC_NOTIFY_ADD : base + "card/submit";
                out.put("html", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
                        + action + "\"><input type=\"hidden\" name=\"orderid\" value=\"" + orderId
                        + "\"/><input type=\"hidden\" name=\"amount\" value=\"" + fee
                        + "\"/></form></body></html>");
                break;
            case "6":
                out.put("out_trade_no", orderId).put("merchantId", "100000000001")
                        .put("total_fee", String.valueOf(Math.round(cost * 100))).put("sub_mch_notify_url", base + "notify/wx")
                        .put("body", "游戏充值").put("nonce_str", nonce)
                        .put("sign", md5((orderId + nonce).getBytes("UTF-8")));
                break;
            default:
                return "不支持的支付方式";
        }
        order.put("pay_type", PAY_TYPES[Integer.parseInt(method)]);
        out.put("voucherPaid", "0");
        return null;
    }

    /** GET pages: game centre, LB recharge, notice, bank result pages, head images, patch zip */
    private void page(HttpExchange ex, String path) throws Exception {
        if (path.equals("patch/YLFixPackage.zip") && patchZip != null) {
            send(ex, 200, "application/zip", patchZip);
        } else if (path.startsWith("head/") && heads.containsKey(path.substring(5, path.length() - 4))) {
            send(ex, 200, "image/png", heads.get(path.substring(5, path.length() - 4)));
        } else if (path.equals("cmbc/notify") || path.equals("card/submit")) {
            // the bank stand-in never pays
            send(ex, 200, "text/html;charset=UTF-8", "<html><body>cancel</body></html>".getBytes("UTF-8"));
        } else if (path.startsWith("gamecenter") || path.equals("lbpay") || path.equals("notice") || path.equals("bbs")) {
            send(ex, 200, "text/html;charset=UTF-8",
                    ("<html><body><h3>" + path + "</h3></body></html>").getBytes("UTF-8"));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    // ---- helpers ----

    private void newUser(String account, String password, String phone) {
        Map<String, String> u = new HashMap<>();
        u.put("password", password);
        u.put("userName", account);
        u.put("userId", String.valueOf(nextId++));
        u.put("bindPhone", phone);
        u.put("userIName", account);
        users.put(account, u);
    }

    /** new tokens for u, user fields into out; null (no error) */
    private String login(Map<String, String> u, JSONObject out) throws Exception {
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("gameToken", UUID.randomUUID().toString().replace("-", ""));
        String userName = u.get("userName");
        String img = heads.containsKey(userName) ? base + "head/" + userName + ".png" : "";
        out.put("userName", userName).put("userId", u.get("userId")).put("token", u.get("token"))
                .put("gameToken", u.get("gameToken")).put("tele", u.get("bindPhone")).put("img", img)
                .put("gameName", "五虎将");
        return null;
    }

    private double balance(String user) {
        Double b = balances.get(user);
        return b == null ? 0 : b;
    }

    private List<Map<String, String>> vouchers(String user) {
        return vouchers.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private JSONArray usable(String user) {
        JSONArray list = new JSONArray();
        for (Map<String, String> v : vouchers(user)) {
            if ("0".equals(v.get("using"))) {
                list.put(new JSONObject(v));
            }
        }
        return list;
    }

    private Map<String, String> keys(String user) {
        return giftKeys.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** page is 0-based */
    private static JSONArray slice(List<JSONObject> list, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, page * size); i < Math.min(list.size(), (page + 1) * size); i++) {
            out.put(list.get(i));
        }
        return out;
    }

    private static Map<String, String> form(HttpExchange ex) throws Exception {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
