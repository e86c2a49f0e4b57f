/*
 * Stand-in for the device cloud's account service (company login, OAuth tokens, revoke, SMS codes,
 * registration by SMS code), the app service's account (profile, password change) and catalogue
 * endpoints, the channel registry (MQTT credentials for an access token), the HTTP gateway's STS
 * tokens and the log service. A third-party login takes a company user's token, or the content
 * server's live token for that user. Passwords are kept as the token grant sends them (MD5); a
 * password change takes both passwords in that form, as the SDK keeps the new one for its own
 * re-login. It keeps its own state: company users, SMS codes sent, accounts, sessions
 * (access/refresh tokens with expiry), issued MQTT credentials, the device-type catalogue, profiles
 * and posted logs. Paths it doesn't know on the app service and registry hosts go to
 * DeviceCloudDevices (bound devices and their settings).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceCloud {
    public static String appKey = "app-key";
    public static String appSecret = "app-secret";
    public static String accessKey = "access-key";
    /** Lifetime (s) of the access tokens issued from now on. */
    public static long expiresIn = 7200;

    /** company user id -> the company's token for that user */
    public static final Map<String, String> companyUsers = new ConcurrentHashMap<>();
    /** mobile number -> the SMS code last sent to it */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** user name -> MD5 of the password */
    public static final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** user name (or company user id) -> account id */
    static final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** access token -> session; refresh token -> session */
    static final Map<String, Session> byAccess = new ConcurrentHashMap<>();
    static final Map<String, Session> byRefresh = new ConcurrentHashMap<>();
    /** MQTT user name -> password, and -> account id */
    public static final Map<String, String> mqttPasswords = new ConcurrentHashMap<>();
    public static final Map<String, String> mqttAccounts = new ConcurrentHashMap<>();
    /** the device-type catalogue */
    public static final JsonArray deviceTypes = new JsonArray();
    /** account id -> profile */
    public static final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    /** unbound third-party authorisations, "account:type" */
    public static final List<String> unboundAuths = new CopyOnWriteArrayList<>();
    /** posted log groups, "store: json" */
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    public static int logins;

    static class Session {
        String accountId, access, refresh;
        long expiresAt;
        boolean revoked;

        boolean valid() {
            return !revoked && System.currentTimeMillis() < expiresAt;
        }
    }

    /** Starts the server and registers the hosts of the current environment. */
    public static String start() throws Exception {
        String url = StubServer.start();
        StubServer.register(host(RKEnvManager.app().getAccountServiceUrl()), DeviceCloud::account);
        StubServer.register(host(RKEnvManager.app().getAPPServiceUrl()), call -> orDevices(app(call), call));
        StubServer.register(host(RKEnvManager.app().getChannelRegisterUrl()), call -> orDevices(registry(call), call));
        StubServer.register(host(RKEnvManager.app().getHttpGWUrl()), DeviceCloud::gateway);
        StubServer.register("cn-hangzhou.log.aliyuncs.com", DeviceCloud::log);
        return url;
    }

    public static void reset() {
        companyUsers.clear();
        codes.clear();
        passwords.clear();
        accounts.clear();
        byAccess.clear();
        byRefresh.clear();
        mqttPasswords.clear();
        mqttAccounts.clear();
        profiles.clear();
        unboundAuths.clear();
        logs.clear();
        logins = 0;
        expiresIn = 7200;
    }

    /** Ends every session of the account, as if its tokens expired. */
    public static void expireTokens() {
        for (Session session : byAccess.values()) session.expiresAt = 0;
    }

    public static String accountOf(String accessToken) {
        Session session = byAccess.get(accessToken);
        return session != null && session.valid() ? session.accountId : null;
    }

    static String host(String url) {
        return URI.create(url).getHost();
    }

    private static StubServer.Reply orDevices(StubServer.Reply reply, StubServer.Call call) {
        if (reply != null) return reply;
        reply = DeviceCloudDevices.handle(call);
        return reply != null ? reply : new StubServer.Reply(404, "{\"error\":\"no such path\"}");
    }

    // ---- account service: OAuth-style, errors as {"error": ...} with an HTTP error status ----

    static StubServer.Reply account(StubServer.Call call) {
        Map<String, String> p = call.params;
        switch (call.path) {
            case "/thirdCompany/bind.do": {
                if (!appKey.equals(p.get("client_id")) || !accessKey.equals(p.get("access_key"))) {
                    return error(401, "invalid_client");
                }
                String sign = md5(appKey + p.get("access_key") + p.get("company_user_id") + p.get("token")
                        + p.get("timestamp") + appSecret);
                String userId = p.get("company_user_id");
                if (!sign.equals(p.get("sign")) || userId == null || !(p.get("token").equals(companyUsers.get(userId))
                        || userId.equals(ContentServer.uidOf(p.get("token"))))) {
                    return error(401, "invalid_grant");
                }
                return newSession(userId);
            }
            case "/oauth/token.do":
                if (!appKey.equals(p.get("client_id")) || !appSecret.equals(p.get("client_secret"))) {
                    return error(401, "invalid_client");
                }
                if ("refresh_token".equals(p.get("grant_type"))) {
                    Session old = byRefresh.remove(String.valueOf(p.get("refresh_token")));
                    if (old == null || old.revoked) return error(400, "invalid_grant");
                    old.revoked = true;
                    return session(old.accountId);
                }
                if ("password".equals(p.get("grant_type"))) {
                    String name = p.get("username");
                    if (name == null || !String.valueOf(passwords.get(name)).equals(p.get("password"))) {
                        return error(400, "invalid_grant");
                    }
                    return newSession(name);
                }
                return error(400, "unsupported_grant_type");
            case "/token/mobile.do": {
                JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
                codes.put(body.get("mobile").getAsString(), String.format("%06d", new Random().nextInt(1000000)));
                return new StubServer.Reply(200, "{\"result\":\"sent\"}");
            }
            case "/token/verify.do":
                return String.valueOf(codes.get(p.get("mobile"))).equals(p.get("token"))
                        ? new StubServer.Reply(200, "{\"result\":\"valid\"}") : error(400, "invalid_token");
            case "/register.do": {
                JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
                String mobile = body.get("mobile").getAsString();
                if (!String.valueOf(codes.get(mobile)).equals(body.get("token").getAsString())) return error(400, "invalid_token");
                if (passwords.containsKey(mobile)) return error(409, "user_exists");
                codes.remove(mobile);
                passwords.put(mobile, md5(body.get("password").getAsString()));
                JsonObject reply = new JsonObject();
                reply.addProperty("user_id", accounts.computeIfAbsent(mobile, n -> String.valueOf(10000 + accounts.size())));
                return new StubServer.Reply(200, reply.toString());
            }
            case "/oauth/revoke.do": {
                Session session = byAccess.get(String.valueOf(p.get("token")));
                if (session == null) return error(400, "invalid_token");
                session.revoked = true;
                return new StubServer.Reply(200, "{\"result\":\"revoked\"}");
            }
            default:
                return error(404, "not_found");
        }
    }

    private static StubServer.Reply newSession(String userName) {
        logins++;
        String accountId = accounts.computeIfAbsent(userName, n -> String.valueOf(10000 + accounts.size()));
        return session(accountId);
    }

    private static StubServer.Reply session(String accountId) {
        Session session = new Session();
        session.accountId = accountId;
        session.access = UUID.randomUUID().toString();
        session.refresh = UUID.randomUUID().toString();
        session.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
        byAccess.put(session.access, session);
        byRefresh.put(session.refresh, session);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", accountId);
        reply.addProperty("access_token", session.access);
        reply.addProperty("refresh_token", session.refresh);
        reply.addProperty("expires_in", expiresIn);
        return new StubServer.Reply(200, reply.toString());
    }

    private static StubServer.Reply error(int status, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        return new StubServer.Reply(status, reply.toString());
    }

    // ---- app service: {"success", "statusCode", "errorMessage", "data"} ----

    static StubServer.Reply app(StubServer.Call call) {
        String auth = call.header("Authorization");
        String accountId = auth == null ? null : accountOf(auth.replace("accountToken ", ""));
        switch (call.path) {
            case "/v2/device/type_info_list":
                return ok(deviceTypes);
            case "/v2.1/account/getUserInfos":
                if (accountId == null) return fail("401", "invalid token");
                return ok(profiles.getOrDefault(accountId, new JsonObject()));
            case "/v2/account/storeUserInfos":
                if (accountId == null) return fail("401", "invalid token");
                profiles.put(accountId, JsonParser.parseString(call.params.get("info")).getAsJsonObject());
                return ok(JsonNull.INSTANCE);
            case "/v2/account/updatePwd": {
                if (accountId == null) return fail("401", "invalid token");
                JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
                for (Map.Entry<String, String> account : accounts.entrySet()) {
                    String name = account.getKey();
                    if (account.getValue().equals(accountId) && body.get("oldPassword").getAsString().equals(passwords.get(name))) {
                        passwords.put(name, body.get("newPassword").getAsString());
                        return ok(JsonNull.INSTANCE);
                    }
                }
                return fail("400", "wrong password");
            }
            case "/unbindauth": {
                if (accountId == null) return fail("401", "invalid token");
                JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
                unboundAuths.add(body.get("userId").getAsString() + ":" + body.get("type").getAsString());
                return ok(JsonNull.INSTANCE);
            }
            default:
                return null;
        }
    }

    static StubServer.Reply ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return new StubServer.Reply(200, reply.toString());
    }

    static StubServer.Reply fail(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("statusCode", code);
        reply.addProperty("errorMessage", message);
        return new StubServer.Reply(200, reply.toString());
    }

    // ---- channel registry: MQTT credentials for a valid access token, else 403 ----

    static StubServer.Reply registry(StubServer.Call call) {
        if (!"/api/registryByToken".equals(call.path)) return null;
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        String accountId = accountOf(body.get("token").getAsString());
        if (accountId == null || !accountId.equals(body.get("accountId").getAsString())) {
            return new StubServer.Reply(403, "{\"error\":\"forbidden\"}");
        }
        String username = "mobile_" + accountId + "_" + UUID.randomUUID().toString().substring(0, 8);
        String password = UUID.randomUUID().toString();
        mqttPasswords.put(username, password);
        mqttAccounts.put(username, accountId);
        JsonObject reply = new JsonObject();
        reply.addProperty("username", username);
        reply.addProperty("token", password);
        return new StubServer.Reply(200, reply.toString());
    }

    // ---- HTTP gateway: STS tokens for a logged-in app ----

    static StubServer.Reply gateway(StubServer.Call call) {
        if (!"/v1/sts/StsService/GetToken".equals(call.path)) return new StubServer.Reply(404, "{}");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject sts = new JsonObject();
        sts.addProperty("accessKeyId", "sts-" + UUID.randomUUID());
        sts.addProperty("accessKeySecret", UUID.randomUUID().toString());
        sts.addProperty("token", UUID.randomUUID().toString());
        sts.addProperty("expiration", format.format(new Date(System.currentTimeMillis() + 3600_000L)));
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "success");
        reply.add("stsInfo", sts);
        return new StubServer.Reply(200, reply.toString());
    }

    // ---- log service: keeps what is posted ----

    static StubServer.Reply log(StubServer.Call call) {
        String[] parts = call.path.split("/");
        // Only the presence of the x-acs-security-token header is checked here, whatever its
        // value, and the request's signature is never verified; a request without that header gets
        // 401. The Aliyun Log Service instead verifies the Authorization signature against the
        // access key and rejects a bad one, while it also accepts a request that is signed with a
        // long-term access key and carries no security token.
        if (parts.length < 3 || !"logstores".equals(parts[1]) || call.header("x-acs-security-token") == null) {
            return new StubServer.Reply(401, "{}");
        }
        logs.add(parts[2] + ": " + call.body);
        return new StubServer.Reply(200, "");
    }

    public static List<String> logsOf(String store) {
        List<String> found = new ArrayList<>();
        for (String log : logs) if (log.startsWith(store + ": ")) found.add(log);
        return found;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
