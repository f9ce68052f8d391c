/*
 * Shows a bottom popup with reply, share, delete and cancel buttons over a dimmed host activity.
 * The constructor inflates the layout, configures the window and dims the activity window to alpha
 * 0.6. It then chooses which buttons are visible from the type code and calls init to wire the
 * listeners. Reply, share and delete all report to the one listener the caller passes in, which
 * tells them apart by view id. A dismiss listener sets the activity's alpha back to 1 when the
 * popup closes.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.event.UpdateNoticeBeanEvent;

import de.greenrobot.event.EventBus;

/**
 * 底部弹窗，显示回复、分享、删除按钮
 */

public class QuestionDetailPopUpWindow extends PopupWindow {
    private View rootView;
    private Button mBtnReplyComment, mBtnShareComment, mBtnDeleteComment, mBtnCancel;

    /**
     * type only selects button visibility in the switch below; a value outside 0 to 5 matches no
     * case and keeps the visibility the layout defines.
     */
    public QuestionDetailPopUpWindow(final Activity context, View.OnClickListener onClickListener, int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popu_question_detail, null);
        mBtnReplyComment = (Button) rootView.findViewById(R.id.btn_reply_comment);
        mBtnShareComment = (Button) rootView.findViewById(R.id.btn_share_comment);
        mBtnDeleteComment = (Button) rootView.findViewById(R.id.btn_delete_comment);
        mBtnCancel = (Button) rootView.findViewById(R.id.btn_cencel_comment);

        //设置view
        setContentView(rootView);
        //设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置pop窗体可点击
        setFocusable(true);
        //设置动画
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(null);
        //改变背景透明度
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.6f;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置pop窗体点击空白处是否消失
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Cases 0 to 3 change only share and delete and leave reply as the layout defines it; only
        // cases 4 and 5 touch reply. For example, type 3 shows both share and delete, type 2 hides
        // both, and type 4 leaves delete as the only one of the three visible.
        switch (type){
            case 0:
                mBtnShareComment.setVisibility(View.GONE);
                mBtnDeleteComment.setVisibility(View.VISIBLE);
                break;
            case 1:
                mBtnShareComment.setVisibility(View.VISIBLE);
                mBtnDeleteComment.setVisibility(View.GONE);
                break;
            case 2:
                mBtnShareComment.setVisibility(View.GONE);
                mBtnDeleteComment.setVisibility(View.GONE);
                break;
            case 3:
                mBtnShareComment.setVisibility(View.VISIBLE);
                mBtnDeleteComment.setVisibility(View.VISIBLE);
                break;
            case 4:
                mBtnShareComment.setVisibility(View.GONE);
                mBtnReplyComment.setVisibility(View.GONE);
                mBtnDeleteComment.setVisibility(View.VISIBLE);
                break;
            case 5:
                mBtnShareComment.setVisibility(View.GONE);
                mBtnReplyComment.setVisibility(View.VISIBLE);
                mBtnDeleteComment.setVisibility(View.GONE);
                break;
        }
        init(onClickListener,context);
    }
    /**
     * Must run after the constructor has looked up the buttons, because it attaches listeners to
     * them; the activity is kept so the dismiss listener can restore its window.
     */
    private void init(View.OnClickListener onClickListener,final Activity activity){
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnReplyComment.setOnClickListener(onClickListener);
        mBtnShareComment.setOnClickListener(onClickListener);
        mBtnDeleteComment.setOnClickListener(onClickListener);
        // The root view surrounds the inner panel with id popu_question_detail. When a finger
        // lifts at a y above that panel's top edge, the code posts an UpdateNoticeBeanEvent on the
        // default EventBus and then dismisses. Returning true consumes every touch that reaches
        // the root view, including those that do nothing.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.popu_question_detail).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height) {
                        EventBus.getDefault().post(new UpdateNoticeBeanEvent());
                        dismiss();
                    }
                }
                return true;
            }
        });
        //当pop窗体关闭时改变背景透明度
        this.setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }
}
