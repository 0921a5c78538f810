/*
 * A single shared instance with two load methods that differ in their result type. One decodes to
 * a Drawable and places it in an ImageView. The other decodes to a Bitmap and hands it to a
 * SimpleTarget callback.
 */
package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads images through Glide, into a view or as a bitmap. The options may be null.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, RequestOptions options, ImageView imageView) {
        // Glide.with ties the request to the context's lifecycle, so a request made with an
        // activity context is cancelled when that activity stops.
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (options != null) {
            // apply returns a builder, so the result is reassigned. Null options skip this and
            // keep Glide's defaults.
            builder = builder.apply(options);
        }
        builder.into(imageView);
    }

    public void load(Context context, String url, RequestOptions options, SimpleTarget<Bitmap> target) {
        // asBitmap must come before load for the request to decode to a Bitmap.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(target);
    }
}
