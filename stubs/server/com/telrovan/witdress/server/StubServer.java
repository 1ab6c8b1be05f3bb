// Stands in for the app's own servers, which cannot be had: the account service (witdresslogin), the web
// app with profiles, server time and avatar files (base), the model service (witdress) and the host of the
// version page and the apk. A small HTTP server on 127.0.0.1 with an in-memory store; every reply is
// computed from the store and the request. All HTTP of the JVM reaches it through the proxy properties
// that start() sets, and it answers by path whatever host was asked.
package com.telrovan.witdress.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** One account of the store. */
    public static class User {
        public String phone, guid, password, token;
        public boolean station, cancelled;
        public int usertype = 1, userpower = 1;
        /** The keys getUserInfo sends besides result and message. */
        public JSONObject profile = new JSONObject(true);
        /** Avatar files by name, served under userimg/<md5(guid)>/. */
        public final Map<String, byte[]> files = new HashMap<>();
    }

    // What the app sends as checkinvitationcode when it checked a locally sent SMS code itself.
    private static final String LOCAL_SMS = "app-vendor.example";
    private static final String IMG = "/mavenwitlinkweb/source/images/userimg/";

    private static HttpServer server;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static JSONObject models = new JSONObject();
    private static long nextGuid = 10000001;
    private static int versionCode = 1;
    /** Paths answered with HTTP 500, as a server in trouble answers; a test sets them. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    public static synchronized int start() {
        if (server == null) {
            try {
                seed();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "StubServer");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes the daemon flag of the thread that starts it, so the
                // server never keeps the JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox loads its own StubServer: the JVM's proxy is set back to this one
        // on every start, as another sandbox's tests may have pointed it at theirs.
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return server.getAddress().getPort();
    }

    /** The last SMS code sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The account of this phone in the store, or null. */
    public static synchronized User user(String phone) {
        return users.get(phone);
    }

    /** The versionCode the version page answers. */
    public static synchronized void setVersionCode(int code) {
        versionCode = code;
    }

    /**
     * Every JVM start rebuilds the whole store from this seed and models.json, so accounts, codes
     * and changes that tests made are lost with the process, where the real services keep them.
     */
    private static void seed() throws IOException {
        File file = new File("stubs/server/models.json");
        if (file.exists()) models = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        User u = addUser("13800138000", "abc123", true);
        u.files.put("portrait.png", png(0x3F7FBF));
        u.files.put("portrait_social.png", png(0xBF7F3F));
        u.profile.putAll(JSON.parseObject("""
                {"peraddrlistModel": {"per_user_guid": "10000001", "per_full_name": "张伟", "per_sex": 1, "per_range": "",
                  "per_phone0": "13800138000", "per_phone1": "0", "per_phone2": "", "per_unit_name": "示例科技有限公司",
                  "per_portrait": "portrait.png", "per_portrait_social": "portrait_social.png"},
                 "persocialinforModel": {"per_user_guid": "10000001", "per_birth_date": "1990-05-20", "per_marriage": 1,
                  "per_children": 1, "per_zodiac": 7, "per_constellation": 2, "per_read_time": 30, "per_tv_time": ""},
                 "perconsumeModel": {"per_user_guid": "10000001", "per_height": 175, "per_bust": 96, "per_beltline": 80,
                  "per_buttocks": 98, "per_pants_height": 102, "per_shoulder_width": 45, "per_dress_size": 175,
                  "per_pants_size": 31, "per_shoes_size": 42, "per_cigarette": "", "per_cigarette_num": "", "per_wine": "啤酒",
                  "per_wine_num": 2, "per_tea": "绿茶", "per_flavor": "微辣", "per_cuisines": "川菜", "per_food": "面条",
                  "per_snacks": "", "per_toys": "", "per_pet": "猫"},
                 "perprivacyModel": {"per_user_guid": "10000001", "per_country": "中国", "per_nation": "汉族",
                  "per_education": "本科", "per_occupation": "工程师", "per_speciality": "服装设计"},
                 "perexpeducationlist": [{"id": 11, "per_user_guid": "10000001", "unit_name": "示例大学", "depart": "设计学院",
                  "class_name": "服装设计1班", "date_start": "2008-09-01", "date_end": "2012-07-01"}],
                 "perexpjoblist": [{"id": 21, "per_user_guid": "10000001", "unit_name": "示例科技有限公司", "dept": "研发部",
                  "position_name": "工程师", "date_start": "2012-08-01"}],
                 "perexpotherlist": []}
                """, Feature.OrderedField));
    }

    // A new account with the profile every account has (empty fields where the app expects keys).
    private static User addUser(String phone, String password, boolean station) {
        User u = new User();
        u.phone = phone;
        u.password = password;
        u.station = station;
        u.guid = String.valueOf(nextGuid++);
        JSONObject addr = new JSONObject(true);
        addr.put("per_user_guid", u.guid);
        for (String k : new String[]{"per_full_name", "per_sex", "per_range", "per_phone1", "per_phone2",
                "per_unit_name", "per_portrait", "per_portrait_social"}) addr.put(k, "");
        addr.put("per_phone0", phone);
        JSONObject social = new JSONObject(true);
        social.put("per_user_guid", u.guid);
        for (String k : new String[]{"per_birth_date", "per_marriage", "per_children", "per_zodiac",
                "per_constellation", "per_read_time", "per_tv_time"}) social.put(k, "");
        u.profile.put("peraddrlistModel", addr);
        u.profile.put("persocialinforModel", social);
        users.put(phone, u);
        return u;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (failing.contains(path)) {
                ex.sendResponseHeaders(500, -1);
                return;
            }
            Object answer;
            synchronized (StubServer.class) {
                answer = answer(path, params(ex));
            }
            byte[] body;
            String type;
            if (answer == null) {
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=utf-8";
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = answer instanceof JSONObject ? "application/json;charset=utf-8" : "text/html;charset=utf-8";
            }
            int status = answer == null ? 404 : 200;
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    // Form fields of a POST body and the query of a GET.
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (s.isEmpty()) continue;
            int i = s.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // The reply to a path: a JSONObject, a String (plain page), byte[] (file) or null (404).
    private static Object answer(String path, Map<String, String> p) throws IOException {
        String phone = p.get("userphone");
        User u = phone == null ? null : users.get(phone);
        switch (path) {
            case "/user/findUserByPhone": {
                JSONArray found = new JSONArray();
                if (u != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("userguid", u.guid);
                    o.put("userphone", u.phone);
                    o.put("usertype", u.usertype);
                    o.put("userpower", u.userpower);
                    found.add(o);
                }
                return reply(0, found);
            }
            case "/user/login": {
                if (u == null) return reply(-1, "用户不存在");
                if (u.cancelled) return reply(-6, "该账户已注销");
                if (!u.password.equals(p.get("userpassword"))) return reply(-1, "密码错误");
                if (!u.station) return reply(-5, "尚未选择驿站");
                u.token = UUID.randomUUID().toString().replace("-", "");
                JSONObject r = reply(0, "登录成功");
                r.put("userguid", u.guid);
                r.put("token", u.token);
                r.put("userphone", u.phone);
                r.put("usertype", u.usertype);
                r.put("userpower", u.userpower);
                return r;
            }
            case "/user/register": {
                String password = p.get("userpassword");
                if (empty(phone) || empty(password)) return reply(-3, "手机号和密码不能为空");
                if (u != null) return reply(-1, "用户已存在");
                boolean codeOk = p.containsKey("checksmscode") ? codeOk(phone, p.get("checksmscode"))
                        : LOCAL_SMS.equals(p.get("checkinvitationcode"));
                if (!codeOk) return reply(-2, "验证码错误");
                u = addUser(phone, password, "1".equals(p.get("autowitnum")));
                JSONObject r = reply(0, "注册成功");
                r.put("userguid", u.guid);
                return r;
            }
            case "/user/sendVerifyCode":
                return sendCode(phone);
            case "/user/requestPasswordCode":
            case "/user/sendCancelCode":
                return u == null || u.cancelled ? reply(-1, "用户不存在") : sendCode(phone);
            case "/user/changePassword": {
                if (u == null || u.cancelled) return reply(-1, "用户不存在");
                if (!codeOk(phone, p.get("checksmscode"))) return reply(-2, "验证码错误");
                if (empty(p.get("userpassword"))) return reply(-3, "密码不能为空");
                u.password = p.get("userpassword");
                return reply(0, "修改成功");
            }
            case "/user/cancelUser": {
                if (u == null || u.cancelled) return reply(-1, "用户不存在");
                if (!codeOk(phone, p.get("checksmscode"))) return reply(-2, "验证码错误");
                if (!u.password.equals(p.get("userpassword"))) return reply(-3, "密码错误");
                u.cancelled = true;
                u.token = null;
                return reply(0, "注销成功");
            }
            case "/sys/getServerTime": {
                JSONObject r = reply(0, "");
                r.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return r;
            }
            case "/user/getUserInfo": {
                for (User v : users.values()) {
                    if (v.guid.equals(p.get("userguid")) && !v.cancelled && v.token != null
                            && v.token.equals(p.get("token"))) {
                        JSONObject r = reply(0, "");
                        r.putAll(v.profile);
                        return r;
                    }
                }
                return reply(-1, "登录已失效，请重新登录");
            }
            case "/model/syncModelData": {
                JSONArray bodies = array("Perbody");
                JSONObject r = reply(bodies.size(), bodies);
                r.put("message1", array("DressRecord"));
                r.put("message2", array("PerSuit"));
                return r;
            }
            case "/version/witdress.html":
                return String.valueOf(versionCode);
            case "/down/witdress.apk": {
                // The build's packaged resources file is sent in place of an installable apk, and
                // the reply is 404 until the build has made that file.
                File apk = new File("target/resources.ap_");
                return apk.exists() ? Files.readAllBytes(apk.toPath()) : null;
            }
        }
        if (path.startsWith(IMG)) {
            String[] parts = path.substring(IMG.length()).split("/");
            for (User v : users.values()) {
                if (parts.length == 2 && md5(v.guid).equals(parts[0])) return v.files.get(parts[1]);
            }
        }
        return null;
    }

    private static JSONObject reply(int result, Object message) {
        JSONObject r = new JSONObject(true);
        r.put("result", result);
        r.put("message", message);
        return r;
    }

    /**
     * The code only goes to standard output and to codes, where lastCode reads it back; unlike the
     * real account service, no SMS is sent to the phone.
     */
    private static JSONObject sendCode(String phone) {
        if (empty(phone)) return reply(-1, "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return reply(0, "验证码已发送");
    }

    private static boolean codeOk(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONArray array(String key) {
        JSONArray a = models.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // A 16x16 PNG of one colour, built by hand (signature, IHDR, IDAT, IEND).
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
