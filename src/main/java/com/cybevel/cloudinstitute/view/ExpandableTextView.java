/*
 * A vertical layout that shows text limited to a maximum number of lines, with a toggle row that
 * expands or collapses it. The inflated XML must contain expandable_text, expandable_box and
 * expand_collapse; these views are looked up in onFinishInflate. setText marks the view for
 * relayout, and the next onMeasure measures the text without a line limit, clips it and shows the
 * toggle only when there are more lines than allowed, and records the collapsed and full heights.
 * Clicks on the toggle row flip the state and either animate the height or set it at once. An
 * optional SparseBooleanArray keeps each list position's state across view reuse.
 */
package com.cybevel.cloudinstitute.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * 显示更多自定义的TextView
 * 使用时使用setText()方法来赋值文本即可
 * 如果需要保存展开/收缩以及item根据postion复用，
 * 可以使用setText(CharSequence content, SparseBooleanArray collapsedStatus, int position)
 *
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * 默认配置常量
     */
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    /**
     * Fallbacks for the styled attributes: 300 ms animation, text alpha starting at 0.7, and at
     * most 3 lines while collapsed.
     */
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    private static final int MAX_COLLAPSED_LINES = 3;

    protected TextView mTv;

    protected TextView mButton;

    /**
     * Set by setText and cleared by the next onMeasure, so the multi-pass measure only runs after
     * new text.
     */
    private boolean mRelayout;
    private boolean mCollapsed = true;
    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;
    /**
     * Layout height minus text view height, measured after layout; subtracted from a target height
     * to get the text view's max height, so the toggle row still fits below the text.
     */
    private int mMarginBetweenTxtAndBottom;
    /**
     * While true, onInterceptTouchEvent takes every touch away from the children.
     */
    private boolean mAnimating;
    private boolean mHaveAnim = false;
    private String mExpandString;
    private String mCollapseString;
    /**
     * Measured height of the whole view with the text clipped and the toggle row visible.
     */
    private int mCollapsedHeight;
    /**
     * Height of the text view with no line limit (top of the line after the last one plus compound
     * padding), recorded before clipping.
     */
    private int mTextHeightWithMaxLines;
    private int mMaxCollapsedLines;
    private int mAnimationDuration;
    private float mAnimAlphaStart;
    private LinearLayout mLayout;
    private OnExpandStateChangeListener mListener;
    /**
     * Per-position collapsed flags and the key for this view, set only by the list form of
     * setText.
     */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 当解析xml完成后调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
    }

    /**
     * 初始化
     *
     * @param attrs attributeset
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // The indices are positions in the R.styleable.ExpandableTextView array and must match its
        // order; reordering that array would shift every value read here.
        mMaxCollapsedLines = ta.getInt(7, MAX_COLLAPSED_LINES);
        mAnimationDuration = ta.getInt(1, DEFAULT_ANIM_DURATION);
        mAnimAlphaStart = ta.getFloat(0, DEFAULT_ANIM_ALPHA_START);
        mExpandDrawable = ta.getDrawable(4);
        mCollapseDrawable = ta.getDrawable(2);
        mExpandString = ta.getString(5);
        mCollapseString = ta.getString(3);
        mHaveAnim = ta.getBoolean(6, false);
        // When no drawables or strings are given in XML, built-in defaults are used; on Lollipop
        // and later the drawable is loaded with the context theme.
        if (mExpandDrawable == null) {
            if (isPostLolipop()) {
                mExpandDrawable = getDrawable(getContext(), R.drawable.ic_expand_more_black_12dp);
            } else {
                mExpandDrawable = getResources().getDrawable(R.drawable.ic_expand_more_black_12dp);
            }
        }
        if (mCollapseDrawable == null) {
            if (isPostLolipop()) {
                mCollapseDrawable = getDrawable(getContext(), R.drawable.ic_expand_less_black_12dp);
            } else {
                mCollapseDrawable = getResources()
                        .getDrawable(R.drawable.ic_expand_less_black_12dp);
            }
        }
        if (mExpandString == null) {
            mExpandString = "全部";
        }
        if (mCollapseString == null) {
            mCollapseString = "收起";
        }
        ta.recycle();
        // setCompoundDrawables keeps each drawable's existing bounds, so the bounds are set to the
        // intrinsic size here, once.
        mExpandDrawable.setBounds(0, 0, mExpandDrawable.getIntrinsicWidth(), mExpandDrawable.getIntrinsicHeight());
        mCollapseDrawable.setBounds(0, 0, mCollapseDrawable.getIntrinsicWidth(), mCollapseDrawable.getIntrinsicHeight());

        // enforce vertical orientation
        setOrientation(LinearLayout.VERTICAL);

        // starts as GONE
        setVisibility(View.GONE);
    }

    private static boolean isPostHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isPostLolipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (isPostHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * 找到子view
     */
    private void findViews() {
        // These lookups run from onFinishInflate, so setText, onClick and onMeasure must not be
        // reached before inflation, and the ids must exist or the calls on mButton fail.
        mTv = (TextView) findViewById(R.id.expandable_text);
        mLayout = (LinearLayout) findViewById(R.id.expandable_box);

        mButton = (TextView) findViewById(R.id.expand_collapse);
        mButton.setCompoundDrawables(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable,
                null);
        mButton.setText(mCollapsed ? mExpandString : mCollapseString);
        mLayout.setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /** Ignore all touch events until animation stops */
        return mAnimating;
    }

    /**
     * 当用户点击展开/收起区域时
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // The toggle row is hidden when the text fits, and then a click has nothing to change.
        if (mLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mButton.setCompoundDrawables(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable,
                null);
        mButton.setText(mCollapsed ? mExpandString : mCollapseString);

        if (mCollapsedStatus != null) {
            // Saves the new state under this item's position so a reused view shows the same state
            // again.
            mCollapsedStatus.put(mPosition, mCollapsed);
        }

        if (mHaveAnim) {
            // Touches are blocked until onAnimationEnd clears this flag. The expand target adds
            // the text's hidden height to the current height: view 200, text 150 and full text 400
            // give 200 + 400 - 150 = 450; collapsing goes back to mCollapsedHeight.
            mAnimating = true;

            // Animation to expand or collapse the textview.
            Animation animation = mCollapsed ?
                    new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight) :
                    new ExpandCollapseAnimation(this, getHeight(),
                            getHeight() + mTextHeightWithMaxLines - mTv.getHeight());

            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The text starts dimmed at mAnimAlphaStart, and applyTransformation brings it
                    // back toward full opacity.
                    applyAlphaAnimation(mTv, mAnimAlphaStart);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener hears the new state only after the animation ends, with
                    // isExpanded being the negation of mCollapsed.
                    clearAnimation();

                    // Clear animating flag
                    mAnimating = false;

                    // Notify listener
                    if (mListener != null) {
                        mListener.onExpandStateChanged(mTv, !mCollapsed);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Any running animation is cleared so the new one starts from the current height.
            clearAnimation();
            startAnimation(animation);
        } else {
            if (mCollapsed) {
                // Without animation the same targets are applied at once; the text's max height is
                // the target minus the bottom margin, so the toggle row stays visible.
                getLayoutParams().height = mCollapsedHeight;
                mTv.setMaxHeight(mCollapsedHeight - mMarginBetweenTxtAndBottom);
            } else {
                getLayoutParams().height = getHeight() + mTextHeightWithMaxLines -
                        mTv.getHeight();
                mTv.setMaxHeight(getHeight() + mTextHeightWithMaxLines - mTv.getHeight()
                        - mMarginBetweenTxtAndBottom);
            }
            // Needed for the changed LayoutParams height to take effect.
            requestLayout();
            if (mListener != null) {
                mListener.onExpandStateChanged(mTv, !mCollapsed);
            }

        }
    }

    private static int getRealTextViewHeight(@NonNull TextView textView) {
        // The top of the line after the last one equals the height of all laid-out lines; this
        // needs a non-null layout, so it is called only right after a measure pass.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        Resources resources = context.getResources();
        if (isPostLolipop()) {
            return resources.getDrawable(resId, context.getTheme());
        } else {
            return resources.getDrawable(resId);
        }
    }

    /**
     * 重要，赋值文本区
     *
     * @param content 内容
     */
    public void setText(@Nullable CharSequence content) {
        // Forces the next onMeasure to recompute the clipping. Empty or null content hides the
        // whole view, and onMeasure skips its work while the view is gone.
        mRelayout = true;
        mTv.setText(content);
        setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * 该方法适用于postion和recycleview的item相同的情况，
     * 其中参数如下：
     * collapsedStatus
     * 一个默认展开收起的数组，key为postion，value为boolean值，
     * 判断当前item是不是收起状态，默认值用true表示。
     *
     * @param content         内容
     * @param collapsedStatus 收起状态/展开状态
     * @param position        recycle/listView的position
     */
    public void setText(@Nullable CharSequence content, @NonNull SparseBooleanArray
            collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // Positions missing from the array count as collapsed.
        boolean isCollapsed = collapsedStatus.get(position, true);
        if (mHaveAnim) {
            clearAnimation();
        }
        mCollapsed = isCollapsed;
        mButton.setCompoundDrawables(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable,
                null);
        mButton.setText(mCollapsed ? mExpandString : mCollapseString);
        setText(content);
        // A previous click may have fixed a pixel height on this reused view, so the height
        // returns to WRAP_CONTENT; getLayoutParams must be non-null, so the view must already have
        // a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before the text view has been found.
        return mTv == null ? "" : mTv.getText();
    }

    @Override
    public void setOrientation(int orientation) {
        // The text and the toggle row are stacked, so only vertical orientation is allowed; init
        // sets it itself.
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException(
                    "ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * listener of expansion
     *
     * @param listener listener
     */
    public void setOnExpandStateChangeListener(@Nullable final OnExpandStateChangeListener
                                                       listener) {
        mListener = listener;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The tag is copied to the text view as well; mTv must already exist.
        mTv.setTag(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no change, measure and return
        if (!mRelayout || getVisibility() == GONE) {
            // Without new text, or while hidden, this is a normal single measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;

        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        mLayout.setVisibility(GONE);
        // First pass: no line limit and no toggle row, so the real line count is known.
        mTv.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the text fits in collapsed mode, we are done.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            return;
        }

        // Example with a limit of 3: text of 5 lines records its full height here, is clipped to 3
        // lines and shows the toggle row; text of 3 lines or fewer returned above with the toggle
        // row hidden.
        mTextHeightWithMaxLines = getRealTextViewHeight(mTv);

        // Doesn't fit in collapsed mode. Collapse text view to measure the collapsed height.
        mTv.setMaxLines(mMaxCollapsedLines);
        mLayout.setVisibility(VISIBLE);

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Gets the margin between the TextView's bottom and the ViewGroup's bottom
        mTv.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when both heights are final; during measure they are not yet
                // set.
                mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
            }
        });
        // Taken from the clipped pass, before any expanded re-measure below.
        mCollapsedHeight = getMeasuredHeight();

        // An item that is currently expanded is measured again without a line limit, so new text
        // keeps the expanded state.
        if (!mCollapsed) {
            mTv.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 拓展状态的动画
     */
    class ExpandCollapseAnimation extends Animation {
        /**
         * Start and end heights of the whole view, in pixels; the duration comes from the outer
         * view's styled attribute.
         */
        private final int mStartHeight;
        private final int mEndHeight;
        private final View mTargetView;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(mAnimationDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation between the two heights: from 200 to 450 at time 0.4 gives 200
            // + 250 * 0.4 = 300.
            final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) *
                    interpolatedTime);

            // 文本最大高度为当前高度减去文本与底部的间距
            mTv.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom);
            // Skipped when no fade was configured; otherwise alpha rises from the start value to
            // 1, e.g. 0.7 + 0.5 * 0.3 = 0.85 halfway through.
            if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
                applyAlphaAnimation(mTv, mAnimAlphaStart + interpolatedTime * (1f -
                        mAnimAlphaStart));
            }

            // Each frame writes the height into LayoutParams and requests a layout, so the view
            // really resizes rather than only being drawn scaled.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }

    /**
     * 扩展状态改变的监听
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse state has changed
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
