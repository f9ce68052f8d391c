/*
 * Binds TestItemData entries to recycled list rows, each showing a 1-based index badge, the test
 * point name with an optional essence icon, a mastery label, a recent-study marker, a lock or
 * arrow icon and a rating. The three constructors differ only in which of showContinue and
 * showEssence they set, both defaulting to false. getView reuses rows through a TestItemHolder
 * kept as the view tag. Then, for a non-null item, it applies status, the recent marker, the icon,
 * the index style and name, and the rating in that order. Each bind reads the recent test item id
 * from SpUtils.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.TestItemData;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 考点列表适配器
 */
public class TestItemAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Every constructor replaces this initial list with the caller's list object, which is read
     * directly.
     */
    private List<TestItemData> items = new ArrayList<>();
    /**
     * When true, the row whose test item id equals the stored recent id shows latelyText.
     */
    private boolean showContinue = false;
    /**
     * When true, rows get the highlighted index style and the essence icon, but the is_elite check
     * later in getView writes the same views again.
     */
    private boolean showEssence = false;

    /**
     * This form leaves both showContinue and showEssence false.
     */
    public TestItemAdapter(Activity activity, List<TestItemData> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * 是否显示最近学习的考点
     *
     * @param activity 上下文
     * @param showContinue 是否显示最近学习考点
     * @param items 考点列表
     */
    public TestItemAdapter(Activity activity, boolean showContinue, List<TestItemData> items) {
        this.activity = activity;
        this.showContinue = showContinue;
        this.items = items;
    }

    /**
     * 是否显示最近学习的考点
     *
     * @param activity 上下文
     * @param showContinue 是否显示最近学习考点
     * @param showEssence 是否显示精华标识
     * @param items 考点列表
     */
    public TestItemAdapter(Activity activity, boolean showContinue, boolean showEssence, List<TestItemData> items) {
        this.activity = activity;
        this.showContinue = showContinue;
        this.items = items;
        this.showEssence = showEssence;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TestItemHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row gets its cached
        // holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.view_home_menu6, null);
            holder = new TestItemHolder();
            holder.ratingBar = (RatingBar) view.findViewById(R.id.rgb_menu);
            holder.nameText = (TextView) view.findViewById(R.id.tv_menu1);
            holder.statusText = (TextView) view.findViewById(R.id.tv_menu2);
            holder.latelyText = (TextView) view.findViewById(R.id.tv_lately);
            holder.arrowImage = (ImageView) view.findViewById(R.id.iv_menu_arrow);
            holder.indexText = (TextView) view.findViewById(R.id.tv_tap);
            view.setTag(holder);
        } else {
            holder = (TestItemHolder) view.getTag();
        }

        // A null item leaves every view as a recycled row last set it.
        TestItemData item = items.get(position);
        if (item != null) {
            // rightIf values 0, 1 and 2 map to the three mastery labels; any other value leaves
            // statusText unchanged.
            switch (item.getRightIf()) {
                case 0:
                    holder.statusText.setText("未掌握");
                    break;
                case 1:
                    holder.statusText.setText("基本掌握");
                    break;
                case 2:
                    holder.statusText.setText("已掌握");
                    break;
                default:
                    break;
            }
            if (showContinue) {
                // The recent id is read under ContinueTestitems_id with a default of 0, once per
                // bind of each row.
                int continued = SpUtils.getInt(activity, "ContinueTestitems_id", 0);
                if (item.getTestitems().getId() == continued) {
                    holder.latelyText.setVisibility(View.VISIBLE);
                } else {
                    holder.latelyText.setVisibility(View.GONE);
                }
            } else {
                holder.latelyText.setVisibility(View.GONE);
            }
            // Buy status 0 shows the lock icon; any other value shows the next arrow.
            if (item.getTestitems().getTestitemsBuyStatus() == 0) {
                holder.arrowImage.setBackgroundResource(R.drawable.study_icon_suo);
            } else {
                holder.arrowImage.setBackgroundResource(R.drawable.icon_next);
            }

            String itemName = item.getTestitems().getName();
            // The image span set over 0 to 4 covers all four characters of t, so the essence icon
            // draws in their place.
            String t = "icon";

            //取图标尺寸,用于设置Drawable的边界
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable
                    .icon_essence);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            holder.indexText.setVisibility(View.VISIBLE);
            if (showEssence) {
                // The index is 1-based, so position 0 shows 1.
                holder.indexText.setText("" + (position + 1));
                holder.indexText.setTextColor(ResourceUtils.getColorById(R.color.white));
                holder.indexText.setBackgroundResource(R.drawable.bg_yellow_gradient);

                SpannableString s = new SpannableString(t);
                Drawable d = activity.getResources().getDrawable(R.drawable.icon_essence);
                // Bounds start 5 pixels in, so for a 40 by 40 icon the drawn image is 35 wide and
                // 40 tall.
                d.setBounds(5, 0, width, height);
                //使用ImageSpan
                VerticalImageSpan span = new VerticalImageSpan(d);
                // The span end of 4 matches the length of t.
                s.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.nameText.setText(itemName);
                // append puts the icon right after the name text.
                holder.nameText.append(s);
            } else {
                holder.indexText.setText("" + (position + 1));
                holder.nameText.setText(itemName);
                holder.indexText.setTextColor(ResourceUtils.getColorById(R.color.black));
                holder.indexText.setBackgroundResource(R.drawable.bg_button_pressed6);
            }

            // This block runs after the showEssence block and sets the same views, so is_elite
            // decides the final index style and whether the icon appears; setText drops any
            // earlier append, so the icon is never added twice.
            if (item.getTestitems().getIs_elite() == 1) {
                holder.indexText.setText("" + (position + 1));
                holder.indexText.setTextColor(ResourceUtils.getColorById(R.color.white));
                holder.indexText.setBackgroundResource(R.drawable.bg_yellow_gradient);

                SpannableString s = new SpannableString(t);
                Drawable d = activity.getResources().getDrawable(R.drawable.icon_essence);
                d.setBounds(5, 0, width, height);
                //使用ImageSpan
                VerticalImageSpan span = new VerticalImageSpan(d);
                s.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.nameText.setText(itemName);
                holder.nameText.append(s);
            } else {
                holder.indexText.setText("" + (position + 1));
                holder.nameText.setText(itemName);
                holder.indexText.setTextColor(ResourceUtils.getColorById(R.color.black));
                holder.indexText.setBackgroundResource(R.drawable.bg_button_pressed6);
            }
            // The rating is set on every bind of a non-null item, so a recycled row never shows a
            // stale value.
            holder.ratingBar.setRating(item.getTestitems().getRate());

        }
        return view;
    }

    /**
     * Holds one row's child views; it is created once per inflated row and kept as that view's
     * tag.
     */
    class TestItemHolder {
        private RatingBar ratingBar;
        private TextView nameText;
        private TextView indexText;
        private TextView statusText;
        private TextView latelyText;
        private ImageView arrowImage;
    }
}
