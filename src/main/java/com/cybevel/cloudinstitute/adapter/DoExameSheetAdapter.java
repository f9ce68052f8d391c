/*
 * Builds an exam answer sheet: a 5-column grid of question numbers split into titled sections
 * separated by spacer rows. prepareGroups labels each question by its type. groupBySection then
 * folds the flat list into sections, inserting synthetic DoExameBean rows whose position marks
 * them as a title (-100002) or a spacer (-100004). The multi-type delegate maps those markers to
 * layouts, and setupGrid makes title and spacer rows span the full width. bindItem colours each
 * cell as answered or unanswered while working, or as right, wrong or undone once
 * setShowAnswer(true) is set.
 */
package com.cybevel.cloudinstitute.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DoExameSheetAdapter extends BaseQuickAdapter {
    /**
     * With showMark, titles come from the stored type name and, outside exams, cells show the
     * item's mark instead of a 1-based index.
     */
    private boolean showMark;
    /**
     * Switches bindItem from answered/unanswered colouring to right/wrong colouring; it must be
     * set before rows are bound to take effect.
     */
    private boolean showAnswer;
    private boolean isExam;
    public DoExameSheetAdapter(boolean showMark, boolean isExame, List<DoExameBean> list) {
        super(list);
        this.showMark = showMark;
        this.isExam = isExame;
        setMultiTypeDelegate(new MultiTypeDelegate<DoExameBean>() {
            @Override
            protected int getItemType(DoExameBean entity) {
                return resolveItemType(entity);
            }

            // Any position other than the two marker values is drawn as a question cell, so real
            // questions must not carry those values.
            protected int resolveItemType(DoExameBean item) {
                if (item.position == -100004) {
                    return -100004;
                } else if (item.position == -100002) {
                    return -100002;
                } else {
                    return 100003;
                }
            }
        });

        this.getMultiTypeDelegate()
                .registerItemType(-100002, R.layout.item_gv_card_title)
                .registerItemType(-100004, R.layout.item_gv_card_line)
                .registerItemType(100003, R.layout.item_gv_card_new);


    }

    /**
     * Works in two passes. The first collects section keys in first-seen order with their titles.
     * The second scans the whole source once per key and copies matching questions after a title
     * row. With n questions and g sections this costs n*g checks, and questions keep their
     * original order inside a section.
     */
    public List<DoExameBean> groupBySection(List<DoExameBean> src) {
        List<DoExameBean> result = new ArrayList<>();
        LinkedHashMap<Integer, String> groups = new LinkedHashMap<>();
        for (DoExameBean item : src) {
            int key;
            String value;
            if (ExamBeanUtils.hasGroup(item)) {
                // Grouped items key on their parent id shifted left by 4, keeping them apart from
                // plain type keys: parent 3 becomes key 48, while an ungrouped type 3 stays 3.
                int parentType = ExamBeanUtils.isMaterial(item)? item.getTestpaper_id(): ExamBeanUtils.getGroupId(item);
                key = parentType << 4;
                value = !TextUtils.isEmpty(groups.get(parentType))? groups.get(parentType): item.getType_name();
            } else {
                // Ungrouped material questions group by testpaper id; all others group by question
                // type.
                key = ExamBeanUtils.isMaterial(item)? item.getTestpaper_id(): item.getType();
                value = !TextUtils.isEmpty(groups.get(key))? groups.get(key): item.getType_name();
            }
            // Re-putting an existing key keeps its original slot in the LinkedHashMap, so section
            // order follows the first question seen for it.
            groups.put(key, value);
        }
        int index = 0;


        int groupSize = groups.size();

        for (Map.Entry<Integer, String> items : groups.entrySet()) {
            List<DoExameBean> group = new ArrayList<>();

            int key = items.getKey();
            String title = items.getValue();

            for (int i = 0; i < src.size(); i++) {
                DoExameBean item = src.get(i);
                if (item != null) {
                    int testPaperId = ExamBeanUtils.getTestpaperId(item);
                    int sItemField = ExamBeanUtils.getGroupId(item);
                    int orderField = item.getType();
                    if (ExamBeanUtils.hasGroup(item)) {
                        // Shifting right by 4 undoes the first pass's shift, e.g. 48 >> 4 = 3,
                        // before comparing with the item's testpaper id or group id.
                        boolean condit1 = ExamBeanUtils.isMaterial(item) ? (key >> 4) == testPaperId : false;
                        boolean condit2 = !ExamBeanUtils.isMaterial(item) ? (key >> 4) == sItemField : false;
                        if (condit1 || condit2) {
                            group.add(item);
                        }
                    } else {
                        boolean condit1 = ExamBeanUtils.isMaterial(item) ? key == testPaperId : false;
                        boolean condit2 = !ExamBeanUtils.isMaterial(item) ? key == orderField : false;
                        if (condit1 || condit2) {
                            group.add(item);
                        }

                    }
                }
            }

            // The title row carries only the section name and the title marker; it has no options,
            // so bindItem draws it purely as a heading.
            DoExameBean head = new DoExameBean();
            head.position = -100002;
            head.setType_name(title);
            result.add(head);
            result.addAll(group);

            // A spacer follows every section except the last: 3 sections give title, items,
            // spacer, title, items, spacer, title, items.
            if (++index != groupSize) {
                DoExameBean space = new DoExameBean();
                space.position = -100004;
                result.add(space);
            }

        }
        return result;

    }

    /**
     * Installs the 5-column grid and the span rules, then attaches this adapter, so it is called
     * once after construction.
     */
    public void setupGrid(RecyclerView rvSheet) {
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        rvSheet.setLayoutManager(manager);
        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Adding the header count back converts the lookup position into an adapter
                // position that getItemViewType understands.
                position += getHeaderLayoutCount();
                int type = getItemViewType(position);
                if (type == -100002 || type == -100004) {
                    // Title and spacer rows take all 5 columns; question cells take one each, so
                    // five numbers fit per line.
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        rvSheet.setHasFixedSize(true);
        rvSheet.setAdapter(this);
    }

    protected void bindItem(BaseViewHolder holder, DoExameBean item) {
        switch (holder.getItemViewType()) {
            case -100002:
                String title = "";
                // With showMark the title stored by groupBySection is shown. Otherwise the label
                // comes from the row's type, falling back to the stored name.
                if (showMark) {
                    title = item.getType_name();
                } else {
                    switch (item.getType()) {
                        case 1:
                            title = "单选题";
                            break;
                        case 2:
                            title = "多选题";
                            break;
                        case 3:
                            title = "判断题";
                            break;
                        case 4:
                            title = "问答题";
                            break;
                        case 5:
                            title = "材料题";
                            break;
                        default:
                            title = item.getType_name();
                            break;
                    }
                }
                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText(title);
                if (showAnswer) {
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    tvTitle.setTypeface(typeface);
                }
                break;
            case 100003:
                TextView tv = holder.getView(R.id.tv_item_card);
                // Outside the mark mode, numbering is 1-based from position, e.g. position 0 shows
                // "1".
                tv.setText(String.valueOf((showMark && !isExam)? item.getMark(): item.position + 1));
                List<DoExameBean.OptsBean> opts = item.getOpts();
                // isAllNull ends up true as soon as any option is checked; null options leave it
                // false.
                boolean isAllNull = false;
                if (opts != null) {
                    for (DoExameBean.OptsBean opt : opts) {
                        if (opt.checked) {
                            isAllNull = true;
                        }
                    }
                }
                if (!showAnswer) {//正常做题
                    boolean isAnswerNull = false;
                    // Type 4 questions have no options to tick, so their answered state comes from
                    // the typed answer text instead.
                    if (item.getType() != 4) {
                        isAnswerNull = isAllNull;
                    } else {
                        isAnswerNull = !TextUtils.isEmpty(item.getMyanswer());
                    }

                    if (isAnswerNull) {
                        tv.setBackgroundResource(R.drawable.btn_do_questions_single_checked);
                    } else {
                        tv.setBackgroundResource(R.drawable.btn_do_questions_single_normal);
                    }
                    // Returning here skips the answer-mode colouring below.
                    return;
                }

                //对答案
                if (opts == null || opts.size() <= 0) {
                   return;
                }
                int drawableId = -1;
                int color = -1;
                // Only the first option's is_do decides the look: 1 right, 0 wrong, -1 not
                // attempted. Any other value returns and leaves the cell untouched.
                switch (opts.get(0).is_do) {
                    case 1://对
                        drawableId = R.drawable.btn_do_questions_single_right;
                        color = ResourceUtils.getColorById(R.color.white);
                        break;
                    case 0://错
                        drawableId = R.drawable.btn_do_questions_single_error;
                        color = ResourceUtils.getColorById(R.color.white);
                        break;
                    case -1://未做
                        drawableId = R.drawable.btn_do_questions_single_normal;
                        color = ResourceUtils.getColorById(R.color.text_0);
                        break;
                    default:
                        return;
                }
                tv.setBackgroundResource(drawableId);
                tv.setTextColor(color);
                break;
        }

    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * Overwrites each item's type_name with a fixed label by type, always 材料题 for material
     * questions, then groups the list. Unknown types hit the continue and keep their existing
     * name. The caller's items are modified in place.
     */
    public List<DoExameBean> prepareGroups(List<DoExameBean> items) {
        for (DoExameBean item : items) {
            String name = "";
            if (ExamBeanUtils.isMaterial(item)) {
                name = "材料题";
            } else {
                switch (item.getType()) {
                    case 1:
                        name = "单选题";
                        break;
                    case 2:
                        name = "多选题";
                        break;
                    case 3:
                        name = "判断题";
                        break;

                    case 4:
                        name = "问答题";
                        break;
                    case 5:
                        name = "材料题";
                        break;
                    default:
                        continue;
                }
            }
            item.setType_name(name);
        }
        return groupBySection(items);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (DoExameBean) item);
    }
}
