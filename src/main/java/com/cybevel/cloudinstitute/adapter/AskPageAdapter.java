/*
 * Fills each row of a question list from an AskPage: asker name and badge, question text, optional
 * image, reward label, time, answer count, and a two-color preview of the best answer. getView
 * reuses a recycled row through the holder stored in its tag, then calls the bind helpers. Because
 * rows are reused, each helper sets visibility and styling on both branches, not only when data is
 * present. The image preview works only after setFragment or setActivity has been called.
 * setSource decides whether avatar taps are logged.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AskPage;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 问答页页面数据数组适配器.
 */
public class AskPageAdapter extends BaseAdapter {
    /**
     * Backing list. The constructor replaces this default with the caller's list, which getItem
     * and getView then read by index.
     */
    private List<AskPage> pages = new ArrayList<>();
    /**
     * Used to inflate rows, load images and start the user home screen.
     */
    private Activity context;
    private Fragment fragment;
    private android.support.v7.app.AppCompatActivity appCompatActivity;
    /**
     * Only the value 4 has an effect: avatar taps then log an analytics event.
     */
    private int source = 0;

    public AskPageAdapter(Activity context, List<AskPage> pages) {
        this.context = context;
        this.pages = pages;
    }

	/**
	 * Passes the stored image height and width, together with the view's layout params, to
	 * DeliverImageScaler. The view's layout params must be LinearLayout.LayoutParams, or the cast
	 * throws ClassCastException.
	 */
	private void bindImageSize(AskPage askPage, ImageView imageView) {
    	int height = askPage.getImg_height();
    	int width = askPage.getImg_width();
		DeliverImageScaleShow scaleShow = DeliverImageScaleShow.createDeliver(
				height, width, (LinearLayout.LayoutParams) imageView.getLayoutParams(), imageView);
    	DeliverImageScaler.applyImageScale(scaleShow);
	}

	/**
	 * Badge priority is certified teacher, then assistant, then VIP, then plain user, so a user
	 * flagged as both teacher and assistant gets only the teacher style. Each branch sets both
	 * name color and marker, so a recycled row never keeps a previous user's badge.
	 */
	private void bindUser(AskPage askPage, AskPageViewHolder holder) {
		holder.name.setText(askPage.getUser_name());
		int certifiedTeacher = askPage.getIsCertifiedTeacher();
		if (certifiedTeacher == 1) {
			holder.name.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
			holder.marker.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
			holder.marker.setTextColor(ResourceUtils.getColorById(R.color.white));
			holder.marker.setText("认证教师");
		} else if (askPage.getIsAssistant() == 1) {
			holder.name.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
			holder.marker.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
			holder.marker.setTextColor(ResourceUtils.getColorById(R.color.white));
			holder.marker.setText("助理教师");
		} else {
			Drawable background;
			if (askPage.getIsVip() == 1) {
				holder.name.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
				background = ResourceUtils.getDrawableById(R.drawable.icon_vip_answer);
			} else {
				holder.name.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
				background = null;
			}
			holder.marker.setBackground(background);
			holder.marker.setText("");
		}
	}

	// 是否有悬赏
	private void bindReward(AskPage askPage, AskPageViewHolder holder) {
		// Status 0 with a positive gold amount shows, for example, "悬赏50" for 50 gold. Status 0
		// with no gold and status 1 both hide the label.
		int reward_status = askPage.getReward_status();
		if (reward_status == 0) {
			holder.award.setVisibility(View.VISIBLE);
			if (askPage.getReward_gold() > 0) {
				holder.award.setText("悬赏" + askPage.getReward_gold());
			} else {
				holder.award.setVisibility(View.GONE);
			}
		} else if (reward_status == 1) {
			holder.award.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty image path hides the view. Otherwise the path is appended to ApiUrls.baseUrl and
	 * loaded. A tap opens a preview through the fragment if one is set, else through the activity;
	 * with neither set, the tap does nothing.
	 */
	private void bindImage(final AskPage askPage, final AskPageViewHolder holder) {
    	final String imgString = askPage.getImg();
		if (!StringUtils.isEmpty(imgString)) {
			holder.image.setVisibility(View.VISIBLE);
			bindImageSize(askPage, holder.image);
			final String imgUrl = ApiUrls.baseUrl + imgString;

			ImageLoader.load(context, imgUrl, holder.image);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fragment != null) {
						ImagePreviewHelper.show(fragment, imgUrl, holder.image);
					} else if (appCompatActivity != null) {
						ImagePreviewHelper.show(appCompatActivity, imgUrl, holder.image);
					}
				}
			});
		} else {
			holder.image.setVisibility(View.GONE);
		}
	}

    public void setSource(int source) {
        this.source = source;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActivity(AppCompatActivity context) {
        this.appCompatActivity = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AskPageViewHolder holder = null;
        // A new row is inflated and its child views looked up once. A recycled row brings its
        // holder back from its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_home_menu8, null);
            holder = new AskPageViewHolder();
            holder.bestAnswerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_answer3);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_answer_header);
            holder.title = (TextView) convertView.findViewById(R.id.tv_answer_title);
            holder.name = (TextView) convertView.findViewById(R.id.tv_answer_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_answer_time);
            holder.marker = (TextView) convertView.findViewById(R.id.iv_marke);
            holder.number = (TextView) convertView.findViewById(R.id.iv_answer_number);
            holder.bestAnswer = (TextView) convertView.findViewById(R.id.tv_beset_reply);
            holder.award = (TextView) convertView.findViewById(R.id.tv_question_award_exam);
            holder.image = (ImageView) convertView.findViewById(R.id.img_answer_img);
            convertView.setTag(holder);
        } else {
            holder = (AskPageViewHolder) convertView.getTag();
        }

		final AskPage askPage = pages.get(position);
		if (askPage != null) {
			bindImage(askPage, holder);
			bindReward(askPage, holder);

			// The best-answer preview is drawn in two colors. The index split marks where the gray
			// part ends and the main text color begins.
			if (null != askPage.getBestAskMsg()) {
				SpannableString spannable;
				String answer;
				int split, color1, color2;
				// Direct answer example: name "Li" and content "ok" give "Li:ok" and split 2, so
				// "Li" is gray and ":ok" is colored. indexOf finds the first colon, so a name
				// containing ":" moves the split earlier.
				if (askPage.getBestAskMsg().getFollow_id() == 0) {
					answer = askPage.getBestAskMsg().getUser_name() + ":" + askPage.getBestAskMsg().getContent();
					split = answer.indexOf(":");
					color1 = ResourceUtils.getColorById(R.color.exame_answer_text_light_gray);
					color2 = ResourceUtils.getColorById(R.color.tab_main_text1);
				} else {
					String first = String.valueOf(askPage.getBestAskMsg().getUser_name());
					String second = String.valueOf(askPage.getBestAskMsg().getContent());
					answer = first + ": " + "@" + askPage.getBestAskMsg().getTo_user_name() + " " + second;
					split = answer.indexOf(second);
					color1 = ResourceUtils.getColorById(R.color.exame_answer_text_light_gray);
					color2 = ResourceUtils.getColorById(R.color.tab_main_text1);
				}
				spannable = new SpannableString(answer);
				ForegroundColorSpan span = new ForegroundColorSpan(color1);
				spannable.setSpan(span, 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span1 = new ForegroundColorSpan(color2);
				spannable.setSpan(span1, split, answer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.bestAnswerLayout.setVisibility(View.VISIBLE);
				holder.bestAnswer.setText(spannable);
				// Answers by certified teachers show on one line; all others get up to two lines.
				if (askPage.getBestAskMsg().getIsCertifiedTeacher() == 1) {
					holder.bestAnswer.setSingleLine();
				} else {
					holder.bestAnswer.setMaxLines(2);
				}
			} else {
				holder.bestAnswerLayout.setVisibility(View.GONE);
			}
			bindUser(askPage, holder);
			if (!StringUtils.isEmpty(askPage.getContent())) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(askPage.getContent());
			} else {
				holder.title.setVisibility(View.GONE);
			}

			String time = StringUtils.formatTime(askPage.getCreate_time());
			holder.time.setText(time);
			// A count of zero or less shows the text "回答" instead of a number. A positive count is
			// followed by five spaces.
			String answerNum = null;
			if (askPage.getAsk_count() <= 0) {
				answerNum = "回答";
			} else {
				answerNum = (askPage.getAsk_count() + "     ");
			}
			holder.number.setText(String.valueOf(answerNum));

			// 加载头像
			String userImgURL = ApiUrls.baseUrl + askPage.getUser_img();
			ImageLoader.load(context, userImgURL, holder.avatar);
		} else {
			holder.image.setVisibility(View.GONE);
		}

		// Both avatar and name open the asker's home screen, passing the user id under "uid". The
		// listeners are attached even for a null item, and in that case they return at once.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (askPage == null) {
					return;
				}
				// The analytics event fires only for source 4, and only on the avatar, not on the
				// name.
				if (source == 4) {
					StatisticsUtil.onEvent("bkt_study_studytestingcentre_question_userpic_click");
				}
				Intent intent = new Intent(context, UserHomeActivity.class);
				intent.putExtra("uid", askPage.getUser_id());
				context.startActivity(intent);
			}
		});
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (askPage == null) {
					return;
				}
				Intent intent = new Intent(context, UserHomeActivity.class);
				intent.putExtra("uid", askPage.getUser_id());
				context.startActivity(intent);
			}
		});
        return convertView;
    }

    /**
     * @description 标签类
     */
    class AskPageViewHolder {
        /**
         * Caches a row's child views. One instance is created per inflated row and stored as that
         * row's tag.
         */
        private RelativeLayout bestAnswerLayout;
        private ImageView avatar;
        private TextView title;
        private TextView name;
        private TextView time;
        private TextView marker;
        private TextView number;
        private TextView bestAnswer;
        private TextView award;
        private ImageView image;
    }
}
