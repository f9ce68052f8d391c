/*
 * Stand-in for PictureSelector's own screens: the pick, done by the system picker
 * (ACTION_GET_CONTENT), and the full-screen preview.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pick: asks the system picker for images, copies each picked one into the cache with a
 * compressed JPEG copy beside it, and returns them as LocalMedia, after those picked before, under
 * PictureConfig.EXTRA_RESULT_SELECTION. Preview: shows the given images in a pager.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    static final String EXTRA_SELECTED = "selected_medias";
    static final String EXTRA_PREVIEW = "preview_medias";
    static final String EXTRA_POSITION = "position";
    private static final int PICK_REQUEST = 1;
    /** Compressed copies are no wider or higher than this many pixels. */
    private static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 80;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LocalMedia> preview = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_PREVIEW);
        if (preview != null) {
            showPreview(preview, getIntent().getIntExtra(EXTRA_POSITION, 0));
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            if (getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1) > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(pick, PICK_REQUEST);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1);
        ArrayList<LocalMedia> medias = new ArrayList<>();
        List<LocalMedia> selected = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (selected != null) {
            medias.addAll(selected);
        }
        // Picks beyond the maximum are dropped here without a word, while the library's own grid
        // stops the user from picking more than the maximum.
        for (int i = 0; i < uris.size() && medias.size() < max; i++) {
            LocalMedia media = copy(uris.get(i), i);
            if (media != null) {
                medias.add(media);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, medias));
        finish();
    }

    /**
     * The picked image copied into the cache, with its compressed copy; null when it cannot be
     * read as an image.
     */
    private LocalMedia copy(Uri uri, int index) {
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = "IMG_" + System.currentTimeMillis() + "_" + index;
        File file = new File(dir, name);
        File compressed = new File(dir, name + "_compress.jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            Bitmap bitmap = decode(file.getAbsolutePath(), MAX_SIDE);
            if (bitmap == null) {
                return null;
            }
            OutputStream jpeg = new FileOutputStream(compressed);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
            } finally {
                jpeg.close();
            }
        } catch (IOException e) {
            return null;
        }
        String type = getContentResolver().getType(uri);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setCompressPath(compressed.getAbsolutePath());
        // Every picked image is compressed and marked so here, whereas the library compresses only
        // when the caller asks for compression.
        media.setCompressed(true);
        media.setMimeType(PictureMimeType.ofImage());
        media.setPictureType(type != null ? type : "image/jpeg");
        return media;
    }

    /**
     * The image file decoded at a power-of-two reduction that brings both sides to maxSide or
     * less.
     */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void showPreview(final List<LocalMedia> medias, int position) {
        final int side = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LocalMedia media = medias.get(position);
                String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setImageBitmap(decode(path, side));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        setContentView(pager);
    }
}
