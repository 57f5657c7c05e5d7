/*
 * Small string helpers: initials from a name, reading a Reader into a string, recasing a word
 * after removing a substring, and ordinal text for 1 and 2.
 */
package com.ixlalor.opsports.util;

import android.text.TextUtils;

import java.io.Reader;

public class TextUtil {
    public static String getShortName(String jsonName) {

        if (TextUtils.isEmpty(jsonName)){
            return "";
        }

        // Splitting on a single space leaves empty tokens for repeated spaces, which are skipped
        // below; "new  south wales" gives "NSW".
        String[] values = jsonName.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (!value.isEmpty()) {
                sb.append(value.toUpperCase().charAt(0));
            }
        }

        return sb.toString();
    }

    public static String getStringFromStream(Reader is) {
        int i;
        StringBuilder sb = new StringBuilder("");
        try {
            // Reads one char at a time until -1; after an exception, whatever was read so far is
            // returned, and the reader is not closed here.
            while ((i = is.read()) != -1) {
                sb.append((char) i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getFirstWordCapital(String str, String ch) {
        str = str.replace(ch, "");
        // The first character after removal is dropped: "_hELLO" with ch "_" becomes "hELLO", then
        // "E" plus "llo" gives "Ello"; fewer than two remaining characters throws
        // StringIndexOutOfBoundsException.
        String a = str.substring(1, 2).toUpperCase();
        String b = str.substring(2).toLowerCase();
        return a + b;
    }

    /**
     * Only 1 and 2 have text; every other number returns an empty string.
     */
    public static String numberToOrdinal(int number) {
        switch (number) {
            case 1:
                return "1st";
            case 2:
                return "2nd";
            default:
                return "";
        }
    }
}
