// Stand-in for Boxing's BoxingMediaLoader (library not served here).
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows local images in image views, through Glide.
 */
public class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        // This always loads through Glide, unlike Boxing, which uses the loader given to its
        // init().
        Glide.with(img.getContext()).load(new File(absPath)).override(width, height)
                .centerCrop().into(img);
    }
}
