/*
 * Fills each book row from a BookListDetails item through BaseListAdapter's convert hook. The hook
 * loads the cover from the server base address with a placeholder and sets the star rating,
 * learner count and title. It also sets a blurb that depends on whether the book is recommended.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.BookListDetails;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class BookListAdapter extends BaseListAdapter<BookListDetails> {

    public BookListAdapter(Context context, List<BookListDetails> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, BookListDetails item) {
        RatingBar rgbBook = (RatingBar) holder.getView(R.id.rgb_book);
        ImageView ivBookImage = (ImageView) holder.getView(R.id.iv_book_image);
        ImageLoader.load(context, ApiUrls.baseUrl + item.getCover_img()
                , ivBookImage, R.drawable.book_occupying_img);
        // The rank level goes straight to the RatingBar; the bar's own star count and step size
        // decide how it is drawn.
        rgbBook.setRating(item.getRank_level());
        // Concatenation turns the learner count into a String before it is set as text.
        holder.setText(R.id.tv_book_desc, item.getLearn_count() + "");
        holder.setText(R.id.tv_book_name, item.getBook_name());
        String intro;
        // Recommended books (recommend == 1) show the recommendation reason in the store-name
        // slot; all others show the intro.
        if (item.getRecommend() == 1) {
            intro = "" + item.getRecommend_reason();
        } else {
            intro = item.getIntro();
        }
        holder.setText(R.id.tv_book_store_name, intro);
    }

}
