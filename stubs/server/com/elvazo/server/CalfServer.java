// Stand-in for the app's backend (the real one can't be had): a small in-memory server on a free
// localhost port that answers every endpoint of ApiServices from the state its requests build.
// Login codes and help calls to non-users are "sent by SMS" by printing them.
package com.elvazo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class CalfServer {

    private static final String PATH = "/calf/prod/";
    private static final long DAY = 24 * 3600 * 1000L;
    private static final String MCH_ID = "1000000001"; // the stand-in's merchant number
    /** vipId, vipExplain, vipTips, recommend, presentPrice, originalPrice */
    private static final Object[][] PLANS = {
            {"1", "1个月", "月度会员，解锁全部功能", 0, 18.0, 30.0},
            {"2", "3个月", "季度会员，比月度更划算", 0, 45.0, 90.0},
            {"3", "12个月", "年度会员，平均每月仅需10.7元", 1, 128.0, 360.0}};
    private static final String[] FAQ = {
            "如何添加好友？", "在首页点击添加好友，输入对方手机号或扫描对方二维码，对方同意后即可互相查看位置。",
            "为什么看不到好友的位置？", "好友上传过位置后才会显示。",
            "紧急求助会通知谁？", "您的全部紧急联系人：已注册的收到消息，其他的收到短信。"};

    /** Submitted feedback: {userId, content, phoneNumber}. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Every SMS "sent" (login codes and help calls): "phoneNumber: text". */
    public final List<String> sms = new ArrayList<>();

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> weChat = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Point> points = new ArrayList<>();
    private final List<Contact> contacts = new ArrayList<>();
    private final byte[] apk = new byte[64 * 1024];
    private int userIds, msgIds, contactIds, orders;
    private int newestVersion, newestForce;
    private String newestContent = "";
    private HttpServer server;
    private String base;

    static class User {
        int id;
        String phone, name, token;
        long vipEnd;
        boolean tried;
        Set<Integer> friends = new LinkedHashSet<>();
    }

    static class Msg {
        int id, userId, fromId, type, respondState;
        String title, content;
        long time;
        boolean allowDelete, read;
    }

    static class Point {
        int userId;
        String lon, lat, loc;
        long time;
    }

    static class Contact {
        int id, userId;
        String phone;
    }

    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public CalfServer() {
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
    }

    /** Starts on 127.0.0.1 with a free port and returns the base URL, ending with "/". */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext(PATH, this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String phoneNumber) {
        return codes.get(phoneNumber);
    }

    public synchronized void setNewestVersion(int versionCode, String content, int isForce) {
        newestVersion = versionCode;
        newestContent = content;
        newestForce = isForce;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        byte[] out;
        if (path.equals("download/app.apk")) {
            out = apk;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else {
            Map<String, Object> reply;
            try {
                Object data = answer(path, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders());
                reply = m("code", 200, "msg", "成功", "data", data);
            } catch (Refused r) {
                reply = m("code", r.code, "msg", r.getMessage(), "data", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = m("code", 500, "msg", "服务器错误", "data", null);
            }
            out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String p, Map<String, String> q, Headers h) {
        long now = System.currentTimeMillis();
        switch (p) {
            case "sendLoginCode": {
                String phone = phone(q.get("phoneNumber"));
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(phone, code);
                sms(phone, "您的登录验证码是" + code);
                return null;
            }
            case "codeLogin": {
                String phone = phone(q.get("phoneNumber"));
                if (!codes.containsKey(phone) || !codes.get(phone).equals(q.get("loginCode"))) throw no("验证码错误");
                User u = byPhone(phone);
                return login(u != null ? u : newUser(phone, phone));
            }
            case "weChatLogin": {
                // The auth code stands for the WeChat account: the same code is the same user.
                String auth = q.get("authCode");
                if (empty(auth)) throw no("微信授权失败");
                User u = users.get(weChat.get(auth));
                if (u == null) weChat.put(auth, (u = newUser(null, "wx_" + auth)).id);
                return login(u);
            }
            case "version/checkUpdate": {
                String v = h.getFirst("versionCode");
                if (newestVersion <= num(v == null ? "0" : v)) return null;
                return m("address", base + "download/app.apk", "isForce", newestForce, "content", newestContent);
            }
            case "faqs/getList": {
                List<Object> l = new ArrayList<>();
                for (int i = 0; i < FAQ.length; i += 2) l.add(m("question", FAQ[i], "answer", FAQ[i + 1]));
                return m("list", l);
            }
        }
        String token = h.getFirst("token");
        User me = null;
        for (User u : users.values()) if (u.token != null && u.token.equals(token)) me = u;
        if (me == null) throw new Refused(401, "登录已失效");
        int myId = me.id;
        switch (p) {
            case "user/getOneselfInfo":
                return info(me);
            case "user/logoff":
                users.remove(myId);
                for (User u : users.values()) u.friends.remove(myId);
                msgs.removeIf(x -> x.userId == myId || x.fromId == myId);
                points.removeIf(x -> x.userId == myId);
                contacts.removeIf(x -> x.userId == myId);
                weChat.values().removeIf(x -> x == myId);
                return null;
            case "vip/getList": {
                int n = 0;
                for (User u : users.values()) if (u.vipEnd > now) n++;
                List<Object> l = new ArrayList<>();
                for (Object[] v : PLANS)
                    l.add(m("vipId", v[0], "vipExplain", v[1], "vipTips", v[2], "recommend", v[3], "presentPrice", v[4], "originalPrice", v[5]));
                return m("list", l, "vipUserCount", n);
            }
            case "vip/tryout":
                if (me.tried) throw no("已试用过");
                me.tried = true;
                me.vipEnd = Math.max(now, me.vipEnd) + DAY;
                return info(me);
            case "vip/aliPayBuyVip": {
                Object[] v = plan(q.get("vipId"));
                return m("body", "out_trade_no=" + order(now) + "&vip_id=" + v[0]
                        + "&total_amount=" + String.format(Locale.ROOT, "%.2f", (Double) v[4]));
            }
            case "vip/weChatBuyVip": {
                plan(q.get("vipId"));
                Map<String, Object> b = new TreeMap<>();
                b.put("appid", "YOUR_WX_APP_ID");
                b.put("mch_id", MCH_ID);
                b.put("prepay_id", "wx" + order(now));
                b.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                b.put("timestamp", String.valueOf(now / 1000));
                StringBuilder s = new StringBuilder();
                for (Map.Entry<String, Object> e : b.entrySet())
                    s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                b.put("sign", md5(s.toString()));
                return m("body", b);
            }
            case "friend/add": {
                String id = q.get("userId");
                User to = !empty(id) ? users.get(id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0) : byPhone(q.get("phoneNumber"));
                if (to == null) throw no("用户不存在");
                if (to == me) throw no("不能添加自己为好友");
                msg(to.id, myId, 2, "好友请求", me.name + "请求添加您为好友", false, now);
                return null;
            }
            case "friend/getList": {
                List<Object> l = new ArrayList<>();
                for (int id : me.friends) {
                    User f = users.get(id);
                    Point last = null;
                    for (Point x : points) if (x.userId == id) last = x;
                    l.add(m("index", 0, "friendId", id, "userName", f.name, "userAvatar", "",
                            "location", last == null ? "暂无位置信息" : last.loc,
                            "locationTimeString", last == null ? "" : fmt("yyyy-MM-dd HH:mm:ss", last.time)));
                }
                return m("list", l);
            }
            case "history/location/upload": {
                Point x = new Point();
                x.userId = myId;
                x.lon = q.get("longitude");
                x.lat = q.get("latitude");
                x.loc = q.get("location") == null ? "" : q.get("location");
                x.time = now;
                try {
                    Double.parseDouble(x.lon);
                    Double.parseDouble(x.lat);
                } catch (RuntimeException e) {
                    throw no("经纬度错误");
                }
                points.add(x);
                return null;
            }
            case "history/location/getOneselfLocus":
                return track(myId, q);
            case "history/location/getFriendLocus": {
                int id = num(q.get("friendId"));
                if (!me.friends.contains(id)) throw no("无权查看");
                return track(id, q);
            }
            case "emergency/contact/add": {
                Contact c = new Contact();
                c.phone = phone(q.get("phoneNumber"));
                c.id = ++contactIds;
                c.userId = myId;
                contacts.add(c);
                return null;
            }
            case "emergency/contact/getList": {
                List<Object> l = new ArrayList<>();
                for (Contact c : contacts) if (c.userId == myId) l.add(m("contactId", c.id, "phoneNumber", c.phone));
                return m("list", l);
            }
            case "emergency/contact/delete": {
                int id = num(q.get("contactId"));
                if (!contacts.removeIf(c -> c.userId == myId && c.id == id)) throw no("联系人不存在");
                return null;
            }
            case "emergency/contact/sendHelp": {
                String text = me.name + "向您发出紧急求助，位置：" + q.get("location");
                boolean any = false;
                for (Contact c : contacts) {
                    if (c.userId != myId) continue;
                    any = true;
                    User u = byPhone(c.phone);
                    if (u != null) msg(u.id, myId, 1, "紧急求助", text, true, now);
                    else sms(c.phone, text);
                }
                if (!any) throw no("请先添加紧急联系人");
                return null;
            }
            case "message/getList": {
                int page = num(q.get("page"));
                List<Msg> mine = new ArrayList<>();
                for (Msg x : msgs) if (x.userId == myId) mine.add(0, x);
                List<Object> l = new ArrayList<>();
                for (int i = page * 10; i < Math.min(mine.size(), page * 10 + 10); i++) {
                    Msg x = mine.get(i);
                    x.read = true;
                    l.add(m("messageId", x.id, "messageTitle", x.title, "content", x.content,
                            "createTimeString", fmt("yyyy-MM-dd HH:mm", x.time), "messageType", x.type,
                            "respondState", x.respondState, "allowDelete", x.allowDelete));
                }
                return m("list", l, "next", mine.size() > page * 10 + 10 ? 1 : 0, "unreadCount", unread(myId));
            }
            case "message/getUnreadCount":
                return m("unreadCount", unread(myId));
            case "message/delete": {
                Msg x = message(myId, q.get("messageId"));
                if (!x.allowDelete) throw no("请先处理该请求");
                msgs.remove(x);
                return null;
            }
            case "message/clear":
                msgs.removeIf(x -> x.userId == myId && x.allowDelete);
                return null;
            case "message/respond": {
                Msg x = message(myId, q.get("messageId"));
                if (x.type != 2 || x.respondState != 0) throw no("该请求已处理");
                if ("1".equals(q.get("respond"))) {
                    me.friends.add(x.fromId);
                    users.get(x.fromId).friends.add(myId);
                    x.respondState = 1;
                } else {
                    x.respondState = 2;
                }
                x.allowDelete = true;
                return null;
            }
            case "feedback/submit": {
                String content = q.get("content");
                if (empty(content)) throw no("请描述您遇到的问题");
                feedback.add(new String[]{String.valueOf(myId), content, q.get("phoneNumber")});
                return null;
            }
        }
        throw new Refused(404, "接口不存在");
    }

    private Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString();
        return info(u);
    }

    private Map<String, Object> info(User u) {
        boolean vip = u.vipEnd > System.currentTimeMillis();
        return m("userId", u.id, "userName", u.name, "userAvatar", "", "vipState", vip ? 1 : 0, "vipType", vip ? 1 : 0,
                "vipTryoutState", u.tried ? 1 : 0, "vipTryoutDuration", 1,
                "vipExplain", vip ? "VIP有效期至" + fmt("yyyy-MM-dd HH:mm", u.vipEnd) : "VIP功能未解锁",
                "vipButtonText", vip ? "续费" : "立即开通", "token", u.token);
    }

    private User newUser(String phone, String name) {
        User u = new User();
        u.id = ++userIds;
        u.phone = phone;
        u.name = name;
        users.put(u.id, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    private void msg(int to, int from, int type, String title, String content, boolean allowDelete, long now) {
        Msg x = new Msg();
        x.id = ++msgIds;
        x.userId = to;
        x.fromId = from;
        x.type = type;
        x.title = title;
        x.content = content;
        x.allowDelete = allowDelete;
        x.time = now;
        msgs.add(x);
    }

    private Msg message(int userId, String messageId) {
        int id = num(messageId);
        for (Msg x : msgs) if (x.userId == userId && x.id == id) return x;
        throw no("消息不存在");
    }

    private int unread(int userId) {
        int n = 0;
        for (Msg x : msgs) if (x.userId == userId && !x.read) n++;
        return n;
    }

    /** The points of a user whose minute lies between startTime and endTime, both included. */
    private Map<String, Object> track(int userId, Map<String, String> q) {
        long start = time(q.get("startTime")), end = time(q.get("endTime"));
        List<Object> l = new ArrayList<>();
        for (Point x : points) {
            long minute = x.time - x.time % 60000;
            if (x.userId == userId && minute >= start && minute <= end) l.add(m("latitude", x.lat, "longitude", x.lon));
        }
        return m("list", l);
    }

    private Object[] plan(String vipId) {
        for (Object[] v : PLANS) if (v[0].equals(vipId)) return v;
        throw no("会员套餐不存在");
    }

    private String order(long now) {
        return fmt("yyyyMMddHHmmss", now) + String.format(Locale.ROOT, "%06d", ++orders);
    }

    private void sms(String phone, String text) {
        System.out.println("[短信] " + phone + ": " + text);
        sms.add(phone + ": " + text);
    }

    private static String phone(String s) {
        if (s == null || !s.matches("1\\d{10}")) throw no("手机号格式错误");
        return s;
    }

    private static int num(String s) {
        if (s == null || !s.matches("\\d{1,9}")) throw no("参数错误");
        return Integer.parseInt(s);
    }

    private static long time(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setLenient(false);
            return f.parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            throw no("时间格式错误");
        }
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Refused no(String msg) {
        return new Refused(500, msg);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
