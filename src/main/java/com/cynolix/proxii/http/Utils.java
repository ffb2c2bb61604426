/*
 * Loads an image or animated GIF from a path or URL into an ImageView through Glide.
 */
package com.cynolix.proxii.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cynolix.proxii.R;

public class Utils {


    /**
     * Does nothing for a null or empty path. Otherwise it shows a transparent placeholder until
     * Glide finishes loading.
     */
    public static void loadChatGifFromUrl(Context activity, ImageView riseImage, String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(riseImage);
            Glide.with(activity).load(filepath).placeholder(R.drawable.transparent).into(imageViewTarget);
        }
    }
}
