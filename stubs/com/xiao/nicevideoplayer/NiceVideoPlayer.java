// Stand-in for the NiceVideoPlayer library's NiceVideoPlayer view (library not served here).
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * A video view that shows its controller (cover, title, length) and, when the controller is
 * tapped, plays the URL with the platform's media player; further taps pause and resume.
 */
public class NiceVideoPlayer extends FrameLayout {

    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    private VideoView videoView;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Any type plays with the platform's media player here. */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        release();
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setPlayer(this);
        controller.showCover(videoView == null);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Playback starts only from a controller tap here; this stub has no start(), full-screen or
     * tiny-window calls as the library does.
     */
    void playOrPause() {
        if (videoView == null) {
            if (url == null) {
                return;
            }
            NiceVideoPlayerManager.instance().setCurrent(this);
            videoView = new VideoView(getContext());
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion goes straight back to the cover here, where the library's
                    // controller shows a finished state with a replay choice.
                    release();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Errors also just release here, where the library's controller shows an error
                    // state with a retry choice.
                    release();
                    return true;
                }
            });
            addView(videoView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setVideoURI(Uri.parse(url), headers);
            videoView.start();
            showState(false, true);
        } else if (videoView.isPlaying()) {
            videoView.pause();
            showState(false, false);
        } else {
            videoView.start();
            showState(false, true);
        }
    }

    /** Stops playback and shows the cover again. */
    void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        showState(true, false);
    }

    private void showState(boolean cover, boolean playing) {
        if (controller != null) {
            controller.showCover(cover);
            controller.showPlaying(playing);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
