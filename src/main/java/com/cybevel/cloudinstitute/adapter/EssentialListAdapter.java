/*
 * Binds each ListBean row. The title view gets the audit status, ranking and title; the body text
 * is shown; the first picture path comes from a JSON image list; and a bottom view receives the
 * whole bean. Tapping the row opens the detail screen. Tapping the body text also logs a click
 * event, chosen by whether the entry has a positive ranking.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.ui.activity.EssentialDetailActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.analytics.ClickLogger;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.EssentialItemBottomView;
import com.cybevel.cloudinstitute.view.text.EssentialItemTextView;

import java.util.ArrayList;
import java.util.List;

public class EssentialListAdapter extends BaseListAdapter<EssentialListData.DataBean.ListBean> {

	public EssentialListAdapter(Context context, List<EssentialListData.DataBean.ListBean> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(CommonViewHolder viewHolder, final EssentialListData.DataBean.ListBean bean) {
		// Null entries are skipped, so the row keeps whatever it was last bound with.
		if (bean == null) {
			return;
		}
		bindItem(viewHolder, bean);
	}

	private void bindItem(CommonViewHolder holder, final EssentialListData.DataBean.ListBean bean) {
		EssentialItemTextView essentialTextView = (EssentialItemTextView) holder.getView(R.id.essentialTextView); // 题目
		TextView tvContent = (TextView) holder.getView(R.id.tvEssentialContent);    // 正文
		ImageView imgEssential = (ImageView) holder.getView(R.id.imgEssential);    // 配 图

		int audit_status = bean.getAudit_status();
		String title = bean.getTitle();
		String content = bean.getContent();
		String img_info = bean.getImg_info();
		String imgUrl = "";
		final int ranking = bean.getRanking();

		essentialTextView.setTitleString(audit_status, ranking, title);

		// When there is content, the body text gets its own listener, which logs a click and then
		// opens the detail screen.
		if (!StringUtils.isEmpty(content)) {
			tvContent.setText(content);
			tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ranking > 0) {
						ClickLogger.logClick("bkt_community_weeklylist_whole_communitycontent_click");
					} else {
						ClickLogger.logClick("bkt_community_finequality_whole_communitycontent_click");
					}
					int essentialId = bean.getId();
					EssentialDetailActivity.start(context, essentialId, bean);
				}
			});
		} else {
			// Clearing the listener alone would leave the view clickable, because setting a
			// listener made it so. Turning clickable off lets taps reach the row's own listener.
			tvContent.setText("");
			tvContent.setOnClickListener(null);
			tvContent.setClickable(false);
		}

		// img_info is a JSON array of file entries. "[]" is skipped without parsing, and only the
		// first entry's path is used.
		if (!StringUtils.isEmpty(img_info) && !img_info.equals("[]")) {
			Gson gson = new Gson();
			java.lang.reflect.Type fileInformationType = new TypeToken<List<FileWidthHeightData>>() {
			}.getType();
			ArrayList<FileWidthHeightData> fileWidthHeightData = gson.fromJson(img_info, fileInformationType);
			if (fileWidthHeightData != null && fileWidthHeightData.size() > 0) {
				imgUrl = fileWidthHeightData.get(0).getPath();
			}
		}
		// Relative paths are prefixed with ApiUrls.baseUrl before loading.
		if (StringUtils.isRelativePath(imgUrl)) {
			imgUrl = ApiUrls.baseUrl + imgUrl;
		}
		if (StringUtils.isEmpty(imgUrl)) {
			imgEssential.setVisibility(View.GONE);
		} else {
			imgEssential.setVisibility(View.VISIBLE);
		}
		// The load runs even when the view is hidden, with img_bg as the placeholder.
		ImageLoader.load(context, imgUrl, imgEssential, R.drawable.img_bg);

		EssentialItemBottomView itemBottomView = (EssentialItemBottomView) holder.getView(R.id.essentialBottom);
		itemBottomView.setData(bean);

		// Whole-row taps open the same detail screen but log nothing.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int essentialId = bean.getId();
				EssentialDetailActivity.start(context, essentialId, bean);
			}
		});
	}
}
