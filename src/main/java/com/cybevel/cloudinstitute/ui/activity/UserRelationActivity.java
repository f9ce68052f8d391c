/*
 * Shows a paged list of users related to a user, a question or a note: fans, followed users or
 * likers, chosen by the relation_type extra. readIntentExtras fills the ids and the type, and
 * onCreate sets the title and adapter and starts the first load. The base list activity then calls
 * getUrl and getParams to build each request, and parseResponse, checkResult and parseList to turn
 * the JSON into rows. Nearly every method reads relationType, so it has to be set before the first
 * refresh.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UserRelationAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.OtherPullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.UserRelation;
import com.cybevel.cloudinstitute.data.UserRelationBean;
import com.cybevel.cloudinstitute.databinding.ActivityReviewExamBinding;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.TitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * 关系列表，包括点赞，粉丝，关注
 */

public class UserRelationActivity extends OtherPullToListViewActivity {

    /**
     * Values of the relation_type extra; 0 is also the default when the extra is absent, so a
     * missing extra lists the user's fans.
     */
    private static final int RELATION_TYPE_FOLLOW_ME = 0;
    private static final int RELATION_TYPE_FOLLOW_HE = 1;
    private static final int RELATION_TYPE_PRAISED = 2;
    private static final int RELATION_TYPE_PRAISED_ON = 3;

    private UserRelationAdapter relationAdapter;
    private int uid;
    private int askId;
    private int relationType = 0;
    private int noteId;
    private String nickname = "";

    @Override
    public String getLoadedAllText() {
        return "已加载全部";
    }

    @Override
    public Object parseResponse(String response) {
        UserRelation relation = parseUserRelation(response);
        return relation;
    }

    /**
     * Returns the page's rows when the list is non-empty. When the server returns an empty list
     * that is both the first and the last page, there is nothing to show, so it sets up the empty
     * state instead: a follow prompt for another user's fans, the type's empty text for the other
     * follow types and note likes, and for question likes it returns without showing the empty
     * container. Any other case, such as an empty later page, yields null.
     */
    public List<UserRelationBean.UserRelationData> getRelationList(UserRelation relation) {
        if(relation!=null&&relation.getData()!=null&&relation.getData().getList().size()>0){
            return relation.getData().getList();
        }else if(relation!=null&&relation.getData()!=null&&relation.getData().getList().size()==0 && relation.getData().isLastPage()&&relation.getData().isFirstPage()) {
            // Example: viewing user 42's fans while logged in as user 7 shows the no-fans text
            // together with the "关注ta" action, which onAddClick handles.
            if (uid != BaseApplication.getInstance().getUserId() && relationType == RELATION_TYPE_FOLLOW_ME) {
                setTexts("暂无粉丝", "", true, "关注ta");
            }else{
                if(relationType == RELATION_TYPE_FOLLOW_HE||relationType == RELATION_TYPE_FOLLOW_ME||relationType == RELATION_TYPE_PRAISED_ON) {
                    setTexts(getEmptyText(), "", false, "");
                } else {
                    return null;
                }
            }
            ((ActivityReviewExamBinding) binding).emptyContainer.setVisibility(View.VISIBLE);
        }
        return null;
    }

    @Override
    public List parseList(Object result) {
        return getRelationList((UserRelation) result);
    }

    public UserRelation parseUserRelation(String response) {
        return new Gson().fromJson(response, UserRelation.class);
    }

    public boolean[] checkRelation(UserRelation relation) {
        // Codes 1 and 20002 count as success; the second flag is always false here.
        boolean success = relation != null && (relation.getCode() == 1 || relation.getCode() == 20002);
        return new boolean[]{success, false};
    }

    @Override
    public boolean[] checkResult(Object result) {
        return checkRelation((UserRelation) result);
    }

    @Override
    public String getUrl() {
        // Both follow types share one endpoint, and getParams tells them apart with type 1 for
        // fans and type 2 for followed users. An unknown type yields null.
        if (relationType == RELATION_TYPE_FOLLOW_ME) {
            return ApiUrls.FOLLOW_LIST;
        } else if (relationType == RELATION_TYPE_FOLLOW_HE) {
            return ApiUrls.FOLLOW_LIST;
        } else if (relationType == RELATION_TYPE_PRAISED) {
            return ApiUrls.ASK_PRAISE_LIST;
        } else if (relationType == RELATION_TYPE_PRAISED_ON) {
            return ApiUrls.NOTE_PRAISE_LIST;
        }
        return null;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        // The viewer's id goes in watchUid only when looking at someone else's list; on one's own
        // list it is left out.
        if (relationType == RELATION_TYPE_FOLLOW_ME) {
            params.put("uid", String.valueOf(uid));
            params.put("type", String.valueOf(1));
            int loginUserId = BaseApplication.getInstance().getUserId();
            if (loginUserId != uid) {
                params.put("watchUid", String.valueOf(BaseApplication.getInstance().getUserId()));
            }
        } else if (relationType == RELATION_TYPE_FOLLOW_HE) {
            params.put("uid", String.valueOf(uid));
            params.put("type", String.valueOf(2));
            int loginUserId = BaseApplication.getInstance().getUserId();
            if (loginUserId != uid) {
                params.put("watchUid", String.valueOf(BaseApplication.getInstance().getUserId()));
            }
        } else if (relationType == RELATION_TYPE_PRAISED) {
            // Only question likes fix the page size, at 20 rows.
            params.put("pageSize", String.valueOf(20));
            params.put("askId", String.valueOf(askId));
            params.put("type", String.valueOf(1));
            int loginUserId = BaseApplication.getInstance().getUserId();
            if (loginUserId != uid) {
                params.put("watchUid", String.valueOf(BaseApplication.getInstance().getUserId()));
            }
        }else if(relationType == RELATION_TYPE_PRAISED_ON){
            // Note likes always query with the logged-in user's id, not the uid extra.
            int loginUserId = BaseApplication.getInstance().getUserId();
            params.put("note_id",String.valueOf(noteId));
            params.put("uid",String.valueOf(loginUserId));
        }else {
            return null;
        }
        return params;
    }

    @Override
    public String getEmptyText() {
        String emptyText = "";
        // Note likes fall through to the generic no-content text.
        if (relationType == RELATION_TYPE_FOLLOW_ME) {
            emptyText = "暂无粉丝";
        } else if (relationType == RELATION_TYPE_FOLLOW_HE) {
            emptyText = "暂无关注";
        } else if (relationType == RELATION_TYPE_PRAISED) {
            emptyText = "暂无点赞";
        }else {
            emptyText="暂无内容";
        }
        return emptyText;
    }


    @Override
    protected boolean isAutoLoad() {
        return super.isAutoLoad();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before the title switch and the first refresh, because both depend
        // on relationType and the ids.
        readIntentExtras();
        TitleBar titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE,View.VISIBLE,View.GONE,View.GONE);
        switch (relationType){
            case RELATION_TYPE_FOLLOW_ME:
                // Without a nickname, the title is phrased for the logged-in user's own list;
                // otherwise the nickname is prefixed.
                if(StringUtils.isEmpty(nickname))
                    titleBar.setTitle("我的粉丝");
                else
                    titleBar.setTitle(nickname+"的粉丝");
                break;
            case RELATION_TYPE_FOLLOW_HE:
                if(StringUtils.isEmpty(nickname))
                    titleBar.setTitle("我的关注");
                else
                    titleBar.setTitle(nickname+"的关注");
                break;
            case RELATION_TYPE_PRAISED:
            case RELATION_TYPE_PRAISED_ON:
                titleBar.setTitle("点赞列表");
                break;
        }
        relationAdapter = new UserRelationAdapter(context, getDataList(),R.layout.item_relation_list);
        setAdapter(relationAdapter);
        refresh(false);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getIntExtra("uid", 0);
            askId = intent.getIntExtra("askId", 0);
            noteId = intent.getIntExtra("note_id",0);
            nickname = intent.getStringExtra("nickname");
            relationType = intent.getIntExtra("relation_type", 0);
        }
        // If none of uid, askId and noteId came in, there is nothing to query, so the activity
        // finishes.
        if (uid == 0 && askId == 0&&uid==0 && noteId == 0) {
            finish();
        }
    }


    /**
     * 关注该用户，成功后重新加载列表
     */
    @Override
    public void onAddClick() {
        // Follows the viewed user. On success the list reloads, and the empty state and add button
        // give way to the list.
        super.onAddClick();
        TimelineUtils.requestFollow(context, uid, TimelineUtils.FollowType.FOLLOW_ON, new TimelineUtils.Callback<FollowBean>() {
            @Override
            public void onSuccess(FollowBean followBean) {
                refresh(false);
                ((ActivityReviewExamBinding) binding).emptyContainer.setVisibility(View.GONE);
                ((ActivityReviewExamBinding) binding).btnAddAsk.setVisibility(View.GONE);
                ((ActivityReviewExamBinding) binding).pullToRefresh.setVisibility(View.VISIBLE);
            }
        });
    }
}
