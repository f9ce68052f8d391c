/*
 * Binds book cards showing cover, name, rating, learner count and mastery progress. The book whose
 * id is saved under "bookId" is marked as the one being studied. bindBook fills each card from a
 * BookData, registers three child views for the base adapter's child-click callbacks, and stores
 * the item as the row's tag. onClick reads that tag back and forwards it to an
 * OnBookClickListener.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.CommonRecyclerAdapter;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class ExamPointContentAdapter extends CommonRecyclerAdapter implements View.OnClickListener {

    /**
     * onClick forwards clicks only while this is non-null.
     */
    private OnBookClickListener listener = null;

    public ExamPointContentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(context, layoutResId, data);
    }

    protected void bindBook(BaseViewHolder holder, BookData item) {
        super.convert(holder, item);
        String desc = item.getIntro();
        int learnCount = item.getLearn_count();
        ImageView ivImage = holder.getView(R.id.iv_book_image);
        TextView tvStatsStudy = holder.getView(R.id.tv_learn_count);
        holder.setText(R.id.category_name, item.getBook_name());
        holder.setRating(R.id.rb_exam_point, item.getRank_level());
        // These ids are reported through the base adapter's item-child click callback, not through
        // this class's onClick.
        holder.addOnClickListener(R.id.btn_change_book);
        holder.addOnClickListener(R.id.ll_shop);
        holder.addOnClickListener(R.id.ll_book_introduce);
        // A count of zero hides the label entirely rather than showing "0人学习".
        tvStatsStudy.setVisibility(learnCount == 0 ? View.GONE : View.VISIBLE);
        tvStatsStudy.setText(item.getLearn_count() + "人学习");
        // onClick casts the clicked view's tag to BookData, so it expects the view that carries
        // this tag.
        holder.itemView.setTag(item);

        // The cover path is appended to ApiUrls.BASE_URL as is, so it has to be relative to that
        // base.
        ImageLoader.load(context, ApiUrls.BASE_URL + item.getCover_img(), ivImage, R.drawable.book_occupying_img);

        // Logged-in users see mastered and total counts, e.g. "12" and "/40" read as 12/40. Guests
        // see 未开始学习 in gray, and tv_exam_count is not set in that branch.
        if (BaseApplication.getInstance().isLogin()) {
            int color = ResourceUtils.getColorById(R.color.tab_main_text_orange1);
            holder.setTextColor(R.id.tv_gresp_count, color);
            holder.setText(R.id.tv_gresp_count, "" + item.getMasterTestitemsCount());
            holder.setText(R.id.tv_exam_count, "/" + item.getBookTestitemsCount());
        } else {
            holder.setText(R.id.tv_gresp_count, "未开始学习");
            int color = ResourceUtils.getColorById(R.color.tab_main_text_gray);
            holder.setTextColor(R.id.tv_gresp_count, color);
        }

        int colorOrange2 = ResourceUtils.getColorById(R.color.tab_main_text_orange2);
        int colorGray = ResourceUtils.getColorById(R.color.c_text_gray_e8);
        RatingBar ratingBar = holder.getView(R.id.rb_exam_point);
        // Layer 0 (empty stars) is tinted gray; layers 1 and 2 (secondary and filled progress) are
        // tinted orange.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        LayerDrawable stars = layerDrawable;
        stars.getDrawable(2).setColorFilter(colorOrange2, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(colorOrange2, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(colorGray, PorterDuff.Mode.SRC_ATOP);

        // Compared on every bind, so after the saved bookId changes, a data refresh relabels
        // buttons as 学习中 or 切换.
        int chooseId= SpUtils.getInt(context, "bookId");
        String btnName = "";
        if (chooseId == item.getId()){
            holder.setBackgroundRes(R.id.btn_change_book, R.drawable.bg_button_normal7);
            btnName = "学习中";
        } else {
            holder.setBackgroundRes(R.id.btn_change_book, R.drawable.bg_button_pressed6);
            btnName = "切换";
        }
        holder.setText(R.id.btn_change_book, btnName);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindBook(holder, (BookData) item);
    }

    @Override
    public void onClick(View view) {
        if (listener != null){
            listener.onBookClick(view, (BookData) view.getTag());
        }
    }

    public interface OnBookClickListener {
        void onBookClick(View view, BookData data);
    }
}
