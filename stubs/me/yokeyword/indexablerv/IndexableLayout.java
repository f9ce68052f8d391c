/*
 * Stand-in for IndexableRecyclerView: a list grouped by index letter with a letter bar at its side.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of the rows an IndexableAdapter makes, with a bar of the index letters on the
 * right: touching a letter scrolls to its group and, with the centre overlay on, shows the
 * letter large in the middle.
 */
public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final List<SimpleHeaderAdapter> headers = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();
    private IndexableAdapter adapter;
    private List<EntityWrapper> rows = new ArrayList<>();
    private int compareMode;
    private TextView overlay;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        // No XML attributes are read for the index bar, and no sticky title stays pinned over the
        // list, unlike the library's layout.
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 0 sorts by the index letter only; any other mode sorts by the whole pinyin.
     */
    public void setCompareMode(int mode) {
        this.compareMode = mode;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        refresh();
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> header) {
        headers.add(header);
        refresh();
    }

    /**
     * Shows the touched letter of the index bar large in the middle of the list.
     */
    public void setOverlayStyle_Center() {
        if (overlay != null) {
            return;
        }
        int size = dp(72);
        overlay = new TextView(getContext());
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    @SuppressWarnings("unchecked")
    List refresh() {
        if (adapter == null) {
            return rows;
        }
        rows = adapter.buildRows(headers, compareMode);
        List<String> indexes = new ArrayList<>();
        for (EntityWrapper row : rows) {
            if (!indexes.contains(row.index)) {
                indexes.add(row.index);
            }
        }
        indexBar.indexes = indexes;
        indexBar.requestLayout();
        indexBar.invalidate();
        rowAdapter.notifyDataSetChanged();
        return rows;
    }

    private void scrollToIndex(String index) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).index.equals(index)) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, 0);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TITLE = 1;
        private static final int TYPE_CONTENT = 2;

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).title ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final EntityWrapper row = rows.get(position);
            if (row.title) {
                adapter.onBindTitleViewHolder(holder, row.indexTitle);
                return;
            }
            adapter.onBindContentViewHolder(holder, (IndexableEntity) row.data);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(v, row, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * The column of index letters.
     */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int itemHeight = dp(16);
        List<String> indexes = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(dp(24), MeasureSpec.getSize(heightMeasureSpec));
        }

        private int top() {
            return (getHeight() - itemHeight * indexes.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int top = top();
            for (int i = 0; i < indexes.size(); i++) {
                float baseline = top + itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
                canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (indexes.isEmpty()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int i = (int) ((event.getY() - top()) / itemHeight);
                    String index = indexes.get(Math.max(0, Math.min(indexes.size() - 1, i)));
                    scrollToIndex(index);
                    if (overlay != null) {
                        overlay.setText(index);
                        overlay.setVisibility(VISIBLE);
                    }
                    return true;
                default:
                    if (overlay != null) {
                        overlay.setVisibility(GONE);
                    }
                    return true;
            }
        }
    }
}
