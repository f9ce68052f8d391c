/*
 * Treats a pick from the inherited search list as a major choice. setParams decides the route:
 * with toCategory it opens CategoryActivity carrying the choice; otherwise it returns the choice
 * as the activity result. Either way it saves a non-empty name under "majorName", posts
 * CollegeAndMajorChangeEvent and finishes the activity.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.event.CollegeAndMajorChangeEvent;
import com.cybevel.cloudinstitute.ui.activity.CategoryActivity;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;

import de.greenrobot.event.EventBus;

public class MajorSelectFragment extends SearchFragment {

    private boolean toCategory;
    private CategoryChildList categoryChildList;


    @Override
    public void onItemSelected(int position, SearchBaseEntity bean) {
        Intent intent;
        if (toCategory) {
            intent = new Intent(getActivity(), CategoryActivity.class);
        } else {
            intent = new Intent();
        }

        if (categoryChildList != null) {
            intent.putExtra("categorychildlist", categoryChildList);
        }

        if (bean != null) {
            intent.putExtra("searchBaseReturn",bean);

            String majorString = bean.getName();
            if (!StringUtils.isEmpty(majorString)) {
                SpUtils.putString(getActivity(), "majorName", majorString);
            }
        }

        if (toCategory){
            startActivity(intent);
        }else{
            getActivity().setResult(Activity.RESULT_OK,intent);
        }

        CollegeAndMajorChangeEvent event = new CollegeAndMajorChangeEvent();
        EventBus.getDefault().post(event);

        getActivity().finish();
    }

    public void setParams(boolean toCategory, CategoryChildList categoryChildList) {
        this.toCategory = toCategory;
        this.categoryChildList = categoryChildList;
    }

}
