/*
 * Lets the user pick a subject category for filtering books and hands the chosen id back to the
 * caller. onCreate builds one radio button per top-level category, headed by an extra all-subjects
 * row, inside a RadioGroup placed in the scroll view. Checking the first row returns -1 at once,
 * and checking any other row shows that category's children in a CategoryItemFragment. The
 * OnTestItemSelect callbacks onSelect and onSelect1 return the picked id as c_id and finish. The
 * type extra picks the result code: 0 gives 100 and 1 gives 200.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.Category;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.CategoryData;
import com.cybevel.cloudinstitute.model.CategoryModel;
import com.cybevel.cloudinstitute.ui.fragment.CategoryItemFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.view.TestItemCustomView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectBookTestItemActivity extends BaseFragmentActivity implements View.OnClickListener, TestItemCustomView.OnTestItemSelect {

    private ImageView backButton;
    private TextView titleView;
    private ScrollView scrollView;
    private RadioGroup categoryGroup;

    private CategoryData categoryData;

    private int userId;
    /**
     * Category id to preselect: the application's stored id, replaced by the cid extra when that
     * is positive.
     */
    private int selectedId;
    private Category selectedCategory;
    private CategoryChild selectedChild;

    private int resultId;

    private String content;
    private String TAG = "SelectBookTestItemActivity";
    private String img = "";

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * -1 when the extra is missing; only 0 and 1 lead to a result code being set.
     */
    private int type;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_test_item);
        userId = BaseApplication.getInstance().getUserId();
        selectedId = BaseApplication.getInstance().getCategoryId();
        // A cid of 0 or less, including an absent extra, keeps the stored id, while cid 7 replaces
        // it with 7.
        int intExtra = getIntent().getIntExtra("cid", 0);
        if (intExtra > 0) {
            selectedId = intExtra;
        }
        img = getIntent().getStringExtra("img");
        content = getIntent().getStringExtra("content");
        type = getIntent().getIntExtra("type", -1);
        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择类目");
        backButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.category_list);
        categoryGroup = new RadioGroup(this);

        categoryData = CategoryModel.getCategoryData(this);

        if (categoryData != null) {
            LogUtil.info("--------1---->", CategoryModel.getCategoryData(this).toString());
            List<CategoryChildList> list = categoryData.getCategoryList();
            // A placeholder with id 0 goes to the front of the category list, so while the buttons
            // are built, button 0 is the all-subjects row and button i matches list entry i.
            CategoryChildList cl = new CategoryChildList();
            cl.setName("全部科目");
            cl.setId(0);
            list.add(0, cl);
            LogUtil.info("--------2---->", list.toString());
            LogUtil.info("--------3---->", categoryData.toString());
            LogUtil.info("--------4---->", CategoryModel.getCategoryData(this).toString());
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    RadioButton bt = new RadioButton(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F));
                    bt.setLayoutParams(layoutParams);
                    bt.setButtonDrawable(null);
                    bt.setText(list.get(i).getName());
                    bt.setTextColor(Color.BLACK);
                    bt.setPadding(15, 15, 15, 15);
                    bt.setGravity(Gravity.CENTER);
                    bt.setTextSize(14);
                    bt.setButtonDrawable(new StateListDrawable());
                    bt.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_list_item));
                    categoryGroup.addView(bt, i);
                    // Each pass installs an identical listener on the group, so the last one set
                    // handles every row.
                    categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View radioButton = group.findViewById(checkedId);
                            int index = group.indexOfChild(radioButton);
                            // Row 0 is the all-subjects choice and returns c_id -1 with code 100
                            // or 200; for any other type it returns without finishing.
                            if (index == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("c_id", -1);
                                switch (type) {
                                    case 0:
                                        setResult(100, intent);
                                        break;
                                    case 1:
                                        setResult(200, intent);
                                        break;
                                    default:
                                        return;
                                }
                                finish();
                            } else {
                                // A tap comes after the placeholder row is taken out of the list,
                                // so row i is list entry i - 1.
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                CategoryItemFragment itemFragment = new CategoryItemFragment(SelectBookTestItemActivity.this,
                                        categoryData.getCategoryList().get(group.indexOfChild(radioButton) - 1).getChildList());
                                ft.replace(R.id.content, itemFragment);
                                ft.commit();
                            }
                        }
                    });

                    // The preselection search skips the placeholder row and looks for selectedId
                    // among the third-level ids of each category; on a match it checks that
                    // category's button and shows its second-level list in R.id.content.
                    if (i != 0) {
                        if (list.get(i).getChildList() != null) {
                            for (int j = 0; j < list.get(i).getChildList().size(); j++) {
                                if (list.get(i).getChildList().get(j).getChildList() != null) {
                                    for (int k = 0; k < list.get(i).getChildList().get(j).getChildList().size(); k++) {
                                        if (selectedId == list.get(i).getChildList().get(j).getChildList().get(k).getId()) {
                                            categoryGroup.check(bt.getId());
                                            fragmentManager = getSupportFragmentManager();
                                            fragmentTransaction = fragmentManager.beginTransaction();
                                            CategoryItemFragment itemFragment = new CategoryItemFragment(this, list.get(i).getChildList());
                                            // commitAllowingStateLoss lets this commit go through
                                            // during onCreate without throwing if the state has
                                            // already been saved.
                                            fragmentTransaction.replace(R.id.content, itemFragment).commitAllowingStateLoss();
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                scrollView.addView(categoryGroup);
                // The placeholder is removed once the group is attached, so the list again holds
                // only real categories.
                list.remove(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("书本筛选类目");
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("书本筛选类目");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onSelect(Category category) {
        // A category pick returns its id as c_id and always finishes, but a result is set only for
        // type 0 or 1.
        selectedCategory = category;
        resultId = category.getId();
        Intent intent = new Intent();
        intent.putExtra("c_id", resultId);
        switch (type) {
            case 0:
                setResult(100, intent);
                break;
            case 1:
                setResult(200, intent);
                break;
            default:
                break;
        }
        finish();
    }


    @Override
    public void onSelect1(CategoryChild categoryChild) {
        // A child-level pick is handled the same way as onSelect, returning the child's id.
        selectedChild = categoryChild;
        resultId = categoryChild.getId();
        Intent intent = new Intent();
        intent.putExtra("c_id", resultId);
        switch (type) {
            case 0:
                setResult(100, intent);
                break;
            case 1:
                setResult(200, intent);
                break;
            default:
                break;
        }
        finish();
    }
}
