/*
 * Backs a two-kind list of user search results. Rows whose uid is positive are selectable users
 * with an avatar and a name, and every other row is a plain label that shows its name.
 * getItemViewType picks the kind, and getView inflates or reuses the matching layout, caches its
 * child views in a holder kept as the view's tag, then binds the row. Tapping a user row hands a
 * UserModel back to the hosting SearchUserActivity as its result and finishes it, so the adapter
 * must be built with that activity as its context.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.SearchUserData;
import com.cybevel.cloudinstitute.ui.activity.SearchUserActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;

public class SearchUserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row data is indexed directly by position. The adapter reads this list but never changes it.
     */
    private ArrayList<SearchUserData.AttentionUserBean> users;

    public SearchUserAdapter(Context context, ArrayList<SearchUserData.AttentionUserBean> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds let the list recycle a convertView only among rows built from the same layout,
        // so getItemViewType must return 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A positive uid marks a user row (kind 0), and zero or a negative uid marks a label row
        // (kind 1). For example, uid 15 gives 0 and uid 0 gives 1.
        int uid = users.get(position).getUid();
        if (uid > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The holder is typed as Object because it is one of two holder classes, depending on the
        // kind. The casts below rely on the tag's class matching the row's kind, which recycling
        // by view type keeps true.
        Object holder = null;
        View view = convertView;
        final SearchUserData.AttentionUserBean user = users.get(position);
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_search_user_content, null);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_search_user_indicate, null);
                    break;
            }
        }
        if (view != null) {
            // A recycled view already carries its holder, so the findViewById lookups run only
            // once per inflated view.
            holder = view.getTag();
        }
        if (holder == null) {
            switch (type) {
                case 0:
                    holder = new UserContentHolder();
                    if (view != null) {
                        ((UserContentHolder) holder).contentLayout = (LinearLayout) view.findViewById(R.id.linear_item_search_content);
                        ((UserContentHolder) holder).nicknameView = (TextView) view.findViewById(R.id.tv_search_user_nickname);
                        ((UserContentHolder) holder).headerView = (ImageView) view.findViewById(R.id.img_search_user_header);
                        view.setTag(holder);
                    }
                    break;
                case 1:
                    holder = new UserIndicateHolder();
                    if (view != null) {
                        ((UserIndicateHolder) holder).indicateView = (TextView) view.findViewById(R.id.item_tv_indicate);
                        view.setTag(holder);
                    }
                    break;
            }
        }

        switch (type) {
            case 0:
                if (user != null) {
                    String avatar = user.getAvatar();
                    // With no avatar the image is cleared, so a recycled row does not keep the
                    // previous user's picture.
                    if (!StringUtils.isEmpty(avatar)) {
                        ImageLoader.loadAvatar(context, avatar, ((UserContentHolder) holder).headerView);
                    } else {
                        ((UserContentHolder) holder).headerView.setImageDrawable(null);
                    }
                    String name = user.getName();
                    if (!StringUtils.isEmpty(name)) {
                        ((UserContentHolder) holder).nicknameView.setText(name);
                    }
                    int uid = user.getUid();
                    // A row reaches this point only as kind 0, which already required uid > 0, so
                    // every user row gets this listener.
                    if (uid > 0) {
                        ((UserContentHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String nickName = user.getName();
                                // The uid travels as a decimal string, so uid 15 becomes "15". It
                                // is paired with the name and put under the extra key "data" for
                                // the calling screen.
                                String userId = "" + user.getUid();
                                UserModel userModel = new UserModel(nickName, userId);
                                Intent intent = new Intent();
                                intent.putExtra("data", userModel);
                                ((SearchUserActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((SearchUserActivity) context).finish();
                            }
                        });
                    }
                }
                break;
            case 1:
                if (user != null) {
                    String name = user.getName();
                    if (!StringUtils.isEmpty(name)) {
                        ((UserIndicateHolder) holder).indicateView.setText(name);
                    }
                }
                break;
        }
        return view;
    }

    private static class UserContentHolder {
        LinearLayout contentLayout;
        TextView nicknameView;
        ImageView headerView;
    }

    private static class UserIndicateHolder {
        TextView indicateView;
    }
}
