package com.cybevel.cloudinstitute.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void coloursSetAfterCreateReachTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage("确定删除该题吗？")
                .setPositiveButton("取消", null)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();
        builder.setLeftTextColor(R.color.tab_main_text_gray);
        builder.setRightTextColor(R.color.black);

        View root = dialog.getWindow().getDecorView();
        assertEquals(ContextCompat.getColor(activity, R.color.tab_main_text_gray), AccountTestSupport.findText(root, "确定").getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.black), AccountTestSupport.findText(root, "取消").getCurrentTextColor());
    }
}
