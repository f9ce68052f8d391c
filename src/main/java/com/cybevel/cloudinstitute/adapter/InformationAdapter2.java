/*
 * Renders the message list. Each InformationData row shows the sender's avatar, name and role
 * badge, a formatted time, the content, and a quoted title line whose label and icon depend on
 * type and isDynamic. getView uses the convertView and ViewHolder2 pattern, so every field is set
 * again on each bind to overwrite values left by a recycled row. The adapter keeps the list given
 * to its constructor and changes it in place through clear and addItems, each of which calls
 * notifyDataSetChanged. Tapping the name or the avatar opens UserHomeActivity for the sender.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter2 extends BaseAdapter {

    /**
     * This is the caller's list itself; clear and addItems change it directly.
     */
    private ArrayList<InformationData> items;
    private Context context;

    public InformationAdapter2(Context context, ArrayList<InformationData> items) {
        this.context = context;
        this.items = items;
    }

    public InformationData getInformation(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and redraws the whole list.
     */
    public void addItems(List<InformationData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInformation(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are cleared or inserted
        // before it.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        ViewHolder2 holder = null;
        final InformationData information = getInformation(position);

        // Views are looked up once per inflated row and cached in its tag; later binds of a
        // recycled row read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied.
            rootView = LayoutInflater.from(context).inflate(R.layout.item_informaotion_layout, null);

            holder.avatarView = rootView.findViewById(R.id.user_avatar);
            holder.vIcon = rootView.findViewById(R.id.v_rect);
            holder.markView = rootView.findViewById(R.id.iv_marke);
            holder.nameView = rootView.findViewById(R.id.user_name);
            holder.timeView = rootView.findViewById(R.id.create_time);
            holder.parseView = rootView.findViewById(R.id.tv_parse_txt);
            holder.contentView = rootView.findViewById(R.id.content);
            holder.dotView = rootView.findViewById(R.id.iv_dot);
            holder.lockView = rootView.findViewById(R.id.imgSuo);

            rootView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            rootView = convertView;
        }

        // Reset first, so a recycled row whose type or isDynamic matches no case below does not
        // keep the previous row's icon.
        holder.vIcon.setBackgroundResource(R.drawable.icon_link_ping);
        // Types 1, 3 and 4 are question items. Type 2 splits on isDynamic: 1 is a new post with
        // the tipme icon, while 0, 2 and 3 all render as a comment.
        switch (information.getType()) {
            case 1:
                // The title goes inside a grey font tag and through Html.fromHtml, so any markup
                // within the title is interpreted as well.
                holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\">我的问题 : " + information.getTitle() + "</font>"));
                holder.vIcon.setBackgroundResource(R.drawable.icon_link_wen);
                break;
            case 2:
                switch (information.getIsDynamic()) {
                    case 0:
                        holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\">我的评论 : " + information.getTitle() + "</font>"));
                        holder.vIcon.setBackgroundResource(R.drawable.icon_link_ping);
                        break;
                    case 1:
                        holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\">新动态 : " + information.getTitle() + "</font>"));
                        holder.vIcon.setBackgroundResource(R.drawable.icon_tipme);
                        break;
                    case 2:
                        holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\">我的评论 : " + information.getTitle() + "</font>"));
                        holder.vIcon.setBackgroundResource(R.drawable.icon_link_ping);
                        break;
                    case 3:
                        holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\">我的评论 : " + information.getTitle() + "</font>"));
                        holder.vIcon.setBackgroundResource(R.drawable.icon_link_ping);
                        break;
                }
                break;
            case 3:
                holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\"> 问题 : " + information.getTitle() + "</font>"));
                holder.vIcon.setBackgroundResource(R.drawable.icon_link_wen);

                break;
            case 4:
                holder.parseView.setText(Html.fromHtml("<font color=\"#c8c8c8\"> 问题 : " + information.getTitle() + "</font>"));
                holder.vIcon.setBackgroundResource(R.drawable.icon_link_wen);
                break;
        }

        // Status 0 shows the dot and status 1 hides it.
        switch (information.getStatus()) {
            case 0:
                holder.dotView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.dotView.setVisibility(View.GONE);
                break;
        }

        // Stays empty for VIP and ordinary users, which clears badge text left by a recycled row.
        String status = "";
        // Checked in priority order: a certified teacher outranks an assistant, and an assistant
        // outranks a VIP, so a user flagged as all three gets only the red teacher badge.
        if (information.getIsCertifiedTeacher() == 1) { // 认证教师
            holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            holder.markView.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
            holder.markView.setTextColor(ResourceUtils.getColorById(R.color.white));
            status = "认证教师";
        } else if (information.getIsAssistant() == 1) { // 助理教师
            holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            holder.markView.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
            holder.markView.setTextColor(ResourceUtils.getColorById(R.color.white));
            status = "助理教师";
        } else if (information.getIsVip() >= 1) { // vip学员
            holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
            holder.markView.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_vip_answer));
        } else {
            holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
            // A null background removes a badge left over from a recycled row.
            holder.markView.setBackground(null);
        }
        holder.markView.setText(status);
        holder.nameView.setText(information.getFrom_user_name());
        // For a mention post (type 2 with isDynamic 1), a fixed line replaces the stored content.
        if (information.getType() == 2 && information.getIsDynamic() == 1) {
            holder.contentView.setText("发布了一条提及你的动态");
        } else holder.contentView.setText(information.getContent());
        holder.timeView.setText(StringUtils.formatTime(information.getCreate_time()));
        // The image field is appended to BASE_URL, so it is expected to be a server-relative path.
        ImageLoader.loadAvatar(context, ApiUrls.BASE_URL + information.getFrom_user_img(), holder.avatarView);
        // Listeners are rebuilt on each bind so the captured information matches the row shown;
        // the name and the avatar both open the same sender page.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", information.getFrom_user_id());
                context.startActivity(intent);
            }
        });
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", information.getFrom_user_id());
                context.startActivity(intent);
            }
        });
        // The lock icon is hidden for every row in this list.
        holder.lockView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    public class ViewHolder2 {
        private ImageView avatarView;
        private ImageView lockView;
        private ImageView vIcon;
        private TextView markView;
        private TextView nameView;
        private ImageView dotView;
        private TextView timeView;
        private TextView parseView;
        private TextView contentView;
    }

}
