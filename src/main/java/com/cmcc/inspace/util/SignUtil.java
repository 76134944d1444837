package com.cmcc.inspace.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Request signing: the sign is the MD5 of the parameters sorted by name, joined as k=v&k=v, with
 * the secret appended.
 */
public class SignUtil {

    /**
     * A nonce for the request's "rand" parameter.
     */
    public static String getUniqueRandom(String timestamp) {
        return md5(timestamp + UUID.randomUUID().toString());
    }

    /**
     * Signs every parameter in the map; "sign" itself is not in it yet.
     */
    public static String getNewSignverify(HashMap map, String secret) {
        return getSignverify(map, secret);
    }

    /**
     * The older requests' sign, over their userId/phoneNo/... and timeStamp parameters.
     */
    public static String getSignverify(HashMap<String, String> map, String key) {
        return md5(joinSorted(map) + key);
    }

    /**
     * The form body k=v&k=v; values go as they are, callers replace the separators beforehand.
     */
    public static String attachHttpPostFormBody(HashMap map) {
        StringBuilder sb = new StringBuilder();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String joinSorted(Map map) {
        List<String> keys = new ArrayList<String>();
        for (Object key : map.keySet()) {
            keys.add(String.valueOf(key));
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(map.get(key));
        }
        return sb.toString();
    }
}
