/*
 * Keeps one Matrix that holds the picture's pan and zoom once the user pinches; until then the
 * view fits the picture itself with FIT_CENTER. Every touch event goes to two detectors: the scale
 * detector feeds zoom(), and the gesture detector handles tap, double tap and drag. The field
 * scale tracks the zoom relative to fitting. It decides whether a drag pans and whether the parent
 * may take the touch stream.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that fits the view and can be pinched up to a largest scale (double tap goes back to
 * fitting); a single tap goes to the photo-tap listener with the tap's place as fractions of the
 * picture.
 */
public class ZoomImageView extends ImageView {
    /**
     * Copied from the fitted image matrix on the first zoom step, then scaled and translated in
     * place; after a double tap, zoom() reseeds it from the fitted matrix again.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float maxScale = 3;
    /**
     * Zoom relative to the fitted picture; onScale keeps it between 1 and maxScale.
     */
    private float scale = 1;
    private OnPhotoTapListener onPhotoTapListener;

    public interface OnPhotoTapListener {
        void onPhotoTap(android.view.View view, float x, float y);
    }

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted scale and then passes only the ratio to zoom. For example, at
                // scale 2 with maxScale 3 and a gesture factor of 2, next is 3, zoom gets 1.5 and
                // scale ends at 3.
                float next = Math.max(1, Math.min(maxScale, scale * detector.getScaleFactor()));
                zoom(next / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    RectF bounds = pictureBounds();
                    onPhotoTapListener.onPhotoTap(ZoomImageView.this, (e.getX() - bounds.left) / bounds.width(),
                            (e.getY() - bounds.top) / bounds.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Back to fitting: with FIT_CENTER the view computes its own matrix, and the next
                // pinch copies that matrix into matrix.
                scale = 1;
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only when zoomed; at scale 1 the drag is returned unconsumed.
                if (scale > 1) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return scale > 1;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, stops a scrolling parent from taking the touch stream so drags pan the
        // picture; at scale 1 the parent may scroll again.
        getParent().requestDisallowInterceptTouchEvent(scale > 1);
        // Always consumes the event so the detectors keep receiving the rest of the gesture.
        return true;
    }

    private void zoom(float factor, float x, float y) {
        // Switching to MATRIX keeps the picture where it is, because matrix starts as the matrix
        // FIT_CENTER had computed.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
        // scale is the product of all factors applied since the last double tap.
        scale *= factor;
    }

    /** Where the picture lies in the view now; the whole view when there is none. */
    private RectF pictureBounds() {
        Drawable drawable = getDrawable();
        // Maps the drawable's own size through the current image matrix, so the result holds for
        // both the fitted and the zoomed picture. The tap fractions then run from 0 to 1 inside
        // the picture and fall outside that range on blank margins.
        RectF bounds = drawable == null ? new RectF(0, 0, getWidth(), getHeight())
                : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (drawable != null) {
            getImageMatrix().mapRect(bounds);
        }
        return bounds;
    }
}
