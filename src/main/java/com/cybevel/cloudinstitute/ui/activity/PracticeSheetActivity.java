/*
 * openResult and SubmitCallback give subclasses the common end of a submission: a toast for a
 * failed request, removal of the wait dialog, and the switch to the result screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.event.DoExameFinishEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * Answer sheet whose submission, once the server took it, closes the practice and this sheet and
 * opens the result screen.
 */
public abstract class PracticeSheetActivity extends DoExameSheetBaseActivity {

    /** Closes the practice (DoExameFinishEvent) and this sheet, then opens the result. */
    protected void openResult(Intent intent) {
        // The event is posted before this sheet finishes, so screens subscribed to
        // DoExameFinishEvent close along with it; startActivity after finish still opens the
        // result.
        EventBus.getDefault().post(new DoExameFinishEvent());
        finish();
        startActivity(intent);
    }

    /** The callback of a submission: a failed request says failMessage; the wait dialog goes after. */
    protected abstract class SubmitCallback<T> extends HttpUtil.ResponseCallback<T> {
        private final String failMessage;

        protected SubmitCallback(String failMessage) {
            this.failMessage = failMessage;
        }

        /** Says that the submission failed. */
        protected void fail() {
            ToastUtils.showCustomToast(context, failMessage);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a failed request shows failMessage; a response with a bad code is left to the
            // subclass's onResponse.
            fail();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            hideWaitDialog();
        }
    }
}
