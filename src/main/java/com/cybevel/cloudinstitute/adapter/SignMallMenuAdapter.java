/*
 * Fills a grid of shortcut menu entries: convert draws each entry's icon and name and attaches a
 * click handler. On a tap the handler records the click twice through EventTracker, then
 * dispatches on the entry's type to one handler per type. Most handlers then branch on the entry's
 * skip flag. Flag 0 opens a screen in the app, and for some types flag 1 opens the entry's link in
 * CommonWebViewActivity while flag 2 shows the entry's skip text as a toast. Screens that need an
 * account check BaseApplication's login state first, and otherwise show the unlogin toast and
 * start sign-in.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.SignMallBean;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.ErrorExamActivity;
import com.cybevel.cloudinstitute.ui.activity.EverydayLearningGoActivity;
import com.cybevel.cloudinstitute.ui.activity.GoodsListActivity;
import com.cybevel.cloudinstitute.ui.activity.GoodsListNewActivity;
import com.cybevel.cloudinstitute.ui.activity.MyMembership;
import com.cybevel.cloudinstitute.ui.activity.RankingActivity;
import com.cybevel.cloudinstitute.ui.activity.ReviewExActivity;
import com.cybevel.cloudinstitute.ui.activity.SmartLearningSettingActivity;
import com.cybevel.cloudinstitute.ui.activity.VideoListActivity;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SignMallMenuAdapter extends BaseListAdapter<SignMallBean.SignMallData> {

    public SignMallMenuAdapter(Context context, List<SignMallBean.SignMallData> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }

    /**
     * Reached for type 5 with skip flag 0. A signed-out user gets the unlogin toast and the
     * sign-in screen instead of the learning screen.
     */
    private void openEverydayLearningWithLogin() {
        if (BaseApplication.getInstance().isLogin()) {
            open_everyday_learning();
        } else {
            ToastUtils.showToastById(context, R.string.unlogin);
            IntentUtils.startSignInActivity(context);
        }
    }

    /**
     * The argument chooses the mode extra sent to ReviewExActivity: 0 sends "reviewex" and any
     * other value sends "errorex". Type 14 passes 0 and type 15 passes 1.
     */
    private void openReviewEx(int no_click_pos) {
        Intent intent = new Intent(context, ReviewExActivity.class);
            if(no_click_pos==0){
                intent.putExtra("type", "reviewex");
            }
            else {
                intent.putExtra("type", "errorex");
            }

        context.startActivity(intent);
    }

    /**
     * Only skip flag 0 does anything, and it opens VideoListActivity with no login check. Flags 1
     * and 2 are accepted and ignored.
     */
    private void openVideoList(SignMallBean.SignMallData signMallData) {
        if (signMallData.getSkip_flag()==0) {
            Intent intent=new Intent(context, VideoListActivity.class);
            context.startActivity(intent);
        }else if (signMallData.getSkip_flag()==1) {
        }else if (signMallData.getSkip_flag()==2) {
        }
    }



    /**
     * Opens CommonWebViewActivity only for a non-empty url, with the given title and the empty
     * string as the first argument.
     */
    private void openWebPage(String title, String url) {
        if(!StringUtils.isEmpty(url))
        {
            CommonWebViewActivity.start(context, "", title, url);
        }
    }

    private void open_everyday_learning() {
        Intent intent=new Intent(context, EverydayLearningGoActivity.class);
        context.startActivity(intent);
    }



    /**
     * Runs on every bind, so a recycled cell always shows the icon and name of its current entry.
     */
    private void bindItemView(CommonViewHolder holder, final SignMallBean.SignMallData data) {

        ImageView icon = (ImageView) holder.getView(R.id.ItemImageView);
        // The icon value from the data is appended straight after ApiUrls.IMAGE_HOST, so it must
        // be a path relative to that host.
        String imageUrl = ApiUrls.IMAGE_HOST + data.getMenu_icon();
        ImageLoader.load(context, imageUrl, icon);

        TextView menu_name = (TextView) holder.getView(R.id.ItemTextView);
        menu_name.setText(data.getMenu_name());
    }

    private void handleExamEntry(SignMallBean.SignMallData data) {
        if(data.getSkip_flag()==0)
        {
            MainIndexEvent event = new MainIndexEvent();
            // For skip flag 0, posts a MainIndexEvent with index 2 and child index 1 on the
            // default EventBus. It then broadcasts the "EXAMEPO_CHANGED" action for any receiver
            // registered on it.
            event.index = 2;
            event.childIndex = 1;
            EventBus.getDefault().post(event);
            Intent intent = new Intent("EXAMEPO_CHANGED");
            context.sendBroadcast(intent);
        }else if(data.getSkip_flag()==1) {
        }else if(data.getSkip_flag()==2){
        }
    }

    private void openMembershipWithLogin() {
        if (BaseApplication.getInstance().isLogin()) {
            Intent intent = new Intent(context, MyMembership.class);
            context.startActivity(intent);
        }else{
            ToastUtils.showToastById(context, R.string.unlogin);
            IntentUtils.startSignInActivity(context);
        }
    }

    private void bindClickListener(CommonViewHolder holder, final SignMallBean.SignMallData data) {
        ((RelativeLayout) holder.getView(R.id.rel_home_item_gridview)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String menu_name = data.getMenu_name();//title
                int type=data.getType();               //type
                // The tap is recorded before any dispatch: once through trackMenuClick and once as
                // a named event whose map holds the type as a string and the menu name.
                EventTracker.trackMenuClick(context, menu_name, type);

                HashMap<String, String> map = new HashMap<>();
                map.put("菜单位置", "" + type);
                map.put("菜单名称", menu_name);
                EventTracker.onEvent(context, "bkt_homepaget_expressentrance_click", map);

                // The type picks the handler. Type 11 and any value outside 1 to 16 fall to
                // default, which shows the update note string as a system toast.
                switch (type)
                {
                    case 1:
                        openVideoList(data);break;
                    case 2:
                        handleExamEntry(data);break;
                    case 3:
                        handleOyearsEntry(data);break;
                    case 4:
                        openErrorExam(data);break;
                    case 5:
                        handleLearningGoEntry(data);break;
                    case 6:
                        handleMembershipEntry(data);break;
                    case 7:
                        handleMenuWebEntry(data);break;
                    case 8:
                        handleRankingEntry(data);break;
                    case 9:
                        handleLinkPathEntry(data);break;
                    case 10:
                        handleSkipTextEntry(data);break;
                    case 12:
                        handleSmartLearningEntry(data);break;
                    case 13:
                        handleStudyReportEntry(data);break;
                    case 14:
                        handleReviewKnowledgeEntry(data);break;
                    case 15:
                        handleErrorPointEntry(data);break;
                    case 16:
                        handleGoodsListEntry(data);break;
                    default:
                        String short_cut_update_ntoe = context.getResources().getString(R.string.short_cut_update_note);
                        ToastUtils.showSystemToast(context,short_cut_update_ntoe);
                }
            }
        });
    }

    /**
     * Works like the exam entry but uses child index 2 and the "OYEARS_CHANGED" broadcast.
     */
    private void handleOyearsEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0){
            MainIndexEvent event = new MainIndexEvent();
            event.index = 2;
            event.childIndex = 2;
            EventBus.getDefault().post(event);
            Intent intent = new Intent("OYEARS_CHANGED");
            context.sendBroadcast(intent);
        }else if(data.getSkip_flag()==1) {
        }else if(data.getSkip_flag()==2){
        }
    }

    /**
     * For skip flag 0 and a signed-in user, opens ErrorExamActivity with exam_type 0 and then
     * broadcasts "ERROETEXT_CHANGED". Other flags do nothing.
     */
    private void openErrorExam(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0){
            if (BaseApplication.getInstance().isLogin()) {
                Intent intent1 = new Intent(context, ErrorExamActivity.class);
                intent1.putExtra("exam_type", 0);
                context.startActivity(intent1);
                Intent intent2 = new Intent("ERROETEXT_CHANGED");
                context.sendBroadcast(intent2);
            }
            else {
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }
    }

    private void handleLearningGoEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0){
            openEverydayLearningWithLogin();
        }else if(data.getSkip_flag()==1) {
        }else if(data.getSkip_flag()==2){
        }
    }

    private void handleMembershipEntry(SignMallBean.SignMallData data){
        // Only skip flag 0 is handled. Login is checked inside openMembershipWithLogin.
        if(data.getSkip_flag()==0){
            openMembershipWithLogin();
        }
    }

    /**
     * Type 7 has no screen in the app. Flag 0 does nothing, flag 1 opens link_path titled with the
     * menu name, and flag 2 toasts skip_txt.
     */
    private void handleMenuWebEntry(SignMallBean.SignMallData data){
        String link_url = data.getLink_path();  // 链接
        String skip_info = data.getSkip_txt();   //不跳转提示语
        if(data.getSkip_flag()==0){
        }else if(data.getSkip_flag()==1) {
            openWebPage(data.getMenu_name(), link_url);
        }else if(data.getSkip_flag()==2){
            ToastUtils.showSystemToast(context, skip_info);
        }
    }

    /**
     * At flag 0 the ranking screen requires login. At flag 1 the web page title comes from
     * skip_txt rather than the menu name.
     */
    private void handleRankingEntry(SignMallBean.SignMallData data){
        String skip_info = data.getSkip_txt();   //不跳转提示语
        String link_url = data.getLink_path();  // 链接
        if(data.getSkip_flag()==0){
            if (BaseApplication.getInstance().isLogin()) {
                Intent intent = new Intent(context, RankingActivity.class);
                context.startActivity(intent);
            }else{
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }else if(data.getSkip_flag()==1) {
            openWebPage(skip_info, link_url);
        }else if(data.getSkip_flag()==2){
            ToastUtils.showSystemToast(context, skip_info);
        }
    }

    /**
     * Both the title and the url come from link_path, and flag 2 shows link_path itself as the
     * toast text.
     */
    private void handleLinkPathEntry(SignMallBean.SignMallData data){
        String self_url = data.getLink_path();  // 链接
        String skip_info = data.getLink_path();
        if(data.getSkip_flag()==0){
        }else if(data.getSkip_flag()==1) {
            openWebPage(self_url, skip_info);
        }else if(data.getSkip_flag()==2){
            ToastUtils.showSystemToast(context, self_url);
        }
    }

    /**
     * Same as type 7 except that the web page title is skip_txt.
     */
    private void handleSkipTextEntry(SignMallBean.SignMallData data){
        String skip_info = data.getSkip_txt();   //不跳转提示语
        String self_url = data.getLink_path();
        if(data.getSkip_flag()==0){
        }else if(data.getSkip_flag()==1) {
            openWebPage(skip_info, self_url);
        }else if(data.getSkip_flag()==2){
            ToastUtils.showSystemToast(context, skip_info);
        }
    }

    /**
     * Only flag 0 acts, and it opens the smart learning settings behind the login check.
     */
    private void handleSmartLearningEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0){
            if (BaseApplication.getInstance().isLogin()) {
                Intent intent = new Intent(context, SmartLearningSettingActivity.class);
                context.startActivity(intent);
            }else{
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }else if(data.getSkip_flag()==1) {
        }else if(data.getSkip_flag()==2){
        }
    }

    private void handleGoodsListEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0) {
            if (BaseApplication.getInstance().isLogin()) {
                int main_category_id = BaseApplication.getInstance().getMainCategoryId();
                Intent intent;
                // A main category id of 79 selects GoodsListActivity, and every other id selects
                // GoodsListNewActivity.
                if (main_category_id == 79)
                    intent = new Intent(context, GoodsListActivity.class);
                else
                    intent = new Intent(context, GoodsListNewActivity.class);
                context.startActivity(intent);
            }else{
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }else if(data.getSkip_flag()==1) {
        }else if(data.getSkip_flag()==2){
        }
    }



    private void handleErrorPointEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0) {
            if (BaseApplication.getInstance().isLogin()) {
                // Before opening the review screen in its "errorex" mode, logs
                // action_special_subject_button through MobclickAgent. The event carries a subject
                // label and a category string made of the first and second categories joined by a
                // separator character.
                HashMap<String, String> map = new HashMap<>();
                map.put("special_subject", "易错考点");
                map.put("category", BaseApplication.getInstance().getFirstCategory() + "、" + BaseApplication.getInstance().getSecondCategory());
                MobclickAgent.onEvent(context, "action_special_subject_button", map);
                openReviewEx(1);
            }
            else {
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }
    }

    private void handleReviewKnowledgeEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0) {
            if (BaseApplication.getInstance().isLogin()) {
                // Logs the same MobclickAgent event with a different subject label, then opens the
                // review screen in its "reviewex" mode.
                HashMap<String, String> map = new HashMap<>();
                map.put("special_subject", "温故知新");
                map.put("category", BaseApplication.getInstance().getFirstCategory() + "、" + BaseApplication.getInstance().getSecondCategory());
                MobclickAgent.onEvent(context, "action_special_subject_button", map);
                openReviewEx(0);     //温故知新
            }
            else {
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }
    }

    private void handleStudyReportEntry(SignMallBean.SignMallData data){
        if(data.getSkip_flag()==0) {

            if (BaseApplication.getInstance().isLogin()) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("special_subject", "学习报告");
                paramMap.put("category", BaseApplication.getInstance().getFirstCategory() + "、" + BaseApplication.getInstance().getSecondCategory());
                MobclickAgent.onEvent(context, "action_special_subject_button", paramMap);
                StringBuilder sb = new StringBuilder();
                // The query carries the user id and category id, so user 42 in category 7 gives
                // STUDY_REPORT_URL followed by "?uid=42&cid=7". The page opens directly with a
                // fixed title rather than through openWebPage.
                sb.append(ApiUrls.STUDY_REPORT_URL).append("?uid=").append(BaseApplication.getInstance().getUserId()).append("&cid=").append(BaseApplication.getInstance().getCategoryId());
                Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                intent1.putExtra("titleName", "学习报告");
                intent1.putExtra("url", sb.toString());
                context.startActivity(intent1);
            }
            else {
                ToastUtils.showToastById(context, R.string.unlogin);
                IntentUtils.startSignInActivity(context);
            }
        }
    }

    @Override
    public void convert(CommonViewHolder holder, final SignMallBean.SignMallData data) {
        bindItemView(holder, data);
        bindClickListener(holder, data);
    }
}
