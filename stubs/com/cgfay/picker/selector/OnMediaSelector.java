// Replacement for the media picker library: told the picked media or a cancel.
package com.cgfay.picker.selector;

import android.content.Context;

import com.cgfay.picker.model.MediaData;

import java.util.List;

public interface OnMediaSelector {

    /** Nothing was picked. */
    void onCancel();

    /** The picked media, each a file of the app. */
    void onMediaSelect(Context context, List<MediaData> list);
}
