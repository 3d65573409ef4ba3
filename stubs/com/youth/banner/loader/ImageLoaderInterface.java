// Stand-in for Banner 1.4's ImageLoaderInterface (library not served here).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of each banner page.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    /** The page view to fill, or null for a plain ImageView. */
    T createImageView(Context context);
}
