/*
 * Puts the rule text into the bound layout unless it is null, and closes the dialog on the close
 * button.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarRulesBinding;

/**
 * The rules of a ranking as the server words them; without rules the layout's own text shows.
 */
public class LearnStarRulesDialog extends BaseDataBingDialog<DialogLearnStarRulesBinding> {

    public LearnStarRulesDialog(Context context, String rule) {
        super(context);
        // An empty string is still set and blanks the layout's text; only null keeps the layout's
        // own text.
        if (rule != null) {
            mBinding.tvRules.setText(rule);
        }
        dismissOnClick(mBinding.btnClose);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_learn_star_rules;
    }
}
