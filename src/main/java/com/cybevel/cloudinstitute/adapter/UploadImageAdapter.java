/*
 * Drives the image grid for uploads: the LocalMedia entries, followed by one add tile while the
 * list is below maxCount. getItemCount and getItemViewType together place the add tile at index
 * mediaList.size(). bindHolder shows the add icon there and, elsewhere, the chosen image with a
 * delete button. Tapping add calls the OnAddClickListener and tapping an image calls the optional
 * OnItemClickListener. Deleting removes the entry, adjusts the grid and posts a
 * GridImageDeleteEvent carrying the removed path.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.event.GridImageDeleteEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class UploadImageAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to nine; once the list holds this many entries, the add tile is dropped.
     */
    private int maxCount = 9;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * setMediaList replaces this with the caller's own list, so deletions made here remove entries
     * from that same list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private OnAddClickListener addClickListener;

    public UploadImageAdapter(Context context,OnAddClickListener addClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addClickListener = addClickListener;
    }

    /**
     * Matches a position only while the add tile is shown; at the limit, no position equals the
     * size.
     */
    private boolean isAddPosition(int postition){
        return postition == mediaList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        int count = mediaList.size();
        // Example with maxCount 9: three images give four items, the last being the add tile,
        // while nine images give nine items and no add tile.
        return count < maxCount ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            // 1 marks the add tile and 2 marks an image; both use the same layout.
            return 1;
        } else {
            return 2;
        }
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.include_upload_img, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void bindHolder(final ImageViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.drawable.icon_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickListener.onAddClick();
                }
            });
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, because the bound position goes stale
                    // after earlier removals.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION){
                        String path = "";
                        LocalMedia media = mediaList.get(position);
                        if (null != media){
                            path = media.getPath();
                        }
                        mediaList.remove(position);
                        notifyItemRemoved(position);
                        // If the list was full, removing one entry brings the add tile back, so it
                        // is announced as inserted at the end. Example with maxCount 9: nine
                        // images become eight, and the add tile appears at index 8.
                        if (mediaList.size() == maxCount - 1) {
                            notifyItemInserted(mediaList.size());
                        }
                        // Rebinds the rows from the removed slot onward so that their contents and
                        // click handlers match their new positions.
                        notifyItemRangeChanged(position,mediaList.size());

                        GridImageDeleteEvent event = new GridImageDeleteEvent();
                        if (!StringUtils.isEmpty(path)){
                            event.setPath(path);
                        }

                        EventBus.getDefault().post(event);
                    }
                }
            });
            LocalMedia media = mediaList.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            // A compressed path takes precedence over a cut path, and the original path is used
            // when neither applies.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();

            } else {
                // 原图
                path = media.getPath();
            }

            if (!StringUtils.isEmpty(path)) {
                // Paths beginning with /api are server-relative, so the base URL is added before
                // loading.
                if (path.startsWith("/api")) {
                    path = ApiUrls.BASE_URL + path;
                }
            }

            // Audio entries show a fixed placeholder instead of being loaded through Glide.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.bg_comment_layout).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext()).load(path).apply(options).into(holder.imageView);
            }

            // The item click is attached only if a listener was set before this bind.
            if (itemClickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        itemClickListener.onItemClick(pos,v);
                    }
                });
            }
        }
    }

    /**
     * No notify call is made here, so the caller must refresh the adapter after replacing the
     * list.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;


        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_dynamic_upload);
            deleteView = itemView.findViewById(R.id.del_img);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position,View view);
    }

    public interface OnAddClickListener{
        void onAddClick();
    }

}
