package com.netease.yunxin.nertc.nertcvideocall.utils;

/**
 * Masks sensitive text (tokens, keys, channel payloads) before it goes to a log.
 */
public class InfoFilterUtils {
    private static final double DEFAULT_RATIO = 0.25;

    public static String subInfo(String info) {
        return subInfo(info, DEFAULT_RATIO);
    }

    /**
     * Keeps the first ratio of the text and masks the rest with '*'; null stays null.
     */
    public static String subInfo(String info, double ratio) {
        if (info == null) {
            return null;
        }
        // The cast truncates and the length is kept. E.g. 10 chars at 0.25 keeps 2 and masks 8.
        int keep = (int) (info.length() * ratio);
        StringBuilder builder = new StringBuilder(info.substring(0, keep));
        for (int i = keep; i < info.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
