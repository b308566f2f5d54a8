package com.renvinor.puzzle.utils;

/**
 * Base64 text for the serialized objects that SerializationUtils stores; hands on to Android's.
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(String string) {
        return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
    }
}
