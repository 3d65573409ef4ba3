// Stand-in for Umeng share's SHARE_MEDIA (SDK not served here).
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    /**
     * Only four of the SDK's platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
