// Replacement for the keep-live library, under the names its callers use: callbacks of the live wallpaper page.
package com.fanjun.keeplive;

public interface uada4_2 {

    /** The wallpaper page shows. */
    void 눼();

    /** The wallpaper page has ended. */
    void 궤();
}
