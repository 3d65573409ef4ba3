// Stand-in for the NiceVideoPlayer library's NiceVideoPlayerManager (library not served here).
package com.xiao.nicevideoplayer;

/**
 * Keeps one player playing at a time.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;

    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /**
     * Whether a back press was taken to leave full screen. These players never go full screen,
     * so it never is.
     */
    public boolean onBackPressd() {
        // Always false; the library first leaves full screen.
        return false;
    }
}
