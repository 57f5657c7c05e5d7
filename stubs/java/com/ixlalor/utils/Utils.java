// Stand-in for the OEM SDK's Utils: this machine has the lock settings wrapper of
// LockPatternUtilsWrapper, at version WRAPPER_VERSION.
package com.ixlalor.utils;

public class Utils {

    static final String WRAPPER_VERSION = "11.1.0";

    public static boolean isWrapperSupport() {
        return true;
    }

    /**
     * True when the wrapper is at least the given dotted version.
     */
    public static boolean isWrapperSupport(String version) {
        String[] have = WRAPPER_VERSION.split("\\.");
        String[] want = version.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int h = i < have.length ? Integer.parseInt(have[i]) : 0;
            int w = i < want.length ? Integer.parseInt(want[i]) : 0;
            if (h != w) {
                return h > w;
            }
        }
        return true;
    }
}
