/*
 * Shows the avatars of users who liked an item, as a plain list adapter over a list the caller
 * supplies and the adapter holds by reference. Tapping an avatar logs an analytics event and opens
 * that user's home screen.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LikeUserAdapter extends BaseAdapter {

    private List<TimelineLikeUserBean> users;
    private Context context;

    public LikeUserAdapter(Context context, List<TimelineLikeUserBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // Reads the held list on every call, so changes made to it by the caller appear after
        // notifyDataSetChanged.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id stays with a position rather than with a
        // user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_like_item, null);
        final TimelineLikeUserBean user = users.get(position);
        RoundedImageView likeUser = (RoundedImageView) view.findViewById(R.id.iv_like_user);
        String avatar = user.getAvatar();
        // Only paths starting with /api are prefixed, so /api/x.png becomes baseUrl + /api/x.png,
        // while http urls and other paths pass through unchanged. getAvatar must not return null
        // here, because startsWith is called on it directly.
        if (!avatar.startsWith("http") && avatar.startsWith("/api")) {
            avatar = ApiUrls.baseUrl + avatar;
        }
        ImageLoader.loadAvatar(context, avatar, likeUser);
        likeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞的人头像被点击时事件
                EventTracker5.onEvent("bkt_community_dynamic_details_likeheadportrait_click");
                Intent intent = new Intent(context, UserHomeActivity.class);
                // The tapped user's id travels under the "uid" extra.
                intent.putExtra("uid", user.getUserId());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
