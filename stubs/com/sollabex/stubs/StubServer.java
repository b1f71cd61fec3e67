// Stand-in for the catalog API server, which cannot be had here. It answers the requests the app
// makes, computing every answer from the seed data in stubs/seed.json, which it loads into memory
// at start; writes change that memory only. Plain JDK HTTP server on 127.0.0.1.
package com.sollabex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

    private static final String PREFIX = "/v1/";

    private HttpServer server;
    private String base;

    private JSONObject categories;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> stores = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> locations = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> collections = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> collectionProducts = new HashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    // Relations as [user, object] pairs in the order they were made.
    private final Map<String, List<Object[]>> relations = new HashMap<>();
    private final List<Object[]> events = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> searchIds = new HashMap<>();
    private int nextId = 1000;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        System.out.println(server.baseURL());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1 at the given port, or a free one for 0. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.load(new String(Files.readAllBytes(Paths.get(System.getProperty("sollabex.stub.seed", "stubs/seed.json"))), StandardCharsets.UTF_8));
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub);
        stub.server.setExecutor(Executors.newFixedThreadPool(4));
        stub.server.start();
        stub.base = "http://127.0.0.1:" + stub.server.getAddress().getPort() + PREFIX;
        return stub;
    }

    public String baseURL() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // SEED

    private void load(String text) {
        try {
            JSONObject seed = new JSONObject(text);
            categories = seed.getJSONObject("categories");
            fill(users, seed.getJSONArray("users"));
            fill(stores, seed.getJSONArray("stores"));
            fill(locations, seed.getJSONArray("locations"));
            fill(products, seed.getJSONArray("products"));
            fill(collections, seed.getJSONArray("collections"));
            for (JSONObject collection : collections.values()) {
                collectionProducts.put(collection.getInt("id"), ints(collection.getJSONArray("products")));
            }
            JSONArray commentArray = seed.getJSONArray("comments");
            for (int i = 0; i < commentArray.length(); i++) {
                comments.add(commentArray.getJSONObject(i));
            }
            JSONObject follows = seed.getJSONObject("follows");
            pairs("following/users", follows.getJSONArray("users"));
            pairs("following/stores", follows.getJSONArray("stores"));
            pairs("following/searches", follows.getJSONArray("searches"));
            pairs("wants/products", seed.getJSONArray("wants"));
            pairs("owns/products", seed.getJSONArray("owns"));
            JSONArray eventArray = seed.getJSONArray("events");
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject event = eventArray.getJSONObject(i);
                events.add(new Object[] {nextId++, part(event.getJSONArray("enactor")), part(event.getJSONArray("subject")), part(event.getJSONArray("result"))});
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Bad seed file", e);
        }
    }

    private static void fill(Map<Integer, JSONObject> map, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            map.put(array.getJSONObject(i).getInt("id"), array.getJSONObject(i));
        }
    }

    private static List<Integer> ints(JSONArray array) throws JSONException {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    private void pairs(String relation, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONArray pair = array.getJSONArray(i);
            relation(relation).add(new Object[] {pair.getInt(0), pair.get(1)});
        }
    }

    private static Object[] part(JSONArray array) throws JSONException {
        return new Object[] {array.getString(0), array.getInt(1)};
    }

    private List<Object[]> relation(String name) {
        List<Object[]> list = relations.get(name);
        if (list == null) {
            list = new ArrayList<>();
            relations.put(name, list);
        }
        return list;
    }

    // HTTP

    private static class Answer extends Exception {
        final int status;

        Answer(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json";
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX)) {
                throw new Answer(404);
            }
            Map<String, List<String>> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String[] parts = path.substring(PREFIX.length()).split("/");
            for (int i = 0; i < parts.length; i++) {
                // Path decoding: a '+' in a path is itself.
                parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), "UTF-8");
            }
            Object result;
            synchronized (this) {
                result = route(exchange.getRequestMethod(), parts, params);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                contentType = "image/png";
            } else {
                body = new JSONObject().put("response", result).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Answer answer) {
            status = answer.status;
            body = ("{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, List<String>> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }
    }

    private static String param(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int number(String text) throws Answer {
        try {
            return Integer.parseInt(text.endsWith(".json") ? text.substring(0, text.length() - 5) : text);
        } catch (NumberFormatException e) {
            throw new Answer(404);
        }
    }

    private static String strip(String segment) {
        return segment.endsWith(".json") ? segment.substring(0, segment.length() - 5) : segment;
    }

    private Integer tokenUser(Map<String, List<String>> params) {
        String token = param(params, "access_token");
        return token == null ? null : tokens.get(token);
    }

    private int requireUser(Map<String, List<String>> params) throws Answer {
        Integer user = tokenUser(params);
        if (user == null) {
            throw new Answer(401);
        }
        return user;
    }

    private static <T> T found(T object) throws Answer {
        if (object == null) {
            throw new Answer(404);
        }
        return object;
    }

    // ROUTES

    private Object route(String method, String[] p, Map<String, List<String>> params) throws Exception {
        boolean get = method.equals("GET");
        String first = strip(p[0]);
        if (p.length == 1 && first.equals("shop") && get) {
            return list("products", sorted(new ArrayList<>(products.keySet()), param(params, "sort_by")), params);
        }
        if (first.equals("categories") && get) {
            StringBuilder key = new StringBuilder();
            for (int i = 1; i < p.length; i++) {
                key.append(i > 1 ? "/" : "").append(strip(p[i]));
            }
            List<Integer> ids = new ArrayList<>();
            for (JSONObject product : products.values()) {
                JSONArray trail = product.getJSONArray("categories");
                for (int i = 0; i < trail.length(); i++) {
                    if (trail.getString(i).equals(key.toString())) ids.add(product.getInt("id"));
                }
            }
            return list("products", sorted(ids, param(params, "sort_by")), params);
        }
        if (p.length == 2 && p[1].equals("search.json") && get) {
            return search(first, param(params, "query"), params);
        }
        if (p.length == 2 && p[0].equals("oauth") && p[1].equals("token.json") && method.equals("POST")) {
            return signIn(params);
        }
        if (p.length == 1 && first.equals("collections") && method.equals("POST")) {
            return createCollection(params);
        }
        if (p.length == 1 && first.equals("stores") && get) {
            List<Integer> ids = new ArrayList<>(stores.keySet());
            Collections.sort(ids, byDescending(stores, "trending"));
            return list("stores", ids, params);
        }
        if (p[0].equals("products") && p.length >= 3) {
            return productRoute(method, found(products.get(number(p[1]))), p, params);
        }
        if (p[0].equals("collections") && p.length == 3) {
            return collectionRoute(method, found(collections.get(number(p[1]))), strip(p[2]), params);
        }
        if (p[0].equals("stores") && p.length == 3 && p[1].equals("locations") && get) {
            return storeRoute(null, p, params);
        }
        if (p[0].equals("stores") && p.length >= 3) {
            return storeRoute(found(stores.get(number(p[1]))), p, params);
        }
        if (p[0].equals("users")) {
            return userRoute(method, p, params);
        }
        throw new Answer(404);
    }

    private Object productRoute(String method, JSONObject product, String[] p, Map<String, List<String>> params) throws Exception {
        int id = product.getInt("id");
        String what = strip(p[2]);
        if (what.equals("image")) {
            return png(product.getInt("width"), product.getInt("height"), "product" + id);
        }
        if (what.equals("comments")) {
            return comments("products", id, method, params);
        }
        if (!method.equals("GET")) throw new Answer(405);
        if (what.equals("similars")) {
            String leaf = leafCategory(product);
            List<Integer> ids = new ArrayList<>();
            for (JSONObject other : products.values()) {
                if (other.getInt("id") != id && leaf.equals(leafCategory(other))) ids.add(other.getInt("id"));
            }
            return list("products", sorted(ids, "trending_score"), params);
        }
        if (what.equals("collections")) {
            List<Integer> ids = new ArrayList<>();
            for (Map.Entry<Integer, List<Integer>> entry : collectionProducts.entrySet()) {
                if (entry.getValue().contains(id)) ids.add(entry.getKey());
            }
            return list("collections", newestFirst(ids), params);
        }
        if (what.equals("users")) {
            return list("users", holders("wants/products", id), params);
        }
        throw new Answer(404);
    }

    private Object collectionRoute(String method, JSONObject collection, String what, Map<String, List<String>> params) throws Exception {
        int id = collection.getInt("id");
        if (what.equals("comments")) {
            return comments("collections", id, method, params);
        }
        if (what.equals("preview")) {
            return png(300, 300, "collection" + id);
        }
        if (what.equals("masthead")) {
            JSONArray size = found(collection.optJSONArray("masthead"));
            return png(size.getInt(0), size.getInt(1), "collectionmasthead" + id);
        }
        if (!what.equals("products")) throw new Answer(404);
        List<Integer> held = collectionProducts.get(id);
        if (method.equals("GET")) {
            List<Integer> ids = new ArrayList<>(held);
            Collections.reverse(ids);
            return list("products", ids, params);
        }
        int user = requireUser(params);
        List<String> asked = params.get("products[]");
        for (String product : asked == null ? Collections.<String>emptyList() : asked) {
            Integer productId = number(product);
            found(products.get(productId));
            if (method.equals("POST") && !held.contains(productId)) {
                held.add(productId);
                event("User", user, "Collection", id, "Product", productId);
            } else if (method.equals("DELETE")) {
                held.remove(productId);
            }
        }
        return new JSONObject().put("products_count", held.size());
    }

    private Object storeRoute(JSONObject store, String[] p, Map<String, List<String>> params) throws Exception {
        String what = strip(p[2]);
        if (store == null) {
            return locationsNear(new ArrayList<>(locations.keySet()), params, true);
        }
        int id = store.getInt("id");
        if (what.equals("avatar")) return png(120, 120, "store" + id);
        if (what.equals("masthead")) {
            JSONArray size = found(store.optJSONArray("masthead"));
            return png(size.getInt(0), size.getInt(1), "storemasthead" + id);
        }
        if (what.equals("products")) return list("products", newestFirst(storeProducts(id)), params);
        if (what.equals("collections")) return list("collections", newestFirst(storeCollections(id)), params);
        if (what.equals("followers")) return list("users", holders("following/stores", id), params);
        if (what.equals("locations")) return locationsNear(storeLocations(id), params, false);
        throw new Answer(404);
    }

    private Object userRoute(String method, String[] p, Map<String, List<String>> params) throws Exception {
        boolean get = method.equals("GET");
        if (p.length == 2 && p[1].equals("me.json")) {
            int me = requireUser(params);
            if (method.equals("PUT")) {
                JSONObject user = users.get(me);
                for (String field : new String[] {"name", "location", "url", "description"}) {
                    if (params.containsKey(field)) user.put(field, param(params, field));
                }
            }
            return new JSONObject().put("user", userJSON(me));
        }
        if (p.length == 2 && get) {
            return new JSONObject().put("user", userJSON(found(users.get(number(p[1]))).getInt("id")));
        }
        int owner = found(users.get(number(p[1]))).getInt("id");
        String what = strip(p[2]);
        if (p.length == 3 && get) {
            if (what.equals("avatar")) return png(120, 120, "user" + owner);
            if (what.equals("collections")) return list("collections", newestFirst(userCollections(owner)), params);
            if (what.equals("following_events") || what.equals("subject_events")) return list("events", userEvents(owner, what.equals("subject_events")), params);
            throw new Answer(404);
        }
        String relation = p[2] + "/" + strip(p[3]);
        if (!relations.containsKey(relation) && !relation.startsWith("followers/")) throw new Answer(404);
        String key = relation.equals("following/searches") ? "searches" : relation.substring(relation.indexOf('/') + 1);
        if (p.length == 4 && get) {
            if (relation.equals("followers/users")) return list("users", holders("following/users", owner), params);
            List<Object[]> pairs = new ArrayList<>(relation(relation));
            Collections.reverse(pairs);
            List<String> asked = params.get("products[]");
            JSONArray array = new JSONArray();
            for (Object[] pair : pairs) {
                if ((Integer) pair[0] != owner) continue;
                if (asked != null && !asked.contains(String.valueOf(pair[1]))) continue;
                array.put(objectJSON(key, pair[1]));
            }
            return new JSONObject().put(key, page(array, params));
        }
        if (p.length == 5 && get) {
            String last = strip(p[4]);
            found(find(relation, owner, key.equals("searches") ? URLDecoder.decode(last, "UTF-8") : (Object) number(last)));
            return new JSONObject();
        }
        int me = requireUser(params);
        if (me != owner) throw new Answer(401);
        if (p.length == 4 && method.equals("POST")) {
            List<String> values = params.get(key + "[]");
            for (String value : values == null ? Collections.<String>emptyList() : values) {
                Object object = key.equals("searches") ? URLDecoder.decode(value, "UTF-8") : (Object) number(value);
                if (!key.equals("searches")) found(map(key).get((Integer) object));
                if (find(relation, me, object) == null) {
                    relation(relation).add(new Object[] {me, object});
                    if (relation.equals("wants/products")) event("User", me, "Product", (Integer) object, "Follow", nextId++);
                    if (relation.equals("owns/products")) event("User", me, "Product", (Integer) object, "Purchase", nextId++);
                    if (relation.equals("following/users")) event("User", me, "User", (Integer) object, "Follow", nextId++);
                    if (relation.equals("following/stores")) event("User", me, "Store", (Integer) object, "Follow", nextId++);
                }
            }
            return new JSONObject();
        }
        if (p.length == 5) {
            String last = strip(p[4]);
            Object object = key.equals("searches") ? URLDecoder.decode(last, "UTF-8") : (Object) number(last);
            if (!method.equals("DELETE")) throw new Answer(405);
            relation(relation).remove(found(find(relation, me, object)));
            return new JSONObject();
        }
        throw new Answer(404);
    }

    // WRITES

    private Object signIn(Map<String, List<String>> params) throws Exception {
        for (JSONObject user : users.values()) {
            if ("password".equals(param(params, "grant_type")) && user.getString("username").equals(param(params, "username"))
                    && user.getString("password").equals(param(params, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.getInt("id"));
                return new JSONObject().put("access_token", token).put("user", userJSON(user.getInt("id")));
            }
        }
        throw new Answer(401);
    }

    private Object createCollection(Map<String, List<String>> params) throws Exception {
        int user = requireUser(params);
        String title = param(params, "title");
        if (title == null || title.isEmpty()) throw new Answer(400);
        int id = nextId++;
        collections.put(id, new JSONObject().put("id", id).put("title", title).put("creator", user)
                .put("contributors", new JSONArray()).put("is_private", false).put("is_wishlist", false));
        collectionProducts.put(id, new ArrayList<Integer>());
        return new JSONObject().put("id", id);
    }

    private Object comments(String on, int target, String method, Map<String, List<String>> params) throws Exception {
        if (method.equals("POST")) {
            int user = requireUser(params);
            String text = param(params, "text");
            if (text == null || text.trim().isEmpty()) throw new Answer(400);
            comments.add(new JSONObject().put("id", nextId++).put("on", on).put("target", target).put("user", user).put("text", text));
            return new JSONObject();
        }
        JSONArray array = new JSONArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject comment = comments.get(i);
            if (comment.getString("on").equals(on) && comment.getInt("target") == target) {
                array.put(new JSONObject().put("id", comment.getInt("id")).put("type", "Comment")
                        .put("plain_text", comment.getString("text")).put("user", userJSON(comment.getInt("user"))));
            }
        }
        return new JSONObject().put("comments", page(array, params));
    }

    private void event(String enactorType, int enactor, String subjectType, int subject, String resultType, int result) {
        events.add(new Object[] {nextId++, new Object[] {enactorType, enactor}, new Object[] {subjectType, subject}, new Object[] {resultType, result}});
    }

    private Object[] find(String relation, int user, Object object) {
        for (Object[] pair : relation(relation)) {
            if ((Integer) pair[0] == user && pair[1].equals(object)) return pair;
        }
        return null;
    }

    // QUERIES

    private Object search(String kind, String query, Map<String, List<String>> params) throws Exception {
        String needle = query == null ? "" : query.toLowerCase(Locale.US);
        String[] fields;
        Map<Integer, JSONObject> map = map(kind);
        if (map == null) throw new Answer(404);
        switch (kind) {
            case "products": fields = new String[] {"page_title"}; break;
            case "collections": fields = new String[] {"title"}; break;
            case "users": fields = new String[] {"username", "display_name", "name"}; break;
            default: fields = new String[] {"name"};
        }
        List<Integer> ids = new ArrayList<>();
        for (JSONObject object : map.values()) {
            for (String field : fields) {
                String value = object.optString(field, "");
                if (!object.isNull(field) && value.toLowerCase(Locale.US).contains(needle)) {
                    ids.add(object.getInt("id"));
                    break;
                }
            }
        }
        return list(kind, newestFirst(ids), params);
    }

    private Map<Integer, JSONObject> map(String kind) {
        switch (kind) {
            case "products": return products;
            case "collections": return collections;
            case "users": return users;
            case "stores": return stores;
            default: return null;
        }
    }

    private Object list(String kind, List<Integer> ids, Map<String, List<String>> params) throws Exception {
        JSONArray array = new JSONArray();
        for (Integer id : ids) {
            array.put(objectJSON(kind, id));
        }
        return new JSONObject().put(kind, page(array, params));
    }

    private static JSONArray page(JSONArray array, Map<String, List<String>> params) throws Exception {
        String offsetText = param(params, "offset");
        String limitText = param(params, "limit");
        int offset = offsetText == null ? 0 : Integer.parseInt(offsetText);
        int limit = limitText == null ? 50 : Integer.parseInt(limitText);
        JSONArray page = new JSONArray();
        for (int i = offset; i < array.length() && i < offset + limit; i++) {
            page.put(array.get(i));
        }
        return page;
    }

    private List<Integer> sorted(List<Integer> ids, String sortBy) {
        if ("added_count".equals(sortBy)) {
            Collections.sort(ids, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return holders("wants/products", b).size() - holders("wants/products", a).size();
                }
            });
        } else if ("date_created".equals(sortBy)) {
            return newestFirst(ids);
        } else {
            Collections.sort(ids, byDescending(products, "trending"));
        }
        return ids;
    }

    private static Comparator<Integer> byDescending(final Map<Integer, JSONObject> map, final String key) {
        return new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return map.get(b).optInt(key) - map.get(a).optInt(key);
            }
        };
    }

    private static List<Integer> newestFirst(List<Integer> ids) {
        Collections.sort(ids, Collections.reverseOrder());
        return ids;
    }

    /** Users holding the relation to the object, newest first. */
    private List<Integer> holders(String relation, int object) {
        List<Integer> ids = new ArrayList<>();
        for (Object[] pair : relation(relation)) {
            if (pair[1].equals(object)) ids.add(0, (Integer) pair[0]);
        }
        return ids;
    }

    private int count(String relation, int user) {
        int count = 0;
        for (Object[] pair : relation(relation)) {
            if ((Integer) pair[0] == user) count++;
        }
        return count;
    }

    private List<Integer> storeProducts(int store) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject product : products.values()) {
            if (product.getInt("store") == store) ids.add(product.getInt("id"));
        }
        return ids;
    }

    private List<Integer> storeCollections(int store) throws JSONException {
        List<Integer> own = storeProducts(store);
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> entry : collectionProducts.entrySet()) {
            if (!Collections.disjoint(entry.getValue(), own)) ids.add(entry.getKey());
        }
        return ids;
    }

    private List<Integer> storeLocations(int store) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject location : locations.values()) {
            if (location.getInt("store") == store) ids.add(location.getInt("id"));
        }
        return ids;
    }

    private List<Integer> userCollections(int user) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject collection : collections.values()) {
            if (collection.getInt("creator") == user || ints(collection.getJSONArray("contributors")).contains(user)) {
                ids.add(collection.getInt("id"));
            }
        }
        return ids;
    }

    private Object locationsNear(List<Integer> ids, Map<String, List<String>> params, boolean byTrending) throws Exception {
        String latitude = param(params, "latitude");
        String longitude = param(params, "longitude");
        String radius = param(params, "radius");
        List<Integer> near = new ArrayList<>();
        for (Integer id : ids) {
            JSONObject location = locations.get(id);
            if (latitude == null || longitude == null || radius == null
                    || metres(Double.parseDouble(latitude), Double.parseDouble(longitude), location.getDouble("latitude"), location.getDouble("longitude")) <= Double.parseDouble(radius)) {
                near.add(id);
            }
        }
        if (byTrending) {
            final Map<Integer, Integer> trending = new HashMap<>();
            for (Integer id : near) {
                trending.put(id, stores.get(locations.get(id).getInt("store")).optInt("trending"));
            }
            Collections.sort(near, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return trending.get(b) - trending.get(a);
                }
            });
        }
        return list("store_locations", near, params);
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<Integer> userEvents(int user, boolean mentions) {
        List<Integer> followed = new ArrayList<>();
        for (Object[] pair : relation("following/users")) {
            if ((Integer) pair[0] == user) followed.add((Integer) pair[1]);
        }
        List<Integer> indexes = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Object[] event = events.get(i);
            Object[] enactor = (Object[]) event[1];
            Object[] subject = (Object[]) event[2];
            boolean matches = mentions ? subject[0].equals("User") && subject[1].equals(user) : followed.contains(enactor[1]);
            if (matches) indexes.add(i);
        }
        return indexes;
    }

    private String leafCategory(JSONObject product) throws JSONException {
        JSONArray trail = product.getJSONArray("categories");
        return trail.length() == 0 ? "" : trail.getString(trail.length() - 1);
    }

    // JSON

    private Object objectJSON(String kind, Object id) throws Exception {
        switch (kind) {
            case "products": return productJSON((Integer) id);
            case "collections": return collectionJSON((Integer) id);
            case "users": return userJSON((Integer) id);
            case "stores": return storeJSON((Integer) id);
            case "store_locations": return locationJSON((Integer) id);
            case "events": return eventJSON(events.get((Integer) id));
            case "searches": return searchJSON((String) id);
            default: throw new Answer(404);
        }
    }

    private JSONObject userJSON(int id) throws JSONException {
        JSONObject user = users.get(id);
        return new JSONObject().put("id", id).put("type", "User")
                .put("username", user.getString("username"))
                .put("display_name", user.getString("display_name"))
                .put("name", user.opt("name")).put("url", user.opt("url"))
                .put("location", user.opt("location")).put("description", user.opt("description"))
                .put("products_count", count("wants/products", id))
                .put("owns_count", count("owns/products", id))
                .put("collections_count", userCollections(id).size())
                .put("users_followers_count", holders("following/users", id).size())
                .put("users_following_count", count("following/users", id))
                .put("stores_following_count", count("following/stores", id))
                .put("searches_following_count", count("following/searches", id));
    }

    private JSONObject storeJSON(int id) throws JSONException {
        JSONObject store = stores.get(id);
        JSONObject json = new JSONObject().put("id", id).put("type", "Store")
                .put("name", store.getString("name")).put("slug", store.getString("slug"))
                .put("description", store.getString("description")).put("url", store.getString("url"))
                .put("products_count", storeProducts(id).size())
                .put("users_followers_count", holders("following/stores", id).size())
                .put("collections_count", storeCollections(id).size())
                .put("locations_count", storeLocations(id).size())
                .put("avatar", base + "stores/" + id + "/avatar");
        masthead(json, store.optJSONArray("masthead"), "stores/" + id);
        return json;
    }

    private void masthead(JSONObject json, JSONArray size, String path) throws JSONException {
        if (size != null) {
            json.put("masthead", base + path + "/masthead").put("masthead_width", size.getInt(0)).put("masthead_height", size.getInt(1));
        }
    }

    private JSONObject productJSON(int id) throws JSONException {
        JSONObject product = products.get(id);
        JSONArray trail = new JSONArray();
        JSONArray keys = product.getJSONArray("categories");
        for (int i = 0; i < keys.length(); i++) {
            JSONObject category = categories.getJSONObject(keys.getString(i));
            trail.put(new JSONObject().put("name", category.getString("name"))
                    .put("url", base + "categories/" + keys.getString(i) + ".json")
                    .put("text_color", category.getString("text_color"))
                    .put("border_color", category.getString("border_color")));
        }
        String currency = product.getString("currency_code");
        int notes = 0;
        for (JSONObject comment : comments) {
            if (comment.getString("on").equals("products") && comment.getInt("target") == id) notes++;
        }
        return new JSONObject().put("id", id).put("type", "Product")
                .put("store", storeJSON(product.getInt("store")))
                .put("page_title", product.getString("page_title"))
                .put("page_url", stores.get(product.getInt("store")).getString("url") + "products/" + id)
                .put("price", product.getDouble("price"))
                .put("formatted_price", String.format(Locale.US, "%s%.2f", currency.equals("GBP") ? "\u00a3" : "$", product.getDouble("price")))
                .put("currency_code", currency).put("discount", product.getBoolean("discount"))
                .put("saves", holders("wants/products", id).size()).put("notes", notes)
                .put("width", product.getInt("width")).put("height", product.getInt("height"))
                .put("categories", trail);
    }

    private JSONObject collectionJSON(int id) throws JSONException {
        JSONObject collection = collections.get(id);
        JSONArray contributors = new JSONArray();
        for (Integer contributor : ints(collection.getJSONArray("contributors"))) {
            contributors.put(String.valueOf(contributor));
        }
        JSONObject json = new JSONObject().put("id", id).put("type", "Collection")
                .put("title", collection.getString("title")).put("preview_type", "image")
                .put("preview_image", base + "collections/" + id + "/preview")
                .put("is_private", collection.getBoolean("is_private"))
                .put("is_wishlist", collection.getBoolean("is_wishlist"))
                .put("creator", userJSON(collection.getInt("creator")))
                .put("contributors", contributors)
                .put("products_count", collectionProducts.get(id).size());
        masthead(json, collection.optJSONArray("masthead"), "collections/" + id);
        return json;
    }

    private JSONObject locationJSON(int id) throws JSONException {
        JSONObject location = locations.get(id);
        return new JSONObject().put("id", id).put("type", "Store_Location")
                .put("store", storeJSON(location.getInt("store")))
                .put("name", location.getString("name")).put("phone", location.getString("phone"))
                .put("street", location.getString("street")).put("city", location.getString("city"))
                .put("latitude", location.getDouble("latitude")).put("longitude", location.getDouble("longitude"));
    }

    private JSONObject searchJSON(String term) throws JSONException {
        if (!searchIds.containsKey(term)) searchIds.put(term, nextId++);
        return new JSONObject().put("id", searchIds.get(term)).put("type", "Search").put("term", term);
    }

    private JSONObject eventJSON(Object[] event) throws Exception {
        Object[] enactor = (Object[]) event[1];
        Object[] subject = (Object[]) event[2];
        Object[] result = (Object[]) event[3];
        JSONObject resultJSON;
        String resultType = (String) result[0];
        if (resultType.equals("Recommendation")) {
            resultJSON = new JSONObject().put("id", event[0]).put("type", resultType)
                    .put("enactor", partJSON(enactor)).put("subject", partJSON(subject))
                    .put("entity", productJSON((Integer) result[1]));
        } else {
            resultJSON = partJSON(result);
        }
        return new JSONObject().put("id", event[0]).put("type", "Event")
                .put("enactor", partJSON(enactor)).put("subject", partJSON(subject)).put("result", resultJSON);
    }

    private JSONObject partJSON(Object[] part) throws Exception {
        String type = (String) part[0];
        int id = (Integer) part[1];
        switch (type) {
            case "User": return userJSON(id);
            case "Product": return productJSON(id);
            case "Store": return storeJSON(id);
            case "Collection": return collectionJSON(id);
            default: return new JSONObject().put("id", id).put("type", type);
        }
    }

    // IMAGES

    /** A PNG of one solid colour, picked from the object's name. */
    static byte[] png(int width, int height, String name) throws IOException {
        int hash = name.hashCode() * 0x9E3779B1;
        byte[] colour = {(byte) (64 + (hash & 0x7F)), (byte) (64 + ((hash >> 8) & 0x7F)), (byte) (64 + ((hash >> 16) & 0x7F))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            System.arraycopy(colour, 0, row, 1 + x * 3, 3);
        }
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(int32(width));
        header.write(int32(height));
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static byte[] int32(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }
}
