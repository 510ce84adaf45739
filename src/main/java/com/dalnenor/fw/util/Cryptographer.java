package com.dalnenor.fw.util;

import java.security.SecureRandom;

/**
 * The save file's format: a line is encrypted by XOR with the key's characters and written as
 * four hex digits per character, so decrypt with the same key gives the text back. checkSum sums
 * the hash codes of the lines passed through checkSumAdd, so a changed line changes it.
 */
public class Cryptographer {

    public static int checkSum = 0;

    private static final SecureRandom random = new SecureRandom();
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Returns s unchanged. A null s throws, as a missing line must fail the load.
     */
    public static String checkSumAdd(String s) {
        checkSum += s.hashCode();
        return s;
    }

    public static String encrypt(String key, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(String.format("%04x", (text.charAt(i) ^ key.charAt(i % key.length())) & 0xffff));
        }
        return sb.toString();
    }

    /**
     * Throws NumberFormatException when text is not hex, which a load reports as a broken file.
     */
    public static String decrypt(String key, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() / 4; i++) {
            int c = Integer.parseInt(text.substring(i * 4, i * 4 + 4), 16);
            sb.append((char) (c ^ key.charAt(i % key.length())));
        }
        return sb.toString();
    }

    public static String getNewKey() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }
}
