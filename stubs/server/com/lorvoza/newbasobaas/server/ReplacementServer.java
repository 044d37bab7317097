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
import java.text.ParseException;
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
 * Stand-in for the app's backend server (not the real one): it answers every endpoint of
 * rest/ApiInterface (the portal's /api/..., the blog's /blog/wp-json/wp/v2/posts and the places
 * search /maps/api/place/nearbysearch/json) from data held in memory, loaded at start from
 * stubs/server/seed.json (read relative to the working directory, else "seed.json" on the class path).
 *
 * Start API:
 *   ReplacementServer server = ReplacementServer.start();  // 127.0.0.1, a free port
 *   server.url();                                           // "http://127.0.0.1:PORT/"
 *   server.stop();
 * Point the app at it with the system properties api.base_url and places.base_url = server.url().
 * From a shell: java -cp ... com.lorvoza.newbasobaas.server.ReplacementServer [port]
 *
 * Served beyond ApiInterface: GET /images/{name} (seed placeholders and uploads) and
 * GET /privacy-policy (an HTML page). Per-user endpoints want "Authorization: Bearer TOKEN" and
 * answer 403 without it (never 401: the app's authenticator would loop on it).
 */
public class ReplacementServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final int PER_PAGE = 10;
    private static final String[] THREAD_STATES = {"Unfollowed", "Followed", "Interested", "Visited", "Closed"};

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
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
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
        String start = now();
        image("placeholder");
        for (JsonObject c : t("categories")) {
            c.addProperty("image", image("category-" + c.get("id")));
            c.addProperty("created_at", start);
            c.addProperty("updated_at", start);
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
            for (int i = 1; i <= 3; i++) imgs.add(image("property-" + p.get("id") + "-" + i));
            p.add("images", imgs);
            String[][] d = {{"furnishing", "Unfurnished"}, {"area_units", "Aana"}, {"builtup_area_units", "Sq. Feet"},
                    {"access_road", "13"}, {"access_road_units", "Feet"}, {"road_type", "Blacktopped"}, {"last_price", "N/A"},
                    {"negotiable", "Yes"}, {"floors", "0"}, {"property_face", "East"}, {"approval", "accepted"}, {"owner_notes", ""}};
            for (String[] kv : d) if (!p.has(kv[0])) p.addProperty(kv[0], kv[1]);
            boolean rooms = i(p, "bedroom_count", 0) > 0;
            for (String k : new String[]{"bedroom_count", "bathroom_count", "parking_space_count", "views", "shares"}) if (!p.has(k)) p.addProperty(k, 0);
            for (String k : new String[]{"kitchen_count", "livingroom_count"}) if (!p.has(k)) p.addProperty(k, rooms ? 1 : 0);
            for (String k : new String[]{"premium", "verified", "featured", "show_owner_info"}) if (!p.has(k)) p.addProperty(k, false);
            for (String k : new String[]{"built_year", "price_postfix", "video", "builtup_area"}) if (!p.has(k)) p.add(k, JsonNull.INSTANCE);
            if (!p.has("features")) p.add("features", new JsonArray());
            p.addProperty("active", true);
            p.addProperty("updated_at", s(p, "created_at"));
            JsonObject u = find("users", i(p, "user_id", 0));
            for (String k : new String[]{"name", "email", "phone", "address"}) if (!p.has("owner_" + k)) p.addProperty("owner_" + k, s(u, k));
            finish(p);
        }
    }

    private List<JsonObject> t(String table) {
        List<JsonObject> l = db.get(table);
        if (l == null) db.put(table, l = new ArrayList<>());
        return l;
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

    // ---------------------------------------------------------------- JSON out

    private JsonObject userOut(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "email", "phone", "address", "role"}) o.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
        o.addProperty("image", abs(s(u, "image")));
        o.addProperty("is_verified", u.has("is_verified") && u.get("is_verified").getAsBoolean());
        JsonObject a = u.has("agency_id") ? find("agencies", i(u, "agency_id", 0)) : null;
        o.add("agency", a == null ? JsonNull.INSTANCE : agencyOut(a));
        return o;
    }

    private JsonObject agencyOut(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("logo", abs(s(a, "logo")));
        o.addProperty("profile_pic", abs(s(a, "profile_pic")));
        JsonObject area = find("areas", i(a, "area_id", 0));
        o.add("areas", area == null ? JsonNull.INSTANCE : areaOut(area));
        return o;
    }

    private JsonObject areaOut(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.add("name", a.get("name"));
        o.add("city_id", a.get("city_id"));
        o.add("city", find("cities", i(a, "city_id", 0)));
        return o;
    }

    private JsonObject location(JsonObject p) {
        JsonObject area = find("areas", i(p, "area_id", 0)), city = find("cities", i(area, "city_id", 0));
        JsonObject o = new JsonObject();
        o.addProperty("area", s(area, "name"));
        o.addProperty("city", s(city, "name"));
        o.add("city_id", area.get("city_id"));
        o.add("area_id", area.get("id"));
        return o;
    }

    private JsonObject view(JsonObject p, Integer uid) {
        JsonObject o = p.deepCopy();
        for (String k : new String[]{"approval", "features", "images", "owner_name", "owner_email", "owner_phone", "owner_address"}) o.remove(k);
        if (!"rejected".equals(s(p, "approval"))) o.remove("approval_remark");
        o.addProperty("premium", String.valueOf(p.get("premium").getAsBoolean()));
        o.add("accepted", "pending".equals(s(p, "approval")) ? JsonNull.INSTANCE : GSON.toJsonTree("accepted".equals(s(p, "approval"))));
        o.add("location", location(p));
        JsonArray fl = new JsonArray();
        for (JsonElement f : p.getAsJsonArray("features")) {
            JsonObject ft = find("features", f.getAsInt()), x = new JsonObject();
            x.add("feature_id", f);
            x.addProperty("title", s(ft, "title"));
            x.addProperty("image", abs(s(ft, "image")));
            fl.add(x);
        }
        o.add("features_list", fl);
        JsonArray im = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject x = new JsonObject();
            x.addProperty("id", im.size() + 1);
            x.addProperty("url", abs(e.getAsString()));
            x.addProperty("position", im.size());
            im.add(x);
        }
        o.add("images", im);
        o.addProperty("thumbnail", im.size() > 0 ? im.get(0).getAsJsonObject().get("url").getAsString() : abs("/images/placeholder.png"));
        o.addProperty("thumbnail_alt", s(p, "title"));
        JsonObject owner = new JsonObject();
        for (String k : new String[]{"name", "email", "phone", "address"}) owner.addProperty(k, s(p, "owner_" + k));
        o.add("owner", owner);
        o.add("user", userOut(find("users", i(p, "user_id", 0))));
        int favs = 0;
        boolean mine = false;
        for (JsonObject f : t("favorites")) if (i(f, "property_id", 0) == i(p, "id", 0)) { favs++; mine |= uid != null && i(f, "user_id", 0) == uid; }
        o.addProperty("favorites", favs);
        o.addProperty("favourited", mine);
        o.add("label", new JsonArray());
        o.add("tags", new JsonArray());
        for (String k : new String[]{"offer", "sold_price", "updated_status", "owner_id", "property_agent_id", "property_agent"}) o.add(k, JsonNull.INSTANCE);
        o.addProperty("posted", ago(s(p, "created_at")));
        return o;
    }

    private JsonObject threadOut(JsonObject th) {
        JsonObject o = th.deepCopy(), c = new JsonObject(), p = find("properties", i(th, "property_id", 0)), lp = new JsonObject(), thumb = new JsonObject();
        for (String k : new String[]{"name", "email", "phone"}) { c.add(k, o.remove(k)); }
        for (String k : new String[]{"visited_date", "closed_date", "user_id"}) if (!o.has(k)) o.add(k, JsonNull.INSTANCE);
        o.add("contact", c);
        JsonObject v = view(p, null);
        for (String k : new String[]{"id", "title", "slug", "price", "status", "location"}) lp.add(k, v.get(k));
        thumb.add("url", v.get("thumbnail"));
        lp.add("thumbnail", thumb);
        o.add("property", lp);
        return o;
    }

    /** A Laravel-style page of the list; next_page_url repeats the request's other non-empty parameters. */
    private <T> JsonObject page(Req r, List<T> all, Function<T, JsonElement> out) throws UnsupportedEncodingException {
        int total = all.size(), last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE), cur = Math.max(1, num(r.p("page"), 1));
        String path = base + r.path.substring(1), extra = "";
        for (Map.Entry<String, String> e : r.q.entrySet())
            if (!e.getKey().equals("page") && !e.getValue().isEmpty()) extra += "&" + URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue(), "UTF-8");
        int from = Math.min(total, (cur - 1) * PER_PAGE), to = Math.min(total, from + PER_PAGE);
        JsonArray data = new JsonArray();
        for (T x : all.subList(from, to)) data.add(out.apply(x));
        JsonObject o = new JsonObject();
        o.addProperty("current_page", cur);
        o.add("data", data);
        o.addProperty("first_page_url", path + "?page=1" + extra);
        o.add("from", from < to ? GSON.toJsonTree(from + 1) : JsonNull.INSTANCE);
        o.addProperty("last_page", last);
        o.addProperty("last_page_url", path + "?page=" + last + extra);
        o.addProperty("next_page_url", cur < last ? path + "?page=" + (cur + 1) + extra : null);
        o.addProperty("path", path);
        o.addProperty("per_page", PER_PAGE);
        o.addProperty("prev_page_url", cur > 1 ? path + "?page=" + (cur - 1) + extra : null);
        o.add("to", from < to ? GSON.toJsonTree(to) : JsonNull.INSTANCE);
        o.addProperty("total", total);
        return o;
    }

    // ---------------------------------------------------------------- property lists and filters

    private JsonObject props(Req r, Predicate<JsonObject> which) throws Exception {
        String status = r.p("status"), cat = r.p("category"), type = r.p("type"), face = r.p("property_face");
        long max = money(r.p("max_price"));
        Integer catId = cat.isEmpty() ? null : categoryId(cat);
        String[] words = r.p("q").toLowerCase().split("\\s+");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : t("properties")) {
            if (!isPublic(p) || !which.test(p)) continue;
            if (!status.isEmpty() && !status(status).equalsIgnoreCase(s(p, "status"))) continue;
            if (catId != null && catId != i(p, "category_id", 0)) continue;
            if (p.get("price").getAsLong() > max) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase(s(p, "type"))) continue;
            if (!face.isEmpty() && !face.equalsIgnoreCase(s(p, "property_face"))) continue;
            JsonObject loc = location(p);
            String hay = (s(p, "title") + " " + s(p, "property_name") + " " + s(p, "address") + " " + s(p, "description") + " " + s(loc, "area") + " "
                    + s(loc, "city") + " " + s(find("categories", i(p, "category_id", 0)), "title") + " " + s(p, "type") + " " + s(p, "status")).toLowerCase();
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

    private static String status(String v) {
        String l = v.trim().toLowerCase();
        return l.equals("sell") || l.equals("buy") ? "Sale" : v.trim();
    }

    private Integer categoryId(String v) {
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            for (JsonObject c : t("categories")) if (s(c, "title").equalsIgnoreCase(v.trim())) return i(c, "id", 0);
            return -1;
        }
    }

    /** "1.5Cr" = 15,000,000; "50L" / "50 Lakh" = 5,000,000; plain numbers as they are; "" = no limit. */
    private static long money(String v) {
        String t = v.toLowerCase().replace(",", "").replace(" ", "");
        double mult = 1;
        Matcher m = Pattern.compile("([0-9.]+)(cr|crore|l|lakh|lac)?").matcher(t);
        if (!m.matches()) return Long.MAX_VALUE;
        if (m.group(2) != null) mult = m.group(2).startsWith("c") ? 1e7 : 1e5;
        return (long) (Double.parseDouble(m.group(1)) * mult);
    }

    // ---------------------------------------------------------------- create / edit

    private JsonObject applyProperty(JsonObject old, JsonObject b, int me) throws IOException {
        JsonObject n = old != null ? old.deepCopy() : new JsonObject();
        JsonObject u = find("users", me);
        if (old == null) {
            n.addProperty("id", nextId("properties"));
            n.addProperty("user_id", me);
            n.addProperty("created_at", now());
            for (String k : new String[]{"views", "shares"}) n.addProperty(k, 0);
            for (String k : new String[]{"premium", "verified", "featured"}) n.addProperty(k, false);
            n.addProperty("active", true);
            n.addProperty("owner_address", s(u, "address"));
            n.add("features", new JsonArray());
            n.add("images", new JsonArray());
        }
        for (String k : new String[]{"type", "status", "furnishing", "area_covered", "area_units", "builtup_area", "builtup_area_units", "access_road",
                "access_road_units", "road_type", "property_face", "floors", "last_price", "address", "description", "property_name", "video"})
            if (s(b, k) != null) n.addProperty(k, s(b, k).trim());
        for (String k : new String[]{"category_id", "area_id", "bedroom_count", "bathroom_count", "kitchen_count", "livingroom_count", "parking_space_count"})
            if (s(b, k) != null) n.addProperty(k, num(s(b, k), -1));
        if (s(b, "price") != null) {
            String pr = s(b, "price").replace(",", "").trim();
            if (!pr.matches("\\d{1,10}") || Long.parseLong(pr) > Integer.MAX_VALUE) throw new Fail(422, "The price must be a whole number.");
            n.addProperty("price", Long.parseLong(pr));
        }
        if (s(b, "built_year") != null) n.add("built_year", s(b, "built_year").trim().matches("\\d{1,4}") ? GSON.toJsonTree(Integer.valueOf(s(b, "built_year").trim())) : JsonNull.INSTANCE);
        if (s(b, "price_postfix") != null) n.add("price_postfix", s(b, "price_postfix").trim().isEmpty() ? JsonNull.INSTANCE : GSON.toJsonTree(s(b, "price_postfix").trim()));
        if (s(b, "show_owner_info") != null) n.addProperty("show_owner_info", Boolean.parseBoolean(s(b, "show_owner_info")));
        JsonObject ou = b.has("user") && b.get("user").isJsonObject() ? b.getAsJsonObject("user") : null;
        for (String k : new String[]{"name", "email", "phone"}) {
            String v = ou != null ? s(ou, k) : s(b, "owner_" + k);
            if (v != null) n.addProperty("owner_" + k, v.trim());
            else if (!n.has("owner_" + k)) n.addProperty("owner_" + k, s(u, k));
        }
        if (b.has("features") && b.get("features").isJsonArray()) {
            JsonArray fs = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("features")) {
                JsonObject f = e.getAsJsonObject();
                int id = num(s(f, "feature_id"), -1);
                String v = s(f, "value");
                if (find("features", id) != null && !fs.contains(GSON.toJsonTree(id)) && !"0".equals(v) && !"false".equals(v)) fs.add(id);
            }
            n.add("features", fs);
        }
        if (b.has("images") && b.get("images").isJsonArray()) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("images")) in.add(e.getAsJsonObject());
            in.sort(Comparator.comparingInt((JsonObject x) -> i(x, "position", 0)));
            JsonArray im = new JsonArray();
            for (JsonObject x : in) if (s(x, "url") != null && !s(x, "url").isEmpty()) im.add(local(s(x, "url")));
            n.add("images", im);
        }
        if (!String.valueOf(s(n, "type")).matches("Residential|Commercial|Agricultural")) throw new Fail(422, "The type is invalid.");
        n.addProperty("status", status(String.valueOf(s(n, "status"))));
        if (!s(n, "status").matches("Sale|Rent|Lease")) throw new Fail(422, "The status is invalid.");
        if (find("categories", i(n, "category_id", -1)) == null) throw new Fail(422, "The category is invalid.");
        JsonObject area = find("areas", i(n, "area_id", -1));
        if (area == null) throw new Fail(422, "The area is invalid.");
        if (!n.has("price")) throw new Fail(422, "The price field is required.");
        boolean moved = old != null && i(old, "area_id", 0) != i(n, "area_id", 0);
        for (String k : new String[]{"gpslat", "gpslng"}) {
            String v = s(b, k) == null ? "" : s(b, k).trim();
            if (v.matches("-?\\d+(\\.\\d+)?")) n.addProperty(k, Double.parseDouble(v));
            else if (!n.has(k) || moved) n.add(k, area.get(k.equals("gpslat") ? "lat" : "lng"));
        }
        for (String[] kv : new String[][]{{"furnishing", "Unfurnished"}, {"area_units", "Aana"}, {"builtup_area_units", "Sq. Feet"}, {"access_road_units", "Feet"},
                {"floors", "0"}, {"last_price", "N/A"}, {"owner_notes", ""}})
            if (!n.has(kv[0])) n.addProperty(kv[0], kv[1]);
        if (!n.has("show_owner_info")) n.addProperty("show_owner_info", true);
        for (String k : new String[]{"bedroom_count", "bathroom_count", "kitchen_count", "livingroom_count", "parking_space_count"}) n.addProperty(k, Math.max(0, i(n, k, 0)));
        for (String k : new String[]{"built_year", "price_postfix", "video", "builtup_area", "area_covered", "access_road", "road_type", "property_face", "description", "address"})
            if (!n.has(k)) n.add(k, JsonNull.INSTANCE);
        n.addProperty("approval", "pending");
        n.remove("approval_remark");
        n.addProperty("updated_at", now());
        if (old == null) n.remove("slug");
        finish(n);
        return n;
    }

    /** Title from the given name or from category, status and area; the slug is made once. */
    private void finish(JsonObject p) {
        String name = s(p, "property_name");
        p.addProperty("title", !blank(name) ? name
                : s(find("categories", i(p, "category_id", 0)), "title") + " for " + s(p, "status") + " in " + s(find("areas", i(p, "area_id", 0)), "name"));
        if (!p.has("slug")) p.addProperty("slug", s(p, "title").toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "") + "-" + p.get("id"));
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
            if (u == null || !s(u, "password").equals(s(b, "password") == null ? null : s(b, "password").trim())) throw new Fail(422, "These credentials do not match our records.");
            return session(u);
        });
        on("POST", "/api/users/signup", r -> {
            JsonObject b = r.json(), u = new JsonObject();
            String name = s(b, "name"), email = s(b, "email"), pw = s(b, "password");
            if (blank(name)) throw new Fail(422, "The name field is required.");
            if (blank(email) || !email.contains("@")) throw new Fail(422, "The email must be a valid email address.");
            if (userByEmail(email) != null) throw new Fail(422, "The email has already been taken.");
            if (blank(pw) || pw.length() < 6) throw new Fail(422, "The password must be at least 6 characters.");
            if (s(b, "password_confirmation") != null && !pw.equals(s(b, "password_confirmation"))) throw new Fail(422, "The password confirmation does not match.");
            u.addProperty("id", nextId("users"));
            u.addProperty("name", name.trim());
            u.addProperty("email", email.trim());
            u.addProperty("password", pw);
            u.addProperty("phone", s(b, "phone"));
            u.addProperty("role", "user");
            u.addProperty("image", image("user-" + u.get("id")));
            t("users").add(u);
            return session(u);
        });
        on("POST", "/api/facebookLogin", r -> {
            String key = s(r.json(), "fb_token");
            if (blank(key)) throw new Fail(422, "The fb token field is required.");
            if (!fbKeys.containsKey(key)) {
                JsonObject u = new JsonObject();
                u.addProperty("id", nextId("users"));
                u.addProperty("name", "Facebook User " + u.get("id"));
                u.addProperty("email", "facebook" + u.get("id") + "@example.com");
                u.addProperty("password", UUID.randomUUID().toString());
                u.addProperty("phone", "");
                u.addProperty("role", "user");
                u.addProperty("image", image("user-" + u.get("id")));
                t("users").add(u);
                fbKeys.put(key, i(u, "id", 0));
            }
            return session(find("users", fbKeys.get(key)));
        });
        on("POST", "/api/token/refresh", r -> {
            String old = r.body.length == 0 ? null : s(r.json(), "token");
            Integer uid = old == null ? null : tokens.remove(old.startsWith("Bearer ") ? old.substring(7) : old);
            if (uid == null) throw new Fail(500, "The token could not be refreshed.");
            return session(find("users", uid));
        });
        on("POST", "/api/users/forgot-password", r -> {
            String email = s(r.json(), "email");
            if (blank(email)) throw new Fail(422, "The email field is required.");
            if (userByEmail(email) == null) throw new Fail(404, "We can't find a user with that e-mail address.");
            JsonObject reset = new JsonObject();
            reset.addProperty("email", email.trim());
            reset.addProperty("token", UUID.randomUUID().toString());
            reset.addProperty("created_at", now());
            t("password_resets").add(reset);
            return msg("We have e-mailed your password reset link!");
        });
        on("GET", "/api/users/{id}", r -> {
            r.me();
            JsonObject u = find("users", r.id(1));
            if (u == null) throw new Fail(404, "User not found.");
            return userOut(u);
        });
        on("PUT", "/api/users/{id}", r -> {
            JsonObject u = find("users", r.me()), b = r.json();
            if (r.id(1) != r.me()) throw new Fail(403, "You can only update your own account.");
            if (s(b, "email") != null && userByEmail(s(b, "email")) != null && userByEmail(s(b, "email")) != u) throw new Fail(422, "The email has already been taken.");
            for (String k : new String[]{"name", "email", "phone", "address", "password"}) if (!blank(s(b, k))) u.addProperty(k, s(b, k).trim());
            if (!blank(s(b, "image"))) u.addProperty("image", local(s(b, "image")));
            return userOut(u);
        });
        on("GET", "/api/user/{id}/favorites", r -> {
            if (r.id(1) != r.me()) throw new Fail(403, "These are not your favourites.");
            List<JsonObject> l = new ArrayList<>();
            for (int k = t("favorites").size() - 1; k >= 0; k--) {
                JsonObject f = t("favorites").get(k), p = find("properties", i(f, "property_id", 0));
                if (i(f, "user_id", 0) == r.me() && p != null && isPublic(p)) l.add(p);
            }
            return page(r, l, p -> view(p, r.uid));
        });
        on("POST", "/api/favorites", r -> {
            JsonObject p = visible(r, num(s(r.json(), "property_id"), 0));
            if (!favourite(r.me(), i(p, "id", 0), false)) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", r.me());
                f.add("property_id", p.get("id"));
                t("favorites").add(f);
            }
            return view(p, r.uid);
        });
        on("POST", "/api/users-favorites", r -> {
            JsonObject p = visible(r, num(s(r.json(), "property_id"), 0));
            favourite(r.me(), i(p, "id", 0), true);
            return view(p, r.uid);
        });
        on("DELETE", "/api/users-favorites", r -> {
            favourite(r.me(), num(s(r.json(), "property_id"), 0), true);
            return msg("Removed from favourites.");
        });

        // property lists
        on("GET", "/api/properties-latest", r -> props(r, p -> true));
        on("GET", "/api/properties-popular", r -> {
            if (r.p("sort").isEmpty()) r.q.put("sort", "popular");
            return props(r, p -> true);
        });
        on("GET", "/api/properties/premium", r -> props(r, p -> p.get("premium").getAsBoolean()));
        on("GET", "/api/properties/buy", r -> props(r, p -> s(p, "status").equals("Sale")));
        on("GET", "/api/properties/rent", r -> props(r, p -> !s(p, "status").equals("Sale")));
        on("GET", "/api/properties/{id}", r -> {
            int area = r.id(1);
            if (find("areas", area) == null) throw new Fail(404, "Area not found.");
            return props(r, p -> i(p, "area_id", 0) == area);
        });
        on("GET", "/api/categories/{id}/properties", r -> {
            int cat = r.id(1);
            if (find("categories", cat) == null) throw new Fail(404, "Category not found.");
            return props(r, p -> i(p, "category_id", 0) == cat);
        });
        on("GET", "/api/agency/properties/{id}", r -> {
            int ag = r.id(1);
            if (find("agencies", ag) == null) throw new Fail(404, "Agency not found.");
            return props(r, p -> i(find("users", i(p, "user_id", 0)), "agency_id", 0) == ag);
        });
        on("GET", "/api/search", r -> {
            String q = r.p("q");
            if (!q.isEmpty() && num(r.p("page"), 1) == 1) {
                JsonObject hit = null;
                for (JsonObject x : t("searches")) if (s(x, "search_text").equalsIgnoreCase(q)) hit = x;
                if (hit == null) {
                    t("searches").add(hit = new JsonObject());
                    hit.addProperty("search_text", q);
                    hit.addProperty("count", 0);
                }
                hit.addProperty("count", i(hit, "count", 0) + 1);
            }
            JsonObject page = props(r, p -> true), o = page.deepCopy();
            o.add("result", page);
            return o;
        });
        on("GET", "/api/search/popular", r -> {
            List<JsonObject> l = new ArrayList<>(t("searches"));
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "count", 0)).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject x : l.subList(0, Math.min(10, l.size()))) a.add(x);
            return a;
        });
        on("GET", "/api/similar/properties/{id}", r -> {
            JsonObject p = find("properties", r.id(1));
            if (p == null) throw new Fail(404, "Property not found.");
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
            if (p == null || !isPublic(p) && !own) throw new Fail(404, "Property not found.");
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
            if (urls.size() == 0) throw new Fail(422, "The input_img field is required.");
            JsonObject o = new JsonObject();
            o.add("images", urls);
            return o;
        });
        on("POST", "/api/image/destroy", r -> {
            int me = r.me();
            String path = local(s(r.json(), "url"));
            if (path == null || !files.containsKey(path)) throw new Fail(404, "Image not found.");
            boolean allowed = fileOwner.containsKey(path) && fileOwner.get(path) == me;
            for (JsonObject p : t("properties")) allowed |= i(p, "user_id", 0) == me && p.getAsJsonArray("images").contains(GSON.toJsonTree(path));
            if (!allowed) throw new Fail(403, "This image is not yours.");
            files.remove(path);
            fileOwner.remove(path);
            for (JsonObject p : t("properties")) p.getAsJsonArray("images").remove(GSON.toJsonTree(path));
            return msg("Image deleted.");
        });

        // enquiries and leads
        on("POST", "/api/property-form", r -> lead(r, "Property Form"));
        on("POST", "/api/threads", r -> lead(r, "Contact Form"));
        on("GET", "/api/my/threads", r -> {
            JsonArray a = new JsonArray();
            if (r.uid == null) return a;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : t("threads")) if (i(find("properties", i(x, "property_id", 0)), "user_id", 0) == r.uid) l.add(x);
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "created_at")).reversed());
            for (JsonObject x : l) a.add(threadOut(x));
            return a;
        });
        on("PUT", "/api/threads/{id}", r -> {
            JsonObject th = find("threads", r.id(1)), b = r.json();
            if (th == null) throw new Fail(404, "Thread not found.");
            if (i(find("properties", i(th, "property_id", 0)), "user_id", 0) != r.me()) throw new Fail(403, "This lead is not yours.");
            String st = null;
            for (String x : THREAD_STATES) if (x.equalsIgnoreCase(String.valueOf(s(b, "thread_status")).trim())) st = x;
            if (st == null) throw new Fail(422, "The thread status is invalid.");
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
            if (x == null) throw new Fail(404, "Area not found.");
            return areaOut(x);
        });
        on("GET", "/api/cities", r -> GSON.toJsonTree(t("cities")));
        on("GET", "/api/cities/{id}", r -> {
            JsonObject x = find("cities", r.id(1));
            if (x == null) throw new Fail(404, "City not found.");
            return x;
        });
        on("GET", "/api/popular/areas", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : t("areas")) {
                int n = 0;
                for (JsonObject p : t("properties")) if (isPublic(p) && i(p, "area_id", 0) == i(x, "id", 0)) n++;
                JsonObject o = new JsonObject();
                o.add("id", x.get("id"));
                o.add("area", x.get("name"));
                o.addProperty("city", s(find("cities", i(x, "city_id", 0)), "name"));
                o.addProperty("count", n);
                if (n > 0) l.add(o);
            }
            l.sort(Comparator.comparingInt((JsonObject o) -> i(o, "count", 0)).reversed());
            return GSON.toJsonTree(l);
        });
        on("GET", "/api/categories", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : t("categories")) {
                JsonObject o = c.deepCopy();
                o.addProperty("image", abs(s(c, "image")));
                o.addProperty("slug", s(c, "title").toLowerCase().replace(' ', '-'));
                a.add(o);
            }
            return a;
        });
        on("GET", "/api/features", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : t("features")) {
                JsonObject o = f.deepCopy();
                o.addProperty("image", abs(s(f, "image")));
                a.add(o);
            }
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
            if (x == null) throw new Fail(404, "Agency not found.");
            JsonObject o = agencyOut(x);
            JsonArray us = new JsonArray(), a = new JsonArray();
            for (JsonObject u : t("users")) if (i(u, "agency_id", 0) == i(x, "id", 0)) us.add(userOut(u));
            o.add("users", us);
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
            if (b == null) throw new Fail(404, "Image not found.");
            return new Res(200, mime(b), b);
        });
        on("GET", "/privacy-policy", r -> new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head><body>"
                + "<h1>Privacy Policy</h1><p>We collect the name, e-mail address and phone number you give us when you create an account, post a listing "
                + "or send an enquiry, and we use them only to run the service: to show your listings, to pass your enquiry to the owner of a property "
                + "and to contact you about your requests.</p><p>Listings you post are public, including the contact details you choose to show. "
                + "We do not sell your data. You can ask us to delete your account and your listings at any time through the Contact Us page.</p>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, i(u, "id", 0));
        JsonObject o = new JsonObject(), d = new JsonObject();
        d.addProperty("access_token", token);
        d.addProperty("token_type", "bearer");
        o.add("data", d);
        o.add("user", userOut(u));
        return o;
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
        if (p == null || !isPublic(p) && i(p, "user_id", 0) != r.me()) throw new Fail(404, "Property not found.");
        return p;
    }

    private JsonObject own(Req r) {
        JsonObject p = find("properties", r.id(1));
        if (p == null) throw new Fail(404, "Property not found.");
        if (i(p, "user_id", 0) != r.me()) throw new Fail(403, "This property is not yours.");
        return p;
    }

    private Object mine(Req r, String approval) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : t("properties")) if (i(p, "user_id", 0) == r.me() && approval.equals(s(p, "approval"))) l.add(p);
        l.sort(Comparator.comparing((JsonObject p) -> s(p, "updated_at")).reversed());
        if (l.isEmpty() && !approval.equals("accepted")) throw new Fail(404, "No " + approval + " properties.");
        JsonArray a = new JsonArray();
        for (JsonObject p : l) a.add(view(p, r.uid));
        return a;
    }

    private Object lead(Req r, String source) {
        JsonObject b = r.json(), th = new JsonObject();
        JsonObject p = find("properties", num(s(b, "property_id"), 0));
        if (p == null || !isPublic(p)) throw new Fail(422, "The selected property is invalid.");
        String name = s(b, "full_name") != null ? s(b, "full_name") : s(b, "name");
        if (blank(name) || blank(s(b, "email")) || blank(s(b, "phone"))) throw new Fail(422, "Name, email and phone are required.");
        th.addProperty("id", nextId("threads"));
        th.add("property_id", p.get("id"));
        if (r.uid != null) th.addProperty("user_id", r.uid);
        th.addProperty("name", name.trim());
        th.addProperty("email", s(b, "email").trim());
        th.addProperty("phone", s(b, "phone").trim());
        th.addProperty("message", blank(s(b, "message")) ? "I'm interested in this property." : s(b, "message"));
        th.addProperty("home_loan", Boolean.parseBoolean(s(b, "home_loan")));
        th.addProperty("source", source);
        th.addProperty("thread_status", "Unfollowed");
        th.addProperty("created_at", now());
        th.addProperty("updated_at", now());
        t("threads").add(th);
        return msg("We will contact you soon.");
    }

    private Object store(Req r, String table, String... required) {
        JsonObject b = r.json();
        for (String k : required) if (blank(s(b, k))) throw new Fail(422, "The " + k.replace('_', ' ') + " field is required.");
        b.addProperty("id", nextId(table));
        if (r.uid != null) b.addProperty("user_id", r.uid);
        b.addProperty("created_at", now());
        t(table).add(b);
        return msg("We will contact you soon.");
    }

    private Object blog(Req r) throws IOException {
        List<JsonObject> l = new ArrayList<>();
        String cats = "," + r.p("categories").replace(" ", "") + ",";
        for (JsonObject b : t("blog")) {
            boolean in = cats.equals(",,");
            for (JsonElement c : b.getAsJsonArray("categories")) in |= cats.contains("," + c.getAsInt() + ",");
            if (in) l.add(b);
        }
        l.sort(Comparator.comparing((JsonObject b) -> s(b, "date")).reversed());
        int per = Math.min(100, Math.max(1, num(r.p("per_page"), 10))), pages = (l.size() + per - 1) / per, page = num(r.p("page"), 1);
        if (page < 1 || page > Math.max(1, pages)) {
            JsonObject e = GSON.fromJson("{\"code\":\"rest_post_invalid_page_number\",\"message\":\"The page number requested is larger than the number of pages available.\",\"data\":{\"status\":400}}", JsonObject.class);
            return new Res(400, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
        JsonArray a = new JsonArray();
        for (JsonObject b : l.subList((page - 1) * per, Math.min(l.size(), page * per))) {
            String slug = s(b, "title").toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""), img = abs(s(b, "image"));
            JsonObject o = new JsonObject(), media = new JsonObject(), details = new JsonObject(), sizes = new JsonObject(), medium = new JsonObject(), embedded = new JsonObject();
            o.add("id", b.get("id"));
            o.add("date", b.get("date"));
            o.add("date_gmt", b.get("date"));
            o.addProperty("slug", slug);
            o.addProperty("status", "publish");
            o.addProperty("type", "post");
            o.addProperty("link", base + "blog/" + slug + "/");
            o.add("guid", rendered(base + "blog/?p=" + b.get("id")));
            o.add("title", rendered(s(b, "title")));
            o.add("content", rendered(s(b, "content")));
            o.add("excerpt", rendered(s(b, "content").replaceAll("<[^>]+>", "")));
            o.addProperty("featured_media", 1000 + i(b, "id", 0));
            o.add("categories", b.get("categories"));
            o.add("tags", new JsonArray());
            o.addProperty("jetpack_featured_media_url", img);
            if (r.q.containsKey("_embed")) {
                medium.addProperty("source_url", img);
                sizes.add("medium", medium);
                details.add("sizes", sizes);
                media.addProperty("id", 1000 + i(b, "id", 0));
                media.addProperty("source_url", img);
                media.add("media_details", details);
                JsonArray fm = new JsonArray();
                fm.add(media);
                embedded.add("wp:featuredmedia", fm);
                o.add("_embedded", embedded);
            }
            a.add(o);
        }
        Res res = new Res(200, "application/json; charset=utf-8", GSON.toJson(a).getBytes(StandardCharsets.UTF_8));
        res.headers.put("X-WP-Total", String.valueOf(l.size()));
        res.headers.put("X-WP-TotalPages", String.valueOf(pages));
        return res;
    }

    private static JsonObject rendered(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", v);
        return o;
    }

    private Object places(Req r) {
        String[] ll = (r.p("location") + ",x").split(",");
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        o.add("html_attributions", new JsonArray());
        o.add("results", a);
        double lat, lng, radius = Math.min(50000, num(r.p("radius"), 1500));
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (NumberFormatException e) {
            o.addProperty("status", "INVALID_REQUEST");
            return o;
        }
        String type = r.p("type");
        List<JsonObject> l = new ArrayList<>();
        Map<JsonObject, Double> dist = new HashMap<>();
        for (JsonObject p : t("places")) {
            double dLat = Math.toRadians(p.get("lat").getAsDouble() - lat), dLng = Math.toRadians(p.get("lng").getAsDouble() - lng);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.get("lat").getAsDouble())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            double d = 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
            if (d <= radius && (type.isEmpty() || p.getAsJsonArray("types").contains(GSON.toJsonTree(type)))) {
                l.add(p);
                dist.put(p, d);
            }
        }
        l.sort(Comparator.comparingDouble(dist::get));
        for (JsonObject p : l) {
            JsonObject x = new JsonObject(), g = new JsonObject(), loc = new JsonObject();
            loc.add("lat", p.get("lat"));
            loc.add("lng", p.get("lng"));
            g.add("location", loc);
            x.addProperty("place_id", "place-" + t("places").indexOf(p));
            x.add("name", p.get("name"));
            x.add("vicinity", p.get("vicinity"));
            x.add("types", p.get("types"));
            x.add("geometry", g);
            a.add(x);
        }
        o.addProperty("status", a.size() == 0 ? "ZERO_RESULTS" : "OK");
        return o;
    }

    private static JsonObject msg(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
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

    private class Req {
        String method, path, contentType;
        Map<String, String> q = new LinkedHashMap<>();
        byte[] body;
        Integer uid;
        Matcher m;

        String p(String k) {
            return q.containsKey(k) ? q.get(k).trim() : "";
        }

        int id(int group) {
            int v = num(m.group(group), -1);
            if (v < 0) throw new Fail(404, "Not found.");
            return v;
        }

        int me() {
            if (uid == null) throw new Fail(403, "Unauthenticated.");
            return uid;
        }

        JsonObject json() {
            try {
                JsonElement e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                if (e == null) return new JsonObject();
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the error below
            }
            throw new Fail(422, "The body must be a JSON object.");
        }

        List<byte[]> parts(String name) {
            List<byte[]> out = new ArrayList<>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
            if (!bm.find()) return out;
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"" + name + "\"")) continue;
                String c = part.substring(h + 4);
                if (c.endsWith("\r\n")) c = c.substring(0, c.length() - 2);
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
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                if (!v.trim().isEmpty() || !r.q.containsKey(k)) r.q.put(k, v);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (auth != null && auth.startsWith("Bearer ")) r.uid = tokens.get(auth.substring(7).trim());
                res = dispatch(r);
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("message", f.getMessage());
            res = new Res(f.code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "application/json; charset=utf-8", "{\"message\":\"Server Error\"}".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) ex.getResponseBody().write(res.body);
        ex.close();
    }

    private Res dispatch(Req r) throws Exception {
        for (Object[] route : routes) {
            if (!route[0].equals(r.method)) continue;
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (!m.matches()) continue;
            r.m = m;
            Object o = ((H) route[2]).run(r);
            return o instanceof Res ? (Res) o : new Res(200, "application/json; charset=utf-8", GSON.toJson(o instanceof JsonElement ? o : GSON.toJsonTree(o)).getBytes(StandardCharsets.UTF_8));
        }
        throw new Fail(404, "Not Found");
    }

    // ---------------------------------------------------------------- small helpers

    private static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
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
        } catch (ParseException | NullPointerException e) {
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
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    /** A 64x48 PNG of one colour picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 64, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (64 + (seed & 0x7F));
                raw[k++] = (byte) (64 + (seed >> 8 & 0x7F));
                raw[k++] = (byte) (64 + (seed >> 16 & 0x7F));
            }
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
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(t);
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
