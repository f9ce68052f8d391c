/*
 * Binds a comment row from a CommentData: the name with teacher, assistant or VIP styling, the
 * content with an optional "@name" prefix, the time, the like count, the avatar and an UpVoteView.
 * convert calls bindText, which also binds the avatar, then bindUpVote and bindClick. Taps on the
 * name or avatar open the commenter's home screen. A tap on the whole comment layout is passed to
 * the listener taken from the context.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.listener.CommentActionListener;
import com.cybevel.cloudinstitute.data.CommentData;
import com.cybevel.cloudinstitute.data.UpVoteLinkData;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.UpVoteView;

import java.util.List;

/**
 * @Description: 评论适配
 */
public class CommentAdapter2 extends BaseListAdapter<CommentData> {
	/**
	 * The inherited context cast to CommentActionListener. Every comment-layout tap is forwarded
	 * here, so the context is expected to implement that interface.
	 */
	private CommentActionListener listener = (CommentActionListener) context;

	public CommentAdapter2(Context context, List<CommentData> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(CommonViewHolder viewHolder, final CommentData data) {
		bindText(viewHolder, data);
		bindUpVote(viewHolder, data);
		bindClick(viewHolder, data);
	}

	/**
	 * A null image path shows the bundled default avatar, which also replaces any picture left
	 * over from a recycled row.
	 */
	private void bindAvatar(final CommentData data, CommonViewHolder holder) {
		ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
		if (data.getUser_img() != null) {
			ImageLoader.load(context, ApiUrls.baseUrl + data.getUser_img(),
					imageView);
		} else {
			imageView.setImageResource(R.drawable.answer_img_user_answer_user);
		}
	}

	private void bindUpVote(CommonViewHolder holder, CommentData data) {
		UpVoteView upVoteView = (UpVoteView) holder.getView(R.id.upvoteView_discuss);
		// A new link object is built for the current comment on each bind, so a recycled
		// UpVoteView always points at this row's data.
		upVoteView.setUpVoteViewLink(new UpVoteLinkData(false, 0, data));
	}

	private void bindClick(CommonViewHolder holder, final CommentData data) {
		LinearLayout comment_layout = (LinearLayout) holder.getView(R.id.comment_layout);
		comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCommentClick(data);
			}
		});
	}

	private void bindText(CommonViewHolder holder, final CommentData data) {
		TextView user_name = (TextView) holder.getView(R.id.user_name);
		TextView content = (TextView) holder.getView(R.id.content);
		TextView iv_marker = (TextView) holder.getView(R.id.iv_marke);
		TextView tv_time = (TextView) holder.getView(R.id.tv_time);
		TextView zan_count = (TextView) holder.getView(R.id.zan_count);
		ImageView avatarView = (ImageView) holder.getView(R.id.iv_avatar);

		user_name.setText(data.getUser_name());
		// A positive target user id marks a reply. HTML font tags render "@name" in gray and the
		// content in black, for example "@Wang  ok".
		if(data.getTo_user_id() > 0){
			content.setText(Html.fromHtml("<font color=\"#c8c8c8\"> @" + data.getTo_user_name() + "  </font>" + "<font color=\"#000000\">" + data.getContent() + "</font>"));
		}
		else{
			content.setText(data.getContent());
		}

		tv_time.setText(StringUtils.formatTime(data.getCreate_time()));
		// The like count is joined to "" so setText receives a string; an int would be read as a
		// resource id.
		zan_count.setText(data.getTop_count() + "");

		// Priority is certified teacher, then assistant, then VIP (any value of 1 or more), then
		// plain user. Each branch sets both color and marker, so recycled rows lose their old
		// badge.
		int mark = data.getIsCertifiedTeacher();
		if (mark == 1) {
			user_name.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
			iv_marker.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
			iv_marker.setTextColor(ResourceUtils.getColorById(R.color.white));
			iv_marker.setText("认证教师");
		} else if (data.getIsAssistant() == 1) {
			user_name.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
			iv_marker.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
			iv_marker.setTextColor(ResourceUtils.getColorById(R.color.white));
			iv_marker.setText("助理教师");
		} else {
			if (data.getIsVip() >= 1) {
				user_name.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_orange));
				iv_marker.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_vip_answer));
			} else {
				user_name.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
				iv_marker.setBackground(null);
			}
			iv_marker.setText("");
		}

		user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserHomeActivity.class);
				intent.putExtra("uid", data.getUser_id());
				context.startActivity(intent);
			}
		});

		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserHomeActivity.class);
				intent.putExtra("uid", data.getUser_id());
				context.startActivity(intent);
			}
		});
		bindAvatar(data, holder);
	}

}
