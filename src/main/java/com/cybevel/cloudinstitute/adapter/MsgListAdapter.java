/*
 * Binds rows of a user's own activity in one of two modes, fixed by msgType at construction. Mode
 * 0 shows an answer under the question it replied to. Any other value shows a discussion under a
 * question title with a type label in front. convert fills three text views, and buildSpannable
 * gives the label before the first colon a different colour from the rest.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.MsgPageBean;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.List;

public class MsgListAdapter extends BaseListAdapter<MsgPageBean.MsgData> {

    /**
     * 0 selects answer rows, and every other value selects discussion rows.
     */
    private int msgType;

    public MsgListAdapter(Context context, List<MsgPageBean.MsgData> mList, int itemLayoutResId, int msgType) {
        super(context, mList, itemLayoutResId);
        this.msgType = msgType;
    }

    @Override
    public void convert(CommonViewHolder holder, MsgPageBean.MsgData data) {
        TextView tv_menu1 = (TextView) holder.getView(R.id.tv_menu1);
        TextView tv_menu3 = (TextView) holder.getView(R.id.tv_menu3);
        TextView tv_menu2 = (TextView) holder.getView(R.id.tv_menu2);


        String allContent = "";

        String pubDate = "";

        if(msgType == 0) {//问答
            allContent = "我的回答:" + StringUtils.formatText(data.getMsgContent());
            tv_menu1.setText(StringUtils.formatText(data.getAskContent()));
            pubDate = data.getMsgCreateTime();
        } else {//讨论
            allContent = "我的讨论:" + StringUtils.formatText(data.getContent());
            //讨论标题
            String questionTitle = questionTypeLabel(data.getQuestion_type()) + data.getQuestion_title();
            tv_menu1.setText(StringUtils.formatText(questionTitle));
            pubDate = data.getCreate_time();
        }

        // Answers use the message's create time and discussions use the item's create time. Both
        // are formatted the same way.
        tv_menu3.setText(StringUtils.formatTime(pubDate));
        tv_menu2.setText(buildSpannable(allContent));
    }

    private SpannableString buildSpannable(String allContent) {
        // Both prefixes contain a colon, so index is the colon at the end of the prefix. For
        // "我的回答:hi", index is 4, the first colour covers characters 0–4 and the second covers 4–7,
        // including the colon.
        int index = allContent.indexOf(":");
        SpannableString spannableString = new SpannableString(allContent);

        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils
                        .getColorById(R.color.tab_top_text_1)), 0, index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils
                        .getColorById(R.color.tab_main_text1)), index,
                allContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     *  [单选题]，[多选题]，[判断题]，[填空题]
     */
    private String questionTypeLabel(int questionType) {
        // Types outside 1–4 return the empty string, so the title is shown with no label.
        String label = "";
        switch (questionType) {
            case 1://单选题
                label = "[单选题]";
                break;
            case 2://多选题
                label = "[多选题]";
                break;
            case 3://判断题
                label = "[判断题]";
                break;
            case 4://填空题
                label = "[填空题]";
                break;
        }
        return label;
    }

}
