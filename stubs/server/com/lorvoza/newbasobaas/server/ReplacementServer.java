/*
 * Answers HTTP requests from in-memory JSON tables. start() reads the seed into db, gives seeded
 * rows generated PNG image paths and builds the route list before it opens the socket, so no
 * request sees half-loaded data. handle() turns each exchange into a Req (query parameters, body,
 * and the user id of a bearer token). Under a lock on the server it runs dispatch(), which tries
 * the routes in the order they were registered and runs the first one whose method and path
 * pattern match. A handler's result goes out as JSON with status 200 unless it is a Res; a Fail
 * thrown by check() becomes its own status with a message, and any other exception becomes 500.
 */
package com.lorvoza.newbasobaas.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend server (not the real one). It answers every endpoint of
 * rest/ApiInterface (the portal's /api/..., the blog's /blog/wp-json/wp/v2/posts and the places
 * search /maps/api/place/nearbysearch/json) from data held in memory, loaded at start from
 * stubs/server/seed.json (relative to the working directory, else "seed.json" on the class path).
 *
 * Start API:
 *   ReplacementServer server = ReplacementServer.start();  // 127.0.0.1 on a free port
 *   server.url();                                           // "http://127.0.0.1:PORT/"
 *   server.stop();
 * The app is pointed at it by the system properties api.base_url and places.base_url = server.url().
 * From a shell (in the project directory): java -cp CLASSPATH com.lorvoza.newbasobaas.server.ReplacementServer [port]
 *
 * Also served: GET /images/{name} (seed placeholders and uploads) and GET /privacy-policy (HTML).
 * Per-user endpoints want "Authorization: Bearer TOKEN" and answer 403 without it, never 401, on
 * which the app's authenticator would try to refresh the token; the refresh refuses an unknown token with 401.
 */
public class ReplacementServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final int PER_PAGE = 10;
    private static final String[] THREAD_STATES = {"Unfollowed", "Followed", "Interested", "Visited", "Closed"};
    private static final String JSON = "application/json; charset=utf-8";
    /** Values for the fields a listing lacks, seeded or posted alike. */
    private static final Object[] LISTING_DEFAULTS = {"furnishing", "Unfurnished", "area_units", "Aana", "builtup_area_units", "Sq. Feet",
            "access_road_units", "Feet", "floors", "0", "last_price", "N/A", "negotiable", "Yes", "built_year", null, "price_postfix", null,
            "video", null, "builtup_area", null};

    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> fbKeys = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> fileOwner = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer();
        s.load();
        s.routes();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        return s;
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Replacement server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    // ---------------------------------------------------------------- data

    private void load() throws IOException {
        File f = new File("stubs/server/seed.json");
        InputStream in = f.isFile() ? new FileInputStream(f) : ReplacementServer.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found");
        JsonObject seed = GSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            db.put(e.getKey(), l);
        }
        image("placeholder");
        for (JsonObject c : t("categories")) {
            c.addProperty("image", image("category-" + c.get("id")));
            c.addProperty("updated_at", now());
        }
        for (JsonObject x : t("features")) x.addProperty("image", image("feature-" + x.get("id")));
        for (JsonObject u : t("users")) u.addProperty("image", image("user-" + u.get("id")));
        for (JsonObject a : t("agencies")) {
            a.addProperty("logo", image("agency-logo-" + a.get("id")));
            a.addProperty("profile_pic", image("agency-" + a.get("id")));
        }
        for (JsonObject b : t("blog")) b.addProperty("image", image("blog-" + b.get("id")));
        for (JsonObject p : t("properties")) {
            JsonArray imgs = new JsonArray();
            for (int k = 1; k <= 3; k++) imgs.add(image("property-" + p.get("id") + "-" + k));
            p.add("images", imgs);
            JsonObject u = find("users", i(p, "user_id", 0));
            boolean rooms = i(p, "bedroom_count", 0) > 0;
            fill(p, LISTING_DEFAULTS);
            fill(p, "access_road", "13", "road_type", "Blacktopped", "property_face", "East", "approval", "accepted", "owner_notes", "",
                    "bedroom_count", 0, "bathroom_count", 0, "parking_space_count", 0, "kitchen_count", rooms ? 1 : 0, "livingroom_count", rooms ? 1 : 0,
                    "views", 0, "shares", 0, "premium", false, "verified", false, "featured", false, "show_owner_info", false,
                    "features", new JsonArray(), "active", true, "updated_at", p.get("created_at"), "owner_name", u.get("name"),
                    "owner_email", u.get("email"), "owner_phone", u.get("phone"), "owner_address", u.get("address"));
            finish(p);
        }
    }

    private List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private JsonObject find(String table, int id) {
        for (JsonObject o : t(table)) if (i(o, "id", -1) == id) return o;
        return null;
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, i(o, "id", 0));
        return max + 1;
    }

    private String image(String name) throws IOException {
        String path = "/images/" + name + ".png";
        files.put(path, png(name.hashCode()));
        return path;
    }

    private String abs(String path) {
        return path != null && path.startsWith("/") ? base + path.substring(1) : path;
    }

    private String local(String url) {
        return url != null && url.startsWith(base) ? "/" + url.substring(base.length()) : url;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : t("users")) if (email != null && email.trim().equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    private boolean isPublic(JsonObject p) {
        return "accepted".equals(s(p, "approval")) && p.get("active").getAsBoolean();
    }

    private JsonObject newUser(String name, String email, String password, String phone) throws IOException {
        int id = nextId("users");
        JsonObject u = obj("id", id, "name", name, "email", email, "password", password, "phone", phone, "role", "user", "image", image("user-" + id));
        t("users").add(u);
        return u;
    }

    // ---------------------------------------------------------------- JSON out

    private JsonObject userOut(JsonObject u) {
        JsonObject a = find("agencies", i(u, "agency_id", 0));
        return obj("id", u.get("id"), "name", u.get("name"), "email", u.get("email"), "phone", u.get("phone"), "address", u.get("address"),
                "image", abs(s(u, "image")), "is_verified", "true".equals(s(u, "is_verified")),
                "agency", a == null ? null : agencyOut(a));
    }

    private JsonObject agencyOut(JsonObject a) {
        JsonObject o = a.deepCopy(), area = find("areas", i(a, "area_id", 0));
        o.addProperty("logo", abs(s(a, "logo")));
        o.addProperty("profile_pic", abs(s(a, "profile_pic")));
        o.add("areas", area == null ? JsonNull.INSTANCE : areaOut(area));
        return o;
    }

    private JsonObject areaOut(JsonObject a) {
        return obj("id", a.get("id"), "name", a.get("name"), "city_id", a.get("city_id"), "city", find("cities", i(a, "city_id", 0)));
    }

    private JsonObject location(JsonObject p) {
        JsonObject area = find("areas", i(p, "area_id", 0));
        return obj("area", area.get("name"), "city", s(find("cities", i(area, "city_id", 0)), "name"), "city_id", area.get("city_id"));
    }

    /** A stored property as the app reads it. */
    private JsonObject view(JsonObject p, Integer uid) {
        JsonObject o = p.deepCopy();
        for (String k : new String[]{"approval", "features", "images", "owner_name", "owner_email", "owner_phone", "owner_address"}) o.remove(k);
        if (!"rejected".equals(s(p, "approval"))) o.remove("approval_remark");
        JsonArray fl = new JsonArray(), im = new JsonArray();
        for (JsonElement f : p.getAsJsonArray("features")) {
            JsonObject ft = find("features", f.getAsInt());
            fl.add(obj("feature_id", f, "title", s(ft, "title"), "image", abs(s(ft, "image"))));
        }
        for (JsonElement e : p.getAsJsonArray("images")) im.add(obj("url", abs(e.getAsString()), "position", im.size()));
        int favs = 0;
        boolean mine = false;
        for (JsonObject f : t("favorites")) if (i(f, "property_id", 0) == i(p, "id", 0)) {
            favs++;
            mine |= uid != null && i(f, "user_id", 0) == uid;
        }
        String approval = s(p, "approval");
        Object[] extra = {"premium", s(p, "premium"), "accepted", approval.equals("pending") ? null : approval.equals("accepted"),
                "location", location(p), "features_list", fl, "images", im,
                "thumbnail", im.size() > 0 ? s(im.get(0).getAsJsonObject(), "url") : abs("/images/placeholder.png"), "thumbnail_alt", s(p, "title"),
                "owner", obj("name", p.get("owner_name"), "email", p.get("owner_email"), "phone", p.get("owner_phone"), "address", p.get("owner_address")),
                "user", userOut(find("users", i(p, "user_id", 0))), "favorites", favs, "favourited", mine, "label", new JsonArray(),
                "tags", new JsonArray(), "offer", null, "sold_price", null, "updated_status", p.get("updated_status"), "owner_id", null,
                "property_agent_id", null, "property_agent", null, "posted", ago(s(p, "created_at"))};
        for (Map.Entry<String, JsonElement> e : obj(extra).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject threadOut(JsonObject th) {
        JsonObject o = th.deepCopy(), v = view(find("properties", i(th, "property_id", 0)), null);
        o.add("contact", obj("name", o.remove("name"), "email", o.remove("email"), "phone", o.remove("phone")));
        o.add("property", obj("id", v.get("id"), "location", v.get("location"), "thumbnail", obj("url", v.get("thumbnail"))));
        return o;
    }

    /** A Laravel-style page; the next page's URL repeats the request's other non-empty parameters. */
    private <T> JsonObject page(Req r, List<T> all, Function<T, JsonElement> out) throws UnsupportedEncodingException {
        int total = all.size(), last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE), cur = Math.max(1, num(r.p("page"), 1));
        int from = Math.min(total, (cur - 1) * PER_PAGE), to = Math.min(total, from + PER_PAGE);
        String path = base + r.path.substring(1), extra = "";
        for (Map.Entry<String, String> e : r.q.entrySet())
            if (!e.getKey().equals("page") && !e.getValue().trim().isEmpty()) extra += "&" + URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue(), "UTF-8");
        JsonArray data = new JsonArray();
        for (T x : all.subList(from, to)) data.add(out.apply(x));
        // Laravel's own paginator JSON also carries per_page, last_page, from, to, path,
        // prev_page_url, first_page_url and last_page_url; this page has only current_page, data,
        // next_page_url and total.
        return obj("current_page", cur, "data", data, "next_page_url", cur < last ? path + "?page=" + (cur + 1) + extra : null, "total", total);
    }

    // ---------------------------------------------------------------- property lists and filters

    /** Public listings picked by which, then by the request's filters (an empty value is no filter), sorted and paged. */
    private JsonObject props(Req r, Predicate<JsonObject> which) throws Exception {
        String status = status(r.p("status")), cat = r.p("category"), type = r.p("type"), face = r.p("property_face");
        long max = money(r.p("max_price"));
        int catId = cat.isEmpty() ? 0 : categoryId(cat);
        String[] words = r.p("q").toLowerCase().split("\\s+");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : t("properties")) {
            if (!isPublic(p) || !which.test(p) || p.get("price").getAsLong() > max) continue;
            if (!status.isEmpty() && !status.equalsIgnoreCase(s(p, "status")) || catId != 0 && catId != i(p, "category_id", 0)) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase(s(p, "type")) || !face.isEmpty() && !face.equalsIgnoreCase(s(p, "property_face"))) continue;
            JsonObject loc = location(p);
            String hay = String.join(" ", s(p, "title"), s(p, "property_name"), s(p, "address"), s(p, "description"), s(loc, "area"), s(loc, "city"),
                    s(find("categories", i(p, "category_id", 0)), "title"), s(p, "type"), s(p, "status")).toLowerCase();
            boolean all = true;
            for (String w : words) all &= hay.contains(w);
            if (all) l.add(p);
        }
        String sort = r.p("sort").toLowerCase();
        Comparator<JsonObject> c = Comparator.comparing((JsonObject p) -> s(p, "created_at")).thenComparingInt(p -> i(p, "id", 0));
        if (sort.startsWith("popular")) c = Comparator.comparingInt((JsonObject p) -> i(p, "views", 0)).reversed();
        else if (sort.startsWith("highest")) c = Comparator.comparingLong((JsonObject p) -> p.get("price").getAsLong()).reversed();
        else if (sort.startsWith("lowest")) c = Comparator.comparingLong((JsonObject p) -> p.get("price").getAsLong());
        else if (!sort.startsWith("oldest")) c = c.reversed();
        l.sort(c);
        return page(r, l, p -> view(p, r.uid));
    }

    /** The filters send "Sell" for listings stored as "Sale". */
    private static String status(String v) {
        return v.trim().equalsIgnoreCase("sell") || v.trim().equalsIgnoreCase("buy") ? "Sale" : v.trim();
    }

    private int categoryId(String v) {
        for (JsonObject c : t("categories")) if (s(c, "title").equalsIgnoreCase(v.trim())) return i(c, "id", 0);
        return num(v, -1);
    }

    /** "1.5Cr" = 15,000,000; "50L" or "50 Lakh" = 5,000,000; plain numbers as they are; anything else is no limit. */
    private static long money(String v) {
        Matcher m = Pattern.compile("([0-9.]+)(cr|crore|l|lakh|lac)?").matcher(v.toLowerCase().replace(",", "").replace(" ", ""));
        if (!m.matches()) return Long.MAX_VALUE;
        return (long) (Double.parseDouble(m.group(1)) * (m.group(2) == null ? 1 : m.group(2).startsWith("c") ? 1e7 : 1e5));
    }

    // ---------------------------------------------------------------- create / edit

    /** The stored listing after applying a create/edit body (CreateProperty); a new or edited listing waits as pending. */
    private JsonObject applyProperty(JsonObject old, JsonObject b, int me) {
        JsonObject u = find("users", me), n = old != null ? old.deepCopy() : obj("id", nextId("properties"), "user_id", me, "created_at", now(),
                "views", 0, "shares", 0, "premium", false, "verified", false, "featured", false, "active", true, "owner_address", u.get("address"),
                "features", new JsonArray(), "images", new JsonArray(), "show_owner_info", true, "owner_notes", "");
        for (String k : new String[]{"type", "status", "furnishing", "area_covered", "area_units", "builtup_area", "builtup_area_units", "access_road",
                "access_road_units", "road_type", "property_face", "floors", "last_price", "address", "description", "property_name", "video"})
            if (s(b, k) != null) n.addProperty(k, s(b, k).trim());
        for (String k : new String[]{"category_id", "area_id", "bedroom_count", "bathroom_count", "kitchen_count", "livingroom_count", "parking_space_count"})
            if (s(b, k) != null) n.addProperty(k, num(s(b, k), -1));
        if (s(b, "price") != null) {
            String pr = s(b, "price").replace(",", "").trim();
            check(pr.matches("\\d{1,10}") && Long.parseLong(pr) <= Integer.MAX_VALUE, 422, "The price must be a whole number.");
            n.addProperty("price", Long.parseLong(pr));
        }
        String year = String.valueOf(s(b, "built_year")).trim(), postfix = String.valueOf(s(b, "price_postfix")).trim();
        if (b.has("built_year")) n.add("built_year", year.matches("\\d{1,4}") ? GSON.toJsonTree(Integer.valueOf(year)) : JsonNull.INSTANCE);
        if (b.has("price_postfix")) n.add("price_postfix", postfix.isEmpty() || postfix.equals("null") ? JsonNull.INSTANCE : GSON.toJsonTree(postfix));
        if (s(b, "show_owner_info") != null) n.addProperty("show_owner_info", Boolean.parseBoolean(s(b, "show_owner_info")));
        JsonObject ou = b.has("user") && b.get("user").isJsonObject() ? b.getAsJsonObject("user") : null;
        for (String k : new String[]{"name", "email", "phone"}) {
            String v = ou != null ? s(ou, k) : s(b, "owner_" + k);
            if (v != null || !n.has("owner_" + k)) n.addProperty("owner_" + k, v != null ? v.trim() : s(u, k));
        }
        if (b.has("features") && b.get("features").isJsonArray()) {
            JsonArray fs = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("features")) {
                int id = i(e.getAsJsonObject(), "feature_id", -1);
                String v = s(e.getAsJsonObject(), "value");
                if (find("features", id) != null && !fs.contains(GSON.toJsonTree(id)) && !"0".equals(v) && !"false".equals(v)) fs.add(id);
            }
            n.add("features", fs);
        }
        if (b.has("images") && b.get("images").isJsonArray()) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("images")) in.add(e.getAsJsonObject());
            in.sort(Comparator.comparingInt((JsonObject x) -> i(x, "position", 0)));
            JsonArray im = new JsonArray();
            for (JsonObject x : in) if (!blank(s(x, "url"))) im.add(local(s(x, "url")));
            n.add("images", im);
        }
        n.addProperty("status", status(String.valueOf(s(n, "status"))));
        check(String.valueOf(s(n, "type")).matches("Residential|Commercial|Agricultural"), 422, "The type is invalid.");
        check(s(n, "status").matches("Sale|Rent|Lease"), 422, "The status is invalid.");
        check(find("categories", i(n, "category_id", -1)) != null, 422, "The category is invalid.");
        JsonObject area = find("areas", i(n, "area_id", -1));
        check(area != null, 422, "The area is invalid.");
        check(n.has("price"), 422, "The price field is required.");
        boolean moved = old != null && i(old, "area_id", 0) != i(n, "area_id", 0);
        for (String k : new String[]{"gpslat", "gpslng"}) {
            String v = String.valueOf(s(b, k)).trim();
            if (v.matches("-?\\d+(\\.\\d+)?")) n.addProperty(k, Double.parseDouble(v));
            else if (!n.has(k) || moved) n.add(k, area.get(k.equals("gpslat") ? "lat" : "lng"));
        }
        fill(n, LISTING_DEFAULTS);
        fill(n, "area_covered", null, "access_road", null, "road_type", null, "property_face", null, "description", null, "address", null);
        for (String k : new String[]{"bedroom_count", "bathroom_count", "kitchen_count", "livingroom_count", "parking_space_count"}) n.addProperty(k, Math.max(0, i(n, k, 0)));
        n.addProperty("approval", "pending");
        n.remove("approval_remark");
        n.addProperty("updated_at", now());
        finish(n);
        return n;
    }

    /** The title is the given name, else category, status and area; the slug is made once. */
    private void finish(JsonObject p) {
        String name = s(p, "property_name");
        p.addProperty("title", !blank(name) ? name
                : s(find("categories", i(p, "category_id", 0)), "title") + " for " + s(p, "status") + " in " + s(find("areas", i(p, "area_id", 0)), "name"));
        if (!p.has("slug")) p.addProperty("slug", slug(s(p, "title")) + "-" + p.get("id"));
    }

    // ---------------------------------------------------------------- routes

    private interface H {
        Object run(Req r) throws Exception;
    }

    private void on(String method, String path, H h) {
        routes.add(new Object[]{method, Pattern.compile(path.replace("{id}", "(\\d+)").replace("{s}", "([^/]+)")), h});
    }

    private void routes() {
        // users and tokens
        on("POST", "/api/users/login", r -> {
            JsonObject b = r.json(), u = userByEmail(s(b, "email"));
            check(u != null && s(u, "password").equals(String.valueOf(s(b, "password")).trim()), 422, "These credentials do not match our records.");
            return session(u);
        });
        on("POST", "/api/users/signup", r -> {
            JsonObject b = r.json();
            String name = s(b, "name"), email = s(b, "email"), pw = s(b, "password");
            check(!blank(name), 422, "The name field is required.");
            check(!blank(email) && email.contains("@"), 422, "The email must be a valid email address.");
            check(userByEmail(email) == null, 422, "The email has already been taken.");
            check(pw != null && pw.length() >= 6, 422, "The password must be at least 6 characters.");
            check(s(b, "password_confirmation") == null || pw.equals(s(b, "password_confirmation")), 422, "The password confirmation does not match.");
            return session(newUser(name.trim(), email.trim(), pw, s(b, "phone")));
        });
        on("POST", "/api/facebookLogin", r -> {
            String key = s(r.json(), "fb_token");
            check(!blank(key), 422, "The fb token field is required.");
            if (!fbKeys.containsKey(key)) {
                int id = nextId("users");
                fbKeys.put(key, i(newUser("Facebook User " + id, "facebook" + id + "@example.com", UUID.randomUUID().toString(), ""), "id", 0));
            }
            return session(find("users", fbKeys.get(key)));
        });
        on("POST", "/api/token/refresh", r -> {
            String old = r.body.length == 0 ? null : s(r.json(), "token");
            Integer uid = old == null ? null : tokens.remove(old);
            check(uid != null, 401, "The token could not be refreshed.");
            return session(find("users", uid));
        });
        on("POST", "/api/users/forgot-password", r -> {
            String email = s(r.json(), "email");
            check(!blank(email), 422, "The email field is required.");
            check(userByEmail(email) != null, 404, "We can't find a user with that e-mail address.");
            t("password_resets").add(obj("email", email.trim(), "token", UUID.randomUUID().toString(), "created_at", now()));
            return msg("We have e-mailed your password reset link!");
        });
        on("GET", "/api/users/{id}", r -> {
            r.me();
            JsonObject u = find("users", r.id(1));
            check(u != null, 404, "User not found.");
            return userOut(u);
        });
        on("PUT", "/api/users/{id}", r -> {
            JsonObject u = find("users", r.me()), b = r.json();
            check(r.id(1) == r.me(), 403, "You can only update your own account.");
            check(s(b, "email") == null || userByEmail(s(b, "email")) == null || userByEmail(s(b, "email")) == u, 422, "The email has already been taken.");
            for (String k : new String[]{"name", "email", "phone", "address", "password"}) if (!blank(s(b, k))) u.addProperty(k, s(b, k).trim());
            if (!blank(s(b, "image"))) u.addProperty("image", local(s(b, "image")));
            return userOut(u);
        });

        // favourites
        on("GET", "/api/user/{id}/favorites", r -> {
            check(r.id(1) == r.me(), 403, "These are not your favourites.");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : t("favorites")) {
                JsonObject p = find("properties", i(f, "property_id", 0));
                if (i(f, "user_id", 0) == r.me() && p != null && isPublic(p)) l.add(0, p);
            }
            return page(r, l, p -> view(p, r.uid));
        });
        on("POST", "/api/favorites", r -> {
            JsonObject p = visible(r, i(r.json(), "property_id", 0));
            if (!favourite(r.me(), i(p, "id", 0), false)) t("favorites").add(obj("user_id", r.me(), "property_id", p.get("id")));
            return view(p, r.uid);
        });
        on("POST", "/api/users-favorites", r -> {
            JsonObject p = visible(r, i(r.json(), "property_id", 0));
            favourite(r.me(), i(p, "id", 0), true);
            return view(p, r.uid);
        });
        on("DELETE", "/api/users-favorites", r -> {
            favourite(r.me(), i(r.json(), "property_id", 0), true);
            return msg("Removed from favourites.");
        });

        // property lists
        on("GET", "/api/properties-latest", r -> props(r, p -> true));
        on("GET", "/api/properties-popular", r -> {
            if (r.p("sort").isEmpty()) r.q.put("sort", "popular");
            return props(r, p -> true);
        });
        on("GET", "/api/properties/premium", r -> props(r, p -> "true".equals(s(p, "premium"))));
        on("GET", "/api/properties/buy", r -> props(r, p -> s(p, "status").equals("Sale")));
        on("GET", "/api/properties/rent", r -> props(r, p -> !s(p, "status").equals("Sale")));
        on("GET", "/api/properties/{id}", r -> {
            int area = r.id(1);
            check(find("areas", area) != null, 404, "Area not found.");
            return props(r, p -> i(p, "area_id", 0) == area);
        });
        on("GET", "/api/categories/{id}/properties", r -> {
            int cat = r.id(1);
            check(find("categories", cat) != null, 404, "Category not found.");
            return props(r, p -> i(p, "category_id", 0) == cat);
        });
        on("GET", "/api/agency/properties/{id}", r -> {
            int agency = r.id(1);
            check(find("agencies", agency) != null, 404, "Agency not found.");
            return props(r, p -> i(find("users", i(p, "user_id", 0)), "agency_id", 0) == agency);
        });
        on("GET", "/api/search", r -> {
            String q = r.p("q");
            if (!q.isEmpty() && num(r.p("page"), 1) == 1) {
                JsonObject hit = null;
                for (JsonObject x : t("searches")) if (s(x, "search_text").equalsIgnoreCase(q)) hit = x;
                if (hit == null) t("searches").add(hit = obj("search_text", q, "count", 0));
                hit.addProperty("count", i(hit, "count", 0) + 1);
            }
            JsonObject page = props(r, p -> true), o = page.deepCopy();
            o.add("result", page);
            return o;
        });
        on("GET", "/api/search/popular", r -> {
            List<JsonObject> l = new ArrayList<>(t("searches"));
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "count", 0)).reversed());
            return l.subList(0, Math.min(10, l.size()));
        });
        on("GET", "/api/similar/properties/{id}", r -> {
            JsonObject p = find("properties", r.id(1));
            check(p != null, 404, "Property not found.");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : t("properties"))
                if (isPublic(x) && x != p && (i(x, "category_id", 0) == i(p, "category_id", 0) || i(x, "area_id", 0) == i(p, "area_id", 0))) l.add(x);
            l.sort(Comparator.comparingInt((JsonObject x) -> (i(x, "category_id", 0) == i(p, "category_id", 0) ? 4 : 0)
                    + (s(x, "status").equals(s(p, "status")) ? 2 : 0) + (i(x, "area_id", 0) == i(p, "area_id", 0) ? 1 : 0)).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : l.subList(0, Math.min(6, l.size()))) a.add(view(x, r.uid));
            return a;
        });
        on("GET", "/api/property/slug/{s}", r -> {
            JsonObject p = null;
            for (JsonObject x : t("properties")) if (s(x, "slug").equals(r.m.group(1))) p = x;
            boolean own = p != null && r.uid != null && i(p, "user_id", 0) == r.uid;
            check(p != null && (own || isPublic(p)), 404, "Property not found.");
            if (!own) p.addProperty("views", i(p, "views", 0) + 1);
            return view(p, r.uid);
        });
        on("GET", "/api/my/properties", r -> mine(r, "accepted"));
        on("GET", "/api/my/approval/pending/properties", r -> mine(r, "pending"));
        on("GET", "/api/my/approval/rejected/properties", r -> mine(r, "rejected"));

        // create, edit, delete, images
        on("POST", "/api/properties", r -> {
            JsonObject n = applyProperty(null, r.json(), r.me());
            t("properties").add(n);
            return view(n, r.uid);
        });
        on("PUT", "/api/properties/{id}", r -> {
            JsonObject p = own(r), n = applyProperty(p, r.json(), r.me());
            t("properties").set(t("properties").indexOf(p), n);
            return view(n, r.uid);
        });
        on("DELETE", "/api/properties/{id}", r -> {
            JsonObject p = own(r);
            t("properties").remove(p);
            t("favorites").removeIf(f -> i(f, "property_id", 0) == i(p, "id", 0));
            t("threads").removeIf(x -> i(x, "property_id", 0) == i(p, "id", 0));
            return msg("Property deleted successfully.");
        });
        on("POST", "/api/images/upload", r -> {
            int me = r.me();
            JsonArray urls = new JsonArray();
            for (byte[] b : r.parts("input_img[]")) {
                String mime = mime(b), path = "/images/upload-" + UUID.randomUUID().toString().substring(0, 8) + "." + (mime.startsWith("image/") ? mime.substring(6) : "bin");
                files.put(path, b);
                fileOwner.put(path, me);
                urls.add(abs(path));
            }
            check(urls.size() > 0, 422, "The input_img field is required.");
            return obj("images", urls);
        });
        on("POST", "/api/image/destroy", r -> {
            int me = r.me();
            JsonElement path = GSON.toJsonTree(local(s(r.json(), "url")));
            check(!path.isJsonNull() && files.containsKey(path.getAsString()), 404, "Image not found.");
            boolean allowed = Integer.valueOf(me).equals(fileOwner.get(path.getAsString()));
            for (JsonObject p : t("properties")) allowed |= i(p, "user_id", 0) == me && p.getAsJsonArray("images").contains(path);
            check(allowed, 403, "This image is not yours.");
            files.remove(path.getAsString());
            fileOwner.remove(path.getAsString());
            for (JsonObject p : t("properties")) p.getAsJsonArray("images").remove(path);
            return msg("Image deleted.");
        });

        // enquiries and leads
        on("POST", "/api/property-form", r -> lead(r, "Property Form"));
        on("POST", "/api/threads", r -> lead(r, "Contact Form"));
        on("GET", "/api/my/threads", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : t("threads")) if (r.uid != null && i(find("properties", i(x, "property_id", 0)), "user_id", 0) == r.uid) l.add(x);
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "created_at")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : l) a.add(threadOut(x));
            return a;
        });
        on("PUT", "/api/threads/{id}", r -> {
            JsonObject th = find("threads", r.id(1)), b = r.json();
            check(th != null, 404, "Thread not found.");
            check(i(find("properties", i(th, "property_id", 0)), "user_id", 0) == r.me(), 403, "This lead is not yours.");
            String st = null;
            for (String x : THREAD_STATES) if (x.equalsIgnoreCase(String.valueOf(s(b, "thread_status")).trim())) st = x;
            check(st != null, 422, "The thread status is invalid.");
            th.addProperty("thread_status", st);
            for (String k : new String[]{"visited_date", "closed_date"}) if (!blank(s(b, k))) th.addProperty(k, s(b, k).trim());
            th.addProperty("updated_at", now());
            return msg("Thread updated.");
        });
        on("POST", "/api/contacts", r -> store(r, "contacts", "full_name", "email", "message"));
        on("POST", "/api/requirements", r -> store(r, "requirements", "name", "email", "phone"));
        on("POST", "/api/loan", r -> store(r, "loans", "name", "email", "phone"));
        on("POST", "/api/requests", r -> store(r, "requests"));

        // reference data
        on("GET", "/api/areas", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : t("areas")) a.add(areaOut(x));
            return a;
        });
        on("GET", "/api/areas/{id}", r -> {
            JsonObject x = find("areas", r.id(1));
            check(x != null, 404, "Area not found.");
            return areaOut(x);
        });
        on("GET", "/api/cities", r -> t("cities"));
        on("GET", "/api/cities/{id}", r -> {
            JsonObject x = find("cities", r.id(1));
            check(x != null, 404, "City not found.");
            return x;
        });
        on("GET", "/api/popular/areas", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : t("areas")) {
                int n = 0;
                for (JsonObject p : t("properties")) if (isPublic(p) && i(p, "area_id", 0) == i(x, "id", 0)) n++;
                if (n > 0) l.add(obj("id", x.get("id"), "area", x.get("name"), "count", n));
            }
            l.sort(Comparator.comparingInt((JsonObject o) -> i(o, "count", 0)).reversed());
            return l;
        });
        on("GET", "/api/categories", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : t("categories")) {
                JsonObject o = c.deepCopy();
                o.addProperty("image", abs(s(c, "image")));
                a.add(o);
            }
            return a;
        });
        on("GET", "/api/features", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : t("features")) a.add(obj("id", f.get("id"), "title", f.get("title"), "image", abs(s(f, "image"))));
            return a;
        });

        // agencies and agents
        on("GET", "/api/agencies", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : t("agencies")) a.add(agencyOut(x));
            return a;
        });
        on("GET", "/api/agencies/{id}", r -> {
            JsonObject x = find("agencies", r.id(1));
            check(x != null, 404, "Agency not found.");
            JsonObject o = agencyOut(x);
            JsonArray users = new JsonArray(), a = new JsonArray();
            for (JsonObject u : t("users")) if (i(u, "agency_id", 0) == i(x, "id", 0)) users.add(userOut(u));
            o.add("users", users);
            a.add(o);
            return a;
        });
        on("GET", "/api/agents", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : t("users")) if ("agent".equals(s(u, "role"))) l.add(u);
            return page(r, l, this::userOut);
        });

        // blog, places, files, privacy policy
        on("GET", "/blog/wp-json/wp/v2/posts", this::blog);
        on("GET", "/maps/api/place/nearbysearch/json", this::places);
        on("GET", "/images/{s}", r -> {
            byte[] b = files.get(r.path);
            check(b != null, 404, "Image not found.");
            return new Res(200, mime(b), b);
        });
        on("GET", "/privacy-policy", r -> new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Privacy Policy</title></head><body><h1>Privacy Policy</h1><p>We collect the name, e-mail address and phone number "
                + "you give us when you create an account, post a listing or send an enquiry, and use them only to run the service: to show "
                + "your listings, to pass your enquiry to the owner of a property and to contact you about your requests.</p><p>Listings you "
                + "post are public, with the contact details you choose to show. We do not sell your data. You can ask us to delete your "
                + "account and your listings at any time through the Contact Us page.</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, i(u, "id", 0));
        return obj("data", obj("access_token", token), "user", userOut(u));
    }

    private boolean favourite(int me, int property, boolean remove) {
        for (JsonObject f : t("favorites"))
            if (i(f, "user_id", 0) == me && i(f, "property_id", 0) == property) {
                if (remove) t("favorites").remove(f);
                return true;
            }
        return false;
    }

    private JsonObject visible(Req r, int id) {
        JsonObject p = find("properties", id);
        check(p != null && (isPublic(p) || i(p, "user_id", 0) == r.me()), 404, "Property not found.");
        return p;
    }

    private JsonObject own(Req r) {
        JsonObject p = find("properties", r.id(1));
        check(p != null, 404, "Property not found.");
        check(i(p, "user_id", 0) == r.me(), 403, "This property is not yours.");
        return p;
    }

    /** The token user's listings in one approval state; the app reads 404 as "none pending" (and rejected by analogy). */
    private Object mine(Req r, String approval) {
        JsonArray a = new JsonArray();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : t("properties")) if (i(p, "user_id", 0) == r.me() && approval.equals(s(p, "approval"))) l.add(p);
        l.sort(Comparator.comparing((JsonObject p) -> s(p, "updated_at")).reversed());
        check(!l.isEmpty() || approval.equals("accepted"), 404, "No " + approval + " properties.");
        for (JsonObject p : l) a.add(view(p, r.uid));
        return a;
    }

    /** An enquiry on a listing (Intrested or ContactUs body): a lead for the listing's owner. */
    private Object lead(Req r, String source) {
        JsonObject b = r.json(), p = find("properties", i(b, "property_id", 0));
        String name = s(b, "full_name") != null ? s(b, "full_name") : s(b, "name");
        check(p != null && isPublic(p), 422, "The selected property is invalid.");
        check(!blank(name) && !blank(s(b, "email")) && !blank(s(b, "phone")), 422, "Name, email and phone are required.");
        t("threads").add(obj("id", nextId("threads"), "property_id", p.get("id"), "name", name.trim(), "email", s(b, "email").trim(),
                "phone", s(b, "phone").trim(), "message", blank(s(b, "message")) ? "I'm interested in this property." : s(b, "message"),
                "source", source, "thread_status", "Unfollowed", "created_at", now(), "updated_at", now()));
        return msg("We will contact you soon.");
    }

    private Object store(Req r, String table, String... required) {
        JsonObject b = r.json();
        for (String k : required) check(!blank(s(b, k)), 422, "The " + k.replace('_', ' ') + " field is required.");
        b.addProperty("id", nextId(table));
        b.add("user_id", GSON.toJsonTree(r.uid));
        b.addProperty("created_at", now());
        t(table).add(b);
        return msg("We will contact you soon.");
    }

    /** WordPress-style posts, newest first, 10 a page; "categories" filters; "_embed" adds the featured media. */
    private Object blog(Req r) {
        List<JsonObject> l = new ArrayList<>();
        String cats = "," + r.p("categories").replace(" ", "") + ",";
        for (JsonObject b : t("blog")) {
            boolean in = cats.equals(",,");
            for (JsonElement c : b.getAsJsonArray("categories")) in |= cats.contains("," + c.getAsInt() + ",");
            if (in) l.add(b);
        }
        l.sort(Comparator.comparing((JsonObject b) -> s(b, "date")).reversed());
        int per = Math.min(100, Math.max(1, num(r.p("per_page"), 10))), pages = (l.size() + per - 1) / per, page = num(r.p("page"), 1);
        if (page < 1 || page > Math.max(1, pages)) return new Res(400, JSON, GSON.toJson(obj("code", "rest_post_invalid_page_number",
                "message", "The page number requested is larger than the number of pages available.", "data", obj("status", 400))).getBytes(StandardCharsets.UTF_8));
        JsonArray a = new JsonArray();
        for (JsonObject b : l.subList((page - 1) * per, Math.min(l.size(), page * per))) {
            String img = abs(s(b, "image"));
            // A post from the WordPress REST API also carries id, date, slug, status, excerpt and
            // more; this one has only link, guid, title, content and jetpack_featured_media_url,
            // the last of which Jetpack adds rather than core WordPress.
            JsonObject o = obj("link", base + "blog/" + slug(s(b, "title")) + "/", "guid", obj("rendered", base + "blog/?p=" + b.get("id")),
                    "title", obj("rendered", b.get("title")), "content", obj("rendered", b.get("content")), "jetpack_featured_media_url", img);
            JsonArray fm = new JsonArray();
            fm.add(obj("source_url", img, "media_details", obj("sizes", obj("medium", obj("source_url", img)))));
            if (r.q.containsKey("_embed")) o.add("_embedded", obj("wp:featuredmedia", fm));
            a.add(o);
        }
        Res res = new Res(200, JSON, GSON.toJson(a).getBytes(StandardCharsets.UTF_8));
        res.headers.put("X-WP-Total", String.valueOf(l.size()));
        res.headers.put("X-WP-TotalPages", String.valueOf(pages));
        return res;
    }

    /** Google-style nearby search over the stored places: within radius metres, of the type, nearest first. */
    private Object places(Req r) {
        // Google's Nearby Search needs a key parameter and answers REQUEST_DENIED without a valid
        // one, while this reads no key at all; a missing or unparseable location gives
        // INVALID_REQUEST here, as Google does for a missing location.
        String[] ll = (r.p("location") + ",x").split(",");
        String type = r.p("type");
        // Google refuses a request without radius unless rankby=distance is given, while here a
        // missing radius falls back to 1500 metres.
        double lat, lng, radius = Math.min(50000, num(r.p("radius"), 1500));
        try {
            lat = Math.toRadians(Double.parseDouble(ll[0].trim()));
            lng = Math.toRadians(Double.parseDouble(ll[1].trim()));
        } catch (NumberFormatException e) {
            return obj("results", new JsonArray(), "status", "INVALID_REQUEST");
        }
        Map<JsonObject, Double> dist = new HashMap<>();
        for (JsonObject p : t("places")) {
            double pl = Math.toRadians(p.get("lat").getAsDouble()), dLat = pl - lat, dLng = Math.toRadians(p.get("lng").getAsDouble()) - lng;
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat) * Math.cos(pl) * Math.pow(Math.sin(dLng / 2), 2);
            double d = 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
            if (d <= radius && (type.isEmpty() || p.getAsJsonArray("types").contains(GSON.toJsonTree(type)))) dist.put(p, d);
        }
        List<JsonObject> l = new ArrayList<>(dist.keySet());
        // Google ranks results by prominence unless rankby=distance is set, and pages them 20 at a
        // time with a next_page_token; this sorts every match nearest first, ignores rankby and
        // returns all matches in one answer.
        l.sort(Comparator.comparingDouble(dist::get));
        JsonArray a = new JsonArray();
        // Google's results also carry place_id, vicinity, types and more; each result here has
        // only name and geometry.location.
        for (JsonObject p : l) a.add(obj("name", p.get("name"), "geometry", obj("location", obj("lat", p.get("lat"), "lng", p.get("lng")))));
        return obj("results", a, "status", a.size() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private static JsonObject msg(String message) {
        return obj("status", "success", "message", message);
    }

    // ---------------------------------------------------------------- HTTP

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Res {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static class Req {
        String method, path, contentType;
        Map<String, String> q = new LinkedHashMap<>();
        byte[] body;
        Integer uid;
        Matcher m;

        /** A query parameter; repeated keys keep the last non-empty value (next-page URLs get the filters appended again). */
        String p(String k) {
            return q.containsKey(k) ? q.get(k).trim() : "";
        }

        int id(int group) {
            return num(m.group(group), -1);
        }

        int me() {
            check(uid != null, 403, "Unauthenticated.");
            return uid;
        }

        JsonObject json() {
            JsonElement e = null;
            try {
                e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            } catch (RuntimeException ignored) {
                // answered below
            }
            check(e == null || e.isJsonObject(), 422, "The body must be a JSON object.");
            return e == null ? new JsonObject() : e.getAsJsonObject();
        }

        List<byte[]> parts(String name) {
            List<byte[]> out = new ArrayList<>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
            if (!bm.find()) return out;
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"" + name + "\"")) continue;
                String c = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (!c.isEmpty()) out.add(c.getBytes(StandardCharsets.ISO_8859_1));
            }
            return out;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = readAll(ex.getRequestBody());
            String raw = ex.getRequestURI().getRawQuery(), auth = ex.getRequestHeaders().getFirst("Authorization");
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                if (!kv.isEmpty() && (!v.trim().isEmpty() || !r.q.containsKey(k))) r.q.put(k, v);
            }
            synchronized (this) {
                if (auth != null && auth.startsWith("Bearer ")) r.uid = tokens.get(auth.substring(7).trim());
                res = dispatch(r);
            }
        } catch (Fail f) {
            // A Laravel validation failure answers 422 with both "message" and an "errors" object
            // keyed by field; here every failure, 422 included, carries "message" only.
            res = new Res(f.code, JSON, GSON.toJson(obj("message", f.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, JSON, "{\"message\":\"Server Error\"}".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) ex.getResponseBody().write(res.body);
        ex.close();
    }

    private Res dispatch(Req r) throws Exception {
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (!route[0].equals(r.method) || !m.matches()) continue;
            r.m = m;
            Object o = ((H) route[2]).run(r);
            return o instanceof Res ? (Res) o : new Res(200, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
        throw new Fail(404, "Not Found");
    }

    // ---------------------------------------------------------------- small helpers

    /** A JSON object from key, value pairs; values may be JSON elements, strings, numbers, booleans or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    /** Adds each key, value pair whose key the object lacks. */
    private static void fill(JsonObject o, Object... kv) {
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
    }

    private static void check(boolean ok, int code, String message) {
        if (!ok) throw new Fail(code, message);
    }

    private static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static int i(JsonObject o, String k, int def) {
        return num(s(o, k), def);
    }

    private static int num(String v, int def) {
        try {
            return v == null ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String slug(String v) {
        return v.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "3 days ago" from a "yyyy-MM-dd HH:mm:ss" date. */
    private static String ago(String date) {
        try {
            long sec = (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime()) / 1000;
            long[] size = {31536000, 2592000, 604800, 86400, 3600, 60};
            String[] unit = {"year", "month", "week", "day", "hour", "minute"};
            for (int k = 0; k < size.length; k++) if (sec >= size[k]) return sec / size[k] + " " + unit[k] + (sec / size[k] > 1 ? "s" : "") + " ago";
            return "just now";
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        in.close();
        return o.toByteArray();
    }

    private static String mime(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** A 64x48 PNG of one colour taken from the seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 64, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int k = 0; k < raw.length; k++) {
            int x = k % (1 + w * 3);
            raw[k] = x == 0 ? 0 : (byte) (64 + (seed >> 8 * ((x - 1) % 3) & 0x7F));
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw);
        d.close();
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(type.getBytes(StandardCharsets.US_ASCII));
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
