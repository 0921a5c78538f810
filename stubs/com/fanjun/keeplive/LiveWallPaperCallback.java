// Replacement for the keep-live library: callbacks of the live wallpaper page.
package com.fanjun.keeplive;

public interface LiveWallPaperCallback {

    /** The wallpaper page shows. */
    void onShow();

    /** The wallpaper page has ended. */
    void onFinish();
}
