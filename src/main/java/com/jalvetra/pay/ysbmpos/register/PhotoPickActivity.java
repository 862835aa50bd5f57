/*
 * Either source ends in onActivityResult, which turns the answer into one path. It takes the
 * camera screen's "path" extra as is, or copies a gallery picture to a file first. A cancelled
 * source keeps this screen open so the user can choose again.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.jalvetra.library.ocr.ui.TakeCardPhotoActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or choose one from the gallery. The result is RESULT_OK with the
 * picture's file path in "photo", or the marker "PhotoPickActivity.error" there when the picture
 * could not be had; cancelling gives RESULT_CANCELED.
 */
public class PhotoPickActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PHOTO = "photo";
    public static final String ERROR = "PhotoPickActivity.error";
    /**
     * These request codes tell the two sources apart in onActivityResult.
     */
    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_PICK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                startActivityForResult(TakeCardPhotoActivity.class, REQUEST_TAKE);
                break;
            case R.id.btn_pick_photo:
                try {
                    // When no app handles ACTION_PICK, the launch throws; the user then sees a
                    // toast and the screen stays open.
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                } catch (ActivityNotFoundException e) {
                    showToast("未找到相册");
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the choice open.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        String path = null;
        // Any result other than OK, or OK without data, leaves path null, so ERROR is returned.
        if (resultCode == RESULT_OK && data != null) {
            // REQUEST_TAKE reads the path extra. Any other request code is treated as the gallery
            // and copied.
            path = requestCode == REQUEST_TAKE ? data.getStringExtra("path") : copyPicked(data.getData());
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHOTO, path == null ? ERROR : path));
        finish();
    }

    /** The gallery answers with a content uri; the picture is copied to a file of this app. */
    private String copyPicked(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The file is always named Pick.jpg, so each pick replaces the one before.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pick.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers, and that counts as a failed
            // copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failure is logged and reported as null, which onActivityResult turns into ERROR.
            logger.d(e);
            return null;
        } finally {
            try {
                // Both streams are closed whether the copy worked or not, and any error while
                // closing is ignored.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
