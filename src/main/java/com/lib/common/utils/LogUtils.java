/*
 * Joins its values into one debug-level log line under the given tag.
 */
package com.lib.common.utils;

import android.util.Log;

/**
 * Writes the given values, separated by spaces, to the debug log.
 */
public class LogUtils {

    public static void log(String tag, Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (builder.length() > 0) {
                // A space is added only once something has been written, so none leads the line. A
                // null value prints as "null": (1, null) gives "1 null".
                builder.append(' ');
            }
            builder.append(value);
        }
        Log.d(tag, builder.toString());
    }
}
