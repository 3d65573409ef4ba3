// Stand-in for Boxing's BoxingCropOption (library not served here).
package com.bilibili.boxing.model.config;

import android.net.Uri;

/**
 * Where the picked image is written; the stand-in copies the image there without cropping.
 */
public class BoxingCropOption {

    private final Uri destination;

    public BoxingCropOption(Uri destination) {
        this.destination = destination;
    }

    public Uri getDestination() {
        return destination;
    }
}
