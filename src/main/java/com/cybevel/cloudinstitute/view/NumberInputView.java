/*
 * Builds a four-row keypad in code and turns each tap into one call on a single listener. The
 * constructor lays each row of KEYS out as a horizontal LinearLayout of TextViews. Each key
 * carries its own label as its tag, and onClick reads that tag back to pick the callback. Until
 * setListener is called, taps are dropped.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad for entering prices: the digits 0-9, a decimal point, delete, a key that closes
 * the pad and a done key. Each key is reported to the listener.
 */
public class NumberInputView extends LinearLayout implements View.OnClickListener {

    /** Keys by row; digits are reported as numbers, the others by their own callbacks. */
    private static final String[][] KEYS = {
            {"1", "2", "3", "删除"},
            {"4", "5", "6", "收起"},
            {"7", "8", "9", "完成"},
            {".", "0"}
    };

    public interface OnNumberInputViewListener {
        void onNumberClick(NumberInputView keyboardView, int value);

        void onDeleteClick(NumberInputView keyboardView);

        void onPointClick(NumberInputView keyboardView);

        void onBackwardClick(NumberInputView keyboardView);

        void onDoneClick(NumberInputView keyboardView);
    }

    private OnNumberInputViewListener listener;

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 48 dp in pixels, used as every key's height; on a screen of density 3.0 each key is 144
        // px tall.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                // onClick matches on this tag. If a label here is changed without changing the
                // same string in onClick, that key falls through to onNumberClick, where
                // Integer.parseInt throws.
                keyView.setTag(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(18);
                keyView.setOnClickListener(this);
                // Width 0 with weight 1 splits a row evenly among its keys. The last row has only
                // two keys, so each takes half the width rather than a quarter.
                line.addView(keyView, new LayoutParams(0, height, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListener(OnNumberInputViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        String key = (String) v.getTag();
        if ("删除".equals(key)) {
            listener.onDeleteClick(this);
        } else if ("收起".equals(key)) {
            listener.onBackwardClick(this);
        } else if ("完成".equals(key)) {
            listener.onDoneClick(this);
        } else if (".".equals(key)) {
            listener.onPointClick(this);
        } else {
            // Every tag that reaches this branch is a single digit from KEYS, so parseInt gives 0
            // to 9; the key "7" reports 7.
            listener.onNumberClick(this, Integer.parseInt(key));
        }
    }
}
