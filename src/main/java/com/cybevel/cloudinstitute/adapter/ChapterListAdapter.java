/*
 * Feeds a pinned-section list a flat run of Item rows, in which type 0 rows draw a chapter heading
 * and type 1 rows draw a lesson. getView picks the layout from the item's type, reuses the holder
 * kept in a recycled view's tag, and fills it from the Item at that position. The list asks
 * isItemViewTypePinned which rows stick at the top while scrolling, and only headings do.
 * setSelectedPosition stores one lesson index that getView reads, so the change shows only when
 * that row is drawn again.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Item;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Never null after construction, because setItems puts an empty list in place of null. The
     * caller's list is kept by reference, so edits to it appear on the next redraw.
     */
    private ArrayList<Item> items;
    private LayoutInflater inflater;
    /**
     * Set to -1 so it matches no row, which means every lesson row starts out showing its icon.
     */
    private int selectedPosition = -1;

    private static HashMap<Integer, Boolean> checkedStates;

    public ChapterListAdapter(Context ctx, ArrayList<Item> itemsList) {

        setItems(itemsList);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        checkedStates = new HashMap<>();
    }

    public Item getItemAt(int position) {
        return items.get(position);
    }

    /**
     * The long is cast to int. getItemId returns the position, so an id handed back by a click
     * listener maps straight to the row index.
     */
    public void setSelectedPosition(long position) {
        selectedPosition = (int) position;
    }

    /**
     * Sets the items shown by this adapter.
     */
    public void setItems(ArrayList<Item> items) {
        // A null list becomes an empty one, so getCount returns 0 and does not throw.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The Item's type field picks the layout. It has to be 0 or 1 to stay inside the two view
        // types declared below.
        return getItemAt(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts: chapter headings (0) and lessons (1). The list recycles views by type, so a
        // heading view is never handed to a lesson row.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {

            case 0:
                ChapterTitleHolder ch = null;
                if (convertView == null) {
                    ch = new ChapterTitleHolder();
                    convertView = inflater.inflate(R.layout.title, parent, false);
                    convertView.setTag(ch);
                }
                ch = (ChapterTitleHolder) convertView.getTag();
                ch.title = (TextView) convertView.findViewById(R.id.title_group);
                ch.title.setText(getItemAt(position).getChapter().getChapterTitle());
                ch.title.setTextColor(ResourceUtils.getColorById(R.color.text_0));
                ch.title.setTextSize(14);
                break;

            case 1:
                LessonHolder ls = null;
                if (convertView == null) {
                    ls = new LessonHolder();
                    // Child views are looked up only when the row is first inflated. Recycled rows
                    // reuse the references cached in the tag.
                    convertView = inflater.inflate(R.layout.item, null);
                    ls.title = (TextView) convertView.findViewById(R.id.title);
                    ls.icon = (ImageView) convertView.findViewById(R.id.iv_group);
                    ls.groupText = (TextView) convertView.findViewById(R.id.tv_group);
                    convertView.setTag(ls);
                }
                ls = (LessonHolder) convertView.getTag();
                ls.title.setText(getItemAt(position).getLesson().getTitle());

                // Only the selected lesson hides its icon and shows the text marker. The else
                // branch resets recycled rows that were the selected one earlier.
                if (position == selectedPosition) {
                    ls.icon.setVisibility(View.GONE);
                    ls.groupText.setVisibility(View.VISIBLE);
                } else {
                    ls.icon.setVisibility(View.VISIBLE);
                    ls.groupText.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }

    class LessonHolder {
        private TextView title;
        private ImageView icon;
        private TextView groupText;
    }

    class ChapterTitleHolder {
        private TextView title;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Headings (0) stay pinned while scrolling. Lessons and any other type scroll normally.
        switch (viewType) {
            case 0:
                /**
                 * 分组
                 */
                return true;
            case 1:
                /**
                 * 列表类型
                 */
                return false;
            default:
                break;
        }
        return false;
    }

}
