/*
 * KeyboardView subclass that lets the normal draw pass run first, then passes each key labelled
 * "OK", together with the canvas, to resetOKBtn. setContext stores a Context in the view.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class MyKeyboardView extends KeyboardView {
    private Context context;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getKeyboard() is dereferenced here, so a keyboard must be set before the view draws.
        List<Keyboard.Key> keyList = getKeyboard().getKeys();
        for (Keyboard.Key key : keyList) {
            // The null check comes first because keys without a text label have a null label.
            if (key.label != null && key.label.equals("OK"))
                resetOKBtn(key, canvas);
        }
    }


    private void resetOKBtn(Keyboard.Key key, Canvas canvas) {
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
