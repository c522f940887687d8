// Stand-in for the app's game server (the backend RewardApi talks to). Keeps users, points,
// withdraw items and records in memory and answers each call, one path per RewardApi method under
// /api/, from the posted form fields and the kept state, as JSON: "code" (0 success), "toast",
// "dialog", "deeplink" and the keys the app binds; under /games/ also a task's GIF and a game's apk
// (or the app's new version); the web pages the app links to as plain HTML.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each request in `handle`, which first merges the query and the posted form fields
 * (posted ones win on a shared key) and looks up the user by the `token` field. By path, .gif and
 * .apk names and the page keys get generated bytes. A missing user on a path outside `OPEN` gets
 * code 1 and a toast. Every other path goes to `answer`, which fills the JSON; an unknown path
 * gives 404, and a JSONException or RuntimeException (such as an unparsable number) gives 400 with
 * the JSON built so far. `handle` is synchronized, so the shared users map, `created` counter and
 * `Random` serve one request at a time.
 */
public class BackendServer implements HttpHandler {

    public static class User {
        public String uid, token, name, inviteCode, inviter, phone, realName, wechat;
        public double points, used, bank;
        public boolean auto = true;
        public int recalls, levelVideos = LEVEL_VIDEOS;
        public final List<JSONObject> records = new ArrayList<>();
        public final List<JSONObject> payouts = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();
        public final Map<String, String> phoneCodes = new HashMap<>();
        public final Set<String> games = new HashSet<>();
    }

    public static final double[] WITHDRAW_AMOUNTS = {0.3, 1, 5, 10, 20, 50};
    public static final int LEVEL_VIDEOS = 5;
    /** Paths answered without a signed-in user. */
    public static final List<String> OPEN = Arrays.asList("login", "bind_account", "settings", "messages",
            "exit_prompt", "check_update", "target", "stats", "deeplink_stat", "games/home/", "games/task/");

    /** The web pages the app links to: a title and a line of text each. */
    public static final Map<String, String[]> PAGES = new HashMap<>();
    static {
        PAGES.put("agreement.html", new String[]{"用户协议", "使用本应用即表示您同意本协议的全部条款。"});
        PAGES.put("privacy.html", new String[]{"隐私政策", "我们仅为提供服务收集必要的信息，不会向第三方出售。"});
        PAGES.put("contact.html", new String[]{"联系我们", "如有问题，请在工作日通过应用内反馈与我们联系。"});
        PAGES.put("help.html", new String[]{"帮助", "消除方块得分，过关、看视频和完成任务都能领取红包。"});
        PAGES.put("games/home/details/", new String[]{"游戏中心说明", "下载并试玩游戏，按任务要求完成即可领取奖励。"});
        PAGES.put("games/task/details/", new String[]{"任务详情", "按任务说明试玩，奖励在完成后发放到钱包。"});
    }

    public final Map<String, User> users = new HashMap<>();
    public final Random random = new Random();
    /** The newest app version (-Dbackend.latest); an update check from an older one is offered it. */
    public String latestVersion;
    public int created;

    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer();
        backend.latestVersion = System.getProperty("backend.latest");
        server.createContext("/api/", backend);
        server.createContext("/games/", backend);
        for (String page : PAGES.keySet()) {
            if (!page.startsWith("games/")) server.createContext("/" + page, backend);
        }
        server.start();
        return backend;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        JSONObject out = new JSONObject();
        byte[] body = null;
        int status = 200;
        try {
            Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
            in.putAll(form(read(exchange.getRequestBody())));
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            User user = users.get(in.get("token"));
            in.put("host", exchange.getRequestHeaders().getFirst("Host"));
            out.put("code", 0);
            if (key.endsWith(".gif")) {
                body = gif(key);
                type = "image/gif";
            } else if (key.endsWith(".apk")) {
                body = apk(key);
                type = "application/vnd.android.package-archive";
            } else if (PAGES.containsKey(key)) {
                String[] page = PAGES.get(key);
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                        + page[0] + "</h1><p>" + page[1] + "</p></body></html>").getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else if (user == null && !OPEN.contains(key)) {
                fail(out, "请先登录");
            } else if (!answer(key, in, user, out)) {
                status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
        }
        if (body == null) body = out.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    public boolean answer(String path, Map<String, String> in, User user, JSONObject out) throws JSONException {
        switch (path) {
            case "login":
                if (user == null) user = newUser("游客");
                putUser(out, user);
                break;
            case "bind_account":
                if (isEmpty(in.get("code"))) {
                    fail(out, "绑定失败");
                    break;
                }
                if (user == null) user = newUser("微信用户");
                user.wechat = in.get("type") + ":" + in.get("code");
                out.put("toast", "绑定成功");
                putUser(out, user);
                break;
            case "phone_code": {
                if (!("" + in.get("phone")).matches("1\\d{10}")) {
                    fail(out, "手机号码有误");
                    break;
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                user.phoneCodes.put(in.get("phone"), code);
                System.out.println("backend: code " + code + " for phone " + in.get("phone"));
                out.put("toast", "验证码已发送");
                break;
            }
            case "bind_phone":
                String code = user.phoneCodes.get(in.get("phone"));
                if (code == null || !code.equals(in.get("code"))) {
                    fail(out, "验证码错误");
                    break;
                }
                user.phoneCodes.remove(in.get("phone"));
                user.phone = in.get("phone");
                out.put("toast", "手机号绑定成功");
                putUser(out, user);
                break;
            case "real_name":
                if (!isIdNumber(in.get("id"))) {
                    fail(out, "身份证号码有误");
                    break;
                }
                user.realName = in.get("name");
                out.put("toast", "实名认证成功");
                putUser(out, user);
                break;
            case "invite_code": {
                User inviter = null;
                for (User u : users.values()) {
                    if (u.inviteCode.equalsIgnoreCase("" + in.get("code"))) inviter = u;
                }
                if (inviter == null || inviter == user) {
                    fail(out, "邀请码无效");
                } else if (user.inviter != null) {
                    fail(out, "已填写过邀请码");
                } else {
                    user.inviter = inviter.uid;
                    earn(inviter, 0.1, "邀请好友 " + user.name);
                    inviter.messages.add("好友 " + user.name + " 填写了您的邀请码，奖励0.1元");
                    out.put("toast", "邀请码填写成功");
                }
                break;
            }
            case "auto_state":
                user.auto = "true".equals(in.get("auto"));
                putUser(out, user);
                break;
            case "recall":
                user.recalls++;
                out.put("toast", "欢迎回来，" + user.name + "（第" + user.recalls + "次）");
                break;
            case "cancellation":
                out.put("dialog", dialog("注销账号", "注销后账号 " + user.name + " 的余额" + yuan(user.points)
                                + "元将清零且无法恢复，确定注销吗？", "确认注销",
                        "gyddxxx://action?target=cancellation_confirm", "取消"));
                break;
            case "cancellation_confirm":
                users.remove(user.token);
                out.put("toast", "账号已注销");
                out.put("deeplink", "gyddxxx://action?target=sign_out");
                break;
            case "withdraw_items": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < WITHDRAW_AMOUNTS.length; i++) {
                    double amount = WITHDRAW_AMOUNTS[i];
                    JSONObject item = new JSONObject().put("id", "w" + i).put("title", yuan(amount) + "元")
                            .put("points", amount).put("enabled", user.points >= amount)
                            .put("desc", "提现" + yuan(amount) + "元，1-3个工作日到账");
                    if (user.points < amount) item.put("tag", "余额不足");
                    list.put(item);
                }
                out.put("list", list);
                putUser(out, user);
                break;
            }
            case "withdraw": {
                String id = "" + in.get("id");
                int index = id.startsWith("w") ? Integer.parseInt("0" + id.substring(1)) : -1;
                if (index < 0 || index >= WITHDRAW_AMOUNTS.length) {
                    fail(out, "提现项目不存在");
                } else if (user.points < WITHDRAW_AMOUNTS[index]) {
                    fail(out, "余额不足");
                } else {
                    double amount = WITHDRAW_AMOUNTS[index];
                    user.points = round(user.points - amount);
                    user.used = round(user.used + amount);
                    user.records.add(new JSONObject().put("title", "提现" + yuan(amount) + "元")
                            .put("date", now()).put("status", "审核中"));
                    user.payouts.add(new JSONObject().put("title", "提现").put("date", now()).put("points", -amount));
                    out.put("toast", "提现申请已提交");
                    putUser(out, user);
                }
                break;
            }
            case "history": {
                // pages: the number of records when paging began, so later records don't shift pages.
                int count = isEmpty(in.get("pages")) ? user.records.size()
                        : Math.min(Integer.parseInt(in.get("pages")), user.records.size());
                int max = Math.max(1, (count + 9) / 10);
                int page = Math.min(Math.max(1, Integer.parseInt("" + in.get("page"))), max);
                JSONArray list = new JSONArray();
                for (int i = count - 1 - (page - 1) * 10; i >= 0 && i > count - 1 - page * 10; i--) {
                    list.put(user.records.get(i));
                }
                out.put("list", list);
                out.put("pager", new JSONObject().put("index", page).put("max", max).put("pages", "" + count));
                break;
            }
            case "payouts": {
                JSONArray list = new JSONArray();
                for (int i = user.payouts.size() - 1; i >= 0; i--) {
                    list.put(user.payouts.get(i));
                }
                out.put("list", list);
                out.put("usable", user.points);
                out.put("used", user.used);
                break;
            }
            case "reward": {
                if ("level".equals(in.get("type")) && user.levelVideos <= 0) {
                    fail(out, "关卡视频次数已用完");
                    break;
                }
                if ("level".equals(in.get("type"))) user.levelVideos--;
                // a base by kind, the ad's share (ecpm in cents per thousand) and a click bonus
                boolean video = "true".equals(in.get("video"));
                double ecpm = isEmpty(in.get("ecpm")) ? 0 : Math.max(0, Double.parseDouble(in.get("ecpm")));
                double points = round((video ? 0.03 : 0.01) + ecpm / 200000 + ("true".equals(in.get("clicked")) ? 0.01 : 0));
                earn(user, points, "奖励：" + in.get("type"));
                user.bank = round(user.bank + points / 10);
                out.put("task", new JSONObject().put("points", points));
                putUser(out, user);
                break;
            }
            case "update":
                putUser(out, user);
                break;
            case "settings":
                out.put("settings", settings(user));
                break;
            case "stats":
            case "deeplink_stat":
                System.out.println("backend: " + path + " " + in);
                break;
            case "messages":
                if (user != null && !user.messages.isEmpty()) {
                    StringBuilder msg = new StringBuilder();
                    for (String m : user.messages) msg.append(msg.length() > 0 ? "\n" : "").append(m);
                    user.messages.clear();
                    out.put("dialog", dialog("消息", msg.toString(), "知道了", null, null));
                }
                break;
            case "exit_prompt": {
                double today = 0;
                if (user != null) {
                    for (JSONObject p : user.payouts) {
                        if (p.getString("date").startsWith(now().substring(0, 10)) && p.getDouble("points") > 0) {
                            today += p.getDouble("points");
                        }
                    }
                }
                out.put("dialog", dialog("退出", (today > 0 ? "今天已赚" + yuan(today) + "元，" : "")
                        + "确定要退出吗？", "退出", "gyddxxx://action?target=exit", "继续玩"));
                break;
            }
            case "target":
                out.put("code", 1);
                out.put("toast", "暂不支持：" + in.get("target"));
                break;
            case "check_update":
                if (latestVersion != null && compareVersions(in.get("version"), latestVersion) < 0) {
                    // 更新 downloads the new version in the browser, as the app opens a download link
                    out.put("dialog", dialog("发现新版本", "新版本 " + latestVersion + " 已发布，是否更新？", "更新",
                            "http://" + in.get("host") + "/games/ddxxx-" + latestVersion + ".apk#Intent;action=android.intent.action.VIEW;"
                                    + "category=android.intent.category.BROWSABLE;end", "稍后"));
                } else {
                    out.put("toast", "已是最新版本");
                }
                break;
            case "games/home/":
                out.put("tips", user == null ? "登录后试玩游戏赚金币" : "试玩游戏赚金币，已看过" + user.games.size() + "个任务");
                break;
            case "games/task/":
                if (user != null) user.games.add(in.get("task_id"));
                out.put("tips", "任务" + in.get("task_id") + "：按要求试玩即可领取奖励");
                out.put("gif", "http://" + in.get("host") + "/games/" + in.get("task_id") + ".gif");
                break;
            default:
                return false;
        }
        return true;
    }

    public User newUser(String prefix) {
        User user = new User();
        user.uid = String.valueOf(100001 + created++);
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        user.name = prefix + user.uid;
        user.inviteCode = Integer.toString(Integer.parseInt(user.uid) * 31 + 7, 36).toUpperCase();
        users.put(user.token, user);
        return user;
    }

    public void earn(User user, double points, String title) throws JSONException {
        user.points = round(user.points + points);
        user.payouts.add(new JSONObject().put("title", title).put("date", now()).put("points", points));
    }

    public void putUser(JSONObject out, User user) throws JSONException {
        out.put("user", new JSONObject().put("uid", user.uid).put("token", user.token).put("username", user.name)
                .put("invite_code", user.inviteCode));
        out.put("points", user.points);
        out.put("counter", new JSONObject().put("level", user.levelVideos).put("bank", user.bank));
        out.put("settings", settings(user));
    }

    public JSONObject settings(User user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("registered", user != null);
        if (user != null) json.put("auto_login", user.auto);
        return json;
    }

    public static JSONObject dialog(String title, String msg, String ok, String onOk, String cancel) throws JSONException {
        return new JSONObject().put("title", title).put("msg", msg).put("ok", ok).put("onOk", onOk).put("cancel", cancel);
    }

    public static void fail(JSONObject out, String toast) throws JSONException {
        out.put("code", 1);
        out.put("toast", toast);
    }

    /** An 18-character id whose last character is the ISO 7064 mod 11-2 check of the first 17 digits. */
    public static boolean isIdNumber(String id) {
        if (id == null || id.length() != 18 || !id.substring(0, 17).matches("\\d{17}")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static int compareVersions(String a, String b) {
        String[] x = ("" + a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** A one-pixel GIF in a colour taken from the name, the task's animation placeholder. */
    public static byte[] gif(String name) {
        int rgb = name.hashCode();
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    }

    /** A game's package: a zip archive with one entry naming it. */
    public static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buffer);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(name.getBytes("UTF-8"));
        zip.close();
        return buffer.toByteArray();
    }

    public static double round(double yuan) {
        return Math.round(yuan * 10000) / 10000.0;
    }

    public static String yuan(double amount) {
        return new java.math.BigDecimal(Double.toString(round(amount))).stripTrailingZeros().toPlainString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toString("UTF-8");
    }

    public static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(text)) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
