/*
 * Binds information items to rows that show a title, content, a formatted time and an optional
 * image, and decides per item whether a detail row appears and what a tap does. A relative item
 * url is made absolute with ApiUrls.baseUrl, then extended with the current user and category ids
 * from BaseApplication. look_detail_type drives both the detail row and the tap: type 1 opens the
 * url in a web view, type 2 posts a MainIndexEvent and starts MainActivity, and any other value
 * does nothing on tap. clear and addAll change the backing list in place and redraw.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.MainActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class InformationAdapter extends BaseListAdapter<InformationData> {

    public InformationAdapter(Context context, List<InformationData> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * Empties the inherited items list in place, so any caller holding the same list sees it
     * emptied too.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonViewHolder holder, final InformationData infoData) {
        holder.setText(R.id.title, infoData.getTitle());
        holder.setText(R.id.content, infoData.getContent());
        holder.setText(R.id.create_time, StringUtils.formatTime(infoData.getCreate_time()));
        TextView content = (TextView) holder.getView(R.id.content);
        RelativeLayout rl_info_detail = (RelativeLayout) holder.getView(R.id.rl_info_detail);
        final RoundedImageView rimgItem = (RoundedImageView) holder.getView(R.id.imgItem);
        LinearLayout informationItemView = (LinearLayout) holder.getView(R.id.ll_sysInfo_item);
        String url = infoData.getUrl();
        // Tested on the raw value, before any baseUrl prefix, so the tap handler checks what the
        // item itself held.
        final boolean isEmptyUrl = StringUtils.isEmpty(url);
        if (StringUtils.isRelativePath(url)) {
            url = ApiUrls.baseUrl + url;
        }
        // Built for every item, even when url is empty, but only the type 1 tap uses it. The uid
        // and category_id values are read once, at bind time.
        final String fullUrl = url + "?uid=" + BaseApplication.getInstance().getUserId()
                + "&category_id=" + BaseApplication.getInstance().getCategoryId();
        String imgUrl = infoData.getImg();
        final int lookDetailType = infoData.getLook_detail_type();
        // Type 0 hides the detail row and lets content wrap over several lines. Type 1 shows the
        // row only for a non-empty url, and type 2 always shows it. Any other value leaves the
        // row's previous visibility.
        if (lookDetailType == 0) {
            rl_info_detail.setVisibility(View.GONE);
            content.setSingleLine(false);
        } else if (lookDetailType == 1) {
            if (!StringUtils.isEmpty(url)) {
                rl_info_detail.setVisibility(View.VISIBLE);
            } else {
                rl_info_detail.setVisibility(View.GONE);
            }
        } else if (lookDetailType == 2) {
            rl_info_detail.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(imgUrl)) {
            rimgItem.setVisibility(View.GONE);
            // The two margin calls differ only in the last argument: 20dp when there is no image,
            // and 0 when the image is shown.
            ResourceUtils.setViewMargins(content, DensityUtil.dp2px(20.0F), DensityUtil.dp2px(12.0F),
                    DensityUtil.dp2px(28.0F), DensityUtil.dp2px(20.0F));
        } else {
            rimgItem.setVisibility(View.VISIBLE);
            ImageLoader.load(context, imgUrl, rimgItem, R.drawable.topic_detail_background);
            ResourceUtils.setViewMargins(content, DensityUtil.dp2px(20.0F), DensityUtil.dp2px(12.0F),
                    DensityUtil.dp2px(28.0F), 0);
        }
        informationItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookDetailType == 1) {
                    if (!isEmptyUrl) {
                        CommonWebViewActivity.start(context, "", "", fullUrl, true);
                    }
                } else if (lookDetailType == 2) {
                    // Index 3 with child index 1 is posted on the default EventBus before
                    // MainActivity is started.
                    MainIndexEvent event = new MainIndexEvent();
                    event.index = 3;
                    event.childIndex = 1;
                    de.greenrobot.event.EventBus.getDefault().post(event);
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Appends to the existing list without removing duplicates, then redraws.
     */
    public void addAll(List<InformationData> informationDatas) {
        items.addAll(informationDatas);
        notifyDataSetChanged();
    }
}
