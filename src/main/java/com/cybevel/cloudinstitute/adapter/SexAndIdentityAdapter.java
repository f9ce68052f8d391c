/*
 * Lists gender or identity choices as checkbox rows with one focused entry, and sends a tapped
 * choice to ModifyGenderActivity. bindItem draws a row from its bean's focus flag and attaches a
 * click handler. The handler calls updateFocus to move the focus to entries with the tapped name
 * and redraw the list. It then submits the code, name and category code. The context must be a
 * ModifyGenderActivity, since the handler casts it.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.CommonRecyclerAdapter;
import com.cybevel.cloudinstitute.data.SexAndIdentityBean;
import com.cybevel.cloudinstitute.ui.activity.ModifyGenderActivity;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.List;

public class SexAndIdentityAdapter extends CommonRecyclerAdapter {

    public SexAndIdentityAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(context, layoutResId, data);
    }

    /**
     * 更新数据
     *
     * @param sex 选中项的名称
     */
    private void updateFocus(String sex) {
        // Matching is by name, so entries sharing a name are all focused; entries with empty names
        // keep their previous flag.
        if (data != null) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                SexAndIdentityBean sexBean = (SexAndIdentityBean) data.get(i);
                String name = sexBean.getName();
                if (!StringUtils.isEmpty(name)) {
                    if (name.equals(sex)) {
                        sexBean.setFocus(true);
                    } else {
                        sexBean.setFocus(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定item
     *
     * @param holder BaseViewHolder
     * @param bean   SexAndIdentityBean
     */
    protected void bindItem(BaseViewHolder holder, SexAndIdentityBean bean) {
        super.convert(holder, bean);
        SexAndIdentityBean data =   bean;
        if (bean != null) {
            String name = data.getName();
            if(!StringUtils.isEmpty(name)) {
                // An empty name leaves the text view unchanged and later passes an empty string to
                // submitChange.
                holder.setText(R.id.tv_category_name, name);
            } else {
                name = "";
            }
            RelativeLayout relSexIdentity = holder.getView(R.id.rel_sex_identity);
            final CheckBox chSex = (CheckBox) relSexIdentity.findViewById(R.id.ch_category);
            // Both branches set the checked state and the colour, so a recycled row never keeps
            // another item's look.
            if (data.isFocus()) {
                chSex.setChecked(true);
                holder.setTextColor(R.id.tv_category_name, ResourceUtils.getColorById(R.color.c_vallue_integration));
            } else {
                holder.setTextColor(R.id.tv_category_name, ResourceUtils.getColorById(R.color.text_0));
                chSex.setChecked(false);
            }
            // A local copy the anonymous listener can capture, since name is reassigned above.
            String nameText = name;
            holder.setOnClickListener(R.id.rel_sex_identity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chSex.setChecked(true);
                    data.setFocus(true);
                    updateFocus(nameText);
                    // Only category codes 1 and 2 submit; any other code updates the selection
                    // locally without calling the activity.
                    if (data.getCategory_code() == 1) {
                        ((ModifyGenderActivity) context).submitChange(data.getCode(), nameText, data.getCategory_code());

                    } else if (data.getCategory_code() == 2) {
                        ((ModifyGenderActivity) context).submitChange(data.getCode(), nameText, data.getCategory_code());

                    }
                }
            });

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (SexAndIdentityBean) item);
    }
}
