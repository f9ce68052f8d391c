/*
 * Builds and shows custom toasts. Every toast is created on the application context, centred, and
 * short. Plain messages use one layout. Reward, success, failure and network-error toasts share a
 * sign layout with an icon and optional gold, experience and points lines. `showRewardToast`
 * derives the experience text from a reply, stores it in a static field, and passes it to
 * `showSignToast`, which hides any line whose value is empty or "0".
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.LevelConfig;
import com.cybevel.cloudinstitute.data.Base;

public class ToastUtils {
    /**
     * Shared static state, overwritten on every `showRewardToast` call and read only within that
     * call.
     */
    private static String experienceText;

    /**
     * The text is resolved from the application context; the passed context is not used.
     */
    public static void showToastById(Context mContext, int stringId) {
        showCustomToast(BaseApplication.getAppContext(), BaseApplication.getAppContext().getText(stringId).toString());
    }

    public static void showCustomToast(Context context, String msg) {
        // Inflated with no parent, so the layout's root params are not applied against a
        // container.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_new_common, null);
        TextView msgText = (TextView) toastRoot.findViewById(R.id.tvNewCommonToast);
        msgText.setText(msg);
        Toast toastStart = new Toast(BaseApplication.getAppContext());
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

    /**
     * 显示学金币、经验值、积分奖励的Toast提示
     */
    public static void showRewardToast(Context context, String desc, Base base) {
        // A null reply shows nothing.
        if (base == null) {
            return;
        }
        int gold = base.getAddGoldValue();
        int addExperienceValue = base.getAddExperienceValue();
        int levelInt = base.getAddIntegralValue();
        int myLevel = base.getCurrentLevel();
        float addExperienceAdditionalValue = base.getAddExperienceAdditionalValue();
        // A non-zero bonus adds to the base as a float: base 10 plus 2.5 gives "12.5". With no
        // bonus the int is printed, so base 10 gives "10".
        if (addExperienceAdditionalValue != 0) {
            float realStudyExperience = addExperienceValue + addExperienceAdditionalValue;
            experienceText = String.valueOf(realStudyExperience);

        } else {
            experienceText = String.valueOf(addExperienceValue);
        }
        // Level 0 means no privilege suffix. Any other value indexes LevelConfig.LEVEL_NAMES
        // directly, so it must lie within that array.
        if (myLevel != 0) {
            experienceText = experienceText+"("+LevelConfig.LEVEL_NAMES[myLevel]+ "特权加成)";
        }
        // With zero base experience, the experience line is hidden even when a bonus is present.
        if(addExperienceValue ==0){
            //没有加经验
            showSignToast(BaseApplication.getAppContext(), true, desc, String.valueOf(gold), null, String.valueOf(levelInt));
        }else{
            showSignToast(BaseApplication.getAppContext(), true, desc, String.valueOf(gold), String.valueOf(experienceText), String.valueOf(levelInt));
        }
    }

    /**
     * 显示带状态图标的Toast
     */
    public static void showSignToast(Context context, boolean flag, String desc, String gold, String experience, String level) {
        LinearLayout toastLayout = (LinearLayout) LinearLayout.inflate(BaseApplication.getAppContext(), R.layout.toast_sign, null);
        //状态图标
        ImageView iv_toast = (ImageView) toastLayout.findViewById(R.id.iv_toast);
        iv_toast.setBackground(ResourceUtils.getDrawableById(flag ? R.drawable.tip_icon_success : R.drawable.tip_icon_fail));
        //描述
        TextView tv_toast = (TextView) toastLayout.findViewById(R.id.tv_toast);
        tv_toast.setText(desc);
        //学金币
        TextView tv_coins = (TextView) toastLayout.findViewById(R.id.tv_coins);
        if (!StringUtils.isEmpty(gold) && !gold.equals("0")) {
            tv_coins.setVisibility(View.VISIBLE);
            tv_coins.setText("+" + gold.trim() + "学金币");
        } else {
            tv_coins.setVisibility(View.GONE);
        }
        //经验值
        TextView tv_experience = (TextView) toastLayout.findViewById(R.id.tv_experience);
        if (!StringUtils.isEmpty(experience) && !experience.equals("0")) {
            tv_experience.setVisibility(View.VISIBLE);
            tv_experience.setText("+" + experience.trim() + "经验值");
        } else {
            tv_experience.setVisibility(View.GONE);
        }
        //积分
        TextView tv_integration = (TextView) toastLayout.findViewById(R.id.tv_integration);
        if (!StringUtils.isEmpty(level) && !level.equals("0")) {
            tv_integration.setVisibility(View.VISIBLE);
            tv_integration.setText("+" + level.trim() + "积分");
        } else {
            tv_integration.setVisibility(View.GONE);
        }
        //展示Toast
        Toast toast = new Toast(BaseApplication.getAppContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * 显示蓝色的toast
     */
    public static void showBlueToast(String msg) {
        LinearLayout toastLayout = (LinearLayout) LinearLayout.inflate(BaseApplication.getAppContext(), R.layout.toast_blue, null);
        TextView tv_toast = (TextView) toastLayout.findViewById(R.id.tv_toast);
        tv_toast.setText(msg);
        //展示Toast
        Toast toast = new Toast(BaseApplication.getAppContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }


    /**
     * 展示网络错误的toast
     * @param desc  描述
     * @param vpd_id 网络错误提示文字
     */
    public static void showNetworkErrorToast(String desc, String vpd_id) {
        // Uses the sign layout with the failure icon, hides all reward lines, and shows `vpd_id`
        // in the network-error line instead.
        LinearLayout toastLayout = (LinearLayout) LinearLayout.inflate(BaseApplication.getAppContext(), R.layout.toast_sign, null);
        //状态图标
        ImageView iv_toast = (ImageView) toastLayout.findViewById(R.id.iv_toast);
        iv_toast.setBackground(ResourceUtils.getDrawableById(R.drawable.tip_icon_fail));
        //描述
        TextView tv_toast = (TextView) toastLayout.findViewById(R.id.tv_toast);
        tv_toast.setText(desc);
        //学金币
        TextView tv_coins = (TextView) toastLayout.findViewById(R.id.tv_coins);
        tv_coins.setVisibility(View.GONE);
        //经验值
        TextView tv_experience = (TextView) toastLayout.findViewById(R.id.tv_experience);
        tv_experience.setVisibility(View.GONE);
        //积分
        TextView tv_integration = (TextView) toastLayout.findViewById(R.id.tv_integration);
        tv_integration.setVisibility(View.GONE);
        //显示网络提示
        TextView tv_network_error = (TextView) toastLayout.findViewById(R.id.tv_network_error);
        tv_network_error.setVisibility(View.VISIBLE);
        tv_network_error.setText(vpd_id);
        //展示Toast
        Toast toast = new Toast(BaseApplication.getAppContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    public static void showSystemToast(Context context, String msg) {
        // Uses the platform's default toast style with the application context; the passed context
        // is ignored.
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showFailToast(Context context, String msg){
        // Passing null for gold, experience and points hides all three lines, leaving only the
        // failure icon and message.
        ToastUtils.showSignToast(BaseApplication.getAppContext(), false, msg, null, null, null);
    }

    public static void showSuccessToast(Context context, String msg){
        // Same as the failure variant, but with the success icon.
        ToastUtils.showSignToast(BaseApplication.getAppContext(), true, msg, null, null, null);
    }
}
