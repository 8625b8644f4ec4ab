/*
 * Stands in for the clinic backend, which cannot be had here: the app's API host
 * (app.clinic.example:8080 /api//..., app.service-host.example:8080 /app//...), the upload host
 * (img.clinic.example:8183 /api-files/...) and the image hosts (*.example:8083 /images/, /files/,
 * /uploads/, /winona/, /shop/). One port answers them all; requests are routed by path with
 * doubled slashes folded. State lives in memory (see Clinic); seed data comes from seed.json.
 *
 * Run by hand: java -cp <fastjson jar>:<classes> clinicserver.ClinicServer [port]   (default 8080)
 */
package clinicserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClinicServer {

    private static final String COOKIE = "JSESSIONID";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Clinic clinic;

    private ClinicServer(HttpServer http, Clinic clinic) {
        this.http = http;
        this.clinic = clinic;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "clinic-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static ClinicServer start(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        ClinicServer s = new ClinicServer(HttpServer.create(address, 0), new Clinic(loadSeed()));
        s.http.start();
        return s;
    }

    private static JSONObject loadSeed() throws IOException {
        InputStream in = ClinicServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/clinicserver/seed.json"));
        }
        try (InputStream i = in) {
            return JSON.parseObject(new String(i.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ for tests and the doctor side

    /** The last SMS code sent to a phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (clinic) {
            return clinic.lastSmsCode(phone);
        }
    }

    /** Registers a member (username = phone) and returns the id. */
    public int addMember(String phone, String name, String password) {
        synchronized (clinic) {
            return clinic.addMember(phone, name, password).getIntValue("id");
        }
    }

    /** A recharge the payment gateway has already confirmed. */
    public void creditBalance(int memberId, double amount) {
        synchronized (clinic) {
            clinic.creditBalance(memberId, amount);
        }
    }

    public double balance(int memberId) {
        synchronized (clinic) {
            return clinic.balance(memberId);
        }
    }

    /** The gateway's notice that a channel charge was paid: credits a recharge or pays its order. */
    public boolean confirmCharge(int payid) {
        synchronized (clinic) {
            return clinic.confirmCharge(payid);
        }
    }

    /** Id of the member's latest charge (0 if none). */
    public int lastChargeId(int memberId) {
        synchronized (clinic) {
            return clinic.lastChargeId(memberId);
        }
    }

    /** Doctor ends a paid consultation; kind: 1 text, 2 phone, 3 clinic, 4 private doctor. */
    public boolean endConsult(int kind, int orderId) {
        synchronized (clinic) {
            return clinic.endConsult(kind, orderId);
        }
    }

    /** Doctor's advice on a medical record (and on the consultation it was sent with). */
    public boolean giveAdvice(int recordId, String advice) {
        synchronized (clinic) {
            return clinic.giveAdvice(recordId, advice);
        }
    }

    /** Doctor accepts or refuses a free consultation request. */
    public boolean decideFreeOrder(int id, boolean accept) {
        synchronized (clinic) {
            return clinic.decideFreeOrder(id, accept);
        }
    }

    /** Doctor answers a message left on the message board. */
    public boolean answerMessage(int messageId, String content) {
        synchronized (clinic) {
            return clinic.answerMessage(messageId, content);
        }
    }

    /**
     * Adds a drug of a class (1 drug, 2 care, 3 health), recommended as type 1/2 unless 0, with its
     * PNG picture (served under drug_ID.png) unless null; returns its id.
     */
    public int addDrug(String name, int level1type, int recommendType, byte[] image) {
        synchronized (clinic) {
            return clinic.addDrug(name, level1type, recommendType, image).getIntValue("id");
        }
    }

    /** Adds a system message and returns its id. */
    public int addSystemMessage(String description, String image) {
        synchronized (clinic) {
            return clinic.addSystemMessage(description, image).getIntValue("id");
        }
    }

    /** Stores a text chat message in the chat log. */
    public void addChatRecord(String from, String to, String msg) {
        synchronized (clinic) {
            clinic.addChatRecord(from, to, msg);
        }
    }

    /** Publishes a new app version. */
    public void setVersion(String version, String url) {
        synchronized (clinic) {
            clinic.setVersion(version, url);
        }
    }

    /** Adds a row (a JSON object) to a table, as the back office would; returns its id. */
    public int addRow(String table, String json) {
        synchronized (clinic) {
            return clinic.insert(table, JSON.parseObject(json)).getIntValue("id");
        }
    }

    /** The rows of a table as JSON text (feedback, ...). */
    public String rows(String table) {
        synchronized (clinic) {
            return JSON.toJSONString(clinic.t(table));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] in = ex.getRequestBody().readAllBytes();
            Clinic.Req r = new Clinic.Req(ex.getRequestURI().getPath(), p, cookie(ex.getRequestHeaders().getFirst("Cookie")));
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && b.find()) {
                parseMultipart(in, b.group(1), r);
            } else if (in.length > 0) {
                parseForm(new String(in, StandardCharsets.UTF_8), p);
            }
            Object out;
            try {
                synchronized (clinic) {
                    out = clinic.dispatch(r);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(ex, 500, "application/json; charset=UTF-8", json(Clinic.env("FAILED", "服务器错误", null)));
                return;
            }
            if (r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.newSession + "; Path=/");
            }
            if (out instanceof Clinic.Raw raw) {
                reply(ex, 200, raw.type(), raw.bytes());
            } else if (out == null) {
                reply(ex, 404, "application/json; charset=UTF-8", json(Clinic.env("FAILED", "接口不存在", null)));
            } else {
                reply(ex, 200, "application/json; charset=UTF-8", json(out));
            }
        }
    }

    private static byte[] json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    /** Text parts become params; a part with a filename becomes the uploaded file. */
    private static void parseMultipart(byte[] body, String boundary, Clinic.Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.file = bytes;
                r.fileName = file.group(1);
            } else if (name.find()) {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ClinicServer s = start(port);
        System.out.println("Clinic server listening on " + s.baseUrl() + " (answers every host name); Ctrl-C stops it.");
    }
}
