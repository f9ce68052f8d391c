package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorView;
import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.TotalCountBean;
import com.cybevel.cloudinstitute.event.MessageRefreshEvent;
import com.cybevel.cloudinstitute.ui.fragment.AskListFragment;
import com.cybevel.cloudinstitute.ui.fragment.InformationListFragment;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 消息页面
 */
public class InformationActivity extends BaseFragmentActivity implements View.OnClickListener, IndicatorViewPagerHelper.OnTabChangeListener {
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"@我的", "回答", "私教", "消息", "通知"};
    private TabPagerAdapter tabAdapter;
    private PushBean pushBean;
    private LayoutInflater inflater;
    private ArrayList<PushBean> pushBeans = new ArrayList<PushBean>();
    private int currentTabIndex;//当前在哪一个tab
    private int messageCount = 0;//消息总数
    private int recentType;
    private TotalCountBean totalCount;

    /**
     * intent中传过来的消息
     */
    private void readIntentExtras() {
        Intent ciItent = getIntent();
        if (ciItent != null) {
            ArrayList<PushBean> indexPushBeans = (ArrayList<PushBean>) ciItent.getSerializableExtra("pushbeans");
            if (indexPushBeans != null) {
                this.pushBeans = indexPushBeans;
            }
            PushBean pushBean = (PushBean) ciItent.getSerializableExtra("PushBean");
            if (pushBean != null) {
                this.pushBean = pushBean;
            }
            TotalCountBean totalCount = (TotalCountBean) ciItent.getSerializableExtra("totalCountBean");
            if (totalCount != null) {
                this.totalCount = totalCount;
            }
        }
        recentType = SpUtils.getInt(context, "recentType", -1);
    }

    private void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.zhuce1_back);
        TextView iv_singup = (TextView) findViewById(R.id.iv_singup);
        iv_back.setOnClickListener(this);
        iv_singup.setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息");

        IndicatorView indicator = (IndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content_center);
        int selectColor = ResourceUtils.getColorById(R.color.tab_main_text_orange);
        /**
         * 指示器的颜色
         */
        indicator.setScrollBar(new com.indicator.view.indicator.slidebar.ScrollBar(this, selectColor, 5));
        // 把要显示的fragment放入至list。定义了几个tab
        fragments.add(new InformationListFragment(2));//@我的
        fragments.add(new InformationListFragment(3));//回答
        fragments.add(new InformationListFragment(4));//私教
        fragments.add(new InformationListFragment(1));//消息
        fragments.add(new AskListFragment());//通知
        int unSelectColor = ResourceUtils.getColorById(R.color.tab_main_text1);
        int selectSizeColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
        indicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler().setColors(unSelectColor, selectSizeColor).setSizes(16.0F, 16.0F));
        IndicatorViewPagerHelper indicatorViewPagerHelper = new IndicatorViewPagerHelper(indicator, viewPager);

        indicatorViewPagerHelper.setOnTabChangeListener(this);

        inflater = LayoutInflater.from(this);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), pushBeans);
        indicatorViewPagerHelper.setAdapter(tabAdapter);
        if (recentType != -1) {
            switch (recentType) {
                case 0:
                    //5
                    indicatorViewPagerHelper.setCurrentItem(4, true);
                    break;

                case 1:
                    //4
                    indicatorViewPagerHelper.setCurrentItem(3, true);
                    break;

                case 2:
                    //1
                    indicatorViewPagerHelper.setCurrentItem(0, true);
                    break;

                case 3:
                    //2
                    indicatorViewPagerHelper.setCurrentItem(1, true);
                    break;

                case 4:
                    //3
                    indicatorViewPagerHelper.setCurrentItem(2, true);
                    break;
            }
        } else if (pushBean != null) {
            indicatorViewPagerHelper.setCurrentItem(3, true);
        }
        currentTabIndex = indicatorViewPagerHelper.getCurrentItem();
    }
    //不同模式的pushbean的id，如果打开那个tab的话，要显示为0

    @Override
    public void onTabChanged(int prePosition, int position) {
        //提示点是否隐藏的逻辑
        if (this.currentTabIndex != position) {
            ArrayList<PushBean> pushBeanList = tabAdapter.getPushBeans();
            if (pushBeanList != null) {
                int nCount = pushBeanList.size();
                // 倒序遍历，删除元素后不会跳过后面的元素
                for (int i = nCount - 1; i >= 0; i--) {
                    try {
                        PushBean pushBean = pushBeanList.get(i);
                        if (pushBean != null) {
                            String type = pushBean.getType();
                            if (!StringUtils.isEmpty(type)) {
                                boolean remove = false;
                                switch (currentTabIndex) {
                                    case 0://@我的
                                        remove = "2".equals(type) ? true : false;
                                        break;
                                    case 1://回答
                                        remove = "3".equals(type) ? true : false;
                                        break;
                                    case 2://私教
                                        remove = "4".equals(type) ? true : false;
                                        break;
                                    case 3://消息
                                        remove = "1".equals(type) ? true : false;
                                        break;
                                    case 4://通知
                                        remove = "0".equals(type) ? true : false;
                                        break;
                                    default:
                                        break;
                                }
                                if (remove) {
                                    pushBeanList.remove(i);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            if (totalCount != null) {
                switch (currentTabIndex) {
                    case 0://@我的
                        totalCount.setTestpaperMsgCount(0);
                        break;
                    case 1://回答
                        totalCount.setAskMsgCount(0);
                        break;
                    case 2://私教
                        totalCount.setVipAskMsgCount(0);
                        break;
                    case 3://消息
                        totalCount.setAskAttentionCount(0);
                        break;
                    case 4://通知
                        totalCount.setSysMsgCount(0);
                        break;
                    default:
                        break;
                }
            }

            this.currentTabIndex = position;
            this.messageCount = 0;
            tabAdapter.getIndicatorAdapter().notifyDataSetChanged();
        }
    }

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
        readIntentExtras();
        setContentView(R.layout.activity_information_layout);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new MessageRefreshEvent(pushBeans.size()));//通知index删除消息
        Intent nmIntent = new Intent("INDEX_COUNT_CHANGE");//发广播到index
        nmIntent.putExtra("INDEX_COUNT_CHANGE", pushBeans.size());
        sendBroadcast(nmIntent);
        Intent intent = new Intent("INTENT_ACTION_TOTALCOUNT");
        if (totalCount != null) {
            intent.putExtra("INTENT_ACTION_TOTALCOUNT", totalCount);
        }
        sendBroadcast(intent);

        Intent ntIntent = new Intent("INTENT_ACTION_INDEX_TOTALCOUNT_CHANGE");
        if (totalCount != null) {
            ntIntent.putExtra("INTENT_ACTION_INDEX_TOTALCOUNT_CHANGE", totalCount);
        }
        sendBroadcast(ntIntent);
    }

    /**
     * tab的私有类，设置显示的textview和fragment
     */
    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        /**
         * 用来显示已接的pushbean
         */
        private ArrayList<PushBean> beans;
        private BaseFragment fragment;

        public TabPagerAdapter(FragmentManager fm, ArrayList<PushBean> pushBeans) {
            super(fm);
            beans = pushBeans;
        }


        //每个tab页的小标题
        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.information_tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
            TextView messageTv = (TextView) convertView.findViewById(R.id.tv_message_num);
            textView.setText(tabTitles[position]);
            if (beans != null && beans.size() > 0) {

                int nCount = beans.size();
                for (int i = 0; i < nCount; i++) {
                    PushBean pushBead = beans.get(i);
                    if (pushBead != null) {
                        String type = pushBead.getType(); {
                            if (!StringUtils.isEmpty(type)) {
                                boolean show = false;
                                switch (position) {
                                    case 0://@我的
                                        show = "2".equals(type) ? true : false;
                                        if (show) {
                                            messageCount++;
                                            messageTv.setVisibility(View.VISIBLE);
                                            messageTv.setText(messageCount + "");
                                        }
                                        break;
                                    case 1://回答
                                        show = "3".equals(type) ? true : false;
                                        if (show) {
                                            messageCount++;
                                            messageTv.setVisibility(View.VISIBLE);
                                            messageTv.setText(messageCount + "");
                                        }
                                        break;
                                    case 2://私教
                                        show = "4".equals(type) ? true : false;
                                        if (show) {
                                            messageCount++;
                                            messageTv.setVisibility(View.VISIBLE);
                                            messageTv.setText(messageCount + "");
                                        }
                                        break;
                                    case 3://消息
                                        show = "1".equals(type) ? true : false;
                                        if (show) {
                                            messageCount++;
                                            messageTv.setVisibility(View.VISIBLE);
                                            messageTv.setText(messageCount + "");
                                        }
                                        break;
                                    case 4://通知
                                        show = "0".equals(type) ? true : false;
                                        if (show) {
                                            messageCount++;
                                            messageTv.setVisibility(View.VISIBLE);
                                            messageTv.setText(messageCount + "");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            } else {
                if (totalCount != null) {
                    int count = 0;
                    switch (position) {
                        case 0://@我的
                            count = totalCount.getTestpaperMsgCount();
                            if (count > 0) {
                                messageTv.setVisibility(View.VISIBLE);
                                messageTv.setText(count + "");
                                return convertView;
                            }
                            break;
                        case 1://回答
                            count = totalCount.getAskMsgCount();
                            if (count > 0) {
                                messageTv.setVisibility(View.VISIBLE);
                                messageTv.setText(count + "");
                                return convertView;
                            }
                            break;
                        case 2://私教
                            count = totalCount.getVipAskMsgCount();
                            if (count > 0) {
                                messageTv.setVisibility(View.VISIBLE);
                                messageTv.setText(count + "");
                                return convertView;
                            }
                            break;
                        case 3://消息
                            count = totalCount.getAskAttentionCount();
                            if (count > 0) {
                                messageTv.setVisibility(View.VISIBLE);
                                messageTv.setText(count + "");
                                return convertView;
                            }
                            break;
                        case 4://通知
                            count = totalCount.getSysMsgCount();
                            if (count > 0) {
                                messageTv.setVisibility(View.VISIBLE);
                                messageTv.setText(count + "");
                                return convertView;
                            }
                            break;
                        default:
                            return convertView;
                    }

                }
                messageTv.setText("");
                messageTv.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            if (fragment == null) {
                fragment = fragments.get(position);
            }
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }

        private ArrayList<PushBean> getPushBeans() {
            return beans;
        }
    }
}
