/*
 * Reorders a comma-separated id string numerically while keeping each piece's original text.
 */
package com.live.taoyuan.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * String helpers of this app (isBlank comes from com.king.base.util.StringUtils).
 */
public class StringUtils {

    /**
     * Sorts comma-separated ids in ascending numeric order, e.g. "7,3" gives "3,7".
     */
    public static String sortString(String ids) {
        // split drops trailing empty pieces, so "3,7," gives "3,7", and an empty string stays one
        // empty piece.
        String[] parts = ids.split(",");
        Arrays.sort(parts, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Pieces compare as numbers after trimming, so "10,9" gives "9,10"; if either
                // piece fails to parse, the two compare as raw text.
                try {
                    return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
                } catch (NumberFormatException e) {
                    return a.compareTo(b);
                }
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
