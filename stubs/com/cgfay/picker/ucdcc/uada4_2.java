// Replacement for the media picker library, under the names its callers use: told the picked media or a cancel.
package com.cgfay.picker.ucdcc;

import android.content.Context;

import com.cgfay.picker.model.MediaData;

import java.util.List;

public interface uada4_2 {

    /** Nothing was picked. */
    void 궤();

    /** The picked media, each a file of the app. */
    void 궤(Context context, List<MediaData> list);
}
