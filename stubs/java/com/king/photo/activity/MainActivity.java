/*
 * Lists each picture in the shared Bimp.tempSelectBitmap as a label above its image, and its
 * button opens the gallery picker. A picked image is decoded and added to that list as a selected
 * item labelled by its position, then the list is redrawn.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the king photo picker's main screen (a copied demo module, not on Maven Central):
 * lists the pictures picked so far (Bimp.tempSelectBitmap) and adds one from the gallery.
 */
public class MainActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(this);
        add.setText("添加照片");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (pick.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(pick, REQUEST_PICK);
                }
            }
        });
        root.addView(add);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
        setContentView(root);
        showPictures();
    }

    private void showPictures() {
        list.removeAllViews();
        for (ImageItem item : Bimp.tempSelectBitmap) {
            TextView name = new TextView(this);
            name.setText(item.getText());
            list.addView(name);
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(item.getBitmap());
            list.addView(image);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (in != null) {
                in.close();
            }
            if (bitmap != null) {
                ImageItem item = new ImageItem("照片" + (Bimp.tempSelectBitmap.size() + 1), bitmap);
                item.setImagePath(data.getData().toString());
                item.setSelected(true);
                Bimp.tempSelectBitmap.add(item);
                showPictures();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
