/*
 * A question page that keeps its answer view in step with a see-answer switch shared over the
 * event bus. newInstance packs the base arguments plus action, title and chapter. onViewCreated
 * applies the bean's isSeeButtonChecked and joins the bus, and onDestroyView leaves it, so only
 * pages with a live view react to the switch.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.event.SeeButtonEvent;

import de.greenrobot.event.EventBus;

/**
 * A question page of a practice that carries its share information (the practice's share
 * action, and for an exam point its title and chapter) and answers the screen's see-answer
 * button: while it is on, the options show the right answer.
 */
public class ShareInfoFactory extends BaseAnalysisFragment {
    private int showType;

    public static ShareInfoFactory newInstance(String action, DoExameBean bean, int totalPage, int position) {
        // The short form leaves title and chapter null.
        return newInstance(action, bean, null, null, totalPage, position);
    }

    public static ShareInfoFactory newInstance(String action, DoExameBean bean, String titleName, String chapterTitle,
                                               int totalPage, int position) {
        Bundle args = createArguments(bean, totalPage, position);
        args.putString("action", action);
        args.putString("titleName", titleName);
        args.putString("chapterTitle", chapterTitle);
        ShareInfoFactory fragment = new ShareInfoFactory();
        fragment.setArguments(args);
        return fragment;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analysisController.setAnalysisVisible(doExameBean.isSeeButtonChecked);
        // The check prevents a second registration of the same subscriber, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SeeButtonEvent event) {
        DoExameBean bean = event.currentDoExameBean;
        // Every page receives each event, and only the page whose bean id matches acts on it.
        if (bean != null && bean.getId() == doExameBean.getId()) {
            // The flag is copied into this page's own bean, so a recreated view restores it in
            // onViewCreated.
            doExameBean.isSeeButtonChecked = bean.isSeeButtonChecked;
            analysisController.setAnalysisVisible(bean.isSeeButtonChecked);
        }
    }
}
