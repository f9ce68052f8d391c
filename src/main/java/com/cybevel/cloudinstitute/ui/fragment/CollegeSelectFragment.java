/*
 * Treats a pick from the inherited search list as a college choice. It returns the chosen entity
 * as the activity result, finishes the activity, and opens ChooseMajorActivity with the category
 * list, the college name and a finish flag. setParams supplies the list and flag; without it they
 * stay null and false.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.ui.activity.ChooseMajorActivity;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;

public class CollegeSelectFragment extends SearchFragment {
    private CategoryChildList categoryChildList;
    private boolean finishAfterSelect;


    @Override
    public void onItemSelected(int position, SearchBaseEntity bean) {
        Intent intent = new Intent();
        intent.putExtra("searchBaseReturn",bean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

        Intent intent2 = new Intent(getActivity(), ChooseMajorActivity.class);
        if (categoryChildList != null) {
            intent2.putExtra("categorychildlist", categoryChildList);
        }
        //院校名称长度为空时不予保存
        String collegeName = bean.getName();
        if (!StringUtils.isEmpty(collegeName)) {
            SpUtils.putString(getActivity(), "college_name", collegeName);
            intent2.putExtra("college_name", collegeName);
        }
        // Passes on the flag given to setParams, for the major screen to use.
        intent2.putExtra("isFinish", finishAfterSelect);

        startActivity(intent2);
    }

    public void setParams(boolean isFinish, CategoryChildList categoryChildList) {
        this.categoryChildList = categoryChildList;
        this.finishAfterSelect = isFinish;
    }
}
