/*
 * Fills goods rows with cover, title, price, sales count and college and major labels. A tap on a
 * row opens MerchandiseDetailActivity with that goods id. BaseListAdapter calls convert for each
 * row, and openDetail carries the tapped item into the detail screen.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.GoodsListData;
import com.cybevel.cloudinstitute.ui.activity.MerchandiseDetailActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsListData.GoodsBean.ListBean> {

	public GoodsAdapter(Context context, List<GoodsListData.GoodsBean.ListBean> list, int itemLayoutId) {
		super(context, list, itemLayoutId);
	}

	@Override
	public void convert(CommonViewHolder holder, final GoodsListData.GoodsBean.ListBean data) {
		ImageView imgCover = (ImageView) holder.getView(R.id.imgCover);
		TextView label = (TextView) holder.getView(R.id.tvDataTitle);
		TextView price = (TextView) holder.getView(R.id.tvSalePrice);
		TextView tv_sold_quantity = (TextView) holder.getView(R.id.tv_sold_quantity);

		//标题只显示一行，多出部分省略号
		label.setMaxLines(1);
		label.setEllipsize(TextUtils.TruncateAt.END);

		// 已售
		int sold_quantity = data.getSold_quantity();
		// The sold count shows only when nonzero; for example, 12 reads "已售12".
		if (sold_quantity != 0) {
			tv_sold_quantity.setVisibility(View.VISIBLE);
			tv_sold_quantity.setText("已售" + sold_quantity);
		} else {
			tv_sold_quantity.setVisibility(View.GONE);
		}

		String collegeName = data.getCollege_name();
		String majorName = data.getProfessional();
		// College and major appear only as a pair: if either is empty, both are hidden.
		if (StringUtils.isEmpty(collegeName) || StringUtils.isEmpty(majorName)) {
			holder.getView(R.id.tv_college_name).setVisibility(View.GONE);
			holder.getView(R.id.tv_major_name).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.tv_college_name).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_major_name).setVisibility(View.VISIBLE);
			((TextView) holder.getView(R.id.tv_college_name)).setText(collegeName);
			((TextView) holder.getView(R.id.tv_major_name)).setText(majorName);
		}

		((RelativeLayout) holder.getView(R.id.relRoot)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures this row's item, so a recycled row opens the goods it
				// currently shows.
				openDetail(data);
			}
		});

		if (data != null) {
			String coverImg = data.getCover_img();
			if (!StringUtils.isEmpty(coverImg)) {
				// Only the last "." is changed, so "/api/img/a.jpg" becomes "/api/img/a_s.jpg"
				// and "a.b.jpg" becomes "a.b_s.jpg".
				int dotIndex = coverImg.lastIndexOf('.');
				String elseCoverImg = dotIndex < 0 ? coverImg
						: coverImg.substring(0, dotIndex) + "_s" + coverImg.substring(dotIndex);
				String coverPath = elseCoverImg;
				// Only paths starting with "/api/" get BASE_URL prepended; any other value, such
				// as a full URL, is loaded as it is, with book_occupying_img as the placeholder.
				if (elseCoverImg.startsWith("/api/")) {
					coverPath = ApiUrls.BASE_URL + elseCoverImg;
				}
				ImageLoader.load(context, coverPath, imgCover, R.drawable.book_occupying_img);
			}
			String titleStr = data.getTitle();
			if (!StringUtils.isEmpty(titleStr)) {
				label.setText(titleStr);
			}
			double salePrice = data.getSale_price();
			// The price shows when it is zero or above, by plain double concatenation, so 12.5
			// shows "¥12.5" and 12 shows "¥12.0"; a negative price leaves the row's previous text.
			if (salePrice >= 0) {
				price.setText("¥" + salePrice);
			}

		}
	}

	private void openDetail(GoodsListData.GoodsBean.ListBean data) {
		Intent intent = new Intent(context, MerchandiseDetailActivity.class);
		if (data != null) {
			// The id is sent as a string under "goods_id"; with null data the detail screen starts
			// without it.
			intent.putExtra("goods_id", String.valueOf(data.getId()));
		}
		context.startActivity(intent);
	}
}
