// Stand-in for the Midarel beacon kit: byte helpers for beacon responses; not the real library.
package com.midarel.beacon.kit;

import java.util.ArrayList;
import java.util.Arrays;

public final class MidarelUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Eddystone-URL scheme prefixes, by code. */
    private static final String[] URL_SCHEMES = {"http://www.", "https://www.", "http://", "https://"};

    /** Eddystone-URL expansions for the codes 0x00 to 0x0d. */
    private static final String[] URL_EXPANSIONS = {
            ".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    private MidarelUtils() {
    }

    /**
     * Splits a run of length-prefixed entries: [len][type][value...], where len counts the bytes
     * after itself (type and value). Each entry keeps its length byte, so the type is at index 1
     * and the value starts at index 2. A length of 0 gives a one-byte entry with no type. A last
     * entry whose length runs past the end keeps only the bytes that are there. Null gives an
     * empty list.
     */
    public static ArrayList<byte[]> parseBytes2ByteList(byte[] data) {
        ArrayList<byte[]> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        int i = 0;
        while (i < data.length) {
            int end = Math.min(data.length, i + 1 + (data[i] & 0xFF));
            list.add(Arrays.copyOfRange(data, i, end));
            i = end;
        }
        return list;
    }

    /** Two upper-case hex digits per byte, no separators; null gives null. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] & 0xFF) >>> 4];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Decodes an Eddystone-URL: a scheme code (0x00 to 0x03), then text bytes where 0x00 to 0x0d
     * stand for ".com/" ... ".gov" and other bytes are ASCII characters. An unknown scheme code is
     * read as part of the text. Null or empty gives "".
     */
    public static String decodeUrl(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        int start = 0;
        int scheme = bytes[0] & 0xFF;
        if (scheme < URL_SCHEMES.length) {
            sb.append(URL_SCHEMES[scheme]);
            start = 1;
        }
        for (int i = start; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b < URL_EXPANSIONS.length) {
                sb.append(URL_EXPANSIONS[b]);
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }
}
