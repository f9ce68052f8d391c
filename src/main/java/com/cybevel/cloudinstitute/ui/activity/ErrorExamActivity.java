/*
 * Lists exam chapters as a tree for the logged-in user. The "exam_type" extra chooses between
 * wrong questions (0) and collected questions (1). That type sets the title and empty-state hint,
 * is sent with the list request, and picks which activity opens when a chapter is tapped. initData
 * sends one POST for page 1. Its response either builds the tree adapter or shows the empty layout
 * with the hint, and a failure sets the error state. EventBus events either reload the list after
 * a collect change or open a chapter directly, following the same login check and routing as a
 * tap.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CategoryListData;
import com.cybevel.cloudinstitute.data.Chapter;
import com.cybevel.cloudinstitute.data.PageChapterBean;
import com.cybevel.cloudinstitute.event.CollectEvent;
import com.cybevel.cloudinstitute.event.ErrorExamEvent;
import com.cybevel.cloudinstitute.model.ExamModel.ExamTreeItemParent;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.BaseRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ErrorExamActivity extends BaseActivity {

    private RelativeLayout centerAddLayout;
    private ImageView backButton;
    private JeaEmptyLayout emptyLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private TextView signUpView;
    private TextView titleView;
    /**
     * Set to 1 in initData and never changed afterwards, so every request, including reloads, asks
     * for page 1.
     */
    private int pageNumber;
    private int userId;
    private int examType;
    /**
     * Kept as a field so the empty state from a later response can reuse the hint chosen in
     * initViews.
     */
    private String emptyHint = "";

    private void initViews() {
        centerAddLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
        centerAddLayout.setOnClickListener(this);

        emptyLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        // Any type other than 0 or 1 leaves the layout's default title and an empty hint.
        switch (examType) {
            case 0:
                titleView.setText("错题本");
                emptyHint = "做错的题会出现在这里哦~";
                emptyText.setText(emptyHint);
                break;
            case 1:
                titleView.setText("收藏考题");
                emptyHint = "您没有收藏过考题";
                emptyText.setText(emptyHint);
                break;
        }
        recyclerView = (RecyclerView) findViewById(R.id.rl_errorexam);

        // Six spans per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        signUpView = (TextView) findViewById(R.id.iv_singup);
        signUpView.setOnClickListener(this);
        signUpView.setVisibility(View.GONE);
    }

    private void initData() {
        emptyLayout.setErrorType(2);
        pageNumber = 1;
        userId = BaseApplication.getInstance().getUserId();
        // With no positive user id, no request is sent and the empty layout keeps the state set
        // just above.
        if (userId > 0) {
            requestErrorList();
        }
    }

    private void requestErrorList() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();

        HashMap<String, String> params = new HashMap();
        params.put("page", String.valueOf(pageNumber));
        params.put("uid", String.valueOf(userId));
        params.put("type", String.valueOf(examType));
        // The four form parameters posted to ERROR_LIST. The "type" parameter is the same exam
        // type read from the intent.
        params.put("verType", String.valueOf(1));

        // The first argument is the Volley method code 1, which is Request.Method.POST. The
        // response body is parsed into PageChapterBean.
        GsonRequest request = new GsonRequest(
                1, ApiUrls.BASE_URL + ApiUrls.ERROR_LIST,
                PageChapterBean.class,
                params,
                new com.android.volley.Response.Listener<PageChapterBean>() {
                    public void handleResult(PageChapterBean ret) {

                        // Only a code of 1 with a non-empty category list builds the tree. A null
                        // list, an empty list or any other code falls through to the empty-state
                        // branch.
                        if (ret.getCode() == 1 && ret.getCategoryList() != null
                                && ret.getCategoryList().size() > 0) {
                            emptyLayout.setErrorType(4);
                            showCategoryTree(ret.getCategoryList());
                        } else {
                            emptyLayout.setNoDataContent(emptyHint);
                            emptyLayout.setErrorType(3);
                            adjustEmptyLayout();
                        }
                    }

                    @Override
                    public void onResponse(PageChapterBean pageChapterBean) {
                        handleResult(pageChapterBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                emptyLayout.setErrorType(1);
                // The failure toast appears only when HttpUtil.isNetworkError returns false for
                // the error.
                if (!HttpUtil.isNetworkError(volleyError)) {
                    ToastUtils.showCustomToast(mContext, "获取信息失败,请检查网络!");
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }

    private void adjustEmptyLayout() {
        emptyLayout.setIconVisibility(View.GONE);
        // Restyles the empty state: it hides the icon, turns the content's parent white, and moves
        // the content from vertical centering to horizontal centering 76dp below the top.
        View contentView = emptyLayout.getLLContentView();
        ((View) contentView.getParent()).setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Passing 0 as the subject removes the CENTER_IN_PARENT rule, so the topMargin takes
        // effect instead of being centered away.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        params.topMargin = DensityUtil.dp2px(76);
        contentView.requestLayout();
    }

    protected void showCategoryTree(ArrayList<CategoryListData> categoryList) {
        emptyLayout.setErrorType(4);
        recyclerView.setVisibility(View.VISIBLE);

        // Wraps each category in an ExamTreeItemParent, which the tree adapter then expands into
        // chapter items.
        List todoList = ItemFactory.createItemList(categoryList, ExamTreeItemParent.class);

        TreeRecyclerAdapter adapter = new TreeRecyclerAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ViewHolder viewHolder, BaseItem item, int position) {
                // Login is checked again at tap time, since the session can end while the list is
                // on screen. Logged-out users get a toast and the sign-in screen.
                if (BaseApplication.getInstance().isLogin()) {
                    // Assumes every clickable item's data is a Chapter.
                    Chapter chapter = (Chapter) item.getData();
                    Intent intent;
                    switch (examType) {
                        case 0://错题本
                            intent = new Intent(mContext, ErrorTextActivity.class);
                            break;
                        case 1://收藏考题
                            intent = new Intent(mContext, FavoritesActivity.class);
                            break;
                        default:
                            // An unknown exam type opens nothing.
                            return;
                    }
                    // All three extras are sent as strings, including the numeric ids.
                    intent.putExtra("chapterId", String.valueOf(chapter.getId()));
                    intent.putExtra("type", String.valueOf(examType));
                    intent.putExtra("titleName", String.valueOf(chapter.getTitle()));
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                } else {
                    ToastUtils.showToastById(ErrorExamActivity.this, R.string.unlogin);
                    IntentUtils.startSignInActivity(ErrorExamActivity.this);
                }
            }
        });
        adapter.setDatas(todoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the shared clicks first; this switch only adds the back button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, because the title, hint and later routing all switch on it.
        examType = getIntent().getIntExtra("exam_type", 0);
        setContentView(R.layout.activity_error_list_layout);
        initViews();
        initData();

        // Registration follows initViews, because the event handlers use the views.
        // onDestroy makes the matching unregister call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread whenever a CollectEvent is posted; it refetches page
     * 1 so the tree reflects the change.
     */
    public void onEventMainThread(CollectEvent event) {
        if (event != null) {
            requestErrorList();
        }
    }

    /**
     * Opens a chapter from an event instead of a tap, using the id and title the event carries. It
     * follows the same login check and type-based routing as the item click listener.
     */
    public void onEventMainThread(ErrorExamEvent event) {
        if (event != null) {
            if (BaseApplication.getInstance().isLogin()) {
                Intent intent;
                switch (examType) {
                    case 0://错题本
                        intent = new Intent(mContext, ErrorTextActivity.class);
                        break;
                    case 1://收藏考题
                        intent = new Intent(mContext, FavoritesActivity.class);
                        break;
                    default:
                        return;
                }
                intent.putExtra("chapterId", String.valueOf(event.getId()));
                intent.putExtra("type", String.valueOf(examType));
                intent.putExtra("titleName", String.valueOf(event.getTitle()));
                startActivity(intent);
                overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
            } else {
                ToastUtils.showToastById(this, R.string.unlogin);
                IntentUtils.startSignInActivity(this);
            }
        }
    }
}
