/*
 * Binds collected test items into rows that show a name, a grasp status text and a rating. The
 * status text normally comes from the grasp status code. When the item has no test item name, the
 * plain name is shown instead, and the status text becomes the days since it was mastered in
 * "reviewex" mode or an error count in any other mode.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.PageCollectTestitem;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestItemAdapter2 extends BaseListAdapter<PageCollectTestitem> {
	private List<Integer> extraList = new ArrayList<Integer>();
	private String reviewType = "reviewex";

	public TestItemAdapter2(Context context, List<PageCollectTestitem> list, int itemLayoutId,List<Integer> extra) {
		super(context, list, itemLayoutId);
		extraList = extra;
	}

	/**
	 * reviewType must not be null, because convert calls equals on it; the four-argument
	 * constructor keeps "reviewex".
	 */
	public TestItemAdapter2(Context context, List<PageCollectTestitem> list, int itemLayoutId,List<Integer> extra,String reviewType) {
		super(context, list, itemLayoutId);
		extraList = extra;
		this.reviewType = reviewType;
	}

	@Override
	public void convert(CommonViewHolder holder, PageCollectTestitem info) {
		int status = info.getGraspStatus();
		TextView mastTextView = (TextView) holder.getView(R.id.tv_menu2);
		TextView nameTextView = (TextView) holder.getView(R.id.tv_menu1);
		RatingBar ratingBar = (RatingBar) holder.getView(R.id.rgb_menu);

		//掌握状态
		switch (status) {
		case 0:
			mastTextView.setText("未掌握");
			break;
		case 1:
			mastTextView.setText("基本掌握");
			break;
		case 2:
			mastTextView.setText("已掌握");
			break;

		default:
			break;
		}
		//试题名称
		if(!StringUtils.isEmpty(info.getTestitemsName())){
			nameTextView.setText(info.getTestitemsName());
		}else{
			nameTextView.setText(info.getName());

			if(reviewType.equals("reviewex")){
				String s;
				// Days "0" reads "今天掌握", days "3" reads "3天前掌握", and empty days fall back to
				// "已掌握".
				if(StringUtils.isEmpty(info.getDays())){
					s = "已掌握";
				}else{
					if(info.getDays().equals("0")){
						s = "今天掌握";
					}else{
						s = info.getDays()+"天前掌握";
					}
				}
				mastTextView.setText(s);
			}else{
				// Outside "reviewex" mode the status text is the error count followed by "错题", for
				// example "4错题".
				mastTextView.setText(info.getErrorCount()+"错题");
			}
		}

		holder.getView(R.id.iv_menu_arrow).setBackgroundResource(R.drawable.icon_next);
		ratingBar.setRating(info.getRate());
	}

}
