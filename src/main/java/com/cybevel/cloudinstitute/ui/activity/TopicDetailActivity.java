/*
 * Shows one discussion topic. It reads the topic id and entry flags from the intent, asks
 * TopicModel for the detail, and through the LoadTopicDetailListener callbacks fills a collapsible
 * header and a two-tab pager of TopicTab fragments. The header starts hidden and the title bar
 * transparent. A success code shows the header and builds the tabs; other codes or a failure hide
 * the header and set the error layout, whose reset sends the request again. Scrolling the
 * HeaderViewPager fades the title bar in. EventBus delivers send-success and header-refresh events
 * between onCreate and onDestroy, and closing after entry from the main screen posts a
 * MainIndexEvent.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivitySquareTopicBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TopicDetailData;
import com.cybevel.cloudinstitute.data.TopicDetailDeliver;
import com.cybevel.cloudinstitute.data.TopicListBean;
import com.cybevel.cloudinstitute.event.DynamicSendSuccessEvent;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.UpdateTopicDetailHeaderEvent;
import com.cybevel.cloudinstitute.model.TopicModel;
import com.cybevel.cloudinstitute.ui.fragment.TopicTab;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.lzy.widget.HeaderViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 话题详情
 */
public class TopicDetailActivity extends DataBindingBaseActivity<ActivitySquareTopicBinding> implements TopicModel.LoadTopicDetailListener {
    /**
     * Overwritten by every bindHeader call, even with an empty name; openNewDynamic forwards it
     * only when it is non-empty.
     */
    private String topicName = "";
    private ArrayList<TopicTab> tabs;
    private int topicId;
    /**
     * Taken from the launching intent and passed unchanged to NewDynamicActivity; it may be null.
     */
    private TopicListBean.TopicListBeanInner topicListBeanItem;

    /**
     * Set from the "type" extra and read only in onDestroy.
     */
    private boolean fromMain = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_square_topic;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

        registerEventBus();

        readIntent();
        requestDetail();
        initViews();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras leave topicId 0. requestDetail still sends that value, while
            // openNewDynamic leaves it out because it only forwards positive ids.
            topicId = intent.getIntExtra("topicId", 0);
            fromMain = intent.getBooleanExtra("type", false);
            topicListBeanItem = (TopicListBean.TopicListBeanInner) intent.getSerializableExtra("topicListBeanItem");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.more) {
            openNewDynamic();
        } else if (id == R.id.tvExpand) {
            toggleDescription();
        }
    }

    private void openNewDynamic() {
        // A user id above 0 counts as signed in; otherwise the sign-in screen opens instead of the
        // composer.
        if (BaseApplication.getInstance().getUserId() > 0) {
            Intent intent = new Intent(this, NewDynamicActivity.class);
            intent.putExtra("titleName", "参与话题");
            if (!StringUtils.isEmpty(topicName)) {
                intent.putExtra("topicName", topicName);
            }
            if (topicId > 0) {
                intent.putExtra("topicId", Integer.valueOf(topicId));
            }
            if (null != topicListBeanItem) {
                intent.putExtra("topicListBeanItem", topicListBeanItem);
            }
            startActivity(intent);
        } else {
            IntentUtils.startSignInActivity(this);
        }
    }

    private void toggleDescription() {
        // The button's own label holds the state. When it equals the first literal, the
        // description expands and the label changes to the other literal; any other label
        // collapses the description.
        String tvExpand = binding.tvExpand.getText().toString().trim();
        if ("全文".equals(tvExpand)) {
            binding.tvExpand.setText("收起");
            ResourceUtils.setDrawableRight(binding.tvExpand, R.drawable.icon_jian_up1);
            binding.tvDescribe.expand();
        } else {
            binding.tvExpand.setText("全文");
            ResourceUtils.setDrawableRight(binding.tvExpand, R.drawable.icon_jian_down1);
            binding.tvDescribe.shrink();
        }
    }

    private void setHeaderClickListeners() {
        binding.titleBar.back.setOnClickListener(this);
        binding.titleBar.more.setOnClickListener(this);
        binding.tvExpand.setOnClickListener(this);
    }

    /**
     * 加载数据失败时隐藏头部界面
     */
    private void hideHeaderContent() {
        // Once the pager is hidden, scrolling no longer sets the title bar's alpha, so every
        // element is made fully opaque. The more button is hidden so the composer can't be opened
        // for a topic that failed to load.
        binding.headerViewPager.setVisibility(View.GONE);
        binding.titleBar.titleContainer.setAlpha(1.0f);
        binding.titleBar.titleDivider.setAlpha(1.0f);
        binding.titleBar.titleText.setAlpha(1.0f);
        binding.titleBar.titleBackground.setAlpha(1.0f);
        binding.titleBar.back.setAlpha(1.0f);
        binding.titleBar.more.setAlpha(1.0f);
        binding.titleBar.more.setVisibility(View.GONE);
    }

    /**
     * 加载数据成功时显示头部界面
     */
    private void showHeaderContent() {
        binding.headerViewPager.setVisibility(View.VISIBLE);
        binding.titleBar.more.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // The background image and its mask share one params object whose height is 3/8 of the
        // screen width, dividing before multiplying. A width of 1080 gives 1080/8 = 135, times 3 =
        // 405; a width of 1081 also gives 405.
        int screenWidth = DensityUtil.getScreenWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.ivTopicBackground.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenWidth / 8 * 3;
        binding.topicBackgroundMask.setLayoutParams(lp);
        binding.ivTopicBackground.setLayoutParams(lp);

        // The title parts start transparent over the image; onScroll raises their alpha as the
        // header scrolls.
        binding.titleBar.titleDivider.setAlpha(0f);
        binding.titleBar.titleText.setAlpha(0f);
        binding.titleBar.titleBackground.setAlpha(0f);
        binding.titleBar.more.setTextColor(Color.parseColor("#ffffff"));

        binding.titleBar.back.setOnClickListener(this);
        binding.headerViewPager.setVisibility(View.GONE);
        setHeaderClickListeners();

        // Type 2 is set here and again before each retry, until a callback replaces it.
        binding.errorLayout.setErrorType(2);
        binding.errorLayout.setOnClickListener(this);
        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                binding.errorLayout.setErrorType(2);
                requestDetail();
            }
        });
    }

    private void requestDetail() {
        TopicDetailDeliver deliver = TopicDetailDeliver.createDeliver(1, topicId + "", 1, 1);
        TopicModel.loadTopicDetail(deliver, this);
    }

    @Override
    public void loadTopicDetailSuccess(TopicDetailData detail) {
        // Code 20004 and any code other than 1 end the same way, with the header hidden and error
        // type 3. Only code 1 binds the header and builds the tabs, and bindTabs must run before
        // setupViewPager because setupViewPager reads tabs.
        int code = detail.getCode();
        if (20004 == code) {
            binding.errorLayout.setNoDataContent("该话题不存在！");
            binding.errorLayout.setErrorType(3);
            hideHeaderContent();
        } else if (1 == code) {
            binding.errorLayout.setErrorType(4);
            showHeaderContent();
            TopicDetailData.TopicBean topic = detail.getTopic();
            bindHeader(topic);
            bindTabs(detail);
            setupViewPager();
        } else {
            hideHeaderContent();
            binding.errorLayout.setNoDataContent("该话题不存在！");
            binding.errorLayout.setErrorType(3);
        }
    }

    @Override
    public void loadTopicDetailFailure() {
        hideHeaderContent();
        binding.errorLayout.setErrorType(1);
    }

    /**
     * Relies on bindTabs having built tabs; with any other code tabs would still be null here.
     */
    private void setupViewPager() {
        binding.viewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
        binding.tabIndicator.setViewPager(binding.viewPager);

        // The first page's fragment is set as the scroll container directly, because
        // setCurrentItem(0) on a pager already at 0 doesn't call onPageSelected. Later page
        // changes hand the header whichever list is visible.
        binding.headerViewPager.setCurrentScrollableContainer(tabs.get(0));
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.headerViewPager.setCurrentScrollableContainer(tabs.get(position));
            }
        });
        binding.headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Alpha is the scroll offset divided by 200. At 100 px alpha is 0.5, which still
                // takes the first branch, so the buttons reach alpha 0 on their grey backgrounds.
                // At 150 px alpha is 0.75, so the other drawables are used and the buttons show at
                // 0.75. The buttons fade out and then fade back in with the new look.
                float alpha = (float) currentY / 200f;
                binding.titleBar.titleBackground.setAlpha(alpha);
                binding.titleBar.titleText.setAlpha(alpha);

                if ((0.5f - alpha) >= 0) {
                    binding.titleBar.back.setBackground(ResourceUtils.getDrawableById(R.drawable.oval_grey_topic));
                    binding.titleBar.more.setBackground(ResourceUtils.getDrawableById(R.drawable.shape_small_topic));
                    binding.titleBar.more.setAlpha((0.5f - alpha));
                    binding.titleBar.back.setAlpha((0.5f - alpha));
                    binding.titleBar.actionText.setTextColor(Color.parseColor("#ffffffff"));
                    binding.titleBar.titleDivider.setAlpha(0.0f);
                } else {
                    binding.titleBar.back.setBackground(ResourceUtils
                            .getDrawableById(R.drawable.oval_linchartset));
                    binding.titleBar.more.setBackground(ResourceUtils
                            .getDrawableById(R.drawable.shape_small_linchartset));
                    binding.titleBar.actionText.setTextColor(Color.parseColor("#fffebd19"));
                    binding.titleBar.more.setAlpha(alpha);
                    binding.titleBar.back.setAlpha(alpha);
                    binding.titleBar.titleDivider.setAlpha(alpha);
                }
            }
        });
        binding.viewPager.setCurrentItem(0);
    }

    /**
     * A null bean is ignored. An empty description or image leaves the previous view content, so a
     * partial update event keeps the old text and picture.
     */
    private void bindHeader(TopicDetailData.TopicBean topicBean) {
        if (null != topicBean) {
            String describe = topicBean.getDescribe();
            topicName = topicBean.getName();
            int msgCount = topicBean.getMsg_count();
            String img = topicBean.getImg();
            // title
            if (!StringUtils.isEmpty(topicName)) {
                binding.tvTopicName.setText(topicName);
            }

            binding.tvCommentCount.setText(msgCount + "条评论");
            if (!StringUtils.isEmpty(describe)) {
                binding.tvDescribe.setText(describe);
            }

            // Runs after the description text is set, so the line check sees the new text.
            updateExpandButton();
            if (!StringUtils.isEmpty(img)) {
                ImageLoader.load(this, img, binding.ivTopicBackground, R.drawable.topic_detail_background);
            }
        }
    }

    private void bindTabs(TopicDetailData detail) {
        // The first tab gets the preloaded message list, which is empty when the response has
        // none, and the second tab gets null. Both receive topicId as a string.
        if (1 == detail.getCode()) {
            ArrayList<TimeLineNewDataBean.DataBean.ListBean> data = new ArrayList<TimeLineNewDataBean.DataBean.ListBean>();

            TopicDetailData.MsgBean msgBean = detail.getMsg();
            if (null != msgBean) {
                ArrayList<TimeLineNewDataBean.DataBean.ListBean> listBeans = msgBean.getList();
                if (null != listBeans && listBeans.size() > 0) {
                    data.addAll(listBeans);
                }
            }

            tabs = new ArrayList<TopicTab>();
            tabs.add(TopicTab.newInstance("1", topicId + "", data));
            tabs.add(TopicTab.newInstance("2", topicId + "", null));
        }
    }

    private void updateExpandButton() {
        // A description of more than two lines shows the expand button in place of the spacer.
        if (binding.tvDescribe.getExpandShowTextLines() > 2) {
            binding.tvExpand.setVisibility(View.VISIBLE);
            binding.descriptionSpace.setVisibility(View.GONE);
        } else {
            binding.tvExpand.setVisibility(View.GONE);
            binding.descriptionSpace.setVisibility(View.VISIBLE);
        }
    }

    private class TopicPagerAdapter extends FragmentPagerAdapter {

        /**
         * Indexed by page position; its two entries follow the two tabs built in bindTabs.
         */
        private String[] titles = {"热门", "最新"};

        private TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only when opened from the main screen. It posts index 3, with childIndex 4 if the stored
        // "hasEssential" flag is true and 3 otherwise. The event is posted before this activity
        // unregisters.
        if (fromMain) {
            boolean hasEssential = SpUtils.getBoolean(instance, "hasEssential", false);
            MainIndexEvent event = new MainIndexEvent();
            event.index = 3;
            if (hasEssential) {
                event.childIndex = 4;
            } else {
                event.childIndex = 3;
            }
            EventBus.getDefault().post(event);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a send result with a non-empty video path shows the tab indicator and the send tip; the
     * tip is handed to DelayTask with the value 6.
     */
    public void onEventMainThread(DynamicSendSuccessEvent e) {
        if (null != e) {
            String videoPath = e.getVideoPath();
            if (!StringUtils.isEmpty(videoPath)) {
                binding.tabIndicator.setVisibility(View.VISIBLE);
                binding.sendTip.setVisibility(View.VISIBLE);
                DelayTask task = new DelayTask();
                task.start(binding.sendTip, 6);
            }
        }
    }

    /**
     * Rebinds the header from the event's topic; a null event is ignored.
     */
    public void onEventMainThread(UpdateTopicDetailHeaderEvent e) {
        if (null != e) {
            bindHeader(e.getTopicBean());
        }
    }
}
