/*
 * The editor is a vertical LinearLayout whose children are the content in order: it starts with
 * one text box, and each inserted picture is followed by a fresh box that takes the focus.
 * Watchers are kept in a list so every box, old or new, gets all of them, and buildEditData walks
 * the children to give the content back, one entry per child.
 */
package com.cybevel.cloudinstitute.view.pictrueandtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An article editor of text boxes and pictures in reading order. A picture is put after the
 * content with a new text box below it; a tap on a picture takes it out again, and a context that
 * is an {@link OnDeleteImageListener} hears which one.
 */
public class RichTextEditor extends LinearLayout {
    /**
     * Every watcher added so far; addTextBox attaches all of them to each new box.
     */
    private final List<TextWatcher> watchers = new ArrayList<TextWatcher>();

    /** Hears that a picture was taken out of the editor. */
    public interface OnDeleteImageListener {
        void onDeleteImage(String imagePath);
    }

    /** One piece of the content: the text of a box, or the path of a picture. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addTextBox();
    }

    private EditText addTextBox() {
        EditText edit = new EditText(getContext());
        // With no background, the boxes and pictures read as one continuous page.
        edit.setBackground(null);
        for (TextWatcher watcher : watchers) {
            edit.addTextChangedListener(watcher);
        }
        addView(edit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /** Watches the text of every box, those there now and those added later. */
    public void addRichEditWatcher(TextWatcher watcher) {
        watchers.add(watcher);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).addTextChangedListener(watcher);
            }
        }
    }

    /** Puts the picture of the file after the content, shown at most width pixels wide. */
    public void insertImage(final String imagePath, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the picture's size into outWidth, without building a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while halving again would still be at least width wide: a
        // 4000-pixel picture for a width of 1080 goes to 2, since 2000 is at least 1080 but 1000
        // is not, and decodes about 2000 pixels wide. A width of 0 or less keeps the full size.
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
        // The tag carries the path, which buildEditData reads back for picture children.
        image.setTag(imagePath);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a picture leaves the text boxes on either side of it in place, one
                // under the other.
                removeView(v);
                if (getContext() instanceof OnDeleteImageListener) {
                    ((OnDeleteImageListener) getContext()).onDeleteImage(imagePath);
                }
            }
        });
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addTextBox().requestFocus();
    }

    /** The content in reading order. */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<EditData>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                // Any child that is not a text box is taken as a picture, so its tag must be the
                // path string.
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }
}
