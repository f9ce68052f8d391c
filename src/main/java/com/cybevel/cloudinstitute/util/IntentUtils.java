/*
 * Static helpers that open account-related screens from any Context. Each builds an explicit
 * intent for one activity and starts it; only the sign-in helper adds a flag.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.ui.activity.AssociatedPhoneActivity;
import com.cybevel.cloudinstitute.ui.activity.AuthenticationStatusActivity;
import com.cybevel.cloudinstitute.ui.activity.SigInActivity;

public class IntentUtils {

    /**
     * NEW_TASK lets this start from a non-Activity context, such as the application context.
     */
    public static void startSignInActivity(Context context) {
        Intent intent = new Intent(context, SigInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void buildHisBundle(Context context, int id, String name) {
        // Returns early only when both the id is 0 and the name is null; either one alone is
        // enough to continue.
        if (id == 0 && null == name) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("his_id", id);
        bundle.putString("his_name", name);
    }

    public static void startAssociatedPhoneActivity(Context context) {
        Intent intent = new Intent(context, AssociatedPhoneActivity.class);
        context.startActivity(intent);
    }

    /** Opens identity verification: the screen looks up the state and opens the form when none was sent. */
    public static void toVerify(Context context) {
        Intent intent = new Intent(context, AuthenticationStatusActivity.class);
        context.startActivity(intent);
    }
}
