/*
 * Binds one exam-subject row of a list. The constructor looks up the row's child views once and
 * wires one shared click listener, and refreshUI fills the views from the PackageData of a
 * HomeItem. packageData is state shared between refreshUI and the click handler, so refreshUI must
 * run before a click is handled. Bought packages show an arrow and can open the subject's
 * exam-point details; unbought ones show a price block. The buy button leads to BalanceActivity
 * when BaseApplication.f().n() is true.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.PackageData;
import com.cybevel.cloudinstitute.ui.activity.BalanceActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointDetailsActivity;
import com.cybevel.cloudinstitute.util.ae;
import com.cybevel.cloudinstitute.util.af;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.r;
import com.cybevel.cloudinstitute.util.v;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 考试科目条目
 */
public class MenuHolder1 {

    /**
     * The arrow and the price block are searched inside this container, so both must sit within it
     * in the layout.
     */
    private FrameLayout rl_menu1;
    private RatingBar rgb_menu;
    private TextView tv_menu1;
    private TextView tv_menu2;
    private Button bt_buy;
    private ImageView iv_menu_arrow;
    /**
     * Holds the price text and is visible only for packages that are not bought.
     */
    private RelativeLayout rl_menu2;
    private Button bt_buy2;
    private TextView tv_menu3;
    private Context mContext;
    /**
     * Set by refreshUI and read by the click listener; it stays null until the first refreshUI and
     * again after a refreshUI without package data.
     */
    private PackageData packageData;
    private View convertView;
    /**
     * Shared by the buy button, the arrow and the row. It switches on the clicked view's id, and
     * only the bt_buy and rl_menu cases do anything.
     */
    View.OnClickListener onMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_buy: // 购买按钮
                    r.c("MenuHolder1", "R.id.bt_buy"
                            + packageData.getPackageInfo().getTitle());
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("category_id", String.valueOf(packageData
                            .getPackageInfo().getCategory_id()));
                    map.put("package", packageData.getPackageInfo().getTitle());
                    MobclickAgent.onEvent(mContext, "event_selected_isbuy", map);
                    // The stored category goes through String.valueOf, so a null value is reported
                    // to analytics as the text null.
                    String category = v.b(mContext, "seletecd_category");
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("category", String.valueOf(category));
                    map1.put("package_title", packageData.getPackageInfo()
                            .getTitle());
                    MobclickAgent.onEvent(mContext, "event_exame_isbuy", map1);
                    // 进入购买界面
                    enterBuy(packageData);
                    break;
                case R.id.rl_menu:
                    r.c("MenuHolder1", "R.id.iv_menu_arrow"
                            + packageData.getPackageInfo().getTitle());
                    // Only bought packages open the details screen; for unbought ones the row
                    // click does nothing.
                    if (packageData.getBuyIf()) {
                        enterExameDatial(packageData);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When convertView is null nothing is bound and the fields stay null, so refreshUI must not be
     * called on such a holder.
     */
    public MenuHolder1(View convertView, Context mContext) {
        if (convertView != null) {
            this.convertView = convertView;
            this.mContext = mContext;
            rl_menu1 = (FrameLayout) convertView.findViewById(R.id.rl_menu1);
            rgb_menu = (RatingBar) convertView.findViewById(R.id.rgb_menu);
            tv_menu1 = (TextView) convertView.findViewById(R.id.tv_menu1);
            tv_menu2 = (TextView) convertView.findViewById(R.id.tv_menu2);
            bt_buy = (Button) convertView.findViewById(R.id.bt_buy);
            bt_buy.setOnClickListener(onMenuClickListener);
            iv_menu_arrow = (ImageView) rl_menu1.findViewById(R.id.iv_menu_arrow);
            iv_menu_arrow.setOnClickListener(onMenuClickListener);
            rl_menu2 = (RelativeLayout) rl_menu1.findViewById(R.id.rl_menu2);
            // This lookup uses the same bt_buy id but searches only inside rl_menu2.
            bt_buy2 = (Button) rl_menu2.findViewById(R.id.bt_buy);
            tv_menu3 = (TextView) rl_menu2.findViewById(R.id.tv_menu3);
            RelativeLayout rl_menu = (RelativeLayout) convertView
                    .findViewById(R.id.rl_menu);
            rl_menu.setOnClickListener(onMenuClickListener);
        }
    }

    /**
     * 从考试科目点击购买进入到BalanceActivity
     */
    protected void enterBuy(PackageData packageData2) {
        // When logged in, the whole PackageData goes to BalanceActivity as a serializable extra
        // under the key PackageData. Otherwise ae.a shows the unlogin string and af.a is called
        // with the context.
        if (BaseApplication.f().n()) {
            Intent intent = new Intent(mContext, BalanceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PackageData", packageData2);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            ae.a(mContext, R.string.unlogin);
            af.a(mContext);
        }
    }

    /**
     * 点击进入考试科目的具体考点详情
     */
    protected void enterExameDatial(PackageData packageData2) {
        // Both extras are strings, since the package id is converted with String.valueOf, so the
        // receiver must read id as a String.
        Intent intent = new Intent(mContext, ExamPointDetailsActivity.class);
        intent.putExtra("id", String.valueOf(packageData2.getPackageInfo()
                .getId()));
        intent.putExtra("titleName", String.valueOf(packageData2.getPackageInfo()
                .getTitle()));
        r.b("onItemClick", "id=" + packageData2.getPackageInfo().getId());
        mContext.startActivity(intent);
    }

    public void refreshUI(HomeItem mHomeItem) {
        packageData = mHomeItem.getPackageData();
        if (packageData != null) {
            convertView.setVisibility(View.VISIBLE);
            r.c("MenuHolder1",
                    "refreshUI---1- packageDat--tile="
                            + packageData.getPackageInfo().getTitle()
                            + "--------packageDat--isBuy="
                            + packageData.getBuyIf());
            SpannableString ss;
            // For an integral of 120, str is 学金币:120 and indexStart is 3, so [0,3) is gray and
            // [3,7) is gold, colon included.
            String content = String.valueOf(packageData.getPackageInfo().getIntegral());
            String str = "学金币:" + content;
            int indexStart = str.indexOf(":");
            ss = new SpannableString(str);
            r.c("MenuHolder1", "content=" + content + "&str=" + str + "&indeStart="
                    + indexStart + "&length=" + str.length());

            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.gray)), 0, indexStart,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.text_gold)), indexStart,
                    str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 是否已经购买
            if (packageData.getBuyIf()) {
                r.c("MenuHolder1", "已经购买" + packageData.getPackageInfo().getTitle());
                // Both branches set the same texts and rating; they differ only in which of the
                // arrow and the price block is shown.
                rl_menu2.setVisibility(View.GONE);
                iv_menu_arrow.setVisibility(View.VISIBLE);
                tv_menu1.setText(packageData.getPackageInfo().getTitle());
                // Progress is the count of right test items over the total detail count, for
                // example 5/20.
                tv_menu2.setText("掌握考点" + packageData.getCountRightTestitems() + "/"
                        + packageData.getPackageDetailCount());
                tv_menu3.setText(ss);

                rgb_menu.setRating(packageData.getPackageInfo().getWeight());
            } else {
                r.c("MenuHolder1", "没有购买" + packageData.getPackageInfo().getTitle());
                rl_menu2.setVisibility(View.VISIBLE);
                iv_menu_arrow.setVisibility(View.GONE);
                tv_menu1.setText(packageData.getPackageInfo().getTitle());
                tv_menu2.setText("掌握考点" + packageData.getCountRightTestitems() + "/"
                        + packageData.getPackageDetailCount());
                tv_menu3.setText(ss);

                rgb_menu.setRating(packageData.getPackageInfo().getWeight());
            }
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE, so list rows without
            // data still occupy their height.
            convertView.setVisibility(View.INVISIBLE);
        }
    }
}
