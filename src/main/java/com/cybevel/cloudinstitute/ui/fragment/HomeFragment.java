/*
 * Drives the app's home screen: a pull-to-refresh notice list whose header holds an ad banner, a
 * sign-in and shortcut grid, a welfare banner and notice category tabs, and whose footer shows up
 * to two hot topics. A pull-down refresh starts a chain of loads in which each model's "After"
 * callback starts the next one: ads, then shortcuts, topics, welfare, notice classifies, and
 * finally the first classify's notices. The chosen category (subject) is read from and written to
 * BaseApplication and is picked through a drop-down popup. Each change is announced with EventBus
 * events, which this fragment also subscribes to. Unread-message counts arrive by broadcast or by
 * event and drive the badge on the message button.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.indicator.view.indicator.IndicatorView;
import com.indicator.view.indicator.slidebar.ScrollBar;
import com.indicator.view.indicator.transition.TabTextStyler;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.NoticeAdapter;
import com.cybevel.cloudinstitute.adapter.SignMallMenuAdapter;
import com.cybevel.cloudinstitute.adapter.TopicAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AdvertisementBean;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.CategoryData;
import com.cybevel.cloudinstitute.data.ChildCategoryListData;
import com.cybevel.cloudinstitute.data.ClassfyList;
import com.cybevel.cloudinstitute.data.ClassifyListData;
import com.cybevel.cloudinstitute.data.HomeTopicData;
import com.cybevel.cloudinstitute.data.NoticeListData;
import com.cybevel.cloudinstitute.data.PageNoticeListBean;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.SignMallBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.TotalCountBean;
import com.cybevel.cloudinstitute.data.WelfareData;
import com.cybevel.cloudinstitute.databinding.FragmentHomeBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentHomeHeaderBinding2;
import com.cybevel.cloudinstitute.databinding.MainHometopicFootlayoutBinding2;
import com.cybevel.cloudinstitute.event.EssentialListFreshEvent;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.HomeFragmentRefreshEvent;
import com.cybevel.cloudinstitute.event.InformationEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.MainTabIndexEvent;
import com.cybevel.cloudinstitute.event.MessageRefreshEvent;
import com.cybevel.cloudinstitute.event.SelectedCategoryIdEvent;
import com.cybevel.cloudinstitute.event.TimelineRefreshEvent;
import com.cybevel.cloudinstitute.event.UpdateGoldEvent;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.model.CategoryModel;
import com.cybevel.cloudinstitute.model.EssentialModel;
import com.cybevel.cloudinstitute.model.HomeFragmentModel;
import com.cybevel.cloudinstitute.model.LoadWelfareModel;
import com.cybevel.cloudinstitute.model.NoticeListModel;
import com.cybevel.cloudinstitute.model.UpdateCategoryModel;
import com.cybevel.cloudinstitute.ui.activity.CategoryActivity;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.InformationActivity;
import com.cybevel.cloudinstitute.ui.activity.MyMembership;
import com.cybevel.cloudinstitute.ui.activity.NoticeListActivity;
import com.cybevel.cloudinstitute.ui.activity.VipBuyActivity;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.EventTracker2;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.SelectPopupWindow;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseBindingFragment<FragmentHomeBinding2> implements BGABanner.Adapter<ImageView,
        AdvertisementBean.ImageBean>, BGABanner.Delegate<ImageView, AdvertisementBean.ImageBean>,
        IndicatorView.OnItemSelectListener, CategoryModel.GetChildCategoryListener,
        HomeFragmentModel.LoadAdListener, HomeFragmentModel.LoadHomeTopicListener,
        HomeFragmentModel.LoadShortCutListener, LoadWelfareModel.LoadWelfareListener,
        NoticeListModel.LoadNoticeClassifyListListener, NoticeListModel.LoadPageNoticeListListener {

    /**
     * header binding
     */
    private FragmentHomeHeaderBinding2 headerBinding;
    /**
     * foot binding
     */
    private MainHometopicFootlayoutBinding2 footBinding;

    /**
     * layout load
     */
    private LayoutInflater inflater;
    /**
     * home model
     */
    private HomeFragmentModel homeModel;
    /**
     * notice model
     */
    private NoticeListModel noticeModel;
    /**
     * welfare's model
     */
    private LoadWelfareModel welfareModel;
    /**
     * notice adapter
     */
    private NoticeAdapter noticeAdapter;
    /**
     * adapter of signmall
     */
    private SignMallMenuAdapter signMallAdapter;
    /**
     * adapter of hometopic
     */
    private TopicAdapter topicAdapter;
    /**
     * list of notice
     */
    private ArrayList<NoticeListData.NoticeListBean> noticeList;
    /**
     * list of signmall
     */
    private ArrayList<SignMallBean.SignMallData> signMallList;
    /**
     * list of topic
     */
    private ArrayList<HomeTopicData.TopicListBean> topicList;
    /**
     * the list of classify
     */
    private ArrayList<ClassfyList> classifyList;

    /**
     * Set by loadWelfareSuccess, which replaces it on each call and hides the welfare banner when
     * it comes back null.
     */
    private WelfareData.InformationBean welfareInformation;

    /**
     * now index of selecting
     */
    private int selectedPosition;

    /**
     * list of category's child
     */
    private ArrayList<CategoryChild> categoryChildren;

    /**
     * click empty view's type
     */
    private final int typeNone = -1;
    /**
     * click category to choose
     */
    private final int typeCategory = 1;
    /**
     * click more category event
     */
    private final int typeMore = 2;
    /**
     * click manage category event
     */
    private final int typeManage = 3;


    /**
     * page index
     */
    private int page = 1;


    /**
     * beans of push
     */
    private ArrayList<PushBean> pushBeans = new ArrayList<>();

    /**
     * totalCountBean
     */
    private TotalCountBean totalCountBean;

    /**
     * message count
     */
    private int messageCount = 0;

    /**
     * screen width
     */
    int screenWidth;

    /**
     * Listens for the two count broadcasts that registerReceiver registers; each carries a
     * TotalCountBean under an extra named like its action. The widget action also counts VIP ask
     * messages, and it ignores beans with nothing unread, so a zero-count widget update leaves the
     * old badge as it is. The total-count action always recomputes, without the VIP count.
     * Example: sys 2, attention 1, ask 0, testpaper 3 and VIP 4 give 10 from the widget action and
     * 6 from the total-count action.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("APPWIDGET_UPDATE")) {
                TotalCountBean data = (TotalCountBean) intent.getSerializableExtra("APPWIDGET_UPDATE");
                if (data == null) {
                    return;
                }

                // The latest bean is stored even when nothing is unread, so the message screen
                // opened from onClick receives the newest counts.
                totalCountBean = data;
                if (!hasUnreadMessages(totalCountBean)) {
                    return;
                }

                updateMessageCount(totalCountBean, true);
                updateMessageBadge();
            } else if (action.equals("INTENT_ACTION_TOTALCOUNT")) {
                TotalCountBean data = (TotalCountBean) intent.getSerializableExtra("INTENT_ACTION_TOTALCOUNT");
                if (data == null) {
                    return;
                }

                totalCountBean = data;
                updateMessageCount(totalCountBean, false);
                updateMessageBadge();
            }
        }
    };
    /**
     * Width-to-height ratio that fillBannerItem divides the screen width by to get the banner
     * height.
     */
    float bannerRatio = 3.2735848f;


    /**
     * check the app's module of essential
     */
    private void checkEssentialModule() {
        EssentialModel.hasEssentialModule();
    }


    /**
     * set click listeners
     */
    private void setClickListeners() {
        // Both views route to onClick below, which switches on the view id; the header and footer
        // views get the same listener in initViews.
        binding.supplierListProjectHomefragment.setOnClickListener(this);
        binding.tvRightHomeFragment.setOnClickListener(this);
    }

    /**
     * refresh the categories
     */
    private void refreshCategories() {
        // Rebuilds the popup entries from stored category data and shows the stored category name
        // in the title bar; it runs at start-up, on refresh events and after a category change.
        categoryChildren = buildCategoryList();
        String categoryName = getCategoryName();
        setCategoryTitle(categoryName);
    }

    /**
     * get the category name
     */
    private String getCategoryName() {
        String categoryName = BaseApplication.getInstance().getCategoryName();
        return categoryName;
    }

    /**
     * get the category list
     */
    private ArrayList<CategoryChild> buildCategoryList() {
        // Builds the popup entries from the AUTO category list. Every child is marked as a plain
        // category. In multiple mode only children whose selected flag equals typeCategory are
        // kept and a trailing "more" entry is appended; in single mode all children are kept and
        // no "more" entry is added. Example: three children flagged 1, 0, 1 give two categories
        // plus "more" in multiple mode, and three categories in single mode. With no stored data
        // the result holds only the "more" entry in multiple mode and is empty otherwise.
        ArrayList<CategoryChild> list = new ArrayList<>();

        CategoryChild categoryChild = new CategoryChild();
        CategoryChildList categoryChildList = getCategoryChildList();

        // The multiple flag is stored in BaseApplication by getChildCategorySuccess.
        boolean isMultiple = BaseApplication.getInstance().isMultiple();

        int selected;
        if(categoryChildList != null) {
            List<CategoryChild> categories = categoryChildList.getChildList();
            int count = 0;
            if(categories != null) {
                count = categories.size();
            }
            for(int i = 0; i < count; i++) {
                categoryChild = categories.get(i);
                // The type is written onto the stored child objects themselves; itemSelectListener
                // reads it to route a tap.
                categoryChild.setType(typeCategory);
                selected = categoryChild.isSelected();
                if(isMultiple) {
                    if (selected == typeCategory) {
                        list.add(categoryChild);
                    }
                } else {
                    list.add(categoryChild);
                }
            }
        }

        // 多科目选择
        if(isMultiple) {
            CategoryChild morecategory = new CategoryChild();

            String mainName = BaseApplication.getInstance().getMainCategoryName();
            // Without a main category name, the "more" entry keeps whatever name a new
            // CategoryChild has.
            if (!StringUtils.isEmpty(mainName)) {
                mainName = "更多 [" + mainName + "] 科目";
                morecategory.setName(mainName);
            }
            morecategory.setType(typeMore);
            list.add(morecategory);
        }

        return list;
    }

    /**
     * get bean data form local storage
     */
    private CategoryChildList getCategoryChildList() {
        CategoryData categoryData = null;
        // Stored data is only read while the host activity is alive, since the lookup is given the
        // activity; otherwise null is returned, the same as when nothing is stored.
        boolean isActivityAlive = ActivityUtils.isActivityAlive(getActivity());
        if (isActivityAlive) {
            categoryData = CategoryModel.getCategoryData(getActivity());
        }
        if (categoryData == null) {
            return null;
        }
        CategoryChildList categoryChildList = findAutoCategory(categoryData);
        return categoryChildList;
    }

    /**
     * load welfare
     */
    private void loadWelfare() {
        // The result arrives in loadWelfareSuccess or loadWelfareFailure, and loadWelfareAfter
        // then starts the notice classify load.
        welfareModel.loadWelfare(this);
    }

    /**
     * show error state of network
     */
    private void showNetworkError() {
        ToastUtils.showCustomToast(context, "网络出错，请检查网络！");
    }


    /**
     * update tip of network
     */
    private void updateEmptyView() {
        // The empty layout is shown only while no network is available; this is called after
        // classify loading fails.
        boolean hasNetWork = NetworkUtils.isNetworkAvailable();

        if (!hasNetWork) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * update count on navigation
     */
    private void updateMessageBadge() {
        // The badge shows the count only when it is positive. When the count drops to zero or
        // below, the stored push beans are cleared too, so the list handed to the message screen
        // holds only pushes received since the badge last appeared.
        if (messageCount > 0) {
            binding.tvMessageCount.setVisibility(View.VISIBLE);
            binding.tvMessageCount.setText(String.valueOf(messageCount));
        } else {
            binding.tvMessageCount.setVisibility(View.GONE);
            if (pushBeans != null) {
                pushBeans.clear();
            }
        }
    }



    /**
     * get AUTO category
     */
    private CategoryChildList findAutoCategory(CategoryData categoryData) {
        // Scans the top-level category entries in order and skips null ones, matching the entry
        // whose app key equals "AUTO". Returns null when the data, its list or a match is missing.
        if (categoryData == null) {
            return null;
        }
        List<CategoryChildList> categoryList = categoryData.getCategoryList();
        int count = 0;
        if (categoryList != null) {
            count = categoryList.size();
        }
        CategoryChildList categoryChild = null;
        for (int i = 0; i < count; i++) {
            categoryChild = categoryList.get(i);
            if (categoryChild == null) {
                continue;
            }
            String appKey = categoryChild.getApp_key();
            if (StringUtils.isEmpty("AUTO")) {
                return null;
            } else if ("AUTO".equals(appKey)) {
                return categoryChild;
            }
        }
        return null;
    }

    /**
     * load list of notice
     */
    private void loadNoticeList(int classifyId) {
        // page is reset to 1 on every pull-down refresh and is not advanced anywhere here, so each
        // notice request asks for the first page; true is passed to the model as the refresh flag.
        noticeModel.loadPageNoticeList(classifyId, true, page, this);
    }

    /**
     * pick category of auto
     */
    private void saveCategory(CategoryChild categoryChild) {
        // A null child leaves the stored category unchanged.
        if(categoryChild == null) {
            return;
        }

        BaseApplication application = BaseApplication.getInstance();

        int categoryId = categoryChild.getId();
        String categoryName = categoryChild.getName();

        // The name is stored and shown only when it is non-empty, but the id below is always
        // stored, so an unnamed child updates the id while the title keeps the previous name.
        if(!StringUtils.isEmpty(categoryName)) {
            application.setCategoryName(categoryName);
            //头部科目指示更新
            setCategoryTitle(categoryName);
        }

        // The analytics event name ends with the child's app key in lower case, giving one event
        // name per category.
        EventTracker2.onEvent("bkt_selectionoftesttypes_" + categoryChild.getApp_key().toLowerCase());

        application.setCategoryId(categoryId);
    }


    /**
     * handle category list
     */
    private void handleChildCategories(ChildCategoryListData childCategoryListData) {
        // Takes the first child flagged as the usual category (flag equal to typeCategory): its id
        // and name become the stored selection, and the category-change events are posted once.
        // Whether or not such a child is found, the popup entries and title are rebuilt
        // afterwards, and the category data is fetched again with a progress indicator.
        List<ChildCategoryListData.ListBean> listBeen = childCategoryListData.getChildCategoryList();
        ChildCategoryListData.ListBean child;

        BaseApplication application = BaseApplication.getInstance();

        if(listBeen != null) {
            int size = listBeen.size();
            for(int i = 0; i < size; i++) {
                child = listBeen.get(i);
                if(child == null) {
                    continue;
                }
                int usually = child.getIsUsuallyCategory();
                if(usually == typeCategory) {
                    int categoryId = child.getId();
                    String categoryName = child.getName();

                    application.setCategoryId(categoryId);
                    application.setCategoryName(categoryName);

                    // The posted events also reach this fragment's own SelectedCategoryIdEvent
                    // handler, which triggers a home refresh.
                    postCategoryEvents();
                    break;
                }
            }
        }

        refreshCategories();

        loadCategory(true);
    }

    /**
     * update signmall
     */
    private void updateSignMall(SignMallBean signMallBean) {
        // The sign-in section is shown only when both the button text and the introduction text
        // are non-empty; if either is missing, the whole section is hidden.
        String buttonText = signMallBean.getButton_text();
        String introduceText = signMallBean.getIntroduce_text();

        boolean isButtonEmpty = StringUtils.isEmpty(buttonText);
        boolean isTextEmpty = StringUtils.isEmpty(introduceText);

        if(isButtonEmpty || isTextEmpty) {
            headerBinding.signMallLayout.setVisibility(View.GONE);
        } else {
            headerBinding.signMallLayout.setVisibility(View.VISIBLE);
            headerBinding.tvSeekButton.setText(buttonText);
            headerBinding.tvIntroduce.setText(introduceText);
        }
    }

    /**
     * update message count
     */
    private void updateMessageCount(TotalCountBean bean, boolean hasGroup) {
        // Overwrites the count rather than adding to it. hasGroup is true for the widget broadcast
        // and adds the VIP ask messages: counts 1, 0, 2, 0 with VIP 3 give 3 without it and 6 with
        // it.
        messageCount = bean.getSysMsgCount() + bean.getAskAttentionCount() + bean.getAskMsgCount() + bean.getTestpaperMsgCount();
        if (hasGroup) {
            messageCount += bean.getVipAskMsgCount();
        }
    }

    /**
     * show banner resources
     */
    private void showBanner(ArrayList<AdvertisementBean.ImageBean> adList) {
        // The banner is made visible and wired even for an empty list, but only a non-empty list
        // replaces its data; loadAdSuccess calls this only with at least one image.
        headerBinding.bannerLayout.setVisibility(View.VISIBLE);
        headerBinding.bannerDivider.setVisibility(View.VISIBLE);
        headerBinding.banner.setAdapter(this);
        if (adList != null && adList.size() > 0) {
            headerBinding.banner.setData(adList, null);
        }
        headerBinding.banner.setDelegate(this);
    }

    /**
     * set the drawable of the category arrow
     */
    private void setArrowIcon(boolean open) {
        // open=true selects icon_open. The popup code passes false while the popup is shown and
        // true again when it closes.
        if (open) {
            binding.ivArrow.setBackgroundResource(R.drawable.icon_open);
        } else {
            binding.ivArrow.setBackgroundResource(R.drawable.icon_down);
        }
    }


    /**
     * handle list of notice
     */
    private void handleNoticeList(boolean loadMore, PageNoticeListBean data) {
        // Handles one page of notices for the selected classify. A missing data block clears the
        // list, shows the "no notices" placeholder and stops the refresh. A missing announcement
        // list returns without touching the list. When loadMore is true, the kept notices replace
        // the list; when it is false and notices came back, nothing changes. Closing with
        // setHasMoreData(false) means paging up never loads further notices.
        PageNoticeListBean.PageNoticeListData pageNoticeList = data.getData();
        if (pageNoticeList == null) {
            noticeList.clear();
            noticeAdapter.notifyDataSetChanged();
            headerBinding.noticeEmptyLayout.setVisibility(View.VISIBLE);
            headerBinding.noticeEmptyLayout.setNoDataContent("暂无公告");
            stopRefreshing();
            return;
        }
        NoticeListData annList = pageNoticeList.getAnn_list();
        if (annList == null) {
            return;
        }
        ArrayList<NoticeListData.NoticeListBean> noticeListBeen = annList.getList();

        if (noticeListBeen != null && noticeListBeen.size() > 0) {
            ArrayList<NoticeListData.NoticeListBean> listBeans = new ArrayList();
            int size = noticeListBeen.size();

            // Keeps at most three notices: a size of 2 copies two, and a size of 7 copies the
            // first three.
            if (size < 3) {
                for (int i = 0; i < size; i++) {
                    listBeans.add(noticeListBeen.get(i));
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    listBeans.add(noticeListBeen.get(i));
                }
            }

            int num = listBeans.size();

            // loadMore carries the flag that loadPageNoticeListSuccess received as refresh; the
            // fragment's own request in loadNoticeList passes true to the model.
            if (loadMore) {
                noticeList.clear();
                if (num > 0) {
                    headerBinding.noticeEmptyLayout.setVisibility(View.GONE);
                    noticeList.addAll(listBeans);
                } else {
                    noticeList.clear();
                    headerBinding.noticeEmptyLayout.setVisibility(View.VISIBLE);
                    headerBinding.noticeEmptyLayout.setNoDataContent("暂无公告");
                }
                noticeAdapter.notifyDataSetChanged();
            } else {
                return;
            }

            if (num >= 10) {
                binding.refreshListView.onPullDownRefreshComplete();
                binding.refreshListView.onPullUpRefreshComplete();
                return;
            }
        } else {
            // With no notices returned, the list is emptied in both branches and the placeholder
            // is shown.
            if (loadMore) {
                noticeList.clear();
                noticeAdapter.notifyDataSetChanged();
                headerBinding.noticeEmptyLayout.setVisibility(View.VISIBLE);
                headerBinding.noticeEmptyLayout.setNoDataContent("暂无公告");
            } else {
                noticeList.clear();
                if (noticeList != null && noticeList.size() > 0) {
                    headerBinding.noticeEmptyLayout.setVisibility(View.GONE);
                } else {
                    headerBinding.noticeEmptyLayout.setVisibility(View.VISIBLE);
                    headerBinding.noticeEmptyLayout.setNoDataContent("暂无公告");
                }
            }
            noticeAdapter.notifyDataSetChanged();
        }
        // Marks the list as having no further pages and ends the pull-down animation. The
        // early-return paths end their animations through stopRefreshing instead.
        binding.refreshListView.setHasMoreData(false);
        binding.refreshListView.onPullDownRefreshComplete();
    }


    /**
     * return hasUnread or not
     */
    private boolean hasUnreadMessages(TotalCountBean totalCountBean) {
        // True when any of the five counters, VIP asks included, is positive; only the widget
        // broadcast uses this check.
        int sysMsgCount = totalCountBean.getSysMsgCount();
        int groupMsgCount = totalCountBean.getAskAttentionCount();
        int discussMsgCount = totalCountBean.getAskMsgCount();
        int testpaperMsgCount = totalCountBean.getTestpaperMsgCount();
        int vipGroupCount = totalCountBean.getVipAskMsgCount();

        if (sysMsgCount > 0 || groupMsgCount > 0 || discussMsgCount > 0 || testpaperMsgCount > 0 || vipGroupCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * parse the vid parameter of the url (vid=1)
     */
    private int parseVid(String url) {
        // Returns the value of the first "&"-separated piece that contains "vid" and has a number
        // after its first "=", otherwise 0. The first piece keeps the path, so
        // "/api/groupbuying/vip_introduce?vid=12&x=1" splits into
        // "/api/groupbuying/vip_introduce?vid=12" and "x=1", and the first piece yields 12. A
        // non-numeric value is skipped and the scan goes on. Only the text between the first and
        // second "=" is read.
        int vid = 0;
        if (StringUtils.isEmpty(url)) {
            return vid;
        }
        String[] params = url.split("&");

        int len = params.length;

        for (int i = 0; i < len; i++) {
            boolean v = params[i].contains("vid");
            if (v) {
                String[] temps = params[i].split("=");
                if (temps.length > 1) {
                    if (!StringUtils.isEmpty(temps[1])) {
                        try {
                            return Integer.valueOf(temps[1]);
                        } catch (NumberFormatException e) {
                            // not a number, keep looking at the remaining parameters
                        }
                    }
                }
            }
        }

        return vid;
    }

    /**
     * select single category item
     */
    private void selectCategory(CategoryChild childSelect) {
        // Acts only when stored AUTO data exists. The tapped child becomes the stored category,
        // the arrow is reset, and the change events are posted so that other screens and this
        // fragment reload.
        CategoryChildList categoryChildList = getCategoryChildList();
        if (categoryChildList != null) {
            saveCategory(childSelect);
            setArrowIcon(true);
            //自动转单科选择后连带行为
            postCategoryEvents();
            checkEssentialModule();
        }
    }

    /**
     * pick multi category
     */
    private void saveFirstChildCategory(ChildCategoryListData childCategoryListData) {
        // Used when the server reports no selection yet. The first child is converted to a
        // CategoryChild by serialising it to JSON with Gson and parsing it back, so fields carry
        // over only where the two classes share names. It is then marked selected and handed to
        // the model as a one-item list. An empty or missing list saves nothing.
        CategoryModel model = new CategoryModel(getActivity(), false);
        List<ChildCategoryListData.ListBean> childCategoryList = childCategoryListData.getChildCategoryList();
        if (childCategoryList == null
                || childCategoryList.size() <= 0) {
            return;
        }
        ChildCategoryListData.ListBean listBean = childCategoryList.get(0);

        Gson gson = new Gson();
        String json = gson.toJson(listBean);
        if(StringUtils.isEmpty(json)) {
            return;
        }
        CategoryChild childCategory = gson.fromJson(json, CategoryChild.class);
        if (childCategory == null) {
            return;
        }
        childCategory.setSelected(typeCategory);
        ArrayList<CategoryChild> list = new ArrayList<>();
        list.add(childCategory);
        model.setSelectedCategory(list);
    }

    /**
     * load category of auto or singles
     */
    private void loadCategory(boolean showProgress) {
        // onResponse is empty, so this only issues the category request through CategoryModel; any
        // effect comes from the model itself.
        new CategoryModel(getActivity(), showProgress).get(new CategoryModel.CallBack() {
            @Override
            public void onResponse(boolean has, CategoryData categoryData) {
            }

        });

    }

    /**
     * tack click of tab index
     */
    private void trackTabClick(String name) {
        // Sends a MobclickAgent event carrying the given name under the "click-count" key; onClick
        // also uses this as its fallback tracker.
        HashMap<String, String> map = new HashMap<>();
        map.put("click-count", name);
        MobclickAgent.onEvent(getActivity(), "action_select_tabCenter", map);
    }

    /**
     * register broadings
     */
    private void registerReceiver() {
        // The flag stops a second registration if onViewCreated runs again on the same fragment
        // instance; onDestroy unregisters the receiver.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter("APPWIDGET_UPDATE");
        filter.addAction("INTENT_ACTION_TOTALCOUNT");
        getActivity().registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    /**
     * whether the receiver is registered
     */
    private boolean receiverRegistered = false;

    /**
     * set title of category
     */
    private void setCategoryTitle(String categoryName) {
        // The name goes through StringUtils.formatText before it is displayed.
        binding.tvCategory.setText(StringUtils.formatText(categoryName));
    }

    /**
     * get layout inflator
     */
    private void initInflater() {
        // ClassifyTabAdapter inflates its tab views with this field, so it must be set before any
        // tab adapter is attached.
        inflater = LayoutInflater.from(context);
    }

    /**
     * load all data
     */
    private void loadData() {
        // Without a network, the error state with its retry listener is shown and no refresh
        // starts. Otherwise the loading state is shown and a pull refresh begins the load chain in
        // onPullDownToRefresh.
        boolean hasNetwork = NetworkUtils.isNetworkAvailable();
        if (!hasNetwork) {
            showNetworkErrorState();
            return;
        }
        showLoadingState();
        binding.refreshListView.doPullRefreshing(false, 0);
    }

    /**
     * show loading
     */
    private void showLoadingState() {
        // The error type chooses which state the empty layout draws; hideErrorState and
        // showNetworkErrorState set the same view to other types.
        binding.emptyLayout.setErrorType(2);
    }


    /**
     * hide tip of error state
     */
    private void hideErrorState() {
        // Called at the start of most success and failure callbacks, so the loading state clears
        // once any response arrives.
        binding.emptyLayout.setErrorType(4);
    }

    /**
     * tip of network error
     */
    private void showNetworkErrorState() {
        // The retry listener checks the network again and starts a pull refresh only when it is
        // back, so taps while still offline do nothing.
        binding.emptyLayout.setErrorType(1);
        binding.emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                //重新加载检测检测是否有网络
                boolean isNetworkOk = NetworkUtils.isNetworkAvailable();
                if (isNetworkOk) {
                    binding.refreshListView.doPullRefreshing(true, 500);
                }
            }
        });
    }

    /**
     * register eventbus
     */
    private void registerEventBus() {
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * load banner
     */
    private void loadBanner() {
        // First step of the refresh chain; loadAdAfter continues it with the shortcuts.
        loadAd();
    }

    /**
     * get all lists
     */
    private void initLists() {
        // initAdapters gives these lists to the adapters. Later loads clear and refill them in
        // place, then notify the matching adapter.
        noticeList = new ArrayList<>();
        signMallList = new ArrayList<>();
        topicList = new ArrayList<>();
    }

    /**
     * init all models
     */
    private void initModels() {
        // Each model reports back through the listener interfaces this fragment implements.
        homeModel = new HomeFragmentModel();
        noticeModel = new NoticeListModel();
        welfareModel = new LoadWelfareModel();
    }

    /**
     * init all adapters
     */
    private void initAdapters() {
        // initLists must have run first, because the lists are passed in here.
        noticeAdapter = new NoticeAdapter(getActivity(), noticeList, R.layout.item_main_notice_list);
        signMallAdapter = new SignMallMenuAdapter(getActivity(), signMallList, R.layout.item_gv_tab_2);
        topicAdapter = new TopicAdapter(getActivity(), topicList, R.layout.item_home_topic);
    }

    /**
     * load the classifies of notices
     */
    private void loadNoticeClassifies() {
        // Results come back through loadNoticeClassifyListSuccess and loadNoticeClassifyAfter.
        // This runs once at start-up and again at the end of each refresh chain.
        noticeModel.loadNoticeClassifyList(this);
    }

    /**
     * init all views
     */
    private void initViews() {
        // The header and footer are inflated without a parent and attached later as list header
        // and footer views. The grid and topic list need signMallAdapter and topicAdapter from
        // initAdapters.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        footBinding = DataBindingUtil.inflate(inflater, R.layout.main_hometopic_footlayout, null, false);
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_header, null, false);

        //adjustType of banner
        adjustBannerSize();

        //设置适配器
        headerBinding.gvSignMall.setAdapter(signMallAdapter);
        footBinding.topicListView.setAdapter(topicAdapter);

        //变换样式
        TabTextStyler tabTextStyler = new TabTextStyler();
        // The notice tabs get a slide bar 16dp wide and 3dp high, and text of size 16 in the same
        // colour resource whether a tab is selected or not.
        int indicateColor = ResourceUtils.getColorById(R.color.tab_main_text_orange_1);
        int scrollBarHeight = DensityUtil.dp2px(3f);
        int scrollBarWidth = DensityUtil.dp2px(16f);

        ScrollBar scrollBar = new ScrollBar(context, indicateColor, scrollBarHeight);
        scrollBar.setWidth(scrollBarWidth);
        headerBinding.noticeIndicator.setScrollBar(scrollBar);

        int textSelectColor = ResourceUtils.getColorById(R.color.black_c);
        int textColor = ResourceUtils.getColorById(R.color.black_c);
        float fontSize = 16;
        headerBinding.noticeIndicator.setOnTransitionListener(tabTextStyler.setColors(textSelectColor, textColor).setSizes(fontSize, fontSize));

        headerBinding.tvSeekButton.setOnClickListener(this);
        footBinding.tvHomeTopic.setOnClickListener(this);
        headerBinding.tvNoticeIndicator.setOnClickListener(this);
        binding.rlCenterMsg.setOnClickListener(this);

        //检测登录用户
        boolean isLogin = BaseApplication.getInstance().isLogin();
        // The badge is hidden for guests; for logged-in users it stays until a count arrives.
        if (!isLogin) {
            binding.tvMessageCount.setVisibility(View.GONE);
        }

        // The header goes above the notice rows and the footer below them. Both are added before
        // setAdapter, which older Android versions require for ListView headers.
        ListView listView = binding.refreshListView.getRefreshableView();
        listView.setDivider(ResourceUtils.getDrawableById(R.drawable.list_divider_left));
        listView.setDividerHeight(1);
        //设置布局
        listView.addHeaderView(headerBinding.headerLayout);
        listView.addFooterView(footBinding.footLayout);

        listView.setAdapter(noticeAdapter);


        // A pull-down resets the notice page to 1 and starts the chain through loadBanner; a
        // pull-up does nothing.
        binding.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadBanner();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * adjust size of resources
     */
    private void adjustBannerSize() {
        // The height is 13/32 of the screen width: 1080 px wide gives 1080 / 32.0 × 13 = 438.75,
        // truncated to 438. FrameLayout params are used, so they must match the banner's parent in
        // the header layout. fillBannerItem later resizes the same banner.
        int width = DensityUtil.getScreenWidth();
        int height = (int) (width / 32.0 * 13);

        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, height);
        headerBinding.banner.setLayoutParams(linearParams);
    }


    /**
     * load banner
     */
    private void loadAd() {
        // The response arrives in loadAdSuccess or loadAdFailure, followed by loadAdAfter.
        homeModel.loadAd(5, this);
    }

    /**
     * load signmall
     */
    private void loadShortCut() {
        // Continues the chain from loadAdAfter; loadShortCutAfter then loads the hot topics.
        homeModel.loadShortCut(this);
    }

    /**
     * hide banner resources
     */
    private void hideBanner() {
        // Hides the banner and its divider together, the reverse of showBanner.
        headerBinding.bannerDivider.setVisibility(View.GONE);
        headerBinding.bannerLayout.setVisibility(View.GONE);
    }

    /**
     * stop loading more
     */
    private void stopLoadMore() {
        // Ends only the pull-up animation; it is used when a non-refresh notice request finishes.
        binding.refreshListView.onPullUpRefreshComplete();
    }

    /**
     * stop refreshing
     */
    private void stopRefreshing() {
        // Ends both the pull-up and pull-down animations.
        binding.refreshListView.onPullUpRefreshComplete();
        binding.refreshListView.onPullDownRefreshComplete();
    }

    /**
     * open activity to register
     */
    private void onSignInClick() {
        // Logs the tap with the first and second category names joined by "、". A logged-in user
        // (id above 0) then goes to the membership screen; anyone else gets a toast and the
        // sign-in screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("click_sign_in", "点击签到按钮");
        map.put("category", BaseApplication.getInstance().getFirstCategory() + "、" + BaseApplication.getInstance().getSecondCategory());
        MobclickAgent.onEvent(getActivity(), "action_sign_in_button", map);
        int uid = BaseApplication.getInstance().getUserId();
        if (uid > 0) {
            startActivity(new Intent(getActivity(), MyMembership.class));
        } else {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);

            IntentUtils.startSignInActivity(getActivity());
        }
    }


    /**
     * 弹出顶部科目选择框
     */
    private void showCategoryPopup() {
        //刷新顶部数据
        categoryChildren = buildCategoryList();
        // The entries are rebuilt just before showing, so the popup reflects the latest stored
        // selection. While the popup is open the arrow shows icon_down. On dismiss the arrow
        // returns to icon_open, and the window alpha is set back to 1 with FLAG_DIM_BEHIND added.
        // The popup is anchored to the category button with offsets of -5 and 10 px.
        if (categoryChildren != null) {
            SelectPopupWindow popupWindow = new SelectPopupWindow(categoryChildren, getActivity(), itemSelectListener, popWindowListener);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setArrowIcon(true);

                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });
            setArrowIcon(false);
            popupWindow.showAsDropDown(binding.supplierListProjectHomefragment, -5, 10);
        }
    }


    /**
     * Routes a popup tap by the entry's type. The manage type opens the category screen with
     * continue=false. The "more" type opens it with the AUTO list attached when one is stored. A
     * plain category is applied at once through selectCategory.
     */
    private SelectPopupWindow.IOnItemSelectListener itemSelectListener = new SelectPopupWindow.IOnItemSelectListener() {
        @Override
        public void selectionItemClick(int position, CategoryChild childSelect) {
            if (categoryChildren != null) {
                int type = childSelect.getType();
                if (type == typeManage) {
                    openCategoryActivity();
                } else if (type == typeMore) {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    CategoryChildList categoryChildList = getCategoryChildList();
                    if(categoryChildList != null) {
                        intent.putExtra("categorychildlist", categoryChildList);
                    }
                    startActivity(intent);
                } else if (type == typeCategory) {
                    selectCategory(childSelect);
                }
            }
        }
    };

    /**
     * category activity
     */
    private void openCategoryActivity() {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("continue", false);
        startActivity(intent);
    }

    /**
     * post events of change category
     */
    private void postCategoryEvents() {
        //发送科目更新通知
        SelectedCategoryIdEvent selectedCategoryIdEvent = new SelectedCategoryIdEvent();
        // Posts the category-change events in a fixed order. The first one,
        // SelectedCategoryIdEvent with code 1, is also handled by this fragment, which then
        // pull-refreshes, rebuilds its categories and rechecks the essential module.
        // UpdateCategoryModel.updateCategory runs between the exam-years event and the gold event.
        selectedCategoryIdEvent.code = 1;
        EventBus.getDefault().post(selectedCategoryIdEvent);
        //科目切换
        EssentialListFreshEvent essentialListFreshEvent = new EssentialListFreshEvent();
        EventBus.getDefault().post(essentialListFreshEvent);
        //科目切换
        TimelineRefreshEvent timelineRefreshEvent = new TimelineRefreshEvent();
        EventBus.getDefault().post(timelineRefreshEvent);
        //科目切换
        ExamOverYearsRefreshEvent overYearsRefreshEvent = new ExamOverYearsRefreshEvent();
        overYearsRefreshEvent.setCategoryChangeCode(10);
        EventBus.getDefault().post(overYearsRefreshEvent);
        UpdateCategoryModel.updateCategory();
        UpdateGoldEvent updateGoldEvent = new UpdateGoldEvent(7005);
        EventBus.getDefault().post(updateGoldEvent);
    }

    /**
     * Does the same restore as the dismiss listener in showCategoryPopup: the arrow goes back to
     * icon_open, the window alpha returns to 1 and FLAG_DIM_BEHIND is set.
     */
    private SelectPopupWindow.PopWindowListener popWindowListener = new SelectPopupWindow.PopWindowListener() {
        @Override
        public void onPopWindowListener() {
            setArrowIcon(true);

            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    };

    /**
     * Called by the notice tab indicator; position indexes classifyList, the list the tab adapter
     * was built from. The position is kept so the "view all" screen opens on the same tab.
     */
    @Override
    public void onItemSelected(View view, int position, int lastPosition) {
        int classifyId = classifyList.get(position).getId();
        selectedPosition = position;
        loadNoticeList(classifyId);

        trackEvent("bkt_homepaget_headlinetab_click");
    }


    /**
     * BGABanner calls this for each page. The image URL is the relative path appended to
     * ApiUrls.BASE_URL, or BASE_URL alone when the model is null. The screen width is read each
     * time, and the banner itself, not the item, is resized: width is the screen width minus 30dp,
     * height is round(width / bannerRatio). For 1080 px that gives round(1080 / 3.2735848) = 330.
     * The image is loaded at that size, with img_bg as placeholder.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, AdvertisementBean.ImageBean model, int position) {
        String iPath = "";
        if (model != null) {
            iPath = model.getPath();
        }
        String serverUrl = ApiUrls.BASE_URL;
        String bannerUrl = serverUrl + iPath;
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        windowManager.getDefaultDisplay().getSize(p);
        screenWidth = p.x;


        int margin = DensityUtil.dp2px(30f);
        int mHeight = Math.round(screenWidth / bannerRatio);

        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = screenWidth - margin;
        lp.height = mHeight;
        banner.setLayoutParams(lp);

        ImageLoader.load(getActivity(), bannerUrl, itemView, R.drawable.img_bg, lp.width, lp.height);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Logs the tap, then opens the link. A VIP-introduction link for which parseVid finds a
     * positive vid opens VipBuyActivity. Any other non-empty link opens the common web view with
     * the banner title. An empty link is only logged.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, AdvertisementBean.ImageBean model, int position) {
        trackEvent("bkt_homepaget_carouselfigure_click");

        if (model != null) {
            String name = model.getTitle();
            String url = model.getUrl();
            if (StringUtils.isEmpty(name)) {
                name = "";
            }

            if (StringUtils.isEmpty(url)) {
                url = "";
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("图片位置", position + "");
            if (!StringUtils.isEmpty(url)) {
                map.put("图片链接", url);
            }
            MobclickAgent.onEvent(context, "action_home_banner", map);

            if (!StringUtils.isEmpty(url)) {
                if (url.contains("/api/groupbuying/vip_introduce")) {
                    int vid = parseVid(url);
                    if (vid > 0) {
                        VipBuyActivity.start(getActivity(), vid, url);
                        return;
                    }
                }
                CommonWebViewActivity.start(context, "首页轮播广告页", name, url);
            }
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * On failure, the category data is fetched without a progress indicator instead.
     */
    @Override
    public void getChildCategoryFailure() {
        loadCategory(false);
    }

    /**
     * Stores whether several categories may be chosen (isMultipleChoice equal to 1). If the server
     * marks a selection, the usual category is applied; otherwise the first child is saved as the
     * selection.
     */
    @Override
    public void getChildCategorySuccess(ChildCategoryListData data) {
        int hasSelect = data.getHasSelected();
        int isMultipleChoice = data.getIsMultipleChoice();

        BaseApplication application = BaseApplication.getInstance();
        if(isMultipleChoice == 1) {
            application.setMultiple(true);
        } else {
            application.setMultiple(false);
        }
        if(hasSelect == typeCategory) {
            handleChildCategories(data);
        } else {
            saveFirstChildCategory(data);
        }
    }

    /**
     * Ads are done; the chain continues with the shortcut grid.
     */
    @Override
    public void loadAdAfter() {
        loadShortCut();
    }

    @Override
    public void loadAdFailure() {
        // A failure shows a network toast and clears the loading state but leaves the previous
        // banner as it was.
        showNetworkError();
        hideErrorState();
    }

    @Override
    public void loadAdSuccess(AdvertisementBean data) {
        // Images are copied into a fresh list so showBanner never gets null; with no images the
        // banner section is hidden.
        hideErrorState();
        ArrayList<AdvertisementBean.ImageBean> adList = new ArrayList<>();
        if (data != null) {
            ArrayList<AdvertisementBean.ImageBean> imageList = data.getAdImgList();
            if (imageList != null && imageList.size() > 0) {
                adList.addAll(imageList);
            }
        }

        if (adList.size() > 0) {
            showBanner(adList);
        } else {
            hideBanner();
        }
    }

    /**
     * Topics are done; the chain continues with the welfare banner.
     */
    @Override
    public void loadHomeTopicAfter() {
        loadWelfare();
    }

    @Override
    public void loadHomeTopicFailure() {
        // The topic footer is hidden on failure.
        showNetworkError();
        hideErrorState();
        footBinding.footLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadHomeTopicSuccess(ArrayList<HomeTopicData.TopicListBean> data) {
        // Any existing footer is removed before this one is added again, so the list never holds
        // it twice across refreshes. At most two topics are kept: five returned topics show the
        // first two. An empty result removes and hides the footer.
        hideErrorState();
        topicList.clear();
        ListView listView = binding.refreshListView.getRefreshableView();
        if (data != null && data.size() > 0) {
            int footerSize = listView.getFooterViewsCount();
            if (footerSize > 0) {
                listView.removeFooterView(footBinding.footLayout);
            }
            listView.addFooterView(footBinding.footLayout);
            footBinding.footLayout.setVisibility(View.VISIBLE);

            int size = data.size();
            if (size < 2) {
                for (int i = 0; i < size; i++) {
                    topicList.add(data.get(i));
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    topicList.add(data.get(i));
                }
            }
            topicAdapter.notifyDataSetChanged();
        } else {
            listView.removeFooterView(footBinding.footLayout);
            footBinding.footLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadNoticeClassifyAfter() {
        // Relies on loadNoticeClassifyListSuccess having stored classifyList. The first classify's
        // notices are loaded and the tabs are rebuilt from the same list. An empty or missing list
        // loads no notices.
        if (classifyList != null && classifyList.size() > 0) {
            ClassfyList classfyList = classifyList.get(0);
            int classify_id = classfyList.getId();
            loadNoticeList(classify_id);

            ClassifyTabAdapter adapter = new ClassifyTabAdapter(classifyList);
            headerBinding.noticeIndicator.setAdapter(adapter);
        }
    }

    @Override
    public void loadNoticeClassifyFailure(ClassifyListData data) {
        // Ends any refresh animation and shows the empty layout if the network is gone.
        stopRefreshing();
        updateEmptyView();
    }

    @Override
    public void loadNoticeClassifyListSuccess(ClassifyListData data) {
        // The indicator listener is set here, before tabs exist; classifyList is replaced only
        // when the data block is present.
        ClassifyListData.ClassifyListBean dataClassifyList = data.getData();
        if (dataClassifyList != null) {
            headerBinding.noticeIndicator.setOnItemSelectListener(this);
            classifyList = dataClassifyList.getAnncla_list();//设置公告数据
        }
    }

    @Override
    public void loadPageNoticeListFailure(boolean refresh) {
        // Ends the matching animation, then shows the placeholder only if no notices remain from
        // earlier loads.
        showNetworkError();
        hideErrorState();
        if (refresh) {
            stopRefreshing();
        } else {
            stopLoadMore();
        }
        if (noticeList.size() > 0) {
            headerBinding.noticeEmptyLayout.setVisibility(View.GONE);
        } else {
            headerBinding.noticeEmptyLayout.setVisibility(View.VISIBLE);
            headerBinding.noticeEmptyLayout.setNoDataContent("暂无公告");
        }
    }



    @Override
    public void loadPageNoticeListSuccess(boolean refresh, PageNoticeListBean data) {
        // Codes 1 and 20002 count as a usable page. Any other code only ends the matching
        // animation and keeps the notices already shown.
        hideErrorState();
        int code = data.getCode();
        if (code == 1 || code == 20002) {
            handleNoticeList(refresh, data);
        } else {
            if (refresh) {
                stopRefreshing();
            } else {
                stopLoadMore();
            }
        }
    }

    @Override
    public void loadShortCutAfter() {
        // Shortcuts are done; the chain continues with the hot topics.
        homeModel.loadHomeTopic(this);
    }

    @Override
    public void loadShortCutFailure() {
        showNetworkError();
        hideErrorState();
    }

    @Override
    public void loadShortCutSuccess(SignMallBean data) {
        hideErrorState();
        // Only code 1 updates the grid and the sign-in section; other codes keep the previous
        // shortcuts.
        int code = data.getCode();
        if (code == 1) {
            ArrayList<SignMallBean.SignMallData> listSignMall = data.getList();
            signMallList.clear();
            if (listSignMall != null && listSignMall.size() > 0) {
                signMallList.addAll(listSignMall);
            }
            //更新签到
            updateSignMall(data);
            //更新列表
            signMallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Welfare is done; the chain ends by reloading the notice classifies.
     */
    @Override
    public void loadWelfareAfter() {
        loadNoticeClassifies();
    }

    @Override
    public void loadWelfareFailure(WelfareData data) {
        // Any welfare failure hides the welfare banner.
        headerBinding.welfareLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadWelfareSuccess(WelfareData data) {
        // The banner is hidden when the information is null, its status is 0 or its redirect URL
        // is empty. Relative banner and redirect paths are prefixed with ApiUrls.BASE_URL. Then
        // the user id, category id and ver=1 are appended as a query: uid 42 with category 7 gives
        // "?uid=42&category_id=7&ver=1" at the end.
        welfareInformation = data.getInformation();
        if (welfareInformation == null) {
            headerBinding.welfareLayout.setVisibility(View.GONE);
            return;
        }
        String banner_path = welfareInformation.getBanner_path();
        String redirect_url = welfareInformation.getRedirect_url();
        int status = welfareInformation.getStatus();
        String title = welfareInformation.getTitle();
        if (status == 0 || welfareInformation == null || StringUtils.isEmpty(redirect_url)) {
            headerBinding.welfareLayout.setVisibility(View.GONE);
            return;
        }

        headerBinding.welfareLayout.setVisibility(View.VISIBLE);

        if (StringUtils.isRelativePath(banner_path)) {
            banner_path = ApiUrls.BASE_URL + banner_path;
        }

        if (StringUtils.isRelativePath(redirect_url)) {
            redirect_url = ApiUrls.BASE_URL + redirect_url;
        }
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        redirect_url = redirect_url + "?uid=" + uid + "&category_id=" + categoryId + "&ver=1";

        ImageLoader.load(context, banner_path, headerBinding.ivWelfare);

        // Copied into final locals so the anonymous click listener can capture them; each success
        // replaces the listener with the new URL and title.
        final String finalRedirectUrl = redirect_url;
        final String finalTitle = title;
        headerBinding.ivWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("bkt_homepaget_welfarezonebanenr_click");
                CommonWebViewActivity.start(context, "", finalTitle, finalRedirectUrl, true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case tracks its own tap. Cases that set tipName and break are tracked once by
        // trackTabClick at the end. The category, topic and notice cases track themselves and
        // return, so they are not tracked again. The sign-in case leaves tipName empty and relies
        // on the event that onSignInClick logs.
        super.onClick(view);

        String tipName = "";
        switch (view.getId()) {
            case R.id.rl_center_msg:
                // Guests get a toast and the sign-in screen. Logged-in users open the message
                // screen with the pending push beans and, once any have arrived, the latest
                // counts.
                boolean isLogin = BaseApplication.getInstance().isLogin();
                if (!isLogin) {
                    ToastUtils.showToastById(getActivity(), R.string.unlogin);
                    IntentUtils.startSignInActivity(getActivity());
                } else {
                    trackTabClick("消息");
                    Intent intent = new Intent(getActivity(), InformationActivity.class);
                    if(totalCountBean != null) {
                        intent.putExtra("totalCountBean", totalCountBean);
                    }
                    intent.putExtra("pushbeans", pushBeans);
                    startActivity(intent);

                    tipName = "bkt_homepaget_subject_news_click";
                }
                break;
            case R.id.supplier_list_project_homefragment:
                //埋点
                tipName = "bkt_homepage_subject_click";
                trackTabClick(tipName);

                // The popup opens only after the category model answers; an empty answer shows a
                // toast instead.
                CategoryModel model = new CategoryModel(context, false);
                model.get(new CategoryModel.CallBack() {
                    @Override
                    public void empty() {
                        super.empty();
                        ToastUtils.showBlueToast("暂无类目");
                    }

                    @Override
                    public void onResponse(boolean has, CategoryData categoryData) {
                        showCategoryPopup();
                    }
                });
                return;
            case R.id.tv_homeTopic:
                //话题套餐
                TimelineDataBean.ShareInfoBean bean = new TimelineDataBean.ShareInfoBean();
                bean.setType(16);
                TimelineUtils.handleShare(context, bean);

                tipName = "bkt_homepaget_hottopicviewall_click";
                trackEvent(tipName);
                return;
            case R.id.tv_notice_indicator:
                // Names are added only when non-empty while every id is added, so the two lists
                // line up only when all classify names are set. The current tab position is passed
                // as the start index.
                ArrayList<String> classifyNameList = new ArrayList<>();
                ArrayList<Integer> classifyIdList = new ArrayList<>();
                if (classifyList == null) {
                    return;
                }
                int size = classifyList.size();
                String name;
                for (int i = 0; i < size; i++) {
                    ClassfyList list = classifyList.get(i);
                    name = list.getName();
                    if (!StringUtils.isEmpty(name)) {
                        classifyNameList.add(name);
                    }
                    classifyIdList.add(list.getId());
                }
                Intent intent1 = new Intent(context, NoticeListActivity.class);
                intent1.putIntegerArrayListExtra("classify_id", classifyIdList);
                intent1.putExtra("index", selectedPosition);
                intent1.putStringArrayListExtra("classify_name", classifyNameList);
                context.startActivity(intent1);

                tipName = "bkt_homepaget_headlineviewall_click";
                trackEvent(tipName);
                return;
            case R.id.tv_right_home_fragment:
                onSignInClick();
                break;
            case R.id.tv_seek_button:
                TimelineDataBean.ShareInfoBean shareInfoBean = new TimelineDataBean.ShareInfoBean();
                shareInfoBean.setType(12);
                TimelineUtils.handleShare(context, shareInfoBean);
                tipName = "bkt_homepaget_tingcentrebuttons_click";
                break;
        }

        if(!StringUtils.isEmpty(tipName)) {
            trackTabClick(tipName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes both the bus subscription and the broadcast receiver set up in onViewCreated.
        EventBus.getDefault().unregister(this);

        getActivity().unregisterReceiver(receiver);
    }

    /**
     * A reload request from elsewhere: refresh with the pull animation and rebuild the categories.
     */
    public void onEventMainThread(HomeFragmentRefreshEvent event) {
        if (event != null) {
            binding.refreshListView.doPullRefreshing(true, 500);
            refreshCategories();
        }
    }

    /**
     * Each pushed message is kept for the message screen and adds one to the badge.
     */
    public void onEventMainThread(InformationEvent event) {
        if (event != null) {
            pushBeans.add(event.getPushBean());
            messageCount += 1;
            updateMessageBadge();
        }
    }

    /**
     * After login, the user's child categories are fetched with a progress indicator; the answer
     * lands in getChildCategorySuccess or getChildCategoryFailure.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            CategoryModel model = new CategoryModel(getActivity(), true);
            model.getChildCategory(this);
        }
    }

    /**
     * headerBinding stays null until initViews runs, so the event is ignored before the views
     * exist.
     */
    public void onEventMainThread(MainTabIndexEvent mainTabIndexEvent) {
        if (mainTabIndexEvent != null && headerBinding != null) {
            headerBinding.noticeIndicator.setCurrentItem(mainTabIndexEvent.getMaintab());
        }
    }

    /**
     * Sets the count outright instead of adding to it; zero hides the badge and clears the push
     * beans.
     */
    public void onEventMainThread(MessageRefreshEvent messageRefreshEvent) {
        if (messageRefreshEvent != null) {
            messageCount = messageRefreshEvent.getMessage_count();
            updateMessageBadge();
        }
    }

    /**
     * Also fired by this fragment's own postCategoryEvents; reloads the home data, rebuilds the
     * categories and rechecks the essential module.
     */
    public void onEventMainThread(SelectedCategoryIdEvent selectedCategoryIdEvent) {
        if (selectedCategoryIdEvent != null) {
            binding.refreshListView.doPullRefreshing(true, 500);
            refreshCategories();
            checkEssentialModule();
        }
    }

    @Override
    public void onPause() {
        // Paired with onPageStart in onResume, so the page analytics cover only the time the page
        // is visible.
        super.onPause();

        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters. The bus and receiver are registered first. Models and lists exist
        // before the adapters that take the lists, and the inflater and adapters exist before
        // initViews attaches them. loadData runs last because it starts the refresh chain that
        // uses all of them. The classifies are also loaded once here, outside the chain.
        registerEventBus();
        registerReceiver();
        initModels();
        initLists();
        initAdapters();
        initInflater();
        initViews();
        loadNoticeClassifies();
        refreshCategories();
        setClickListeners();

        loadData();
    }

    /**
     * Builds one tab per classify from the list it was given, reusing a recycled view when one is
     * passed. The text colour is set on every bind, so a reused view never keeps a different
     * colour.
     */
    private class ClassifyTabAdapter extends IndicatorView.IndicatorAdapter {

        private ArrayList<ClassfyList> classifies;

        public ClassifyTabAdapter(ArrayList<ClassfyList> classifies) {
            this.classifies = classifies;
        }

        @Override
        public int getCount() {
            return this.classifies.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.notice_tab_top, parent, false);
            }
            TextView textTabView = (TextView) view.findViewById(R.id.tab_text);
            textTabView.setText(classifies.get(position).getName());
            textTabView.setTextColor(ResourceUtils.getColorById(R.color.black));
            return view;
        }
    }
}
