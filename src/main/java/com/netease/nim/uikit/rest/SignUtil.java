package com.netease.nim.uikit.rest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import app.ui.UserHelper;

/**
 * Signs a request's parameters: adds the signed-in account as "accid" (a request's own "account" is
 * another one, such as the account a password reset is for) and a timestamp, then "sign", the MD5 of
 * the sorted k=v pairs joined by '&' followed by "&key=" and the settings' key. Called last.
 */
public class SignUtil {

    /**
     * Any field added after this call is not covered by the signature.
     */
    public static void genParams(Map<String, String> params) {
        String account = UserHelper.getAccount();
        params.put("accid", account == null ? "" : account);
        // The timestamp is in seconds, not milliseconds.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("sign", sign(params, UserHelper.getConfig().getSignKey()));
    }

    /**
     * The signature over every parameter but "sign" itself.
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders the keys, so the result does not depend on the map's own order. For
        // example, {b=2, a=1} with key K hashes "a=1&b=2&key=K".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // The old "sign" is skipped, so signing a map that already has one gives the same
            // result.
            if (!"sign".equals(entry.getKey())) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the signature is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
