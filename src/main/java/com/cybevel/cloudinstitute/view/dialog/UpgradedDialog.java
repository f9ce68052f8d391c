/*
 * builder() must run first: it inflates the layout, finds the views and creates the Dialog, and
 * every setter and show() use those fields, so calling them earlier throws NullPointerException.
 * Setters return this, so a caller chains new
 * UpgradedDialog(ctx).builder().setLevel(2).setMsgGold(g).show().
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.LevelConfig;

/**
 * The level-up dialog: the new level with its badge, the gold it brings, its purchase discount
 * and its experience bonus. Built with builder() and the setters, then show(); the confirm button
 * runs its listener and closes the dialog.
 */
public class UpgradedDialog {
    /**
     * Badges by level, indexes 0 to 7; setLevel leaves the badge alone for any level outside that
     * range.
     */
    private static final int[] LEVEL_ICONS = {R.drawable.icon_grade0, R.drawable.icon_grade1, R.drawable.icon_grade2,
            R.drawable.icon_grade3, R.drawable.icon_grade4, R.drawable.icon_grade5, R.drawable.icon_grade6, R.drawable.icon_grade7};
    private final Context context;
    private Dialog dialog;
    private ImageView levelImage;
    private TextView levelText;
    private TextView goldText;
    private TextView discountText;
    private TextView experienceText;
    private TextView confirmButton;

    public UpgradedDialog(Context context) {
        this.context = context;
    }

    public UpgradedDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_upgraded_dialog, null);
        levelImage = (ImageView) view.findViewById(R.id.iv_level);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        goldText = (TextView) view.findViewById(R.id.tv_gold);
        discountText = (TextView) view.findViewById(R.id.tv_discount);
        experienceText = (TextView) view.findViewById(R.id.tv_experience);
        confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public UpgradedDialog setLevel(int level) {
        // Each array is checked on its own, so a level past LEVEL_ICONS keeps the layout's badge
        // but can still get its name if LEVEL_NAMES is longer; level 8 changes no badge, since the
        // last index is 7.
        if (level >= 0 && level < LEVEL_ICONS.length) {
            levelImage.setImageResource(LEVEL_ICONS[level]);
        }
        if (level >= 0 && level < LevelConfig.LEVEL_NAMES.length) {
            // The level name fills the upgraded_level format string.
            levelText.setText(context.getString(R.string.upgraded_level, LevelConfig.LEVEL_NAMES[level]));
        }
        return this;
    }

    public UpgradedDialog setMsgGold(String gold) {
        goldText.setText(gold);
        return this;
    }

    public UpgradedDialog setDiscount(String discount) {
        discountText.setText(discount);
        return this;
    }

    public UpgradedDialog setExperience(String experience) {
        experienceText.setText(experience);
        return this;
    }

    public UpgradedDialog setConfirmButton(final View.OnClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
