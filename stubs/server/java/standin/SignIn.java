/*
 * Stand-in for the OpenID Connect sign-in service (not a real identity provider): discovery, authorize (a plain
 * form: a person, or the test's browser, posts the user name and password), token with the code (PKCE) and
 * refresh grants, userinfo and end session. Users come from the stand-in server's data.
 */
package standin;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SignIn {
    static final String ISSUER = "https://signin.sample-auth.example";
    /** The discovery address the app asks. */
    static final String DISCOVERY = "/.well-known/openid-configuration";
    static final long ACCESS_LIFETIME_MS = 60 * 60 * 1000L;

    private SignIn() {
    }

    static void register(StandInServer s) {
        Map<String, JsonObject> codes = new ConcurrentHashMap<>();
        Map<String, String> refreshTokens = new ConcurrentHashMap<>();

        s.open(DISCOVERY, call -> {
            JsonObject d = new JsonObject();
            d.addProperty("issuer", ISSUER);
            d.addProperty("authorization_endpoint", ISSUER + "/connect/authorize");
            d.addProperty("token_endpoint", ISSUER + "/connect/token");
            d.addProperty("userinfo_endpoint", ISSUER + "/connect/userinfo");
            d.addProperty("end_session_endpoint", ISSUER + "/connect/endsession");
            d.addProperty("jwks_uri", ISSUER + "/.well-known/jwks");
            d.add("response_types_supported", array("code"));
            d.add("subject_types_supported", array("public"));
            d.add("id_token_signing_alg_values_supported", array("none"));
            d.add("scopes_supported", array("openid", "profile", "offline_access"));
            return d;
        });

        s.open("/connect/authorize", call -> {
            Map<String, String> q = call.query;
            if (!"POST".equals(call.method)) {
                return new StandInServer.Reply(200, "text/html; charset=utf-8", ("<html><body><form method=\"post\">"
                        + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                        + "<button type=\"submit\">Sign in</button><button type=\"submit\" name=\"cancel\" value=\"1\">Cancel</button>"
                        + "</form></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            Map<String, String> form = call.formBody();
            String redirect = q.get("redirect_uri");
            String state = "&state=" + enc(q.get("state"));
            if (form.containsKey("cancel")) { // the user gives up on the page: the error code alone, no description
                return StandInServer.Reply.redirect(redirect + "?error=access_denied" + state);
            }
            JsonObject user = s.first("users", "userName", form.get("username"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                return StandInServer.Reply.redirect(redirect + "?error=access_denied&error_description="
                        + enc("The user name or password is incorrect.") + state);
            }
            String code = UUID.randomUUID().toString();
            JsonObject grant = new JsonObject();
            grant.addProperty("user", user.get("userName").getAsString());
            grant.addProperty("client_id", q.get("client_id"));
            grant.addProperty("redirect_uri", redirect);
            grant.addProperty("nonce", q.get("nonce"));
            grant.addProperty("code_challenge", q.get("code_challenge"));
            // Codes stay valid until they are redeemed and never expire, whereas OAuth 2.0 expects
            // authorization codes to be short-lived.
            codes.put(code, grant);
            return StandInServer.Reply.redirect(redirect + "?code=" + enc(code) + state);
        });

        s.open("/connect/token", call -> {
            Map<String, String> f = call.formBody();
            String user;
            String nonce = null;
            if ("authorization_code".equals(f.get("grant_type"))) {
                JsonObject grant = codes.remove(String.valueOf(f.get("code")));
                // Only the redirect address and the PKCE check are tested here. The client_id is
                // neither compared with the grant nor authenticated, unlike OAuth 2.0, which
                // requires the code to have been issued to the client that redeems it.
                if (grant == null || !grant.get("redirect_uri").getAsString().equals(f.get("redirect_uri"))
                        || !verifies(f.get("code_verifier"), grant.get("code_challenge"))) {
                    return error("invalid_grant");
                }
                user = grant.get("user").getAsString();
                nonce = grant.has("nonce") && !grant.get("nonce").isJsonNull() ? grant.get("nonce").getAsString() : null;
            } else if ("refresh_token".equals(f.get("grant_type"))) {
                user = refreshTokens.remove(String.valueOf(f.get("refresh_token")));
                if (user == null) {
                    return error("invalid_grant");
                }
            } else {
                return error("unsupported_grant_type");
            }
            String refresh = UUID.randomUUID().toString();
            refreshTokens.put(refresh, user);
            long now = System.currentTimeMillis() / 1000;
            JsonObject claims = new JsonObject();
            claims.addProperty("iss", ISSUER);
            claims.addProperty("sub", user);
            claims.addProperty("aud", f.get("client_id"));
            claims.addProperty("iat", now);
            claims.addProperty("exp", now + ACCESS_LIFETIME_MS / 1000);
            if (nonce != null) {
                claims.addProperty("nonce", nonce);
            }
            JsonObject t = new JsonObject();
            t.addProperty("access_token", s.issueToken(user, ACCESS_LIFETIME_MS));
            t.addProperty("token_type", "Bearer");
            t.addProperty("expires_in", ACCESS_LIFETIME_MS / 1000);
            t.addProperty("refresh_token", refresh);
            // The ID token is unsigned (alg none, empty signature part), whereas OpenID Connect
            // providers normally sign it with a key published at jwks_uri.
            t.addProperty("id_token", b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(claims.toString()) + ".");
            t.addProperty("scope", "openid profile offline_access");
            return t;
        });

        s.route("/connect/userinfo", call -> {
            JsonObject u = s.first("users", "userName", call.user);
            JsonObject info = new JsonObject();
            info.addProperty("sub", call.user);
            info.addProperty("name", u.get("userName").getAsString());
            info.addProperty("given_name", u.get("firstName").getAsString());
            info.addProperty("family_name", u.get("lastName").getAsString());
            info.addProperty("nickname", u.get("fullName").getAsString());
            info.addProperty("role", u.get("role").getAsString());
            info.addProperty("pw_exp_unix", u.get("passwordExpiry").getAsLong());
            return info;
        });

        s.open("/connect/endsession", call -> {
            String hint = call.query.get("id_token_hint");
            if (hint != null && hint.contains(".")) {
                String sub = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder()
                        .decode(hint.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject().get("sub").getAsString();
                s.tokens.values().removeIf(t -> sub.equals(t[0]));
                refreshTokens.values().removeIf(sub::equals);
            }
            String back = call.query.get("post_logout_redirect_uri");
            return back == null ? StandInServer.Reply.status(200, "Signed out")
                    : StandInServer.Reply.redirect(back + (call.query.containsKey("state") ? "?state=" + enc(call.query.get("state")) : ""));
        });

        s.open("/account/ResetPassword", call -> new StandInServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body><h1>Reset password</h1><form method=\"post\"><input name=\"username\"/>"
                        + "<button type=\"submit\">Send reset link</button></form></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean verifies(String verifier, com.google.gson.JsonElement challenge) throws Exception {
        if (challenge == null || challenge.isJsonNull()) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        // Always S256: code_challenge_method is ignored, whereas PKCE takes a missing method as
        // plain, where the verifier must equal the challenge itself.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(challenge.getAsString());
    }

    private static StandInServer.Reply error(String code) {
        return new StandInServer.Reply(400, "application/json", ("{\"error\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static com.google.gson.JsonArray array(String... values) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
