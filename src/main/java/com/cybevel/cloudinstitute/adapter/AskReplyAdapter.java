/*
 * Binds a list of reply comments into recycled ListView rows and turns row taps into like, reply,
 * profile and VIP actions. getView fills a cached ViewHolder2 for each row. It reads like state
 * from UserLinkModel and hides certified teachers' text from viewers who lack VIP, certified or
 * assistant status in the hosting ExameVipReply. A like tap calls the CommentLikeListener and
 * closes the shared canLike gate. Only refreshLikeCount reopens that gate, and it also raises the
 * stored count and redraws the visible row, so no further like is sent from any row until it runs.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.listener.CommentLikeListener;
import com.cybevel.cloudinstitute.listener.CommentReplyListener;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.UserLinkBean;
import com.cybevel.cloudinstitute.model.UserLinkModel;
import com.cybevel.cloudinstitute.ui.activity.ExameVipReply;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途:评论回复Adapter
 *
 */

public class AskReplyAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, since the constructor replaces this empty list, so adapter
	 * positions are the caller's positions.
	 */
	private List<AskCommentData> comments = new ArrayList<>();
	private CommentReplyListener replyListener; // 回复某一评论
	private CommentLikeListener likeListener;   // 点赞状态监听
	private Activity activity;
	private ExameVipReply replyActivity;
	private String logTag = "ExameReplyAdapter";
	/**
	 * Shared by every row: it is false from a sent like request until refreshLikeCount resets it,
	 * so at most one like request is outstanding across the whole list.
	 */
	private boolean canLike = true;

	/**
	 * The activity must be an ExameVipReply, because it is cast here and later asked for the
	 * viewer's VIP, certified and assistant status and to open the VIP page; any other activity
	 * throws ClassCastException.
	 */
	public AskReplyAdapter(Activity activity, List<AskCommentData> commentList) {
		this.activity = activity;
		replyActivity = (ExameVipReply) activity;
		comments = commentList;
	}

	public AskCommentData getComment(int position) {
		return comments.get(position);
	}

	/**
	 * 更新点赞
	 *
	 * @param itemIndex
	 * @param listView
	 */
	public void refreshLikeCount(int itemIndex, ListView listView) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		// Only a visible row is patched in place. A row that is off screen picks up the new count
		// from the list data the next time getView binds it.
		// The list holds one header, so the row of itemIndex sits at list position itemIndex + 1.
		if (itemIndex + 1 < first || itemIndex + 1 > last)
			return;
		LogUtil.log(logTag, "updateView --itemIndex - visiblePosition >= 0");
		// getChildAt counts from the first visible child, so with first = 2 and itemIndex = 3 the
		// row is child 3 + 1 - 2 = 2.
		View item = listView.getChildAt(itemIndex + 1 - first);
		ViewHolder2 holder = (ViewHolder2) item.getTag();
		AskCommentData comment = comments.get(itemIndex);
		// Marks the row as liked so its click listener sends no second request, and reopens the
		// adapter-wide gate that was closed when the like was sent.
		holder.liked = true;
		canLike = true;
		// The count rises by one both on screen and in the data, so a later getView shows the same
		// number; with top_count 4 the row reads "5" and stores 5, while a count of 0 or less
		// becomes 1.
		if (comment.getTop_count() > 0) {
			holder.likeCountView.setText("" + String.valueOf(comment.getTop_count()+1));
			comments.get(itemIndex).setTop_count(comment.getTop_count() + 1);
		} else {
			holder.likeCountView.setText("1");
			comments.get(itemIndex).setTop_count(1);
		}
		holder.likeIconView.setImageResource(R.drawable.icon_fabulous2);
	}

	public void setReplyListener(CommentReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	public void setLikeListener(CommentLikeListener likeListener) {
		this.likeListener = likeListener;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		final AskCommentData data;
		// On first use the row layout is inflated and its views are looked up once into a
		// ViewHolder2 stored as the view's tag. Recycled views reuse that holder, so each branch
		// below sets every property it touches in both directions.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_home_menu91, null);
			holder = new ViewHolder2();
			holder.liked = false;
			holder.headerView = (ImageView) convertView
					.findViewById(R.id.iv_answer_header);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_answer_title);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_answer_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_answer_time);
			holder.replyLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_reply);
			holder.replyLayout.setVisibility(View.GONE);
			holder.likeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_dianzan);
			holder.likeCountView = (TextView) convertView
					.findViewById(R.id.iv_answer_number2);
			holder.markView = (TextView) convertView.findViewById(R.id.iv_marke);
			holder.buyButton = (Button) convertView.findViewById(R.id.tv_buy_vip);
			holder.outsiderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_outsider);
			holder.likeIconView = (ImageView) convertView.findViewById(R.id.iv_tiezi2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		final ViewHolder2 clickHolder = holder;
		data = comments.get(position);
		if (data != null) {
			int commentId = data.getId();
			int currentUid = BaseApplication.getInstance().getUserId();
			UserLinkBean userLinkBean = new UserLinkBean(currentUid, commentId);
			// Like state is keyed on the signed-in user id and this comment's id, and is written
			// back into the comment's is_zan flag; a liked row has its click listener removed, so
			// it cannot be liked again.
			if (UserLinkModel.isContain(userLinkBean)) {
				holder.likeIconView.setImageResource(R.drawable.icon_fabulous2);
				data.setIs_zan(true);
				holder.likeLayout.setOnClickListener(null);
			} else {
				holder.likeIconView.setImageResource(R.drawable.icon_fabulous);
				data.setIs_zan(false);
				holder.liked = false;
				holder.likeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps do nothing until a like listener is set. A logged-in tap sends the
						// request only when this row is not marked liked and no other like is
						// outstanding, and clip children is turned off only for a sent request.
						// Without login a toast is shown and the sign-in screen opens.
						if (likeListener != null) {
							if (BaseApplication.getInstance().isLogin()) {
								boolean clipChildren = true;
								if (!clickHolder.liked && canLike) {
									clipChildren = false;
									canLike = false;
									likeListener.onLikeClick(data, position);
								}
								clickHolder.likeLayout.setClipChildren(clipChildren);
							} else {
								clickHolder.likeLayout.setClipChildren(true);
								ToastUtils.showToastById(activity, R.string.unlogin);
								IntentUtils.startSignInActivity(activity);
							}
						}
					}
				});
			}
			holder.nameView.setText(data.getUser_name());

			// A nonzero follow id marks a reply to another user. The text becomes "@name content",
			// split at its first space: with name "Li" and content "ok" the string is "@Li ok",
			// index is 3, "@Li" is gray and " ok" takes the main color.
			if (data.getFollow_id() != 0) {
				String str = "@" + data.getTo_user_name() + " " + data.getContent();
				int index = str.indexOf(" ");
				SpannableString sStr = new SpannableString(str);
				sStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.exame_answer_text_light_gray)), 0
						, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.tab_main_text1)), index
						, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.titleView.setText(sStr);
			} else {
				holder.titleView.setText(data.getContent());
			}
			//调用实体来判断是否隐藏留言详情
			if (data.getIsCertifiedTeacher() == 1 &&
					!(replyActivity.isVipUser() || replyActivity.isCertifiedUser() || replyActivity.isAssistantUser())) {
				holder.titleView.setVisibility(View.GONE);
				holder.outsiderLayout.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.outsiderLayout.setVisibility(View.GONE);
			}

			String createTime = StringUtils.formatTime(data.getCreate_time());
			holder.timeView.setText(createTime);
			String headerPath;

			// The avatar path from the comment is appended to BASE_URL unchanged.
			headerPath = ApiUrls.BASE_URL + data.getUser_img();
			ImageLoader.load(activity, headerPath, holder.headerView);

			// A count of zero or less shows the "点赞" label in place of a number.
			if (data.getTop_count() > 0) {
				holder.likeCountView.setText("" + String.valueOf(data.getTop_count()));
			} else {
				holder.likeCountView.setText("点赞");
			}

			holder.replyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Replies follow the same gate as likes: a listener must be set, and without
					// login the user gets a toast and the sign-in screen.
					if (replyListener != null) {
						if (BaseApplication.getInstance().isLogin()) {
							replyListener.onReplyClick(data);
						} else {
							ToastUtils.showToastById(activity, R.string.unlogin);
							IntentUtils.startSignInActivity(activity);
						}
					}
				}
			});

			// Status 0 greys the text and hides both the reply and like controls; any other status
			// shows them. This overrides the GONE set on replyLayout at inflation.
			if (data.getStatus() == 0) {
				holder.titleView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
				holder.replyLayout.setVisibility(View.GONE);
				holder.likeLayout.setVisibility(View.GONE);
			} else {
				holder.titleView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text1));
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.likeLayout.setVisibility(View.VISIBLE);
			}

			// The badge follows a fixed priority: certified teacher, then assistant, then any VIP
			// level of 1 or more, then none. Each branch resets name color, badge background and
			// badge text, so a recycled row never keeps another user's badge.
			if (data.getIsCertifiedTeacher() == 1) {
				holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
				holder.markView.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
				holder.markView.setTextColor(ResourceUtils.getColorById(R.color.white));
				holder.markView.setText("认证教师");
			} else if (data.getIsAssistant() == 1) {
				holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
				holder.markView.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
				holder.markView.setTextColor(ResourceUtils.getColorById(R.color.white));
				holder.markView.setText("助理教师");
				LogUtil.log(logTag, "助理教师");
			} else if (data.getIsVip() >= 1) {
				holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
				holder.markView.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_vip_answer));
				holder.markView.setText("");
			} else {
				holder.nameView.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
				holder.markView.setBackground(null);
				holder.markView.setText("");
			}
		}
		// The buy button and the avatar and name clicks are rebound on every bind; the profile
		// clicks pass this comment author's user id as "uid".
		BuyVipClickListener listener = new BuyVipClickListener();
		holder.buyButton.setOnClickListener(listener);

		holder.headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, UserHomeActivity.class);
				intent.putExtra("uid", data.getUser_id());
				activity.startActivity(intent);
			}
		});

		holder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, UserHomeActivity.class);
				intent.putExtra("uid", data.getUser_id());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's views so findViewById runs only at inflation; liked is per row and is read by
	 * the like click listener and set by refreshLikeCount.
	 */
	static class ViewHolder2 {
		private ImageView headerView;
		private TextView titleView;
		private TextView nameView;
		private TextView timeView;

		private TextView likeCountView;
		private TextView markView;

		private RelativeLayout replyLayout;
		private RelativeLayout likeLayout;
		private RelativeLayout outsiderLayout;
		//用于焦点在holder上监听点赞
		private boolean liked = true;

		private Button buyButton;

		private ImageView likeIconView;
	}

	/**
	 * 点击购买VIP监听器
	 */
	class BuyVipClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every buy tap, from any row, goes to the hosting activity's VIP page.
			replyActivity.openVipPage();
		}
	}
}
