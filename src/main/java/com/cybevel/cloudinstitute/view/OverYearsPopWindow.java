/*
 * Shows a full-width popup that lists the names of the given beans as a single-choice list, with
 * the entry named selectedName checked. A tap posts an ExamOverYearPopwindowRefresh, carrying
 * testType and the tapped bean, on the default EventBus and then dismisses the popup. The screen
 * therefore hears the pick through an event subscriber rather than a callback.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.OverYearPopwindowData;
import com.cybevel.cloudinstitute.databinding.PopwindowOveryearsBinding;
import com.cybevel.cloudinstitute.event.ExamOverYearPopwindowRefresh;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The drop-down filter of the past-paper list: the paper types or the subjects, the current one
 * marked. A pick is posted as an {@link ExamOverYearPopwindowRefresh} and closes it.
 */
public class OverYearsPopWindow extends PopupWindow {

    public OverYearsPopWindow(Activity activity, final boolean testType, String selectedName,
                              final ArrayList<OverYearPopwindowData.TypeListBean> list) {
        super(activity);
        PopwindowOveryearsBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.popwindow_overyears, null, false);
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the popup close it while the layout keeps its own look.
        setBackgroundDrawable(new ColorDrawable(0));

        List<String> names = new ArrayList<>();
        for (OverYearPopwindowData.TypeListBean bean : list) {
            names.add(bean.getName());
        }
        binding.lvFilter.setAdapter(new ArrayAdapter<>(activity, R.layout.item_overyears_filter, names));
        binding.lvFilter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // names keeps the order of list, so a position in the list view is also the index of its
        // bean. If two beans share a name, indexOf checks the first of them.
        binding.lvFilter.setItemChecked(names.indexOf(selectedName), true);
        binding.lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener holds the caller's ArrayList itself, so a position maps to whatever
                // bean that list holds at tap time.
                EventBus.getDefault().post(new ExamOverYearPopwindowRefresh(testType, list.get(position)));
                dismiss();
            }
        });
    }
}
