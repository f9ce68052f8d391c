/*
 * Shows video courses as list rows with a cover, title, subtitle, a two-color coin price and a
 * button whose label follows the course's buy status. Rows are recycled through a holder stored in
 * each view's tag. When the user is signed in, tapping the button opens VideoBalanceActivity with
 * the serialized course for unbought courses, or the IjkVideoActicity player with the course id
 * for any other status. When signed out, the tap shows a toast and opens the sign-in screen.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.demo.IjkVideoActicity;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CoursePageList;
import com.cybevel.cloudinstitute.ui.activity.VideoBalanceActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课
 */

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, which is held by reference and not
     * copied.
     */
    private List<CoursePageList> courses = new ArrayList<>();

    public VideoListAdapter(Context context, List<CoursePageList> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_video_list_item, null);
            holder = new VideoListViewHolder();
            holder.bookName = (TextView)convertView.findViewById(R.id.tv_book_name);
            holder.priceText = (TextView)convertView.findViewById(R.id.tv_video_pirce);
            holder.buyButton = (Button)convertView.findViewById(R.id.bt_buy);
            holder.coverImage = (ImageView)convertView.findViewById(R.id.iv_book_image);
            holder.subtitleText = (TextView)convertView.findViewById(R.id.tv_book);
            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder)convertView.getTag();
        }
        final CoursePageList course = courses.get(position);
        // A null entry skips all binding for this row.
        if (course != null) {
            // For 30 coins the text is "学金币:30"; the colon sits at index 3, so [0,3) gets the gray
            // span and [3,end), colon included, gets the gold span.
            String priceStr = "学金币:" + String.valueOf(course.getIntegral());
            int colonIndex = priceStr.indexOf(":");
            SpannableString spannableString = new SpannableString(priceStr);
            ForegroundColorSpan purpleSpan = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.gray));
            ForegroundColorSpan grayWhiteSpan = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.text_gold));
            spannableString.setSpan(purpleSpan, 0, colonIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(grayWhiteSpan, colonIndex, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(spannableString);
            holder.bookName.setText(course.getCourseTitle());
            holder.subtitleText.setText(course.getCourseSubtitle());
            ImageLoader.load(context, ApiUrls.BASE_URL + course.getCourseImage(), holder.coverImage, R.drawable.video);
            // Status 0 means not bought and shows the price with "购买"; 1 shows "立即观看" and 2 shows
            // "免费观看", and both of these hide the price.
            if (course.getBuyStatus() == 0) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.buyButton.setText("购买");
                holder.buyButton.setTextColor(ResourceUtils.getColorStateListById(R.color.selector_text_orange_white));
                holder.buyButton.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_menu4));
            } else if (course.getBuyStatus() == 1) {
                holder.priceText.setVisibility(View.GONE);
                holder.buyButton.setText("立即观看");
                holder.buyButton.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                holder.buyButton.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_menu4));
                holder.buyButton.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_background_white_theme));
            } else if (course.getBuyStatus() == 2) {
                holder.priceText.setVisibility(View.GONE);
                holder.buyButton.setText("免费观看");
                holder.buyButton.setTextColor(ResourceUtils.getColorStateListById(R.color.selector_text_theme_white_video));
                holder.buyButton.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_menu3));
                holder.buyButton.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_background_white_theme));
            }
            // A new listener is attached on every bind so that it captures this row's final
            // course.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.bt_buy:
                            // Only status 0 takes the purchase path; statuses 1, 2 or any other
                            // value go to the player.
                            if (course.getBuyStatus() == 0) {
                                if (BaseApplication.getInstance().isLogin()) {
                                    // Stores the "视频购买" marker under the recharge_amount key in
                                    // shared preferences before opening the balance screen.
                                    SpUtil.putString(context, "recharge_amount", "recharge_amount", "视频购买");
                                    Intent intent = new Intent(context, VideoBalanceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("CoursePageList", course);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    // Returning here skips the sign-in prompt below, so that
                                    // prompt is reached only when the user is not logged in.
                                    return;
                                }
                            } else {
                                if (BaseApplication.getInstance().isLogin()) {
                                    Intent mIntent = new Intent(context, IjkVideoActicity.class);
                                    Bundle mBundle = new Bundle();
                                    // The course id is passed as a String under "courseId", not as
                                    // a number.
                                    mBundle.putString("courseId", String.valueOf(course.getCourse_id()));
                                    mIntent.putExtras(mBundle);
                                    context.startActivity(mIntent);
                                    return;
                                }
                            }
                            ToastUtils.showToastById(context, R.string.unlogin);
                            IntentUtils.startSignInActivity(context);
                            break;
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    class VideoListViewHolder {
        private TextView bookName;
        private TextView priceText;
        private ImageView coverImage;
        private TextView subtitleText;
        private Button buyButton;
    }
}
