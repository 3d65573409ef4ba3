// Stand-in for Boxing's BoxingActivity picker screen (library not served here).
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick one image on the device through the system's picker, copies it to the
 * requested output file (or the Boxing folder) and returns it as a one-item list. Returns
 * RESULT_CANCELED when nothing was picked or the copy failed.
 */
public class BoxingActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Unlike the library, which lists the device's media in its own grid screen, this stub
            // hands the choice to the system's content picker.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE);
            } catch (android.content.ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File picked = null;
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            // The image is copied byte for byte as it is: no crop is done even when a crop output
            // was given, unlike the library's crop step.
            picked = copy(data.getData(), outputFile());
        }
        if (picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(new ImageMedia(picked.getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        }
        finish();
    }

    private File outputFile() {
        Uri output = getIntent().getParcelableExtra(Boxing.EXTRA_OUTPUT);
        if (output != null && output.getPath() != null) {
            return new File(output.getPath());
        }
        String dir = BoxingFileHelper.getCacheDir(this);
        return dir.isEmpty() ? null
                : new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private File copy(Uri source, File target) {
        if (target == null) {
            return null;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
