// Stand-in for Umeng share's UMImage (SDK not served here). Plain: nothing is shared, so it
// keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, by URL.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }
}
