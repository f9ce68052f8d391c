/*
 * Part of the local stand-in for the app's server: answers the proxy SDK's agent requests.
 */
package com.cybevel.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The traffic proxy SDK's two requests, below the root it is given:
 * <ul>
 * <li>{@link #GET_TOKEN}: the proxy for a mobile number: a token and the proxy entry (127.0.0.1
 * and the app server's port), for the requests to the app's server;</li>
 * <li>{@link #QUERY_REMIND}: the member's reminder type and traffic.</li>
 * </ul>
 * A request is {partyId, data, time, sign}: data is the AES-encrypted JSON of the request and
 * sign = md5(partyId + data + time). The answer has the same form with status 1 and data
 * encrypted for the party, or status 0 with resultCode and resultDesc.
 */
public final class AgentRoutes {
    public static final String GET_TOKEN = "/member/server/v1/0/getToken";
    public static final String QUERY_REMIND = "/member/server/v1/0/queryMemberRemind";

    /** The parties that may ask and their secrets: the app's (its strings icg_party_id, icg_party_secret). */
    private static final Map<String, String> SECRETS = Collections.singletonMap("10001", "c3a1f0e27b9d4c58");

    /** A member's traffic allowance in KB; the stand-in does not meter traffic. */
    private static final long TRAFFIC_LIMIT = 2097152;

    private AgentRoutes() {
    }

    /**
     * @param path the request path
     * @param params the request's JSON fields (partyId, data, time, sign)
     * @param appServerRoot the app server's root (http://host:port): the requests the proxy
     *                      carries are those to it, and it is the proxy
     * @return the JSON body, or null when the path is not an agent request
     */
    public static String handle(String path, Map<String, String> params, String appServerRoot) {
        if (!GET_TOKEN.equals(path) && !QUERY_REMIND.equals(path)) {
            return null;
        }
        String partyId = value(params, "partyId");
        String secret = SECRETS.get(partyId);
        String data = value(params, "data");
        String time = value(params, "time");
        JsonObject request;
        try {
            if (secret == null || !md5(partyId + data + time).equals(value(params, "sign"))) {
                return failure(partyId, "40001", "签名错误");
            }
            request = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, data, secret)).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure(partyId, "40002", "数据错误");
        }

        String appId = text(request, "appId");
        String mobile = text(request, "mobile");
        JsonObject answer = new JsonObject();
        if (GET_TOKEN.equals(path)) {
            URI root = URI.create(appServerRoot);
            answer.addProperty("token", md5(partyId + appId + mobile + time));
            answer.addProperty("xAppId", appId);
            answer.addProperty("proxyType", 1);
            answer.addProperty("proxyIp", "127.0.0.1");
            answer.addProperty("proxyDomain", root.getHost());
            answer.addProperty("proxyPort", root.getPort());
            // The app's server speaks plain HTTP only, so there is no TLS proxy.
            answer.addProperty("proxySslPort", 0);
            answer.addProperty("needProxyUrl", appServerRoot);
        } else {
            answer.addProperty("appId", appId);
            answer.addProperty("mobile", mobile);
            answer.addProperty("remindType", 0);
            answer.addProperty("currTrafficBalance", TRAFFIC_LIMIT);
            answer.addProperty("currTrafficLimit", TRAFFIC_LIMIT);
        }
        String now = now();
        String sealed = aes(Cipher.ENCRYPT_MODE, answer.toString(), secret);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("resultCode", "0");
        body.addProperty("resultDesc", "成功");
        body.addProperty("partyId", partyId);
        body.addProperty("data", sealed);
        body.addProperty("time", now);
        body.addProperty("sign", md5(partyId + sealed + now));
        return body.toString();
    }

    /** The SDK reads partyId, data, time and sign before it looks at the status. */
    private static String failure(String partyId, String code, String desc) {
        String now = now();
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("resultCode", code);
        body.addProperty("resultDesc", desc);
        body.addProperty("partyId", partyId);
        body.addProperty("data", "");
        body.addProperty("time", now);
        body.addProperty("sign", md5(partyId + now));
        return body.toString();
    }

    private static String value(Map<String, String> params, String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /** AES/ECB with the party's key md5(secret + md5(secret)), Base64 outside. */
    private static String aes(int mode, String text, String secret) {
        try {
            byte[] key = md5(secret + md5(secret)).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
