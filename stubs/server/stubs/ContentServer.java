/*
 * Stand-in for the content backend: the content open API that the stand-in open SDK calls (api.ximalaya.com,
 * its test host api.test.ximalaya.com), the app's content gateway (xyapi.ximalaya.com, test host
 * test.ximalaya.com/ihardware-xiaoya-gateway) and the user-tracking collector (track.content.example, keeping the
 * batches posted), on the one StubServer. It answers from the catalogue it ships
 * (catalogue.json beside it: categories, albums with tracks, free and paid, banners, hot words, star bells) and
 * from state kept per user (subscriptions, feedback, portrait, bought albums, VIP). Sign-in is a plain stand-in:
 * oauth2/sso_token grants a token for the uid it is given (the debug web login's access_token: for the user the
 * code names); oauth2/refresh_token (or renewToken, or the app's refresh at cas.vendor.example) renews it. Paid albums answer unbought, users not VIP and
 * the pay pages unpaid; only a test's own setPaid/setVip/setTrafficPaid sets otherwise. For a car's SIM card the pay
 * API answers its data traffic (simCards), its paid purchases (recharge records) and this month's record with them.
 * Errors: HTTP status with {"error_code", "error_message"}; 401 for a missing or stale token.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer implements StubServer.Handler {
    public static final String[] HOSTS = {"api.ximalaya.com", "api.test.ximalaya.com", "xyapi.ximalaya.com", "test.ximalaya.com", "cas.vendor.example", "track.content.example"};
    /** 30 days: longer than the app's one-day window before expiry, in which it refreshes a token. */
    public static final long TOKEN_SECONDS = 30L * 24 * 3600;
    private static final Gson GSON = new Gson();
    private static final Map<Long, JsonObject> ALBUMS = new LinkedHashMap<>();
    private static final JsonObject CATALOGUE = load();
    private static final Pattern ALBUM_PATH = Pattern.compile("/app/search/album/(\\d+)/(browse|total-pay)");
    private static final Pattern CHEZAI_PATH = Pattern.compile("/app/chezai/([^/]+)/(config|error-point|version)");

    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Map<String, Session> refreshes = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, JsonObject> deviceConfigs = new HashMap<>();
    /** car serial -> what the car last reported: version, device_type, simcard_iccid */
    public static final Map<String, JsonObject> cars = new java.util.concurrent.ConcurrentHashMap<>();
    /** SIM ICCID -> its data traffic as the operator reports it (card_type, operator_name, current_month_*, unit_name, product_list) */
    public static final Map<String, JsonObject> simCards = new java.util.concurrent.ConcurrentHashMap<>();
    /** SIM ICCID -> the data-traffic purchases paid for it (record_id, product_id, product_name, trade_price, trade_status, trade_time, traffic_size) */
    private static final Map<String, JsonArray> trafficTrades = new HashMap<>();
    private static final Map<String, JsonObject> playing = new HashMap<>();
    /** the user-tracking batches posted: each its body ({events, ...}) with the request's cookie */
    public static final List<JsonObject> trackingUploads = new java.util.concurrent.CopyOnWriteArrayList<>();

    static class Session {
        String uid, accessToken, refreshToken;
        long expiresAt;
    }

    static class User {
        final Map<Long, Long> subscriptions = new LinkedHashMap<>();
        final List<Map<String, String>> feedback = new ArrayList<>();
        final Map<String, String> portrait = new HashMap<>();
        final Set<Long> paid = new HashSet<>();
        boolean vip;
    }

    /** Registers the content hosts and starts the StubServer; returns its URL. */
    public static String start() throws IOException {
        ContentServer server = new ContentServer();
        for (String host : HOSTS) StubServer.register(host, server);
        return StubServer.start();
    }

    /** Forgets every token and all per-user and per-device state. */
    public static synchronized void reset() {
        sessions.clear();
        refreshes.clear();
        users.clear();
        deviceConfigs.clear();
        cars.clear();
        simCards.clear();
        trafficTrades.clear();
        playing.clear();
        trackingUploads.clear();
    }

    /** Test-only: makes the user VIP (or not). */
    public static synchronized void setVip(String uid, boolean vip) {
        user(uid).vip = vip;
    }

    /** Test-only: marks the paid album as bought by the user (or not). */
    public static synchronized void setPaid(String uid, long albumId, boolean paid) {
        if (paid) user(uid).paid.add(albumId); else user(uid).paid.remove(albumId);
    }

    /** Test-only: records a paid purchase of the card's product (its product_list entry), made now. */
    public static synchronized void setTrafficPaid(String iccid, long productItemId) {
        for (JsonElement e : simCards.get(iccid).getAsJsonArray("product_list")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("product_item_id").getAsLong() != productItemId) continue;
            JsonArray trades = trafficTrades.computeIfAbsent(iccid, k -> new JsonArray());
            JsonObject trade = new JsonObject();
            trade.addProperty("record_id", String.valueOf(trades.size() + 1));
            trade.addProperty("product_id", String.valueOf(productItemId));
            trade.add("product_name", product.get("product_name"));
            trade.add("trade_price", product.get("product_price"));
            trade.addProperty("trade_status", "支付成功");
            trade.addProperty("trade_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            trade.add("traffic_size", product.get("traffic_size"));
            trades.add(trade);
        }
    }

    /** The feedback the user has sent, oldest first. */
    public static synchronized List<Map<String, String>> feedbackOf(String uid) {
        return new ArrayList<>(user(uid).feedback);
    }

    /** What the speaker plays: {id, items (the tracks queued around it)}, or null. */
    public static synchronized JsonObject playingOf(String device) {
        return playing.get(device);
    }

    /** The portrait the user has sent. */
    public static synchronized JsonObject deviceConfigOf(String sn) {
        return deviceConfigs.get(sn);
    }

    public static synchronized Set<Long> subscriptionsOf(String uid) {
        return new HashSet<>(user(uid).subscriptions.keySet());
    }

    public static synchronized Map<String, String> portraitOf(String uid) {
        return new HashMap<>(user(uid).portrait);
    }

    /** The user a live access token was granted to (the device cloud's third-party login asks), else null. */
    public static synchronized String uidOf(String token) {
        Session s = sessions.get(token);
        return s != null && System.currentTimeMillis() < s.expiresAt ? s.uid : null;
    }

    /** Grants a token for the user: {uid, access_token, refresh_token, expires_in}. */
    public static synchronized JsonObject grantToken(String uid) {
        Session s = new Session();
        s.uid = uid;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        sessions.put(s.accessToken, s);
        refreshes.put(s.refreshToken, s);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("expires_in", TOKEN_SECONDS);
        return o;
    }

    /**
     * Renews a session by its refresh token (used up) or by its access token (stale ones too; the device
     * cloud's refresh hands this on); null if unknown. Old access tokens stay valid until they run out.
     */
    public static synchronized JsonObject renewToken(String token) {
        Session old = refreshes.containsKey(token) ? refreshes.remove(token) : sessions.get(token);
        return old == null ? null : grantToken(old.uid);
    }

    private static JsonObject load() {
        try (InputStreamReader in = new InputStreamReader(
                ContentServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            JsonObject catalogue = GSON.fromJson(in, JsonObject.class);
            for (JsonElement e : catalogue.getAsJsonArray("albums")) {
                JsonObject album = e.getAsJsonObject();
                long id = album.get("id").getAsLong();
                JsonArray tracks = album.getAsJsonArray("tracks");
                String cover = "https://img.content.example/album/" + id + ".png";
                album.addProperty("cover_url_middle", cover);
                album.addProperty("cover_url_large", cover);
                album.addProperty("include_track_count", tracks.size());
                for (int i = 0; i < tracks.size(); i++) {
                    JsonObject track = tracks.get(i).getAsJsonObject();
                    track.addProperty("order_num", i);
                    track.addProperty("track_index", i + 1);
                    track.addProperty("updated_at", album.get("updated_at").getAsLong() - (tracks.size() - 1 - i) * 86400000L);
                }
                JsonObject last = new JsonObject();
                last.add("track_title", tracks.get(tracks.size() - 1).getAsJsonObject().get("track_title"));
                last.add("updated_at", album.get("updated_at"));
                album.add("last_uptrack", last);
                ALBUMS.put(id, album);
            }
            return catalogue;
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json", e);
        }
    }

    private static User user(String uid) {
        return users.computeIfAbsent(uid, k -> new User());
    }

    @Override
    public StubServer.Reply handle(StubServer.Call call) throws Exception {
        synchronized (ContentServer.class) {
            String path = call.path.replaceFirst("^/ihardware-xiaoya-gateway/", "/")
                    .replaceFirst("^/openapi-smart-device-gateway/", "/iot/");
            Map<String, String> p = call.params;
            Matcher album = ALBUM_PATH.matcher(path);
            Matcher chezai = CHEZAI_PATH.matcher(path);
            boolean post = call.method.equals("POST");
            // Nothing in this handler checks a request's sig, nonce or timestamp, so every request
            // is answered whatever its signature; the content open API itself rejects a request
            // whose sig does not match its parameters.
            switch (path) {
                case "/oauth2/sso_token":
                case "/oauth2-auth-app/v2/access_token": {
                    String uid = path.startsWith("/oauth2/") ? p.get("uid") : p.get("code");
                    return uid != null && !uid.isEmpty() ? ok(grantToken(uid)) : error(400, 400, "no user given");
                }
                case "/iot/openapi-smart-device-pay-api/pay/traffic_management": {
                    JsonObject card = simCards.get(p.get("iccid"));
                    return ok(card != null ? card : GSON.fromJson("{\"card_type\":\"1\"}", JsonObject.class));
                }
                case "/iot/openapi-smart-device-pay-api/pay/query_traffic_trade_records": {
                    JsonObject o = new JsonObject();
                    o.add("trade_records", trafficTrades.getOrDefault(p.get("iccid"), new JsonArray()));
                    return ok(o);
                }
                case "/iot/openapi-smart-device-pay-api/pay/query_traffic_change_records": {
                    // The card's month as the operator reports it, with the purchases made in it.
                    JsonObject card = simCards.get(p.get("iccid"));
                    JsonArray months = new JsonArray();
                    if (card != null) {
                        JsonObject month = new JsonObject();
                        month.addProperty("date", new SimpleDateFormat("yyyy-MM").format(new Date()));
                        month.add("operator_name", card.get("operator_name"));
                        month.add("unit_name", card.get("unit_name"));
                        for (String key : new String[]{"used", "total", "available"}) month.add("month_" + key, card.get("current_month_" + key));
                        JsonArray records = new JsonArray();
                        for (JsonElement e : trafficTrades.getOrDefault(p.get("iccid"), new JsonArray())) {
                            JsonObject trade = e.getAsJsonObject();
                            if (!trade.get("trade_time").getAsString().startsWith(month.get("date").getAsString())) continue;
                            JsonObject record = new JsonObject();
                            record.add("name", trade.get("product_name"));
                            record.add("date_time", trade.get("trade_time"));
                            record.add("change_value", trade.get("traffic_size"));
                            records.add(record);
                        }
                        month.add("records", records);
                        months.add(month);
                    }
                    JsonObject o = new JsonObject();
                    o.add("month_records", months);
                    return ok(o);
                }
                case "/iot/openapi-smart-device-pay-api/pay/goto_prepare_order":
                case "/iot/openapi-smart-device-pay-api/pay/goto_buy_all_tracks_by_albumId":
                case "/iot/openapi-smart-device-pay-api/pay/traffic_goto_prepare_order": {
                    StubServer.Reply page = new StubServer.Reply(200, "<html><body><p>Payment is not available: unpaid.</p></body></html>");
                    page.contentType = "text/html; charset=utf-8";
                    return page;
                }
                case "/api/v1/statistics": {
                    JsonObject upload = GSON.fromJson(call.body, JsonObject.class);
                    upload.addProperty("cookie", call.header("Cookie"));
                    trackingUploads.add(upload);
                    return ok(result(0, "ok"));
                }
                case "/oauth2/refresh_token": {
                    JsonObject token = renewToken(String.valueOf(p.get("refresh_token")));
                    return token != null ? ok(token) : error(401, 401, "unknown refresh token");
                }
                case "/qualerix-cas-ximalaya-mobile/client/refresh": {
                    JsonObject body = GSON.fromJson(call.body, JsonObject.class);
                    JsonObject token = body == null || !body.has("access_token") ? null : renewToken(body.get("access_token").getAsString());
                    return token != null ? ok(token) : error(401, 401, "unknown access token");
                }
                case "/oauth2/revoke_token": {
                    Session s = sessions.remove(String.valueOf(p.get("access_token")));
                    if (s != null) refreshes.remove(s.refreshToken);
                    return ok(new JsonObject());
                }
                case "/categories/list": {
                    JsonObject o = new JsonObject();
                    o.add("categories", CATALOGUE.get("categories"));
                    return ok(o);
                }
                case "/albums/list":
                    return ok(page(albums(a -> inCategory(a, p.get("category_id")), "1".equals(p.get("calc_dimension")) ? "play_count" : "updated_at"), p, "count"));
                case "/albums/guess_like":
                case "/app/album/guess-like":
                case "/app/child/v2/albums/guess_like": {
                    Session s = session(p);
                    Set<Long> subscribed = s == null ? Set.of() : user(s.uid).subscriptions.keySet();
                    List<JsonObject> list = albums(a -> inCategory(a, p.get("category_id")) && !subscribed.contains(a.get("id").getAsLong()), "play_count");
                    if (path.startsWith("/app/child")) return ok(toArray(list.subList(0, Math.min(list.size(), num(p.get("like_count"), 3)))));
                    JsonObject o = path.startsWith("/app") ? page(list, p, "limit") : new JsonObject();
                    if (!path.startsWith("/app")) o.add("albums", toArray(list.subList(0, Math.min(list.size(), num(p.get("like_count"), 3)))));
                    return ok(o);
                }
                case "/ranks/rank_album_list":
                case "/ranks/albums":
                case "/app/child/ranks/albums":
                case "/app/child/open_pay/rank_albums": {
                    boolean paid = String.valueOf(p.get("rank_key")).contains("paid") || path.contains("open_pay");
                    return ok(page(albums(a -> inCategory(a, p.get("category_id")) && a.get("is_paid").getAsBoolean() == paid, "play_count"), p, "count"));
                }
                case "/subscribe/get_albums_by_uid":
                case "/app/child/subscribe/get_albums_by_uid": {
                    Session s = session(p);
                    if (s == null) return unauthorised();
                    Map<Long, Long> subs = user(s.uid).subscriptions;
                    boolean withPaid = !"false".equals(p.get("contains_paid"));
                    List<JsonObject> all = albums(a -> subs.containsKey(a.get("id").getAsLong()) && inCategory(a, p.get("category_id"))
                            && (withPaid || !a.get("is_paid").getAsBoolean()), "updated_at");
                    long before = num(p.get("updated_at"), 0L);
                    List<JsonObject> after = new ArrayList<>();
                    for (JsonObject a : all) if (before <= 0 || a.get("updated_at").getAsLong() < before) after.add(a);
                    int count = num(p.containsKey("offset") ? p.get("offset") : p.get("count"), 20);
                    JsonObject o = new JsonObject();
                    o.add("albums", toArray(after.subList(0, Math.min(count, after.size()))));
                    o.addProperty("total_count", all.size());
                    return ok(o);
                }
                case "/subscribe/add_or_delete":
                case "/app/subscribe/batch_add": {
                    Session s = session(p);
                    if (s == null) return unauthorised();
                    boolean add = path.endsWith("batch_add") || "1".equals(p.get("operation_type"));
                    String ids = path.endsWith("batch_add") ? p.get("ids") : p.get("album_id");
                    for (String id : String.valueOf(ids).split(",")) {
                        if (!ALBUMS.containsKey((long) num(id.trim(), -1))) return error(404, 404, "no album " + id);
                    }
                    for (String id : ids.split(",")) {
                        long albumId = Long.parseLong(id.trim());
                        if (add) user(s.uid).subscriptions.putIfAbsent(albumId, System.currentTimeMillis());
                        else user(s.uid).subscriptions.remove(albumId);
                    }
                    return ok(new JsonObject());
                }
                case "/profile/user_info": {
                    Session s = session(p);
                    if (s == null) return unauthorised();
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", s.uid);
                    o.addProperty("nickname", "user" + s.uid);
                    o.addProperty("avatar_url", "https://img.content.example/user/" + s.uid + ".png");
                    o.addProperty("is_vip", user(s.uid).vip);
                    return ok(o);
                }
                case "/soundnote/get_all":
                    return ok(CATALOGUE.get("star_bells"));
                case "/app/album/recommend-to-subscribe": {
                    Session s = session(p);
                    Set<Long> subscribed = s == null ? Set.of() : user(s.uid).subscriptions.keySet();
                    // The gateway names the album's id and intro album_id and album_short_intro.
                    JsonArray recommended = new JsonArray();
                    for (JsonElement e : page(albums(a -> !subscribed.contains(a.get("id").getAsLong()), "play_count"), p, "limit").getAsJsonArray("albums")) {
                        JsonObject r = e.getAsJsonObject().deepCopy();
                        r.add("album_id", r.get("id"));
                        r.add("album_short_intro", r.get("album_intro"));
                        recommended.add(r);
                    }
                    return ok(recommended);
                }
                case "/app/search/albums": {
                    String q = String.valueOf(p.get("q"));
                    JsonObject o = page(albums(a -> inCategory(a, p.get("category_id")) && matches(a, q), "play_count"), p, "limit");
                    JsonArray items = o.remove("albums").getAsJsonArray();
                    for (JsonElement e : items) e.getAsJsonObject().add("album_short_intro", e.getAsJsonObject().get("album_intro"));
                    o.add("items", items);
                    o.addProperty("q", q);
                    o.addProperty("page", num(p.get("page"), 1));
                    o.addProperty("limit", num(p.get("limit"), 20));
                    o.addProperty("category_id", num(p.get("category_id"), 0));
                    return ok(o);
                }
                case "/app/search/suggest":
                    return ok(suggest(String.valueOf(p.get("q") == null ? "" : p.get("q")), p.get("category_id")));
                case "/app/configs/general-banners": {
                    JsonArray banners = new JsonArray();
                    for (JsonElement e : CATALOGUE.getAsJsonArray("banners")) {
                        if (p.get("banner_type") == null || p.get("banner_type").equals(e.getAsJsonObject().get("banner_type").getAsString())) banners.add(e);
                    }
                    JsonObject o = new JsonObject();
                    o.add("banners", banners);
                    return ok(o);
                }
                case "/app/user-portrait": {
                    Session s = session(p);
                    if (s == null) return unauthorised();
                    for (String k : new String[]{"sex", "generation", "child_generation", "is_parent"}) {
                        if (p.containsKey(k)) user(s.uid).portrait.put(k, p.get(k));
                    }
                    JsonObject o = result(0, "ok");
                    o.addProperty("data", s.uid);
                    return ok(o);
                }
                case "/feedbacks":
                case "/correction/feedback": {
                    Session s = session(p);
                    if (s == null) return unauthorised();
                    Map<String, String> record = new LinkedHashMap<>(p);
                    for (String k : new String[]{"app_key", "device_id", "client_os_type", "pack_id", "sdk_version", "access_token", "nonce", "timestamp", "sig"}) record.remove(k);
                    record.put("kind", path.substring(1));
                    user(s.uid).feedback.add(record);
                    return ok(result(0, "ok"));
                }
                case "/app/devices/vip": {
                    Session s = session(p);
                    if (s == null) return unauthorised();
                    // A VIP user's query answers 4 (a membership to get), the exchange (POST) 0 (got).
                    if (user(s.uid).vip) return ok(result(post ? 0 : 4, post ? "ok" : "already vip"));
                    return ok(result(2, "no right to redeem"));
                }
                case "/app/demond/play":
                    return ok(play(p));
                case "/app/device-type-id/list":
                    return ok(CATALOGUE.get("device_type_ids"));
                case "/app/chezai/last-version":
                    return ok(CATALOGUE.get("ota"));
                case "/app/chezai/blank-fms": {
                    JsonObject o = result(0, "ok");
                    for (JsonElement e : CATALOGUE.getAsJsonArray("blank_fms")) {
                        if (e.getAsJsonObject().get("province").getAsString().equals(p.get("province"))) o.add("data", e);
                    }
                    return o.has("data") ? ok(o) : ok(result(1, "no fms for " + p.get("province")));
                }
                case "/app/child/browse/album-metadatas": {
                    JsonObject o = new JsonObject();
                    o.add("metadatas", CATALOGUE.get("metadatas"));
                    return ok(o);
                }
                default:
                    break;
            }
            if (path.matches("/app/child/album-categories/\\d+/metadata-albums")) {
                String attr = p.get("metadata_attributes");
                return ok(page(albums(a -> inCategory(a, p.get("category_id")) && (attr == null || attr.isEmpty()
                        || (a.has("metadata") && a.getAsJsonArray("metadata").toString().contains("\"" + attr + "\""))), "play_count"), p, "count"));
            }
            if (album.matches() && ALBUMS.containsKey(Long.parseLong(album.group(1)))) {
                JsonObject a = ALBUMS.get(Long.parseLong(album.group(1)));
                Session s = session(p);
                User u = s == null ? null : user(s.uid);
                return ok(album.group(2).equals("browse") ? browse(a, u, p) : totalPay(a, u));
            }
            if (chezai.matches()) {
                String sn = chezai.group(1);
                switch (chezai.group(2)) {
                    case "config":
                        if (!post) {
                            JsonObject config = deviceConfigs.get(sn);
                            if (config == null) {
                                config = new JsonObject();
                                config.addProperty("sn", sn);
                            }
                            return ok(config);
                        }
                        JsonObject config = new JsonObject();
                        config.addProperty("sn", sn);
                        config.addProperty("fm_frequency", p.get("fm_frequency"));
                        JsonObject wifi = new JsonObject();
                        wifi.addProperty("name", p.get("wifi_name"));
                        wifi.addProperty("password", p.get("wifi_password"));
                        config.add("wifi", wifi);
                        JsonObject autoPlay = new JsonObject();
                        autoPlay.addProperty("is_open", Boolean.parseBoolean(p.get("auto_play_is_open")));
                        autoPlay.addProperty("type", p.get("auto_play_type"));
                        config.add("auto_play", autoPlay);
                        deviceConfigs.put(sn, config);
                        return ok(result(0, "ok"));
                    case "error-point":
                        return ok(result(0, "ok"));
                    case "version":
                        if (cars.containsKey(sn)) return ok(cars.get(sn));
                        break;
                    default:
                        return error(404, 404, "unknown device " + sn);
                }
            }
            return error(404, 404, "no such path " + path);
        }
    }

    private static Session session(Map<String, String> p) {
        Session s = sessions.get(String.valueOf(p.get("access_token")));
        return s != null && s.expiresAt > System.currentTimeMillis() ? s : null;
    }

    private static boolean inCategory(JsonObject album, String categoryId) {
        return categoryId == null || categoryId.isEmpty() || categoryId.equals("0")
                || album.get("category_id").getAsString().equals(categoryId);
    }

    private static boolean matches(JsonObject album, String q) {
        return album.get("album_title").getAsString().contains(q) || album.get("album_intro").getAsString().contains(q);
    }

    /** Catalogue albums that pass the filter, in descending order of the given field. */
    private static List<JsonObject> albums(Predicate<JsonObject> filter, String orderBy) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : ALBUMS.values()) if (filter.test(a)) list.add(a);
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get(orderBy).getAsLong()).reversed());
        return list;
    }

    /** One page (1-based "page", size from sizeKey, default 20): albums, current_page, total_page, total_count. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p, String sizeKey) {
        int size = Math.max(1, num(p.get(sizeKey), 20));
        int page = Math.max(1, num(p.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        JsonObject o = new JsonObject();
        o.add("albums", toArray(all.subList(from, Math.min(all.size(), from + size))));
        o.addProperty("current_page", page);
        o.addProperty("total_page", (all.size() + size - 1) / size);
        o.addProperty("total_count", all.size());
        return o;
    }

    private static JsonObject suggest(String q, String categoryId) {
        List<JsonObject> albums = albums(a -> inCategory(a, categoryId) && (q.isEmpty() ? hot(a) : matches(a, q)), "play_count");
        JsonArray records = new JsonArray();
        for (JsonObject a : albums(a -> inCategory(a, categoryId), "play_count")) {
            for (JsonElement e : a.getAsJsonArray("tracks")) {
                if (!q.isEmpty() && e.getAsJsonObject().get("track_title").getAsString().contains(q)) {
                    JsonObject r = new JsonObject();
                    r.add("id", e.getAsJsonObject().get("id"));
                    r.add("title", e.getAsJsonObject().get("track_title"));
                    r.add("album_id", a.get("id"));
                    r.add("album_title", a.get("album_title"));
                    records.add(r);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("album_list", toArray(albums.subList(0, Math.min(5, albums.size()))));
        o.addProperty("album_count", albums.size());
        o.add("record_list", records);
        o.addProperty("record_count", records.size());
        o.addProperty("q", q);
        o.addProperty("category_id", num(categoryId, 0));
        return o;
    }

    private static boolean hot(JsonObject album) {
        for (JsonElement w : CATALOGUE.getAsJsonArray("hot_words")) if (matches(album, w.getAsString())) return true;
        return false;
    }

    /** The album with one page of its tracks; paid tracks are authorised only where the user bought the album. */
    private static JsonObject browse(JsonObject album, User user, Map<String, String> p) {
        long id = album.get("id").getAsLong();
        JsonObject o = album.deepCopy();
        o.remove("tracks");
        boolean bought = user != null && user.paid.contains(id);
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonElement e : album.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            boolean paidTrack = album.get("is_paid").getAsBoolean() && !t.get("is_free").getAsBoolean();
            t.addProperty("is_paid", paidTrack);
            t.addProperty("is_authorized", !paidTrack || bought);
            tracks.add(t);
        }
        if ("desc".equals(p.get("sort"))) java.util.Collections.reverse(tracks);
        JsonObject page = page(tracks, p, "count");
        o.add("items", page.get("albums"));
        o.add("current_page", page.get("current_page"));
        o.add("total_page", page.get("total_page"));
        o.addProperty("sort", p.get("sort") == null ? "asc" : p.get("sort"));
        o.add("price_type_info", album.has("price_type_infos") ? album.get("price_type_infos") : new JsonArray());
        o.addProperty("price_type_id", album.get("is_paid").getAsBoolean() ? 1 : 0);
        o.addProperty("is_subscribe", user != null && user.subscriptions.containsKey(id));
        int subscribers = 0;
        for (User u : users.values()) if (u.subscriptions.containsKey(id)) subscribers++;
        o.addProperty("subscribe_count", subscribers);
        return o;
    }

    /** What buying the album's unbought paid tracks costs. */
    private static JsonObject totalPay(JsonObject album, User user) {
        List<String> ids = new ArrayList<>();
        boolean bought = user != null && user.paid.contains(album.get("id").getAsLong());
        if (album.get("is_paid").getAsBoolean() && !bought) {
            for (JsonElement e : album.getAsJsonArray("tracks")) {
                if (!e.getAsJsonObject().get("is_free").getAsBoolean()) ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        double price = ids.isEmpty() ? 0 : album.getAsJsonArray("price_type_infos").get(0).getAsJsonObject().get("price").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("pay_count", ids.size());
        o.addProperty("total_price", price);
        o.addProperty("single_price", ids.isEmpty() ? 0 : price / ids.size());
        o.addProperty("track_ids", String.join(",", ids));
        return o;
    }

    /**
     * The speaker's play command ("play" a track by id; the speaker, when on the device channel,
     * plays it) and query ("playing_info"), per speaker device.
     */
    private static JsonObject play(Map<String, String> p) throws Exception {
        String device = String.valueOf(p.get("speakers_device_id"));
        JsonObject o = new JsonObject();
        if ("play".equals(p.get("intent"))) {
            JsonObject params = GSON.fromJson(String.valueOf(p.get("business_params")), JsonObject.class);
            String trackId = params == null || !params.has("id") ? null : params.get("id").getAsString();
            JsonObject track = null;
            for (JsonObject a : ALBUMS.values()) {
                for (JsonElement e : a.getAsJsonArray("tracks")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(trackId)) track = e.getAsJsonObject();
                }
            }
            if (track == null) {
                o.addProperty("success", false);
                return o;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", trackId);
            if (params.has("items")) item.add("items", params.get("items"));
            playing.put(device, item);
            DeviceChannel.Speaker speaker = DeviceChannel.speakers.get(device);
            if (speaker != null) speaker.play(trackId);
        }
        JsonObject item = playing.get(device);
        o.addProperty("success", item != null);
        if (item != null) {
            JsonObject data = new JsonObject();
            data.add("item", item);
            JsonObject control = new JsonObject();
            control.addProperty("state", "PLAYING");
            data.add("controlInfo", control);
            o.add("data", data);
        }
        return o;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            JsonObject copy = o.deepCopy();
            copy.remove("tracks");
            array.add(copy);
        }
        return array;
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : (int) Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long num(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject result(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private static StubServer.Reply ok(JsonElement body) {
        return new StubServer.Reply(200, GSON.toJson(body));
    }

    private static StubServer.Reply unauthorised() {
        return error(401, 401, "invalid or expired access token");
    }

    private static StubServer.Reply error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        return new StubServer.Reply(status, GSON.toJson(o));
    }
}
