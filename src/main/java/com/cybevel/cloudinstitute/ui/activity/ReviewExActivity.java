/*
 * Lists the current category's books for the user through OtherPullToListViewActivity, which gets
 * its URL, params, parsing and acceptance check here. Tapping a book opens HaveExActivity with the
 * same "type" passed on. The shared row layout view_home_menu6 is reused, showing only the book
 * name.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.OtherPullToListViewActivity;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BookListBean;
import com.cybevel.cloudinstitute.data.BookListDetails;

import java.util.HashMap;
import java.util.List;

/**
 * The books of the current subject, to review exam points in: "type" "reviewex" leads to a
 * book's exam points to review, "errorex" to its error-prone ones ({@link HaveExActivity}).
 */
public class ReviewExActivity extends OtherPullToListViewActivity<BookListBean, BookListDetails> {
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        // Any type other than "reviewex", a missing one included, gets the error-prone title.
        setTitle("reviewex".equals(type) ? "考点复习" : "易错考点");
        setAdapter(new BaseListAdapter<BookListDetails>(this, getDataList(), R.layout.view_home_menu6) {
            @Override
            public void convert(CommonViewHolder holder, BookListDetails book) {
                ((TextView) holder.getView(R.id.tv_menu1)).setText(book.getBook_name());
                ((TextView) holder.getView(R.id.tv_menu2)).setText("");
                // The row's second text is blanked and rgb_menu hidden, so the shared row shows
                // only the name.
                holder.getView(R.id.rgb_menu).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public BookListBean parseResponse(String response) {
        return new Gson().fromJson(response, BookListBean.class);
    }

    @Override
    public boolean[] checkResult(BookListBean response) {
        // Codes 1 and 20002 pass; the second flag is true only for a response that came without a
        // data block.
        return new boolean[]{response != null && (response.getCode() == 1 || response.getCode() == 20002),
                response != null && response.getData() == null};
    }

    @Override
    public List<BookListDetails> parseList(BookListBean response) {
        // No data block gives a null list, the same case the second flag above marks.
        return response.getData() == null ? null : response.getData().getList();
    }

    @Override
    public String getUrl() {
        return ApiUrls.baseUrl + ApiUrls.bookListUrl;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        // category_id is the app's current one, so the list follows the subject chosen elsewhere
        // in the app.
        map.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return map;
    }

    @Override
    public String getEmptyText() {
        return "暂无图书";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<BookListDetails> books = getDataList();
        // A position at or past the list's size is ignored rather than read.
        if (position >= books.size()) {
            return;
        }
        BookListDetails book = books.get(position);
        Intent intent = new Intent(this, HaveExActivity.class);
        // The book id goes as a string, the book name becomes the next screen's title, and type is
        // passed on unchanged.
        intent.putExtra("id", String.valueOf(book.getId()));
        intent.putExtra("titleName", book.getBook_name());
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
