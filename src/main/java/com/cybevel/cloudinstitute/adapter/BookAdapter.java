/*
 * Binds book-choice rows: a cover image with a placeholder, the book name, and a count label whose
 * wording depends on the mode string given at construction.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

/**
 * Major Function:选择要复习的书籍adapter
 */
public class BookAdapter extends BaseListAdapter<BookData> {

    /**
     * Compared against "reviewex" on every bind; any other value selects the wrong-question
     * wording, and a null mode throws.
     */
    private String mode;

    public BookAdapter(Context context, List<BookData> items, int layoutId, String mode) {
        super(context, items, layoutId);
        this.mode = mode;
    }

    @Override
    public void convert(CommonViewHolder holder, BookData bookData) {
        //显示书籍封面
        ImageView imgIcon = (ImageView) holder.getView(R.id.iv_book_image);
        // The cover path is prefixed with baseUrl, and book_occupying_img is passed as the
        // placeholder.
        ImageLoader.load(context, ApiUrls.baseUrl + bookData.getCover_img(), imgIcon, R.drawable.book_occupying_img);
        //显示书籍名字
        holder.setText(R.id.tv_book_name, bookData.getBook_name());
        // Example: mode "reviewex" with a count of 5 shows "需要复习考点数:  5"; other modes with the
        // same count show "错题考点数:  5".
        holder.setText(R.id.tv_book_store_name, mode.equals("reviewex")
                ? "需要复习考点数:  " + bookData.getBookTestitemsCount()
                : "错题考点数:  " + bookData.getBookTestitemsCount());

    }
}
