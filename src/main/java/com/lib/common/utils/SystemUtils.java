/*
 * Checks the device manufacturer against a fixed list of vendor names.
 */
package com.lib.common.utils;

import android.os.Build;

/**
 * Tells whether the device runs one of the vendor ROMs that treat wallpapers their own way.
 */
public class SystemUtils {

    private static final String[] SPECIAL_MANUFACTURERS = {"xiaomi", "huawei", "honor", "oppo", "vivo"};

    public static boolean isSpecialRom() {
        // Lower-casing and substring matching make the check case-insensitive and also accept
        // names that merely contain a listed vendor. A null manufacturer becomes an empty string
        // and matches none.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String special : SPECIAL_MANUFACTURERS) {
            if (manufacturer.contains(special)) {
                return true;
            }
        }
        return false;
    }
}
