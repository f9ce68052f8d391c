/*
 * Shows goods for the user's chosen college and major, with a header that names the choice and a
 * link to change it. initViews reads both names from the logged-in user and fills the header.
 * getParams sends the names with label type 0, the category id and the user id. A
 * CollegeAndMajorChangeEvent rereads the names from shared preferences, updates the header and
 * reloads the list.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.CollegeAndMajorChangeEvent;
import com.cybevel.cloudinstitute.ui.activity.ChooseSignUpSchoolActivity;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;

public class ProfessionalFragment extends GoodsListFragment {

    private int labelType = 0;
    private String collegeName;
    private String majorName;
    private TextView majorNameText;
    private TextView tipsText;
    private TextView changeMajorText;
    private TextView collegeNameText;

    private void initViews(View view) {
        // The application's user must be present here, because its names are read without a null
        // check.
        User user = BaseApplication.getInstance().getUser();
        majorName = user.getMajor_name();
        collegeName = user.getCollege_name();
        collegeNameText = ((TextView) view.findViewById(R.id.tv_college_name));
        majorNameText = (TextView) view.findViewById(R.id.tv_major_name);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        changeMajorText = (TextView) view.findViewById(R.id.tv_change_major);
        changeMajorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extras are passed to the school chooser as false.
                Intent intent = new Intent(context, ChooseSignUpSchoolActivity.class);
                intent.putExtra("schoolHasHeader", false);
                intent.putExtra("isFinish", false);
                context.startActivity(intent);
            }
        });

        // Without a college, the college row is hidden and the name becomes "-1". getParams then
        // sends "-1" as college_name because the name is no longer empty.
        if (!StringUtils.isEmpty(collegeName)) {
            collegeNameText.setVisibility(View.VISIBLE);
            collegeNameText.setText(collegeName);
            tipsText.setText("当前选择");
        } else {
            collegeNameText.setVisibility(View.GONE);
            collegeName="-1";
            tipsText.setText("未选择");
        }
        if (!StringUtils.isEmpty(majorName)) {
            majorNameText.setVisibility(View.VISIBLE);
            majorNameText.setText(majorName);
            // A major alone is enough to show the current-choice tip.
            tipsText.setText("当前选择");
        } else {
            majorNameText.setVisibility(View.GONE);
        }

    }

    @Override
    public HashMap<String, String> getParams() {
        int categoryId = BaseApplication.getInstance().getCategoryId();
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> map = new HttpParamsMap();
        map.put("label_type", String.valueOf(labelType));
        // With a null major, String.valueOf sends the text "null" instead of leaving the key out.
        map.put("professional", String.valueOf(majorName));
        if (!StringUtils.isEmpty(collegeName)) {
            map.put("college_name", collegeName);
        }
        map.put("category_id", String.valueOf(categoryId));
        map.put("uid", String.valueOf(userId));
        return map;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.professional_frgment_refresh;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registration and view setup run before super.onViewCreated, so the names and header are
        // set before the base class continues.
        registerEventBus();
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 专业选择修改完后刷新该页面
     */
    public void onEventMainThread(CollegeAndMajorChangeEvent event) {
        if (event != null) {
            // Unlike initViews, an empty college here leaves the header as it was and keeps the
            // name empty, so college_name is left out of the next request.
            collegeName = SpUtils.getString(context, "college_name");
            String nameCourse = SpUtils.getString(context, "majorName");
            majorName = nameCourse;
            if(!StringUtils.isEmpty(collegeName)){
                tipsText.setText("当前选择");
                collegeNameText.setVisibility(View.VISIBLE);
                collegeNameText.setText(collegeName);
            }
            if (!StringUtils.isEmpty(majorName)) {
                majorNameText.setVisibility(View.VISIBLE);
                majorNameText.setText(majorName);
            } else {
                majorNameText.setVisibility(View.GONE);
            }
            // Reloads with the names just read.
            loadData(false);
        }
    }
}
