// Stand-in for Umeng share's UMWeb (SDK not served here). Plain: nothing is shared, so it keeps
// nothing.
package com.umeng.socialize.media;

/**
 * A web page to share: link, thumbnail, title and description.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
