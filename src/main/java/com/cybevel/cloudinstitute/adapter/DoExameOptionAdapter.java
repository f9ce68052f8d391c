/*
 * Renders the answer options of one exam question and handles taps on them. convert tags each row
 * with its option bean, and onItemClick reads that tag back to know what was tapped. In modes 1
 * and 3 a tap selects one option exclusively; any other mode, including the default 0, toggles the
 * option. After each tap, the question's myanswer is rebuilt from the checked options, and either
 * the analysis listener is told or events are posted on the default EventBus. With readOnly set,
 * rows also mark the options found in the question's answer, and taps are ignored.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.event.DoExameEvent;
import com.cybevel.cloudinstitute.event.DoExameSetCurrentItemEvent;
import com.cybevel.cloudinstitute.ui.fragment.ExamAnalysisFragment.OnAnalysisReadyListener;
import com.cybevel.cloudinstitute.util.HtmlTextUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * @desc    答题界面选择题选项Adapter
 */

public class DoExameOptionAdapter extends BaseListAdapter<DoExameBean.OptsBean> implements AdapterView.OnItemClickListener {
	
	/**
	 * Set through setMode. Values 1 and 3 give exclusive selection, other values toggle, and only
	 * 1 uses the single-choice icons.
	 */
	private int mode;
	private DoExameBean question;
	private OnAnalysisReadyListener listener;
	private boolean readOnly;
	private int questionIndex;
	private int entrance = -1;
	
	/**
	 * Indexed by state: 0 unchecked, 1 checked, 2 for an option found in the answer while
	 * read-only.
	 */
	private static final int[] singleIcons = { 
		R.drawable.btn_do_questions_single_normal,
		R.drawable.btn_do_questions_single_checked,
		R.drawable.btn_do_questions_single_right,
		R.drawable.btn_do_questions_single_error };
	private static final int[] multipleIcons = {
		R.drawable.btn_do_questions_multiple_normal,
		R.drawable.btn_do_questions_multiple_checked,
		R.drawable.btn_do_questions_multiple_right,
		R.drawable.btn_do_questions_multiple_error };
	private static final int[] answerCardIconsA = {
			R.drawable.icon_answercard_ye1,
			R.drawable.icon_answercard_no1,
			R.drawable.icon_answercard_ye2,
			R.drawable.icon_answercard_no2 };
	private static final int[] answerCardIconsB = {
			R.drawable.icon_answercard_ye4,
			R.drawable.icon_answercard_no4,
			R.drawable.icon_answercard_ye3,
			R.drawable.icon_answercard_no3 };
	
	public DoExameOptionAdapter(Context context, boolean readOnly, int questionIndex, DoExameBean question, List<DoExameBean.OptsBean> list, int layoutId) {
		super(context, list, layoutId);
		this.readOnly = readOnly;
		this.questionIndex = questionIndex;
		this.question = question;
	}
	
	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
	
	@Override
	public void convert(CommonViewHolder viewHolder, DoExameBean.OptsBean optsBean) {
		TextView tvCheck = (TextView) viewHolder.getView(R.id.tv_check);
		TextView tvItem = (TextView) viewHolder.getView(R.id.tv_item);
		
		// The tag lets onItemClick recover the bean from the clicked view without relying on
		// position.
		viewHolder.getConvertView().setTag(R.string.tag_key, optsBean);
		
		String text = optsBean.getPic_title();
		String option = optsBean.getOpt();
		String answer = question.getPic_answer();
		
		// Options "0" and "1" get their own backgrounds and no letter text. Every other option
		// shows its letter on a single- or multiple-choice icon.
		if ("0".equals(option) || "1".equals(option)) {
			int resourceId = 0;
			if (option.equals("0")) {
				if (readOnly && answer != null && answer.contains(option)) {
					resourceId = R.drawable.icon_answercard_no4;
				} else {
					resourceId = optsBean.checked ? R.drawable.icon_answercard_no2 : R.drawable.icon_answercard_no1;
				}
			} else if (option.equals("1")) {
				if (readOnly && answer != null && answer.contains(option)) {
					resourceId = R.drawable.icon_answercard_ye4;
				} else {
					resourceId = optsBean.checked ? R.drawable.icon_answercard_ye2 : R.drawable.icon_answercard_ye1;
				}
			}
			tvCheck.setBackgroundResource(resourceId);
		} else {
			int[] icons = mode == 1 ? singleIcons : multipleIcons;
			int optionColor;
			// contains is a substring check. With answer "AC", options "A" and "C" get icons[2]
			// and white text, while "B" shows its checked or normal icon in black.
			if (readOnly && answer != null && answer.contains(option)) {
				tvCheck.setBackgroundResource(icons[2]);
				optionColor = ResourceUtils.getColorById(R.color.white);
			} else {
				tvCheck.setBackgroundResource(optsBean.checked ? icons[1] : icons[0]);
				optionColor = ResourceUtils.getColorById(R.color.black);
			}
			tvCheck.setTextColor(optionColor);
			tvCheck.setText(option);
		}
		HtmlTextUtils.setHtmlText(tvItem, text);
	}
	
	public void setListener(OnAnalysisReadyListener listener) {
		this.listener = listener;
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		notifyDataSetChanged();
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (readOnly) {
			return; // 只读时点选项没反应
		}
		
		if (entrance == 1) {
			StatisticsUtil.onEvent("bkt_study_practisetestingcentre_options_click");
		}
		
		Object holder = view.getTag(R.string.tag_key);
		if (holder != null && holder instanceof DoExameBean.OptsBean) {
			DoExameBean.OptsBean item = (DoExameBean.OptsBean) holder;
			
			// Exclusive selection: every other bean in the list is unchecked, compared by
			// identity, and then the tapped one is checked.
			if (mode == 3 || mode == 1) {
				for (DoExameBean.OptsBean bean : items) {
					if (bean != null && holder != bean) {
						bean.checked = false;
					}
				}
				item.checked = true;
				// Without an analysis listener, the selection is broadcast. 250 ms later, an event
				// asks to move to question questionIndex + 1, so index 4 moves to 5.
				if (listener == null) {
					DoExameEvent event = new DoExameEvent();
					event.bean = question;
					EventBus.getDefault().post(event);
					
					// 选择后延时自动跳到下一题
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							DoExameSetCurrentItemEvent event = new DoExameSetCurrentItemEvent();
							event.position = questionIndex + 1;
							EventBus.getDefault().post(event);
						}
					}, 250);
				}
			} else {
				// Other modes toggle only the tapped option and broadcast the change, without
				// moving on to the next question.
				item.checked = !item.checked;
				DoExameEvent event = new DoExameEvent();
				event.bean = question;
				EventBus.getDefault().post(event);
			}
			// Redraws the rows so the icons match the new checked flags.
			notifyDataSetChanged();
			
			// The answer string is rebuilt from the question's own option list, in list order, so
			// checking "C" and then "A" still gives "AC". The DoExameEvent above is posted before
			// this update.
			List<DoExameBean.OptsBean> opts = question.getOpts();
			String myanswer = "";
			for (DoExameBean.OptsBean optsBean : opts) {
				if (optsBean.checked) {
					myanswer = myanswer + optsBean.getOpt();
				}
			}
			question.setMyanswer(myanswer);
			
			// The listener is told only in exclusive modes, and only after myanswer is set, so it
			// reads the new answer.
			if (listener != null && (mode == 3 || mode == 1)) {
				listener.onReady();
			}
		}
	}
}
