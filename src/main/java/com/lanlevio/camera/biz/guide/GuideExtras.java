/*
 * Reads the entry type extra from an intent that opens the main page.
 */
package com.lanlevio.camera.biz.guide;

import android.content.Intent;

/**
 * Extras of the intents that open the main page. Entry type 10 is a click on the resident notification.
 */
public class GuideExtras {

    public static final String INTENT_KEY_ENTRY_TYPE = "intent_key_entry_type";

    /**
     * A null intent and a missing extra both read as 0, so 0 means no entry type was recorded.
     */
    public static int getEntryType(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(INTENT_KEY_ENTRY_TYPE, 0);
    }
}
