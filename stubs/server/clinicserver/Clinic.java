/*
 * Part of the stand-in for the clinic backend (see ClinicServer): the in-memory state and the
 * route table. Rows are fastjson JSONObjects whose keys are the field names of the app's beans.
 * Callers hold the lock of this object (ClinicServer synchronizes on it).
 */
package clinicserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Clinic {

    /** An unpaid order older than this is marked "payment timed out" (orderstatu 3). */
    static final long PAY_TIMEOUT_MS = 30 * 60 * 1000L;
    static final long SMS_VALID_MS = 10 * 60 * 1000L;
    /** The web pages the app loads: an advert's page, a member's skin test page. */
    static final Pattern WEB_PAGE = Pattern.compile("(ad|Skincare/myListTopic/member_id)/(\\d+)\\.html");
    /** Charge ordertype -> order table (0 is a recharge). */
    static final Map<Integer, String> ORDER_TABLES = Map.of(1, "consultordey", 2, "doctorprivate", 3, "doctorplus");

    /** A business error: answered as {"code":"FAILED","message":...} with HTTP 200. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** A reply that is not the JSON envelope (HTML page, stored file). */
    record Raw(String type, byte[] bytes) {
    }

    /** One request: path, merged form params, session and the uploaded file if multipart. */
    static final class Req {
        final String path;
        final Map<String, String> p;
        final String session;
        int sessionMid;
        String newSession;
        byte[] file;
        String fileName;

        Req(String path, Map<String, String> p, String session) {
            this.path = path;
            this.p = p;
            this.session = session;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? null : v;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        boolean has(String k) {
            return s(k) != null;
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> seqs = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, JSONObject> smsBySequence = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JSONObject texts;
    private JSONObject version;

    Clinic(JSONObject seed) {
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof JSONArray a) {
                for (int i = 0; i < a.size(); i++) {
                    JSONObject row = a.getJSONObject(i);
                    t(e.getKey()).add(row);
                    int id = row.containsKey("users") ? row.getJSONObject("users").getIntValue("id") : row.getIntValue("id");
                    seqs.merge(e.getKey(), id, Math::max);
                }
            }
        }
        texts = seed.getJSONObject("texts");
        version = seed.getJSONObject("version");
        routeTable();
    }

    // ------------------------------------------------------------------ plumbing

    Object dispatch(Req r) {
        String key = r.path.replaceAll("/+", "/").replaceFirst("^/", "").replaceFirst("^(api|app)/", "");
        Function<Req, Object> h = routes.get(key);
        if (h == null) {
            Matcher page = WEB_PAGE.matcher(key);
            if (page.matches()) {
                return page.group(1).equals("ad") ? advertHtml(Integer.parseInt(page.group(2))) : skinTestHtml(Integer.parseInt(page.group(2)));
            }
            String name = key.substring(key.lastIndexOf('/') + 1);
            byte[] f = files.get(name);
            return f == null ? null : new Raw(mime(name), f);
        }
        Integer mid = r.session == null ? null : sessions.get(r.session);
        r.sessionMid = mid == null ? 0 : mid;
        expireUnpaid();
        try {
            return h.apply(r);
        } catch (Fail f) {
            return env("FAILED", f.getMessage(), null);
        }
    }

    private void on(String path, Function<Req, Object> h) {
        routes.put(path, h);
    }

    static void need(boolean ok, String message) {
        if (!ok) {
            throw new Fail(message);
        }
    }

    static JSONObject env(String code, String message, Object body) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        o.put("body", body);
        o.put("errorCode", 0);
        o.put("totalPage", 0);
        o.put("countData", 0);
        return o;
    }

    static JSONObject ok(Object body) {
        return env("OK", "成功", body);
    }

    /** A list page: 1-based, gotopage 0 served as page 1, pagesize 20 when absent. */
    static JSONObject page(List<?> all, Req r) {
        int size = r.i("pagesize") > 0 ? r.i("pagesize") : 20;
        int pg = Math.max(1, r.i("gotopage"));
        int from = Math.min(all.size(), (pg - 1) * size);
        JSONObject o = ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        o.put("totalPage", (all.size() + size - 1) / size);
        o.put("countData", all.size());
        o.put("page", pg);
        o.put("pageSize", size);
        return o;
    }

    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        return n.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
    }

    List<JSONObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject insert(String table, JSONObject row) {
        int id = seqs.merge(table, 1, Integer::sum);
        row.put("id", id);
        row.putIfAbsent("indate", now());
        row.put("update_time", now());
        t(table).add(row);
        return row;
    }

    JSONObject byId(String table, int id) {
        return first(table, x -> x.getIntValue("id") == id);
    }

    JSONObject first(String table, Predicate<JSONObject> f) {
        return t(table).stream().filter(f).findFirst().orElse(null);
    }

    List<JSONObject> where(String table, Predicate<JSONObject> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    /** Newest first. */
    static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("indate")).thenComparingInt(x -> x.getIntValue("id")).reversed());
        return l;
    }

    static List<JSONObject> wrap(String key, List<JSONObject> l) {
        return l.stream().map(x -> row(key, x)).collect(Collectors.toList());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean contains(JSONObject x, String key, String part) {
        String v = x.getString(key);
        return v != null && v.contains(part);
    }

    private void expireUnpaid() {
        long limit = now() - PAY_TIMEOUT_MS;
        for (String table : ORDER_TABLES.values()) {
            for (JSONObject o : t(table)) {
                if (o.getIntValue("orderstatu") == 1 && o.getLongValue("indate") < limit) {
                    o.put("orderstatu", 3);
                }
            }
        }
    }

    // ------------------------------------------------------------------ members

    JSONObject member(int id) {
        return byId("member", id);
    }

    JSONObject memberByLogin(String name) {
        return name == null ? null : first("member", m -> name.equals(m.getString("phone")) || name.equals(m.getString("username")));
    }

    /** The member as the app's User bean reads it (no password, no balance). */
    static JSONObject memberView(JSONObject m) {
        JSONObject v = m.clone();
        v.remove("password");
        v.remove("balance");
        return v;
    }

    /** What other users may see of a member. */
    JSONObject memberPublic(int id) {
        JSONObject m = member(id);
        return m == null ? null : row("id", id, "name", m.getString("name"), "head", m.getString("head"));
    }

    /** The uid param when present, else the member of the session (0 = anonymous). */
    static int uidOr(Req r, String key) {
        return r.i(key) > 0 ? r.i(key) : r.sessionMid;
    }

    JSONObject addMember(String phone, String name, String password) {
        return insert("member", row("username", phone, "phone", phone, "name", name, "password", password, "head", "",
                "realname", "", "birthday", "", "imtoken", token(), "balance", 0.0));
    }

    String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    private void checkSms(Req r, String phone, String action) {
        JSONObject s = smsBySequence.get(r.s("sequence", ""));
        need(s != null && s.getString("phone").equals(phone) && s.getString("code").equals(r.s("code"))
                && s.getString("action").equals(action) && s.getLongValue("time") > now() - SMS_VALID_MS, "验证码错误");
        smsBySequence.remove(r.s("sequence"));
    }

    private static void checkPassword(String pw) {
        need(pw != null && pw.length() >= 8 && pw.length() <= 16, "密码长度为8-16位");
    }

    private Object smsVerify(Req r) {
        String phone = r.s("phone", "");
        need(phone.matches("1\\d{10}"), "手机号码格式不正确");
        String action = r.s("action", "1");
        boolean known = memberByLogin(phone) != null;
        need(!"1".equals(action) || !known, "该手机号已注册");
        need("1".equals(action) || known, "该手机号未注册");
        String code = digits(6);
        String sequence = String.valueOf(seqs.merge("sms", 1, Integer::sum));
        smsBySequence.put(sequence, row("phone", phone, "code", code, "action", action, "time", now()));
        lastSms.put(phone, code);
        System.out.println("[clinic-server] SMS code for " + phone + ": " + code + " (sequence " + sequence + ")");
        return env("OK", sequence, md5(code));
    }

    private Object register(Req r) {
        String phone = r.s("phone", "");
        need(!blank(r.s("name")), "昵称不能为空");
        checkPassword(r.s("password"));
        need(memberByLogin(phone) == null, "该手机号已注册");
        checkSms(r, phone, "1");
        return env("OK", "注册成功", memberView(addMember(phone, r.s("name").trim(), r.s("password"))));
    }

    private Object login(Req r) {
        JSONObject m = memberByLogin(r.s("username"));
        need(m != null && m.getString("password").equals(r.s("password")), "用户名或密码错误");
        m.put("lastlogin", now());
        r.newSession = token();
        sessions.put(r.newSession, m.getIntValue("id"));
        return env("OK", "登录成功", row("imtoken", m.getString("imtoken"), "member", memberView(m)));
    }

    private Object smsChangePassword(Req r) {
        JSONObject m = memberByLogin(r.s("phone"));
        need(m != null, "该手机号未注册");
        checkPassword(r.s("newpwd"));
        checkSms(r, r.s("phone"), "2");
        m.put("password", r.s("newpwd"));
        return env("OK", "密码修改成功", null);
    }

    private Object updateMember(Req r) {
        JSONObject m = member(uidOr(r, "id"));
        need(m != null, "用户不存在");
        if (r.has("newPassword")) {
            need(m.getString("password").equals(r.s("password")), "原密码错误!");
            checkPassword(r.s("newPassword"));
            m.put("password", r.s("newPassword"));
        }
        if (r.p.containsKey("name")) {
            need(!blank(r.s("name")), "昵称不能为空");
            m.put("name", r.s("name").trim());
        }
        if (r.has("head")) {
            m.put("head", r.s("head"));
        }
        if (r.has("realname")) {
            m.put("realname", r.s("realname"));
        }
        if (r.has("birthday")) {
            try {
                LocalDate.parse(r.s("birthday"));
            } catch (RuntimeException e) {
                throw new Fail("生日格式不正确");
            }
            m.put("birthday", r.s("birthday"));
        }
        m.put("update_time", now());
        return env("OK", "修改成功", memberView(m));
    }

    // ------------------------------------------------------------------ doctors

    JSONObject doctor(int id) {
        return first("doctor", d -> d.getJSONObject("users").getIntValue("id") == id);
    }

    private List<JSONObject> idsTo(String table, JSONArray ids) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject x = byId(table, ids.getIntValue(i));
            if (x != null) {
                l.add(x);
            }
        }
        return l;
    }

    /** All orders of a doctor that carry a patient's comment. */
    private List<JSONObject> rated(int uid) {
        List<JSONObject> l = new ArrayList<>();
        ORDER_TABLES.forEach((type, table) -> t(table).stream()
                .filter(o -> o.getIntValue("uid") == uid && o.getIntValue("commflag") == 1)
                .forEach(o -> l.add(ordersu(type, o))));
        l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("commtime")).reversed());
        return l;
    }

    /** The Ordersu view of an order (one table over the three order kinds). */
    private static JSONObject ordersu(int ordertype, JSONObject o) {
        JSONObject s = o.clone();
        s.put("id", ordertype * 1000000 + o.getIntValue("id"));
        s.put("ordertype", ordertype);
        s.put("orderid", o.getIntValue("id"));
        return s;
    }

    /** Rating in percent: the average of the comments' scores, null when nobody rated. */
    private Double score(int uid) {
        List<JSONObject> l = rated(uid);
        return l.isEmpty() ? null : Math.round(l.stream().mapToInt(x -> x.getIntValue("commscore")).average().orElse(0) * 10) / 10.0;
    }

    JSONObject usersWrap(JSONObject d) {
        JSONObject u = d.getJSONObject("users").clone();
        int id = u.getIntValue("id");
        return row("users", u, "hospitalInfo", byId("hospital", u.getIntValue("hospital")),
                "diseaseCures", idsTo("diseasecure", d.getJSONArray("diseaseCures")),
                "expertTypes", idsTo("experttype4", d.getJSONArray("expertTypes")),
                "commscore", score(id), "commscorecount", rated(id).size(), "ordered", false);
    }

    private List<JSONObject> doctors(Predicate<JSONObject> f) {
        return t("doctor").stream().filter(d -> f.test(d.getJSONObject("users"))).map(this::usersWrap).collect(Collectors.toList());
    }

    private Object doctorsByScore(Req r) {
        List<JSONObject> l = doctors(u -> true);
        l.sort(Comparator.comparingDouble((JSONObject w) -> w.getDouble("commscore") == null ? -1 : w.getDouble("commscore")).reversed());
        return page(l, r);
    }

    private Object doctorsByName(Req r) {
        String h = r.s("hospitalname", "").trim();
        String n = r.s("doctorname", "").trim();
        return page(doctors(u -> {
            JSONObject hosp = byId("hospital", u.getIntValue("hospital"));
            boolean byHospital = !h.isEmpty() && (contains(u, "hospital2", h) || hosp != null && contains(hosp, "name", h));
            return h.isEmpty() && n.isEmpty() || byHospital || !n.isEmpty() && contains(u, "name", n);
        }), r);
    }

    private Object doctorsByDisease(Req r) {
        int id = r.i("diseasecureid");
        return page(t("doctor").stream().filter(d -> id == 0 || d.getJSONArray("diseaseCures").contains(id))
                .map(this::usersWrap).collect(Collectors.toList()), r);
    }

    private Object doctorById(Req r) {
        JSONObject d = doctor(r.i("id"));
        need(d != null, "医生不存在");
        return ok(usersWrap(d));
    }

    private static long at(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private boolean phoneBooked(int uid, long start) {
        return first("consultordey", o -> o.getIntValue("uid") == uid && o.getIntValue("type") == 2
                && o.getLongValue("starttime") == start && o.getIntValue("orderstatu") != 3) != null;
    }

    /** Phone slots of a day: every half hour of the doctor's hours; taken or past slots are busy (1). */
    private Object idleTime(Req r) {
        JSONObject d = doctor(r.i("uid"));
        need(d != null, "医生不存在");
        JSONObject u = d.getJSONObject("users");
        LocalDate day;
        try {
            day = LocalDate.parse(r.s("datestr", ""));
        } catch (RuntimeException e) {
            throw new Fail("日期格式不正确");
        }
        List<String> times = new ArrayList<>();
        List<Integer> idle = new ArrayList<>();
        boolean works = u.getIntValue("switchphone") == 1
                && (day.getDayOfWeek() != DayOfWeek.SATURDAY || u.getIntValue("setting_week6") == 1)
                && (day.getDayOfWeek() != DayOfWeek.SUNDAY || u.getIntValue("setting_week7") == 1);
        LocalTime end = LocalTime.of(u.getIntValue("setting_endhour"), u.getIntValue("setting_endminute"));
        for (LocalTime s = LocalTime.of(u.getIntValue("setting_starthour"), u.getIntValue("setting_startminute"));
             works && s.isBefore(end); s = s.plusMinutes(30)) {
            long ms = at(day, s);
            times.add(day + " " + s + ":00");
            idle.add(ms < now() || phoneBooked(u.getIntValue("id"), ms) ? 1 : 0);
        }
        return ok(row("timeList", times, "idleTimes", idle));
    }

    private Object highOpinion(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (String s : r.s("uids", "").split(",")) {
            int uid = s.trim().matches("\\d+") ? Integer.parseInt(s.trim()) : 0;
            List<JSONObject> rated = rated(uid);
            if (!rated.isEmpty()) {
                int sum = rated.stream().mapToInt(x -> x.getIntValue("commscore")).sum();
                l.add(row("uid", uid, "commscore", score(uid), "countnum", rated.size(), "sumcommscore", sum));
            }
        }
        return ok(l);
    }

    // ------------------------------------------------------------------ orders and payment

    private JSONObject paidMember(Req r) {
        JSONObject m = member(uidOr(r, "mid"));
        need(m != null, "用户不存在");
        return m;
    }

    private JSONObject serviceDoctor(Req r, String switchKey) {
        JSONObject d = doctor(r.i("uid"));
        need(d != null, "医生不存在");
        JSONObject u = d.getJSONObject("users");
        need(u.getIntValue(switchKey) == 1, "该医生暂未开通此服务");
        return u;
    }

    private JSONObject newOrder(String table, JSONObject o) {
        o.put("orderstatu", 1);
        o.put("consultstatu", 1);
        o.put("payid", 0);
        o.put("paytype", 0);
        o.put("cvid", 0);
        o.put("commflag", 0);
        o.put("commstatu", 0);
        o.put("resultstatu", 0);
        return insert(table, o);
    }

    private Object addConsult(Req r) {
        JSONObject m = paidMember(r);
        int type = r.i("type");
        need(type == 1 || type == 2, "咨询类型有误");
        JSONObject u = serviceDoctor(r, type == 1 ? "switchptext" : "switchphone");
        long start = now();
        if (type == 2) {
            start = r.l("starttime");
            need(start > now(), "请选择您的预约时间");
            need(!phoneBooked(u.getIntValue("id"), start), "不好意思，该时间段已经被预约了");
        }
        return ok(newOrder("consultordey", row("type", type, "mid", m.getIntValue("id"), "mname", r.s("mname", m.getString("name")),
                "uid", u.getIntValue("id"), "uname", u.getString("name"), "mcid", r.i("mcid"), "mcchildid", r.i("mcchildid"),
                "fromPhone", r.s("fromPhone", m.getString("phone")), "toPhone", u.getString("phone"), "transferstatus", 0,
                "consultprice", String.valueOf(u.getDoubleValue(type == 1 ? "pricetext" : "pricephone")), "starttime", start)));
    }

    private Object addPrivate(Req r) {
        JSONObject m = paidMember(r);
        JSONObject u = serviceDoctor(r, "setting_doctorprivate");
        return ok(row("doctorprivate", newOrder("doctorprivate", row("uid", u.getIntValue("id"), "mid", m.getIntValue("id"),
                "consultprice", String.valueOf(u.getDoubleValue("pricedoctorprivate")), "orderunit", 1,
                "caseid", r.i("caseid"), "casechildid", r.i("casechildid")))));
    }

    /** Offline clinic half-day: capacity and price from setting_plus (week1 = Monday .. week7 = Sunday). */
    private Object addPlus(Req r) {
        JSONObject m = paidMember(r);
        JSONObject u = serviceDoctor(r, "setting_doctorplus");
        LocalDate day;
        try {
            day = LocalDate.parse(r.s("consumetime", ""));
        } catch (RuntimeException e) {
            throw new Fail("请选择您的预约时间");
        }
        int ampm = r.i("consumeampm");
        need(!day.isBefore(LocalDate.now()) && (ampm == 1 || ampm == 2), "请选择您的预约时间");
        JSONObject plan = blank(u.getString("setting_plus")) ? null
                : JSON.parseObject(u.getString("setting_plus")).getJSONObject("week" + day.getDayOfWeek().getValue());
        int capacity = plan == null ? 0 : plan.getIntValue(ampm == 1 ? "am" : "pm");
        int uid = u.getIntValue("id");
        int booked = where("doctorplus", o -> o.getIntValue("uid") == uid && o.getString("consumetime").equals(day.toString())
                && o.getIntValue("consumeampm") == ampm && o.getIntValue("orderstatu") != 3).size();
        need(booked < capacity, "该时段已约满，请选择其他时间");
        return ok(row("doctorplus", newOrder("doctorplus", row("uid", uid, "mid", m.getIntValue("id"),
                "consultprice", String.valueOf(plan.getDoubleValue(ampm == 1 ? "amPrice" : "pmPrice")),
                "consumetime", day.toString(), "consumetimel", at(day, LocalTime.MIDNIGHT), "consumeampm", ampm,
                "consumeorder", booked + 1, "consumecode", digits(8), "offlinestatu", 0,
                "caseid", r.i("caseid"), "casechildid", r.i("casechildid")))));
    }

    private Object orderList(String table, Req r) {
        int mid = uidOr(r, "mid");
        int type = r.i("type");
        return page(wrap(table, newest(where(table, o -> o.getIntValue("mid") == mid
                && (!table.equals("consultordey") || type == 0 || o.getIntValue("type") == type)))), r);
    }

    private Object orderById(String table, Req r) {
        JSONObject o = byId(table, r.i("id"));
        need(o != null, "订单不存在");
        return ok(row(table, o));
    }

    private Object firstMessage(String table, Req r) {
        JSONObject o = byId(table, r.i("id"));
        need(o != null, "订单不存在");
        o.putIfAbsent("mfirstmsgtime", now());
        return ok(null);
    }

    private JSONObject record(String table, JSONObject o) {
        return byId("casehistoryrecord", o.getIntValue(table.equals("consultordey") ? "mcchildid" : "casechildid"));
    }

    /** A patient's comment on a finished order; scores 1-5 each, kept as one percentage. */
    private Object comment(String table, Req r) {
        JSONObject o = byId(table, r.has("id") ? r.i("id") : r.i("crid"));
        need(o != null, "订单不存在");
        need(o.getIntValue("orderstatu") == 2 && o.getIntValue("consultstatu") >= 3, "服务尚未结束，暂不能评价");
        need(o.getIntValue("commflag") == 0, "您已经评价过了");
        need(!blank(r.s("commcontent")), "请添加您此次诊断的评价");
        int score;
        if (r.has("commscorepro")) {
            int pro = r.i("commscorepro"), ser = r.i("commscoreser"), rep = r.i("commscorerep");
            need(pro >= 1 && pro <= 5 && ser >= 1 && ser <= 5 && rep >= 1 && rep <= 5, "评分有误");
            o.putAll(row("commscorepro", pro, "commscoreser", ser, "commscorerep", rep));
            score = Math.round((pro + ser + rep) * 100f / 15);
        } else {
            score = Math.max(0, Math.min(100, r.i("commscore")));
        }
        JSONObject c = row("commcontent", r.s("commcontent"), "commscore", score, "commtime", now(), "commflag", 1);
        o.putAll(c);
        o.put("commstatu", 1);
        JSONObject rec = record(table, o);
        if (rec != null) {
            rec.putAll(c);
        }
        return env("OK", "感谢您的评价！", null);
    }

    /** Comments as Consultcomm rows (older rating screen). */
    private Object consultComments(Req r) {
        int uid = r.i("uid"), mid = r.i("mid"), crid = r.i("crid");
        return page(wrap("consultcomm", where("consultordey", o -> o.getIntValue("commflag") == 1
                && (uid == 0 || o.getIntValue("uid") == uid) && (mid == 0 || o.getIntValue("mid") == mid)
                && (crid == 0 || o.getIntValue("id") == crid)).stream()
                .map(o -> row("id", o.get("id"), "crid", o.get("id"), "type", o.get("type"), "uid", o.get("uid"), "mid", o.get("mid"),
                        "mname", o.get("mname"), "starttime", o.get("starttime"), "commcontent", o.get("commcontent"),
                        "commscore", o.get("commscore"), "consultstatu", o.get("consultstatu"), "indate", o.get("commtime")))
                .collect(Collectors.toList())), r);
    }

    void markPaid(String table, JSONObject o, JSONObject charge) {
        o.putAll(row("orderstatu", 2, "consultstatu", 2, "paytime", now(), "payid", charge.getIntValue("id"),
                "cvid", charge.getIntValue("id"), "paytype", charge.getIntValue("inplatform")));
        if (table.equals("doctorprivate")) {
            o.put("starttime", now());
        }
        int mid = o.getIntValue("mid"), uid = o.getIntValue("uid");
        int ordertype = charge.getIntValue("ordertype");
        JSONObject rec = record(table, o);
        if (first("contactsm", c -> c.getIntValue("mid") == mid && c.getIntValue("refid") == uid) == null) {
            insert("contactsm", row("mid", mid, "refid", uid, "reftype", 1, "statu", 1, "ordertype", ordertype,
                    "orderid", o.get("id"), "consulttime", now(), "mcid", rec == null ? 0 : rec.get("chid"),
                    "mcchildid", rec == null ? 0 : rec.get("id")));
        }
        if (rec != null) {
            rec.putAll(row("consultid", o.get("id"), "consulttype", Map.of(1, 1, 3, 2, 2, 3).get(ordertype), "uid", uid, "canchange", 1));
        }
    }

    /** securekey = md5(mid|mname|chargetype|amount|inplatform|timestamp|chargeos|clientversion|seq1|seq2). */
    private static void checkSign(Req r) {
        String amount;
        try {
            amount = Double.valueOf(r.p.get("amount")) + "";
        } catch (RuntimeException e) {
            throw new Fail("金额有误");
        }
        StringBuilder raw = new StringBuilder();
        for (String k : new String[] {"mid", "mname", "chargetype", "amount", "inplatform", "timestamp", "chargeos", "clientversion", "seq1", "seq2"}) {
            raw.append(raw.length() == 0 ? "" : "|").append(k.equals("amount") ? amount : r.p.get(k));
        }
        need(md5(raw.toString()).equals(r.p.get("securekey")), "签名校验失败");
    }

    /** The unpaid order a charge is for; the amount must be its price. */
    private JSONObject payableOrder(Req r, String table, int mid) {
        need(table != null, "订单类型有误");
        JSONObject o = byId(table, r.i("orderid"));
        need(o != null && o.getIntValue("mid") == mid, "订单不存在");
        need(o.getIntValue("orderstatu") != 2, "订单已支付");
        need(o.getIntValue("orderstatu") == 1, "订单已超时，请重新下单");
        need(Math.abs(o.getDoubleValue("consultprice") - r.d("amount")) < 0.005, "支付金额与订单金额不符");
        return o;
    }

    private JSONObject newCharge(Req r, JSONObject m, int statu) {
        return insert("chargevalue", row("mid", m.getIntValue("id"), "mname", r.s("mname"), "amount", r.d("amount"),
                "chargetype", r.i("chargetype"), "inplatform", r.i("inplatform"), "chargeos", r.i("chargeos"),
                "timestamp", r.l("timestamp"), "clientversion", r.s("clientversion"), "seq1", r.s("seq1"), "seq2", r.s("seq2"),
                "securekey", r.s("securekey"), "ordertype", r.i("ordertype"), "orderid", r.i("orderid"), "statu", statu));
    }

    private Object balancePay(Req r) {
        checkSign(r);
        JSONObject m = paidMember(r);
        String table = ORDER_TABLES.get(r.i("ordertype"));
        JSONObject o = payableOrder(r, table, m.getIntValue("id"));
        need(m.getDoubleValue("balance") + 0.005 >= r.d("amount"), "余额不足");
        m.put("balance", Math.round((m.getDoubleValue("balance") - r.d("amount")) * 100) / 100.0);
        JSONObject charge = newCharge(r, m, 1);
        charge.put("inplatform", 0);
        markPaid(table, o, charge);
        return env("OK", "订单支付成功", charge);
    }

    /** A charge through a payment channel (1 UnionPay, 2 Alipay, 3 WeChat): unpaid until the gateway confirms it. */
    private Object addCharge(Req r) {
        checkSign(r);
        JSONObject m = paidMember(r);
        int channel = r.i("inplatform");
        need(channel >= 1 && channel <= 3, "请选择支付方式");
        need(r.d("amount") > 0, "金额有误");
        JSONObject o = r.i("ordertype") == 0 ? null : payableOrder(r, ORDER_TABLES.get(r.i("ordertype")), m.getIntValue("id"));
        JSONObject c = newCharge(r, m, 0);
        String tn = String.format("%tY%<tm%<td%<tH%<tM%<tS", now()) + String.format("%08d", c.getIntValue("id"));
        c.put("tn", tn);
        c.put("orderno", "NO" + tn);
        if (channel == 3) {
            String nonce = token();
            String ts = String.valueOf(now() / 1000);
            String req = JSON.toJSONString(row("prepayid", tn, "partnerid", "clinic", "noncestr", nonce, "timestamp", ts,
                    "package", "Sign=WXPay", "sign", md5(tn + nonce + ts).toUpperCase()));
            c.put("weixinAppPayReq", req);
            c.put("deal_req", req);
        }
        if (o != null) {
            o.put("payid", c.getIntValue("id"));
            o.put("paytype", channel);
        }
        return env("OK", "成功", c);
    }

    /** The payment gateway's notice that a charge was paid: credits a recharge or pays the order. */
    boolean confirmCharge(int payid) {
        JSONObject c = byId("chargevalue", payid);
        if (c == null || c.getIntValue("statu") != 0) {
            return false;
        }
        c.put("statu", 1);
        c.put("paytime", now());
        if (c.getIntValue("ordertype") == 0) {
            JSONObject m = member(c.getIntValue("mid"));
            m.put("balance", m.getDoubleValue("balance") + c.getDoubleValue("amount"));
            return true;
        }
        String table = ORDER_TABLES.get(c.getIntValue("ordertype"));
        JSONObject o = byId(table, c.getIntValue("orderid"));
        if (o != null && o.getIntValue("orderstatu") == 1) {
            markPaid(table, o, c);
        }
        return true;
    }

    int lastChargeId(int mid) {
        return where("chargevalue", c -> c.getIntValue("mid") == mid).stream().mapToInt(c -> c.getIntValue("id")).max().orElse(0);
    }

    private Object thirdPayInfo(Req r) {
        JSONObject c = byId("chargevalue", r.i("payid"));
        need(c != null && c.getIntValue("inplatform") > 0, "支付记录不存在");
        need(c.getIntValue("statu") == 0, "订单已支付");
        return ok(row("chargevalue", c));
    }

    private Object weixinReq(Req r) {
        JSONObject c = first("chargevalue", x -> x.getString("weixinAppPayReq") != null && x.getString("tn").equals(r.s("prepayid")));
        need(c != null, "支付记录不存在");
        return ok(JSON.parseObject(c.getString("weixinAppPayReq")));
    }

    private boolean today(JSONObject o) {
        return LocalDate.ofInstant(java.time.Instant.ofEpochMilli(o.getLongValue("indate")), ZoneId.systemDefault()).equals(LocalDate.now());
    }

    private int freeToday(int mid) {
        return where("freeorder", o -> o.getIntValue("mid") == mid && today(o)).size();
    }

    private Object addFree(Req r) {
        JSONObject m = paidMember(r);
        JSONObject d = doctor(r.i("uid"));
        need(d != null, "医生不存在");
        Integer on = d.getJSONObject("users").getInteger("setting_freeordertext");
        need(on == null || on == 1, "该医生暂未开通免单服务");
        need(freeToday(m.getIntValue("id")) == 0, "一天只有一次机会免单，欢迎您明天再来免单！");
        need(!blank(r.s("applydesc")), "请填写您的免单理由");
        JSONObject u = d.getJSONObject("users");
        return env("OK", "申请成功", insert("freeorder", row("type", r.i("type"), "mid", m.getIntValue("id"), "uid", u.getIntValue("id"),
                "mcid", r.i("mcid"), "mcchildid", r.i("mcchildid"), "fromPhone", r.s("fromPhone", m.getString("phone")),
                "toPhone", u.getString("phone"), "uname", u.getString("name"), "mname", r.s("mname", m.getString("name")),
                "consultprice", r.s("consultprice", String.valueOf(u.getDoubleValue("pricetext"))), "applyname", r.s("applyname", ""),
                "applydesc", r.s("applydesc"), "starttime", r.l("starttime") > 0 ? r.l("starttime") : now(), "orderstatu", 1)));
    }

    // ------------------------------------------------------------------ records

    private Object saveCasehistory(Req r, boolean create) {
        JSONObject m = paidMember(r);
        need(!blank(r.s("name")), "请填写姓名");
        JSONObject h = first("casehistory", x -> x.getIntValue("mid") == m.getIntValue("id"));
        need(create || h != null, "病历不存在");
        if (h == null) {
            h = insert("casehistory", row("mid", m.getIntValue("id")));
        }
        h.putAll(row("name", r.s("name").trim(), "birthday", r.l("birthday"), "sexual", r.s("sexual", ""), "update_time", now()));
        return ok(row("casehistory", h));
    }

    private JSONObject fillRecord(JSONObject rec, Req r) {
        need(!blank(r.s("selfstate")), "请添加您的病情描述");
        rec.putAll(row("selfstate", r.s("selfstate"), "mianpro1", r.i("mianpro1"), "mianpro2", r.i("mianpro2"), "mianpro3", r.i("mianpro3"),
                "img1", r.s("img1", ""), "img2", r.s("img2", ""), "img3", r.s("img3", ""), "update_time", now()));
        return rec;
    }

    private Object addRecord(Req r) {
        int mid = uidOr(r, "mid");
        JSONObject h = byId("casehistory", r.i("chid"));
        need(h != null && h.getIntValue("mid") == mid, "病历不存在");
        JSONObject rec = fillRecord(row("mid", mid, "chid", h.getIntValue("id"), "canchange", 0, "commflag", 0,
                "resultstatu", 0, "sicktime", 0), r);
        return ok(row("casehistoryrecord", insert("casehistoryrecord", rec)));
    }

    private Object updateRecord(Req r) {
        JSONObject rec = byId("casehistoryrecord", r.i("id"));
        need(rec != null && rec.getIntValue("chid") == r.i("chid") && rec.getIntValue("mid") == uidOr(r, "mid"), "病历不存在");
        need(rec.getIntValue("canchange") == 0, "该病历已提交给医生，不能修改");
        return ok(row("casehistoryrecord", fillRecord(rec, r)));
    }

    private Object recordById(Req r) {
        JSONObject rec = byId("casehistoryrecord", r.i("id"));
        need(rec != null && rec.getIntValue("chid") == r.i("chid"), "病历不存在");
        return ok(row("casehistoryrecord", rec));
    }

    /** The doctor's advice on a record, also shown on the consult order it belongs to. */
    boolean giveAdvice(int recordId, String advice) {
        JSONObject rec = byId("casehistoryrecord", recordId);
        if (rec == null) {
            return false;
        }
        JSONObject a = row("result", advice, "resultstatu", 1, "resulttime", now());
        rec.putAll(a);
        String table = ORDER_TABLES.get(Map.of(1, 1, 2, 3, 3, 2).getOrDefault(rec.getIntValue("consulttype"), 0));
        JSONObject o = table == null ? null : byId(table, rec.getIntValue("consultid"));
        if (o != null) {
            o.putAll(a);
        }
        return true;
    }

    /** kind in the app's numbering: 1 text, 2 phone, 3 clinic, 4 private doctor. */
    boolean endConsult(int kind, int id) {
        JSONObject o = byId(kind <= 2 ? "consultordey" : kind == 3 ? "doctorplus" : "doctorprivate", id);
        if (o == null || o.getIntValue("orderstatu") != 2 || o.getIntValue("consultstatu") != 2) {
            return false;
        }
        o.put("consultstatu", 3);
        o.put("endtime", now());
        return true;
    }

    boolean decideFreeOrder(int id, boolean accept) {
        JSONObject o = byId("freeorder", id);
        if (o == null || o.getIntValue("orderstatu") != 1) {
            return false;
        }
        o.put("orderstatu", accept ? 2 : 3);
        return true;
    }

    // ------------------------------------------------------------------ community, messages, favourites

    private JSONObject question(JSONObject q) {
        return row("communityquestionsv2", q, "member", memberPublic(q.getIntValue("uid")));
    }

    private Object questions(Req r, Comparator<JSONObject> order) {
        int type = r.i("type");
        String title = r.s("title", "");
        List<JSONObject> l = newest(where("communityquestionsv2", q -> (type == 0 || q.getIntValue("type") == type) && contains(q, "title", title)));
        if (order != null) {
            l.sort(order);
        }
        return page(l.stream().map(this::question).collect(Collectors.toList()), r);
    }

    private Object addQuestion(Req r) {
        int uid = uidOr(r, "uid");
        need(member(uid) != null, "请先登录");
        need(byId("experttype4", r.i("type")) != null, "请选择一个标签");
        need(!blank(r.s("title")), "标题不能为空");
        need(!blank(r.s("content")), "请输入内容!");
        return env("OK", "发帖成功", question(insert("communityquestionsv2", row("uid", uid, "uname", r.s("uname"), "type", r.i("type"),
                "title", r.s("title"), "content", r.s("content"), "img1", r.s("img1", ""), "img2", r.s("img2", ""),
                "img3", r.s("img3", ""), "praisecount", 0, "replycount", 0))));
    }

    private Object questionById(Req r) {
        JSONObject q = byId("communityquestionsv2", r.i("id"));
        need(q != null, "帖子不存在");
        return ok(question(q));
    }

    private Object answers(Req r) {
        JSONObject q = byId("communityquestionsv2", r.i("qid"));
        List<JSONObject> l = where("communityanswersv2", a -> a.getIntValue("qid") == r.i("qid"));
        l.sort(Comparator.comparingInt(a -> a.getIntValue("id")));
        return page(l.stream().map(a -> row("communityanswersv2", a, "communityquestionsv2", q, "member", memberPublic(a.getIntValue("uid"))))
                .collect(Collectors.toList()), r);
    }

    private Object addAnswer(Req r) {
        JSONObject q = byId("communityquestionsv2", r.i("qid"));
        need(q != null, "帖子不存在");
        int uid = uidOr(r, "uid");
        need(member(uid) != null, "请先登录");
        need(!blank(r.s("content")), "评论不可为空");
        q.put("replycount", q.getIntValue("replycount") + 1);
        return env("OK", "回复成功", insert("communityanswersv2", row("qid", q.getIntValue("id"), "uid", uid, "content", r.s("content"))));
    }

    private Object addBoardMessage(Req r) {
        need(doctor(r.i("uid")) != null, "医生不存在");
        int mid = uidOr(r, "mid");
        need(member(mid) != null, "请先登录");
        need(!blank(r.s("content")), "评论不可为空");
        return env("OK", "添加留言成功", insert("msgboardv2", row("uid", r.i("uid"), "mid", mid, "content", r.s("content"), "statu", 0)));
    }

    private List<JSONObject> boardAnswers(int msgId) {
        return where("msgboardanswers", a -> a.getIntValue("mbid") == msgId);
    }

    boolean answerMessage(int msgId, String content) {
        JSONObject m = byId("msgboardv2", msgId);
        if (m == null) {
            return false;
        }
        insert("msgboardanswers", row("mbid", msgId, "uid", m.get("uid"), "mid", m.get("mid"), "content", content, "statu", 0));
        return true;
    }

    /** Favourite table codes: intype 1 favourite, 2 read, 3 like/praise, 5 comment; type 1 drug, 5 article, 9 question. */
    private Object addFavorite(Req r) {
        int uid = uidOr(r, "uid"), intype = r.i("intype"), type = r.i("type"), refid = r.i("refid");
        need(intype > 0 && type > 0 && refid > 0, "参数有误");
        need(intype == 2 || member(uid) != null, "请先登录");
        boolean twice = first("favorite", f -> f.getIntValue("uid") == uid && f.getIntValue("intype") == intype
                && f.getIntValue("type") == type && f.getIntValue("refid") == refid) != null;
        need(!(twice && intype == 3), "您已经赞过了");
        need(!(twice && intype == 1), "您已经收藏过了");
        need(intype != 5 || !blank(r.s("refdesc")), "请填写评论内容！");
        JSONObject q = type == 9 ? byId("communityquestionsv2", refid) : null;
        if (q != null && intype == 3) {
            q.put("praisecount", q.getIntValue("praisecount") + 1);
        }
        return env("OK", "成功", insert("favorite", row("uid", uid, "intype", intype, "type", type, "refid", refid,
                "refname", r.s("refname", ""), "refdesc", r.s("refdesc", ""), "usertype", r.s("usertype", "user"),
                "ishide", r.has("ishide") ? r.i("ishide") : 1)));
    }

    private Object deleteFavorite(Req r) {
        int uid = uidOr(r, "uid");
        need(member(uid) != null, "请先登录");
        List<JSONObject> gone = where("favorite", f -> f.getIntValue("uid") == uid && f.getIntValue("intype") == r.i("intype")
                && f.getIntValue("type") == r.i("type") && f.getIntValue("refid") == r.i("refid"));
        t("favorite").removeAll(gone);
        JSONObject q = r.i("type") == 9 && r.i("intype") == 3 ? byId("communityquestionsv2", r.i("refid")) : null;
        if (q != null) {
            q.put("praisecount", Math.max(0, q.getIntValue("praisecount") - gone.size()));
        }
        return ok(gone.size());
    }

    private List<JSONObject> favorites(Req r) {
        return where("favorite", f -> f.getIntValue("refid") == r.i("refid") && f.getIntValue("type") == r.i("type")
                && f.getIntValue("intype") == r.i("intype"));
    }

    /** Comments (intype 5) are public; other kinds are the asking user's own rows. Each row carries its writer's public data. */
    private Object findFavorites(Req r) {
        int uid = uidOr(r, "uid");
        List<JSONObject> l = newest(where("favorite", f -> (r.i("intype") == 5 || f.getIntValue("uid") == uid)
                && (r.i("intype") == 0 || f.getIntValue("intype") == r.i("intype")) && (r.i("type") == 0 || f.getIntValue("type") == r.i("type"))
                && (r.i("refid") == 0 || f.getIntValue("refid") == r.i("refid"))));
        return page(l.stream().map(f -> row("favorite", f, "member", memberPublic(f.getIntValue("uid")))).collect(Collectors.toList()), r);
    }

    // ------------------------------------------------------------------ drugs and content

    private JSONObject recommendView(JSONObject rec) {
        JSONObject d = byId("drug", rec.getIntValue("did"));
        JSONObject v = rec.clone();
        if (d != null) {
            v.putAll(row("dname", d.get("name"), "dcomname", d.get("comname"), "price", d.get("sellprice"), "img", d.get("img"),
                    "factory", d.get("factory"), "funattending", d.get("funattending"), "indate", d.get("indate"), "update_time", d.get("update_time")));
        }
        return row("drugRecommend", v);
    }

    private Object drugs(Req r) {
        if (r.has("id")) {
            JSONObject d = byId("drug", r.i("id"));
            need(d != null, "药品不存在");
            return ok(row("drug", d));
        }
        String name = r.s("name"), indication = r.s("indication");
        int disease = r.i("diseaseid"), level = r.i("level1type");
        return page(wrap("drug", where("drug", d -> (name == null || contains(d, "name", name) || contains(d, "comname", name))
                && (indication == null || contains(d, "indication", indication) || contains(d, "funattending", indication))
                && (indication != null || disease == 0 || d.getIntValue("diseaseid") == disease)
                && (level == 0 || d.getIntValue("level1type") == level))), r);
    }

    private Object drugHtml(Req r) {
        JSONObject d = byId("drug", r.i("id"));
        String html = d == null ? "<p>暂无该药品信息</p>"
                : "<h3>" + d.getString("name") + "（" + d.getString("comname") + "）</h3><p>" + d.getString("productdesc")
                + "</p><p>适应症：" + d.getString("indication") + "</p><p>用法用量：" + d.getString("usemethod")
                + "</p><p>生产厂家：" + d.getString("factory") + "</p>";
        return html(html);
    }

    /** The page an advert links to (the home banner opens it): its name. */
    private Raw advertHtml(int id) {
        JSONObject a = first("advertise", o -> String.valueOf(o.getString("url")).endsWith("/ad/" + id + ".html"));
        return html(a == null ? "<p>活动已结束</p>" : "<h3>" + a.getString("name") + "</h3>");
    }

    /** The skin test page of a member (0 = a visitor). */
    private Raw skinTestHtml(int mid) {
        JSONObject m = member(mid);
        return html(m == null ? "<h3>皮肤测试</h3><p>登录后可保存测试结果</p>"
                : "<h3>" + m.getString("name") + "的皮肤测试</h3><p>会员编号：" + mid + "</p>");
    }

    private static Raw html(String body) {
        return new Raw("text/html; charset=UTF-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Object upload(Req r) {
        byte[] bytes = r.file;
        String ext = r.s("imagetype", "png").replaceAll("[^A-Za-z0-9]", "");
        if (bytes == null && r.has("imagebyte")) {
            try {
                bytes = Base64.getMimeDecoder().decode(r.s("imagebyte").replace(' ', '+'));
            } catch (IllegalArgumentException e) {
                throw new Fail("图片格式不正确");
            }
        } else if (r.fileName != null && r.fileName.contains(".")) {
            ext = r.fileName.substring(r.fileName.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "");
        }
        need(bytes != null && bytes.length > 0, "图片不能为空");
        String name = "img" + now() + "_" + seqs.merge("file", 1, Integer::sum) + "." + (ext.isEmpty() ? "png" : ext);
        files.put(name, bytes);
        return env("OK", "上传成功", name);
    }

    JSONObject addDrug(String name, int level1type, int recommendType, byte[] image) {
        JSONObject d = insert("drug", row("name", name, "comname", name, "factory", "", "img", "", "price", "10.00", "sellprice", 10.0,
                "level1type", level1type, "diseaseid", 0, "indication", "", "outsidelink", "", "productdesc", "", "usemethod", "", "funattending", ""));
        if (image != null) {
            d.put("img", "drug_" + d.get("id") + ".png");
            files.put(d.getString("img"), image);
        }
        if (recommendType > 0) {
            insert("drugRecommend", row("did", d.get("id"), "type", recommendType));
        }
        return d;
    }

    JSONObject addSystemMessage(String description, String image) {
        return insert("message", row("from", "EXPERT", "description", description, "image", image == null ? "" : image, "addtime", now()));
    }

    JSONObject addChatRecord(String from, String to, String msg) {
        return insert("chatrecord", row("msgtype", "txt", "from", from, "to", to, "msg", msg, "timestamp", now(), "url", "", "filename", "", "length", ""));
    }

    void setVersion(String v, String url) {
        version = row("version", v, "url", url);
    }

    double balance(int mid) {
        JSONObject m = member(mid);
        return m == null ? 0 : m.getDoubleValue("balance");
    }

    void creditBalance(int mid, double amount) {
        JSONObject m = member(mid);
        m.put("balance", m.getDoubleValue("balance") + amount);
    }

    // ------------------------------------------------------------------ route table

    private void routeTable() {
        on("account/memberv2/login", this::login);
        on("account/memberv2/add", this::register);
        on("sms/verify", this::smsVerify);
        on("sms/memberchangepwd", this::smsChangePassword);
        on("memberv2/updates", this::updateMember);
        on("memberv2/findbyid", r -> {
            JSONObject m = memberPublic(r.i("id"));
            need(m != null, "用户不存在");
            return ok(row("member", m));
        });

        on("users/recommendUsers", r -> page(t("doctor").stream().filter(d -> d.getIntValue("recommend") == 1)
                .map(this::usersWrap).collect(Collectors.toList()), r));
        on("users/findbyUserScoreList", this::doctorsByScore);
        on("users/findbyhospitalorname", this::doctorsByName);
        on("users/findbyDiseasecure", this::doctorsByDisease);
        on("users/findbyid", this::doctorById);
        on("users/queryIdleTime", this::idleTime);
        on("ordersu/findCommscoreByUids", this::highOpinion);
        on("ordersu/findbycondition", r -> page(wrap("ordersu", rated(r.i("uid"))), r));
        on("ordersu/countByCon", r -> ok(rated(r.i("uid")).size()));
        on("consultcomm/findbycondition", this::consultComments);
        on("contactsm/findbycondition", r -> page(wrap("contactsm", newest(where("contactsm", c -> c.getIntValue("mid") == uidOr(r, "mid")))), r));

        on("consultordey/add", this::addConsult);
        on("consultordey/findbycondition", r -> orderList("consultordey", r));
        on("consultordey/findbyid", r -> orderById("consultordey", r));
        on("consultordey/comm", r -> comment("consultordey", r));
        on("consultordey/mfirstmsgtime", r -> firstMessage("consultordey", r));
        on("otherdoctorprivate/add", this::addPrivate);
        on("otherdoctorprivate/findbycondition", r -> orderList("doctorprivate", r));
        on("otherdoctorprivate/findbyid", r -> orderById("doctorprivate", r));
        on("doctorprivate/comm", r -> comment("doctorprivate", r));
        on("otherdoctorprivate/comm", r -> comment("doctorprivate", r));
        on("doctorprivate/mfirstmsgtime", r -> firstMessage("doctorprivate", r));
        on("otherdoctorplus/add", this::addPlus);
        on("otherdoctorplus/findbycondition", r -> orderList("doctorplus", r));
        on("otherdoctorplus/comm", r -> comment("doctorplus", r));
        on("freeorder/findbycondition", r -> orderList("freeorder", r));
        on("freeorder/hasfree", r -> ok(freeToday(uidOr(r, "mid"))));
        on("freeorder/add", this::addFree);
        on("chargevalue/selectAmountcount", r -> ok(row("chargevalue", row("mid", paidMember(r).get("id"), "amountcount", paidMember(r).getDoubleValue("balance")))));
        on("chargevalue/add", this::addCharge);
        on("chargevalue/balancePay", this::balancePay);
        on("chargevalue/find/thirdpayinfo", this::thirdPayInfo);
        on("chargevalue/weixinPayAppReqData", this::weixinReq);

        on("drug/findbycondition", this::drugs);
        on("drug/findbyid", r -> {
            JSONObject d = byId("drug", r.i("id"));
            need(d != null, "药品不存在");
            return ok(row("drug", d));
        });
        on("drug/info.html", this::drugHtml);
        on("drug/findallRecommend", r -> page(where("drugRecommend", x -> r.i("type") == 0 || x.getIntValue("type") == r.i("type"))
                .stream().map(this::recommendView).collect(Collectors.toList()), r));
        on("common/experttype/find", r -> ok(t("experttype")));
        on("common/skincare/find", r -> ok(t("skincare")));
        on("common/health/find", r -> ok(t("health")));
        on("common/experttype4/find", r -> page(t("experttype4"), r));
        on("common/diseasecure/findall", r -> ok(t("diseasecure")));

        on("othercommunityquestionsv2/findByNew", r -> questions(r, null));
        on("othercommunityquestionsv2/findByHot", r -> questions(r, Comparator.comparingInt((JSONObject q) ->
                q.getIntValue("praisecount") + q.getIntValue("replycount")).reversed()));
        on("othercommunityquestionsv2/findbycondition", r -> questions(r, null));
        on("othercommunityquestionsv2/add", this::addQuestion);
        on("othercommunityquestionsv2/findbyid", this::questionById);
        on("othercommunityanswersv2/findbycondition", this::answers);
        on("othercommunityanswersv2/add", this::addAnswer);

        on("casehistory/add", r -> saveCasehistory(r, true));
        on("casehistory/updates", r -> saveCasehistory(r, false));
        on("casehistory/findbycondition", r -> page(wrap("casehistory", where("casehistory", h -> h.getIntValue("mid") == uidOr(r, "mid"))), r));
        on("casehistoryrecord/add", this::addRecord);
        on("casehistoryrecord/updates", this::updateRecord);
        on("casehistoryrecord/findbycondition", r -> page(wrap("casehistoryrecord", newest(where("casehistoryrecord", x -> x.getIntValue("chid") == r.i("chid")))), r));
        on("casehistoryrecord/findbyid", this::recordById);

        on("message/finds", r -> page(newest(where("message", m -> !r.has("from") || r.s("from").equals(m.getString("from")))), r));
        on("othermsgboardv2/add", this::addBoardMessage);
        on("othermsgboardv2/findByUNew", r -> page(newest(where("msgboardv2", m -> m.getIntValue("uid") == r.i("uid"))).stream()
                .map(m -> row("msgboardv2", m, "answersv2", boardAnswers(m.getIntValue("id")))).collect(Collectors.toList()), r));
        on("othermsgboardv2/finduidmsgboardCount", r -> ok(where("msgboardv2", m -> m.getIntValue("uid") == r.i("uid")).size()));
        on("othermsgboardv2/findByMUnreadCount", r -> ok(where("msgboardanswers", a -> a.getIntValue("mid") == uidOr(r, "mid") && a.getIntValue("statu") == 0).size()));
        on("chatrecord/findbycondition", r -> {
            long from = r.l("starttime"), to = r.l("endtime") > 0 ? r.l("endtime") : Long.MAX_VALUE;
            List<JSONObject> l = where("chatrecord", c -> c.getLongValue("timestamp") >= from && c.getLongValue("timestamp") <= to
                    && (Objects.equals(r.s("from"), c.getString("from")) && Objects.equals(r.s("to"), c.getString("to"))
                    || Objects.equals(r.s("from"), c.getString("to")) && Objects.equals(r.s("to"), c.getString("from"))));
            l.sort(Comparator.comparingLong(c -> c.getLongValue("timestamp")));
            return page(wrap("chatrecord", l), r);
        });

        on("favorite/add", this::addFavorite);
        on("favorite/deleteByCon", this::deleteFavorite);
        on("favorite/counterByCon", r -> ok(List.of(favorites(r).size())));
        on("favorite/findbycondition", this::findFavorites);

        on("healthdoc/findbycondition", r -> page(wrap("healthdoc", newest(where("healthdoc", h -> r.i("doctype") == 0
                || h.getIntValue("doctype") == r.i("doctype")))), r));
        on("healthdoc/findbyid", r -> {
            JSONObject h = byId("healthdoc", r.i("id"));
            need(h != null, "文章不存在");
            return ok(row("healthdoc", h));
        });
        on("about/us/find/new", r -> ok(row("type", r.s("type"), "content", texts.getString("about"))));
        on("about/intro/find/new", r -> ok(row("type", r.s("type"), "content", texts.getString("intro"))));
        on("advertise/find/condition", r -> page(where("advertise", a -> !r.has("type") || r.s("type").equals(a.getString("type"))), r));
        on("feedback/add", r -> {
            need(!blank(r.s("content")), "请填写反馈内容");
            insert("feedback", row("uid", uidOr(r, "uid"), "content", r.s("content"), "client", r.i("client"), "type", r.i("type")));
            return env("OK", "感谢您的反馈", null);
        });
        on("version/find/type/app", r -> ok(version));
        on("api-files/photo/app/upload.do", this::upload);
    }
}
