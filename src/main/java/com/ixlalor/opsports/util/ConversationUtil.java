/*
 * Lenient number parsing that logs the failure and returns zero instead of throwing, so a caller
 * cannot tell a failed parse from a real zero.
 */
package com.ixlalor.opsports.util;

public class ConversationUtil {


    private static final String LOG_TAG = ConversationUtil.class.getSimpleName();

    public static int parseInt(String str){
        try {
            // Integer.parseInt also reports a null string as a NumberFormatException, so null
            // returns 0 here.
            return Integer.parseInt(str);
        } catch (NumberFormatException e){
            LogUtil.d(LOG_TAG , "Integer parsing Exception");
        }
        return 0;
    }


    public static float parseFloat(String str){
        try {
            // Float.parseFloat throws NullPointerException on null, unlike the integer parsers, so
            // this method catches both exceptions.
            return Float.parseFloat(str);
        } catch (NumberFormatException | NullPointerException e){
            LogUtil.d(LOG_TAG , "Float parsing Exception");
        }
        return 0.0f;
    }

    public static long parseLong(String str){
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e){
            LogUtil.d(LOG_TAG , "Long parsing Exception");
        }
        return 0;
    }

}
