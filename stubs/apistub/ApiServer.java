/*
 * Stand-in for the merchant's REST API server, which can't be had here: a small HTTP server of
 * our own (JDK com.sun.net.httpserver + Gson), written from RestClient's routes and the models'
 * field names. It serves only the routes that the app calls, on its own data (data.json beside
 * this file), and keeps the comments and quiz answers posted to it while it runs.
 *
 * Alone: java -cp <classpath> apistub.ApiServer [port]   (prints its base URL)
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {
    private final HttpServer server;
    private final JsonObject data;

    private ApiServer(int port) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("data.json");
        data = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0: a free one) of 127.0.0.1. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + api.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonArray isi = new JsonArray();
        try {
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> form = form(ex);
            boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
            String route = p.length > 1 && p[0].equals("member") ? p[1] : "";
            if (route.equals("login_member") && post) {
                for (JsonObject m : rows("member")) {
                    if (is(m, "id_merchant", form.get("merchant")) && is(m, "password", form.get("user_pass"))
                            && (is(m, "email", form.get("user_login")) || is(m, "telp", form.get("user_login")))) {
                        JsonObject out = copy(m);
                        out.remove("password");
                        isi.add(out);
                    }
                }
            } else if ((route.equals("diskon_member") || route.equals("berita_member") || route.equals("katalog_member"))
                    && !post && p.length == 5) {
                List<JsonObject> list = ofMerchant(route.replace("_member", ""), p[2]);
                int from = Math.min(Integer.parseInt(p[3]), list.size());
                int to = Math.min(from + Integer.parseInt(p[4]), list.size());
                for (JsonObject r : list.subList(from, to)) isi.add(r);
            } else if (route.equals("katalog_member") && post && p.length == 3) {
                String cari = form.containsKey("cari") ? form.get("cari").toLowerCase(Locale.ROOT) : "";
                for (JsonObject r : ofMerchant("katalog", p[2])) {
                    if (r.get("produk").getAsString().toLowerCase(Locale.ROOT).contains(cari)) isi.add(r);
                }
            } else if (route.equals("komentar_member") && !post && p.length == 4) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject k : rows("komentar")) {
                    if (is(k, "param", p[2]) && is(k, "id_param", p[3])) list.add(k);
                }
                // newest first; a later row of the same second counts as newer
                Collections.reverse(list);
                list.sort((a, b) -> b.get("tgl_create").getAsString().compareTo(a.get("tgl_create").getAsString()));
                for (JsonObject k : list) isi.add(komentar(k));
            } else if (route.equals("insert_komentar") && post) {
                String param = form.get("param");
                String idParam = "diskon".equals(param) ? form.get("id_diskon") : "berita".equals(param) ? form.get("id_berita") : null;
                String komentar = form.get("komentar");
                if (komentar == null || komentar.trim().isEmpty() || find("member", "id_member", form.get("id_member")) == null
                        || idParam == null || find(param, "id_" + param, idParam) == null) {
                    code = 400;
                } else {
                    JsonObject k = new JsonObject();
                    k.addProperty("id_komentar", String.valueOf(rows("komentar").size() + 1));
                    k.addProperty("param", param);
                    k.addProperty("id_param", idParam);
                    k.addProperty("id_member", form.get("id_member"));
                    k.addProperty("komentar", komentar);
                    k.addProperty("tgl_create", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                    data.getAsJsonArray("komentar").add(k);
                    isi.add(komentar(k));
                }
            } else if (route.equals("kuis_member") && !post && p.length == 4) {
                for (JsonObject q : ofMerchant("kuis", p[2])) {
                    JsonObject out = copy(q);
                    out.addProperty("msg", String.valueOf(answer(p[3], q.get("id_kuis").getAsString()) != null));
                    isi.add(out);
                }
            } else if (route.equals("kirim_jawaban") && post) {
                String member = form.get("id_member"), kuis = form.get("id_kuis"), jawaban = form.get("jawaban");
                if (find("member", "id_member", member) == null || find("kuis", "id_kuis", kuis) == null
                        || jawaban == null || jawaban.isEmpty()) {
                    code = 400;
                } else {
                    JsonObject a = answer(member, kuis);
                    if (a == null) {
                        a = new JsonObject();
                        data.getAsJsonArray("jawaban").add(a);
                    }
                    a.addProperty("id_member", member);
                    a.addProperty("id_kuis", kuis);
                    a.addProperty("jawaban", jawaban);
                }
            } else if (route.equals("notifikasi_pemenang") && !post && p.length == 4) {
                for (JsonObject w : ofMerchant("pemenang", p[2])) {
                    if (is(w, "id_member", p[3])) isi.add(w);
                }
            } else {
                code = 404;
            }
        } catch (RuntimeException e) {
            code = 400;
        }
        JsonObject body = new JsonObject();
        body.add("isi", isi);
        byte[] bytes = new Gson().toJson(body).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> ofMerchant(String table, String idMerchant) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows(table)) {
            if (is(r, "id_merchant", idMerchant)) list.add(r);
        }
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject r : rows(table)) {
            if (is(r, key, value)) return r;
        }
        return null;
    }

    private JsonObject answer(String idMember, String idKuis) {
        for (JsonObject a : rows("jawaban")) {
            if (is(a, "id_member", idMember) && is(a, "id_kuis", idKuis)) return a;
        }
        return null;
    }

    /** A comment as the app reads it: with its member's name and photo. */
    private JsonObject komentar(JsonObject k) {
        JsonObject out = copy(k);
        JsonObject m = find("member", "id_member", k.get("id_member").getAsString());
        out.addProperty("nama_member", m.get("nama_member").getAsString());
        out.addProperty("photo", m.get("photo").getAsString());
        return out;
    }

    private static JsonObject copy(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value != null && row.has(key) && row.get(key).getAsString().equals(value);
    }
}
