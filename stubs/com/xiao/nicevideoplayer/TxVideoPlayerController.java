// Stand-in for the NiceVideoPlayer library's TxVideoPlayerController (library not served here).
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * The layer over a NiceVideoPlayer: cover image, title, length and a play mark. A tap plays or
 * pauses the player it is set on.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView cover;
    private final TextView title;
    private final TextView length;
    private final TextView playMark;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(Color.BLACK);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        title = label(context, Gravity.TOP | Gravity.START);
        length = label(context, Gravity.BOTTOM | Gravity.END);
        playMark = label(context, Gravity.CENTER);
        playMark.setText("\u25B6");
        playMark.setTextSize(32);
        // Any tap toggles play and pause here, while the library's controller shows a control bar
        // with seek bar, position and full-screen button.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.playOrPause();
                }
            }
        });
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(2, 1, 1, Color.BLACK);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The length in milliseconds, shown as minutes:seconds. */
    public void setLenght(long millis) {
        // Hours are folded into minutes here, so 3725000 ms gives 3725 s and shows "62:05", where
        // the library shows "01:02:05".
        long seconds = millis / 1000;
        length.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public ImageView imageView() {
        return cover;
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void showCover(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        cover.setVisibility(visibility);
        title.setVisibility(visibility);
        length.setVisibility(visibility);
    }

    void showPlaying(boolean playing) {
        playMark.setVisibility(playing ? GONE : VISIBLE);
    }
}
