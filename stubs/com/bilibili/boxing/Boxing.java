// Stand-in for Boxing's Boxing entry point (library not served here).
package com.bilibili.boxing;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Starts a picker activity for a config and reads the media it returns.
 */
public class Boxing {

    /** Extra of the picker's result: an ArrayList of BaseMedia. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    /** Extra of the picker's request: the Uri to write the picked image to, if any. */
    public static final String EXTRA_OUTPUT = "com.bilibili.boxing.Boxing.output";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> pickerClass) {
        intent = new Intent(context, pickerClass);
        if (config.getCropOption() != null) {
            // Only the crop destination is passed here; Boxing passes the whole config to its
            // picker.
            intent.putExtra(EXTRA_OUTPUT, config.getCropOption().getDestination());
        }
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
