/*
 * Shows one user's profile page: a header with counts, badges, school or subject line and a follow
 * control, above a paged list of that user's timeline posts. The pull-to-list base class calls
 * getUrl() and getParams() to fetch, then parseResponse(), checkResponse() and parseList(). Each
 * first page refreshes the cached homeData and rebinds the header. homeData is read later by click
 * handling and follow changes. Follow changes go through TimelineUtils, then update homeData and
 * the header, and are posted on EventBus. EventBus events also reload the page after sign-in and
 * keep follow and praise state in the list in line with other screens.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserHomeData;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心
 */
public class UserHomeActivityCopy extends BasePullToListViewActivity {

  /**
   * Lives inside the list header, so the empty state shows below the profile block, not instead of
   * it.
   */
  private RelativeLayout emptyLayout;
  /**
   * Response of the latest first page; null until that page is parsed. onClick and changeAttention
   * read its attention status and user from here.
   */
  private UserHomeData homeData;
  /**
   * Id of the profile being shown. It is sent as "uid" in every request and is never a list item's
   * author whose follow state gets synced.
   */
  private int uid;
  private TextView attentionView;
  private ImageView avatarView;
  private TextView nickNameView, categoryView; // 昵称
  private TextView attentionCountView;
  private TextView fansCountView;
  private TextView askCountView;
  private TextView answerCountView;
  private ImageView levelView, vipView;
  private TextView teacherView, assistantView;
  /**
   * Indexed by the parsed level, so level 3 shows icon_grade3. Valid indexes run from 0 to 7.
   */
  private int[] gradeIcons = {
    R.drawable.icon_grade0,
    R.drawable.icon_grade1,
    R.drawable.icon_grade2,
    R.drawable.icon_grade3,
    R.drawable.icon_grade4,
    R.drawable.icon_grade5,
    R.drawable.icon_grade6,
    R.drawable.icon_grade7
  };
  /**
   * Shown only on the viewer's own page, where it opens the member info screen.
   */
  private Button followButton;
  /**
   * Keeps its last value, starting at 0, when a response has no levels string, so the grade icon
   * stays as it was.
   */
  private int level;

  /**
   * Sums the items already held by the base list and the items on the incoming page; a null list
   * counts as 0. For example, 10 held plus an empty page gives 10, so the page is not treated as
   * empty.
   */
  protected int getTotalCount(List<TimeLineNewDataBean.DataBean.ListBean> currentPageData) {
    int totalCount = 0;
    List<TimeLineNewDataBean.DataBean.ListBean> totalData = getDataList();
    if (totalData != null) {
      totalCount += totalData.size();
    }
    if (currentPageData != null) {
      totalCount += currentPageData.size();
    }
    return totalCount;
  }

  @Override
  public Object parseResponse(String jsonString) {
    return parseUserHome(jsonString);
  }

  @Override
  public List<TimeLineNewDataBean.DataBean.ListBean> parseList(Object result) {
    return extractItems((UserHomeData) result);
  }

  /**
   * Returns null with no UI change when the response has no msgPage. Only the first page replaces
   * homeData and rebinds the header, so later pages cannot overwrite the profile block.
   */
  public List<TimeLineNewDataBean.DataBean.ListBean> extractItems(UserHomeData data) {
    if (data.getMsgPage() == null) {
      return null;
    }
    if (data.getMsgPage().isFirstPage()) {
      homeData = data;
      bindHeader(data);
    }
    ArrayList<TimeLineNewDataBean.DataBean.ListBean> timelines = convertTimelines(
      data.getMsgPage().getList());
    // Emptiness counts the list from getDataList() plus this page. A later empty page therefore keeps
    // the empty view hidden while items are already held.
    updateEmptyView(timelines);
    return timelines;
  }

  /**
   * Runs on every parsed page. With nothing held and an empty or null page the total is 0, and the
   * empty view shows.
   */
  private void updateEmptyView(List<TimeLineNewDataBean.DataBean.ListBean> listBeans) {
    int totalSize = getTotalCount(listBeans);
    if (totalSize > 0) {
      emptyLayout.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Maps each server timeline bean to the list item type and drops null entries. A null source
   * list returns null, which extractItems passes back as the page.
   */
  private ArrayList<TimeLineNewDataBean.DataBean.ListBean> convertTimelines(
    List<TimelineDataBean
      .TimelineBean> timelineBeans) {
    if (timelineBeans == null) {
      return null;
    }

    ArrayList<TimeLineNewDataBean.DataBean.ListBean> dataList = new ArrayList<>();
    for (TimelineDataBean.TimelineBean timelineBean : timelineBeans) {
      if (timelineBean == null) {
        continue;
      }

      dataList.add(TimeLineHelper.convertBean(timelineBean));
    }

    return dataList;
  }

  /**
   * Builds a new Gson per call. Malformed JSON makes Gson throw, not return null.
   */
  public UserHomeData parseUserHome(String jsonText) {
    Gson gson = new Gson();
    return gson.fromJson(jsonText, UserHomeData.class);
  }

  @Override
  public boolean[] checkResponse(Object result) {
    return checkResult((UserHomeData) result);
  }

  /**
   * Code 1 and code 20002 are both treated as API success; a null response is a failure. The
   * second flag is always false here.
   */
  public boolean[] checkResult(UserHomeData homeData) {
    boolean isApiSuccess = homeData != null
      && (homeData.getCode() == 1 || homeData
      .getCode() == 20002);
    boolean isDataAvailable = false;
    return new boolean[]{isApiSuccess, isDataAvailable};
  }

  @Override
  public String getUrl() {
    return ApiUrls.USER_HOME_URL;
  }

  /**
   * "uid" is the profile owner and "suid" the signed-in viewer. Pages hold 10 items, and "vtype"
   * is always 1.
   */
  @Override
  public HashMap<String, String> getParams() {
    int suid = BaseApplication.getInstance().getUserId();
    HttpParamsMap params = new HttpParamsMap();
    params.put("uid", String.valueOf(uid));
    params.put("suid", String.valueOf(suid));
    params.put("pageSize", String.valueOf(10));
    params.put("vtype", String.valueOf(1));
    return params;
  }

  @Override
  public boolean isRefreshEnabled() {
    // Pull-to-refresh is off, so reloads come only from requestData calls such as the one after
    // sign-in.
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_home;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(null);
    // Registered before the first request so sign-in and item-update events are not missed;
    // onDestroy unregisters it.
    EventBus.getDefault().register(this);
    // uid must be set before initViews(), because initViews() ends with requestData(false) and that
    // request sends uid from getParams(). A missing "uid" extra gives 0.
    readUidFromIntent();
    initViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void readUidFromIntent() {
    Intent intent = getIntent();
    uid = intent.getIntExtra("uid", 0);
  }

  @SuppressWarnings("deprecation")
  private void initViews() {
    // The header is inflated without a parent and attached with addHeaderView below. Every header
    // view is looked up on it, not on the activity.
    LayoutInflater inflater = getLayoutInflater();
    View header = inflater.inflate(R.layout.activity_user_home_header, null);
    // Looked up in the activity layout, unlike the other views here.
    attentionView = (TextView) findViewById(R.id.tv_attention);
    emptyLayout = (RelativeLayout) header.findViewById(R.id.relEmpty);
    askCountView = (TextView) header.findViewById(R.id.tv_ask_count);
    nickNameView = (TextView) header.findViewById(R.id.tv_nick_name);
    categoryView = (TextView) header.findViewById(R.id.tv_category_name);
    attentionCountView = (TextView) header.findViewById(R.id.tv_attention_count);
    fansCountView = (TextView) header.findViewById(R.id.tv_fans_count);
    answerCountView = (TextView) header.findViewById(R.id.tv_answer_count);
    teacherView = (TextView) header.findViewById(R.id.tv_teacher);
    assistantView = (TextView) header.findViewById(R.id.tv_assistant);
    avatarView = (ImageView) header.findViewById(R.id.iv_avatar);
    levelView = (ImageView) header.findViewById(R.id.tv_levels);
    vipView = (ImageView) header.findViewById(R.id.tv_vip);
    followButton = (Button) header.findViewById(R.id.btn_attention);
    LinearLayout attentionCountLayout = (LinearLayout) header.findViewById(R.id
      .ll_attention_count);
    LinearLayout fansCountLayout = (LinearLayout) header.findViewById(R.id.ll_fans_count);
    LinearLayout askCountLayout = (LinearLayout) header.findViewById(R.id.ll_ask_count);
    LinearLayout answerCountLayout = (LinearLayout) header.findViewById(R.id.ll_answer_count);
    getPullToRefreshListView().getHeaderLoadingLayout().setBackgroundColor(ResourceUtils.getColorById(
      R.color.linchartset));
    getTitleBar().setBackgroundColor(ResourceUtils.getColorById(R.color.tab_main_text1));
    getTitleBar().setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    getTitleBar().setBackPic(R.drawable.white_button);

    followButton.setOnClickListener(this);
    attentionView.setOnClickListener(this);
    fansCountLayout.setOnClickListener(this);
    attentionCountLayout.setOnClickListener(this);
    askCountLayout.setOnClickListener(this);
    answerCountLayout.setOnClickListener(this);

    // The adapter shares the base class's data list, so items the base class adds appear without
    // copying. It also receives row taps as the list's item click listener.
    ExamPointNoteAdapter adapter = new ExamPointNoteAdapter(this, getDataList());
    adapter.setFollowVisible(false);
    adapter.setOnCommentClickListener(this);
    ListView listView = getListView();
    if (listView != null) {
      listView.setDivider(new ColorDrawable(ResourceUtils.getColorById(R.color.divider_line_color)));
      listView.setDividerHeight(1);
      listView.addHeaderView(header);
      listView.setOnItemClickListener(adapter);
    }
    adapter.setHasHeader(true);
    setAdapter(adapter);
    // Fetches the first page right away. uid must already be read by then.
    requestData(false);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_attention:
        // Status -1 marks the viewer's own page, as set up in bindHeader. Signed-out viewers are
        // sent to sign-in instead.
        if (homeData.getAttStatus() == -1) { // 显示"个性资料"时
          if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(this, R.string.unlogin);
            IntentUtils.startSignInActivity(this);
            return;
          }
          openMemberInfo();
        }
        break;
      case R.id.tv_attention:
        // Status 0 asks to follow; any other status, such as 1 or 2, asks to unfollow. Both paths
        // need a signed-in viewer; otherwise the code falls through to the toast and sign-in.
        int followType;
        if (this.homeData.getAttStatus() == 0) { // 未关注，显示"+关注"
          if (BaseApplication.getInstance().isLogin()) {
            followType = TimelineUtils.FollowType.FOLLOW_ON;
            changeAttention(followType);
            return;
          }
        } else {
          if (BaseApplication.getInstance().isLogin()) {
            followType = TimelineUtils.FollowType.FOLLOW_OFF;
            changeAttention(followType);
            return;
          }
        }
        ToastUtils.showToastById(this, R.string.unlogin);
        IntentUtils.startSignInActivity(this);
        break;
      // relation_type 0 opens the fans list and 1, below, the followed list, both for the profile
      // owner. Taps before the first page loads do nothing.
      case R.id.ll_fans_count:
        if (homeData == null) {
          break;
        }
        Intent intent = new Intent(this, UserRelationActivity.class);
        intent.putExtra("relation_type", 0);
        intent.putExtra("uid", homeData.getUser().getId());
        intent.putExtra("nickname", homeData.getUser().getNick_name());
        startActivity(intent);
        break;
      case R.id.ll_attention_count:
        if (homeData == null) {
          break;
        }
        Intent intent2 = new Intent(this, UserRelationActivity.class);
        intent2.putExtra("relation_type", 1);
        intent2.putExtra("uid", homeData.getUser().getId());
        intent2.putExtra("nickname", homeData.getUser()
          .getNick_name());
        startActivity(intent2);
        break;
      case R.id.ll_answer_count:
        if (homeData == null) {
          break;
        }
        Intent intent3 = new Intent(this, UserAnswerActivity.class);
        intent3.putExtra("userdata", homeData.getUser());
        startActivity(intent3);
        break;
      //我的提问
      case R.id.ll_ask_count:
        if (homeData == null) {
          break;
        }
        Intent intent4 = new Intent(this, MyAskAndAttention.class);
        intent4.putExtra("userdata", homeData.getUser());
        startActivity(intent4);
        break;
    }
  }

  /**
   * Called only for first pages. It fills the four counters and then sets badges and the nickname
   * color.
   */
  private void bindHeader(UserHomeData data) {
    int suid = BaseApplication.getInstance().getUserId();
    answerCountView.setText(String.valueOf(data.getMsgCount()));
    fansCountView.setText(String.valueOf(data.getFansCount()));
    attentionCountView.setText(String.valueOf(data.getAttsCount()));
    askCountView.setText(String.valueOf(data.getAskCount()));
    UserData user = data.getUser();
    String majorName = "";
    String collegeName = "";
    String subjectName = "";
    String level = "";
    if (user != null) {
      int uid = user.getId();
      int isCertifiedTeacher = user.getIsCertifiedTeacher();
      int isAssistant = user.getIsAssistant();
      int userVip = user.getIsVip();
      level = user.getLevels();
      String nickName = user.getNick_name();

      //当看的是自己的信息页面时
      if (suid == uid) {
        levelView.setVisibility(View.VISIBLE);
        if (userVip == 1) {
          vipView.setVisibility(View.VISIBLE);
          nickNameView.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
        } else {
          vipView.setVisibility(View.GONE);
        }
        if (isCertifiedTeacher == 1) {
          teacherView.setVisibility(View.VISIBLE);
          nickNameView.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
        }
        if (isAssistant == 1) {
          assistantView.setVisibility(View.VISIBLE);
          nickNameView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
        }
      } else {
        //当为教师时
        if (isCertifiedTeacher == 1) {
          vipView.setVisibility(View.GONE);
          levelView.setVisibility(View.GONE);
          assistantView.setVisibility(View.GONE);
          teacherView.setVisibility(View.VISIBLE);
          nickNameView.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
        } else {
          if (isAssistant == 1) {
            vipView.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            assistantView.setVisibility(View.VISIBLE);
            teacherView.setVisibility(View.GONE);
            nickNameView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
          } else {
            if (userVip == 1) {
              nickNameView.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
              vipView.setVisibility(View.VISIBLE);
            } else {
              nickNameView.setTextColor(ResourceUtils.getColorById(R.color.white));
              vipView.setVisibility(View.GONE);
            }
            levelView.setVisibility(View.VISIBLE);
            assistantView.setVisibility(View.GONE);
            teacherView.setVisibility(View.GONE);
          }
        }
      }
      String avatar = user.getAvatar();
      if (!StringUtils.isEmpty(avatar)) {
        // Avatar values are paths joined to BASE_URL; an empty value leaves the current image.
        ImageLoader.load(this, ApiUrls.BASE_URL + avatar, avatarView);
      }
      majorName = user.getMajor_name();
      collegeName = user.getCollege_name();
      subjectName = user.getSecond_category();
      if (!StringUtils.isEmpty(nickName)) {
        nickNameView.setText(nickName);
      }
    }
    boolean isMajorAvailable = !TextUtils.isEmpty(majorName);
    boolean isCollegeAvailable = !TextUtils.isEmpty(collegeName);
    boolean isSubjectAvailable = !TextUtils.isEmpty(subjectName);
    // With a college the line reads "报考" plus the college and, if present, " - " plus the major.
    // Otherwise a subject gives "学习科目:" plus the subject. A major alone hides the line with empty
    // text.
    if (!isCollegeAvailable && !isMajorAvailable && !isSubjectAvailable) {
      categoryView.setVisibility(View.GONE);
      categoryView.setText("");
    } else {
      categoryView.setVisibility(View.VISIBLE);
      StringBuffer categoryText = new StringBuffer(20); // 初始容量20
      if (isCollegeAvailable) {
        categoryText.append("报考");
        categoryText.append(collegeName);
        if (isMajorAvailable) {
          categoryText.append(" - ");
          categoryText.append(majorName);
        }
      } else {
        if (isSubjectAvailable) {
          categoryText.append("学习科目:");
          categoryText.append(subjectName);
        } else {
          categoryView.setVisibility(View.GONE);
        }
      }
      categoryView.setText(categoryText);
    }

    // Status -1 shows the member info button instead of a follow state. Other statuses show
    // attentionView styled by updateAttentionButton.
    if (data.getAttStatus() == -1) {
      followButton.setText("个性资料");
      followButton.setVisibility(View.VISIBLE);
      followButton.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
      followButton.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button3));
    } else {
      attentionView.setVisibility(View.VISIBLE);
      updateAttentionButton(data.getAttStatus());
    }
    if (!StringUtils.isEmpty(level)) {
      // Integer.valueOf throws on non-numeric text; an empty or null string keeps the previous
      // level.
      this.level = Integer.valueOf(level);
    }
    levelView.setImageResource(gradeIcons[this.level]);
  }

  /**
   * Maps 0, 1 and 2 to text, background and text color. Any other status returns early and leaves
   * the view as it was.
   */
  private void updateAttentionButton(int status) {
    int attentionTextColor;
    switch (status) {
      case 0:
        attentionView.setText("+关注");
        attentionView.setBackgroundResource(R.drawable.rect_orange1);
        attentionTextColor = R.color.tab_main_text_orange;
        break;
      case 1:
        attentionView.setText("已关注");
        attentionView.setBackgroundResource(R.drawable.rect_grey);
        attentionTextColor = R.color.tab_main_text_gray;
        break;
      case 2:
        attentionView.setText("相互关注");
        attentionView.setBackgroundResource(R.drawable.rect_grey);
        attentionTextColor = R.color.tab_main_text_gray;
        break;
      default:
        return;
    }
    attentionView.setTextColor(ResourceUtils.getColorById(attentionTextColor));
  }

  private void openMemberInfo() {
    Intent intent = new Intent(UserHomeActivityCopy.this, MemberInfoActivity.class);
    startActivity(intent);
  }

  /**
   * Sends a follow or unfollow request for the profile owner's id. The result arrives in the
   * callback below.
   */
  private void changeAttention(int followType) {
    TimelineUtils.requestFollow(this, homeData.getUser().getId(), followType, new TimelineUtils
      .Callback() {
      @Override
      public void onSuccess(Object result) {
        onFollowResult((FollowBean) result);
      }

      // Writes the new status into homeData so the next tap on tv_attention picks the opposite
      // action. The posted event carries only a timelineBean with the owner id and follow flag.
      public void onFollowResult(FollowBean result) {
        TimelineUpdateItemEvent event = new TimelineUpdateItemEvent();
        TimelineDataBean.TimelineBean bean = new TimelineDataBean.TimelineBean();
        bean.setUser_id(homeData.getUser().getId());
        event.timelineBean = bean;
        switch (result.getAttentionStatus()) {
          case 0:
            attentionView.setText("+关注");
            attentionView.setBackgroundResource(R.drawable.rect_orange1);
            attentionView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_orange));
            homeData.setAttStatus(0);
            bean.follow = false;
            break;
          case 1:
            homeData.setAttStatus(1);
            attentionView.setBackgroundResource(R.drawable.rect_grey);
            attentionView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            bean.follow = true;
            break;
          case 2:
            homeData.setAttStatus(2);
            attentionView.setBackgroundResource(R.drawable.rect_grey);
            attentionView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            bean.follow = true;
            break;
        }
        // Sets the text for every status, including 1 and 2, which the switch above leaves
        // unchanged.
        updateAttentionButton(result.getAttentionStatus());
        EventBus.getDefault().post(event);
        Intent intent = new Intent("ERROETEXT_CHANGED");
        // Notifies any receiver registered for "ERROETEXT_CHANGED" that a follow state changed.
        sendBroadcast(intent);
      }
    });
  }

  // 登录成功EventBus 用户主页
  public void onEventMainThread(LoginSuccessEvent event) {
    if (event != null) {
      // After sign-in the page reloads with the signed-in viewer as suid; a page opened without a
      // profile (uid 0) becomes the viewer's own.
      if (uid == 0) {
        uid = BaseApplication.getInstance().getUserId();
      }
      // Reloads the list with the new suid so follow status and header reflect the signed-in
      // viewer.
      requestData(true);
    }
  }

  // 更新时间线中关注按钮的状态
  public void onEventMainThread(TimelineUpdateItemEvent event) {
    TimeLineNewDataBean.DataBean.ListBean updated = event.timeNewLineBean;
    // events posted with only timelineBean set carry no item to update
    if (updated == null) {
      return;
    }
    // Walks every held item. Finding the same object ends the loop; matches by post id or by
    // author keep scanning, so every post by that author is updated.
    for (int i = 0; i < getDataList().size(); i++) {
      TimeLineNewDataBean.DataBean.ListBean item = (TimeLineNewDataBean.DataBean.ListBean) getDataList()
        .get(i);
      if (item == updated) {
        notifyItemChanged(i);
        break;
      }
      // Another copy of the same post: follow, praise, comment and top status are copied from the
      // updated item.
      if (item.getId() == updated.getId()) {
        item.setIs_follow(updated.getIs_follow());
        item.localIsFollow = updated.localIsFollow;
        item.setPraiseCount(updated.getPraiseCount());
        item.setPraiseCount(updated.getPraiseCount());
        item.setCommentCount(updated.getCommentCount());
        item.setTop_status(updated.getTop_status());
        notifyItemChanged(i);
      }
      if (item.getUser_id() == updated.getUser_id()) {
        // Posts by the profile owner are skipped. For other authors an is_follow of 1 or 0 is
        // copied, any other value leaves is_follow as it was, and localIsFollow is always copied.
        if (item.getUser_id() != uid) {
          if (updated.getIs_follow() == 1) {
            item.setIs_follow(1);
          } else if (updated.getIs_follow() == 0) {
            item.setIs_follow(0);
          }
          item.localIsFollow = updated.localIsFollow;
          notifyItemChanged(i);
        }
      }
    }
  }
}
