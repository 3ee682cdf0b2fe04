package com.in.sevenpro.seven;

import java.io.File;

/**
 * Root check: an su binary at one of Android's usual locations.
 */
public class RootUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/bin/failsafe/su"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
