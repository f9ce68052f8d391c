/*
 * Shows a full-screen popup listing CategoryChild items and reports the one the user taps. The
 * constructor inflates the layout, sets its background view to alpha 0.6 and fills a ListView
 * through CategoryChildAdapter. It also installs a key listener, a touch listener and an item
 * listener. A tap on an item calls IOnItemSelectListener with the position and the item. The menu
 * key, a touch on the content view and an item tap all close the popup and call PopWindowListener.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CategoryChildAdapter;
import com.cybevel.cloudinstitute.data.CategoryChild;

import java.util.ArrayList;

/**
 * 选择搜索专业的框框
 */
public class SelectPopupWindow extends PopupWindow {
    private ArrayList<CategoryChild> mList;

    /**
     * Either listener may be null; every place that calls one checks for null first.
     */
    private IOnItemSelectListener mItemSelectListener;
    private PopWindowListener mPopWindowListener;


    /**
     * tag receives the clicked list position, which is also the index into the list passed to the
     * constructor.
     */
    public interface IOnItemSelectListener {
        void selectionItemClick(int tag, CategoryChild category);
    }

    public interface PopWindowListener {
        void onPopWindowListener();
    }

    @SuppressWarnings("deprecation")
    public SelectPopupWindow(ArrayList<CategoryChild> list,
                             final Activity context,
                             IOnItemSelectListener listener, PopWindowListener popWindowListener) {
        super();
        this.mItemSelectListener = listener;
        this.mList=list;
        this.mPopWindowListener = popWindowListener;

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.layout_quyu_choose_view_1, null);
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        View viewBg = view.findViewById(R.id.view_bg);
        viewBg.setAlpha(0.6f);

        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);

        view.setFocusableInTouchMode(true);

        // setFocusableInTouchMode above lets the content view receive key events. The menu key
        // closes the popup and notifies the caller while it is showing; every other key returns
        // false and is passed on.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
                    dismiss();

                    if(mPopWindowListener != null){
                        mPopWindowListener.onPopWindowListener();
                    }

                    return true;
                }
                return false;
            }
        });

        // Any touch that reaches the content view while the popup is showing dismisses it and
        // notifies the caller. Returning false leaves the event to the view's own handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isShowing()){
                    dismiss();

                    if(mPopWindowListener != null){
                        mPopWindowListener.onPopWindowListener();
                    }

                }
                return false;
            }
        });

        /** 第一级别，父级别 */
        ListView lvParent_1 = (ListView) view.findViewById(R.id.lv_parent_category_1);
        lvParent_1.setAdapter(new CategoryChildAdapter(context,list));
        lvParent_1.setOnItemClickListener(parentItemClickListener1);

    }

    /**
     * Declared as a field initializer, so it already exists when the constructor body assigns it
     * to the list.
     */
    private AdapterView.OnItemClickListener parentItemClickListener1 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bounds and null checks skip the selection callback for an out-of-range position
            // or a null entry. The caller is still notified and the popup still closes.
            if (mItemSelectListener != null && mList != null && position < mList.size()) {
                CategoryChild category = mList.get(position);
                if (category != null) {
                    mItemSelectListener.selectionItemClick(position, category);
                }

            }
            if(mPopWindowListener != null){
                mPopWindowListener.onPopWindowListener();
            }
            dismiss();

        }

    };
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the screen height minus the anchor's bottom edge
        // on screen. This replaces the constructor's MATCH_PARENT so the window fills only the
        // space below the anchor. For example, with a 1920-pixel screen and an anchor bottom at
        // 300, h is 1620. The new height also stays in effect for later shows.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same height calculation as the one-argument overload before passing the offsets on; yoff
        // is not subtracted from h, so a positive yoff pushes the popup's bottom past the screen
        // height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
