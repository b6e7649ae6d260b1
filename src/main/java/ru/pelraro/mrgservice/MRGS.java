/*
 * Static helpers shared across the SDK: an MD5 hex digest, the clock in seconds, random IDs, reads
 * from the SDK's own preferences, building a URL query from nested maps, and authenticated
 * encryption of byte arrays. encode and decode share one private cipher builder, so both derive
 * the same AES key from the given bytes.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers the whole SDK uses.
 */
public class MRGS {
    private static final String USER_DEFAULTS = "mrgs.userdefaults";
    /**
     * The standard 12-byte GCM nonce; decode reads this many bytes back off the front of its
     * input.
     */
    private static final int NONCE_LENGTH = 12;

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so the format pads the result to 32 hex digits;
            // a digest starting with a zero byte would otherwise give only 30.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the device clock in unix seconds.
     */
    public static int timeUnix() {
        // Integer division drops the milliseconds.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A value the SDK keeps in its own preferences.
     */
    public static String getUserDefaults(String key, String defaultValue) {
        // A missing key returns defaultValue.
        return MRGService.getSharedPreferences(MRGService.getAppContext(), USER_DEFAULTS).getString(key, defaultValue);
    }

    /**
     * Writes the map as a URL query string. The values of a nested map are written as
     * {@code key[name]=value}, with prefix holding the outer key.
     */
    public static String formatForHTTP(MRGSMap params, String prefix) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            // A nested map's key becomes the prefix for that map's entries, so {a: {b: 1}} gives
            // the name a[b], which URL encoding then writes as a%5Bb%5D=1.
            String name = prefix == null ? String.valueOf(entry.getKey()) : prefix + "[" + entry.getKey() + "]";
            String part;
            if (entry.getValue() instanceof MRGSMap) {
                part = formatForHTTP((MRGSMap) entry.getValue(), name);
            } else {
                // A null value is written as an empty value, as in "name=".
                part = encode(name) + "=" + encode(entry.getValue() == null ? "" : entry.getValue().toString());
            }
            // An empty nested map yields an empty part, which is skipped so that no stray "&"
            // appears.
            if (part.length() > 0) {
                query.append(query.length() > 0 ? "&" : "").append(part);
            }
        }
        return query.toString();
    }

    /**
     * Enciphers data with AES-GCM under a key made from the given bytes; the random nonce leads
     * the result.
     */
    public static byte[] encode(byte[] data, byte[] key) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            // A fresh random nonce on every call, so the same data under the same key gives
            // different output each time.
            new SecureRandom().nextBytes(nonce);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, nonce).doFinal(data);
            // The layout is the nonce, then the ciphertext with its 16-byte tag, so 10 bytes of
            // data come out as 12 + 10 + 16 = 38 bytes.
            byte[] result = Arrays.copyOf(nonce, NONCE_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, result, NONCE_LENGTH, sealed.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses {@link #encode} with the same key.
     * @return the data, or null when it was not enciphered with this key or was changed.
     */
    public static byte[] decode(byte[] data, byte[] key) {
        // Input shorter than the nonce cannot be split, so it fails the same way a wrong key does.
        if (data.length < NONCE_LENGTH) {
            return null;
        }
        try {
            return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, NONCE_LENGTH))
                    .doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
        } catch (GeneralSecurityException e) {
            // A wrong key, a changed byte or a truncated tag all fail the GCM tag check and end up
            // here.
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] nonce) throws GeneralSecurityException {
        // The key bytes, of any length, are hashed with SHA-256 and the first 16 bytes are kept,
        // giving an AES-128 key.
        byte[] secret = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits.
        cipher.init(mode, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    private static String encode(String value) {
        try {
            // Form encoding: spaces become "+" and reserved characters are percent-escaped.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
