/*
 * Every state change goes through setErrorType, which sets the view's visibility, the spinner, the
 * icon and the message together and remembers the type. Taps on the content block reload only in
 * the failure states, through the OnResetListener. The no-data text and the icon visibility are
 * kept in fields, so values set before their state is shown apply when it is shown, and apply at
 * once when it already is.
 */
package com.cybevel.cloudinstitute.view.empty;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ViewJeaemptySmallLayoutBinding;
import com.cybevel.cloudinstitute.listener.OnResetListener;

/**
 * The status view laid over a page while its content is missing: loading, a failure the user can
 * tap to load again, no data, or a hint to sign in. setErrorType picks the state.
 */
public class JeaEmptyLayout extends FrameLayout {
    /** A request failed for lack of network; tapping loads again. */
    private static final int NETWORK_ERROR = 1;
    /** Loading. */
    private static final int NETWORK_LOADING = 2;
    /** The page has no data; the text comes from setNoDataContent. */
    private static final int NODATA = 3;
    /** The view is hidden and the content shows. */
    private static final int HIDE_LAYOUT = 4;
    /** The content needs a signed-in user. */
    private static final int NEED_LOGIN = 6;
    /** A recharge failed; tapping loads again. */
    private static final int RECHARGE_FAILURE = 9;

    private final ViewJeaemptySmallLayoutBinding binding;
    private OnResetListener onResetListener;
    private String noDataContent;
    /**
     * The visibility the icon takes in every state but loading; kept so each later state change
     * reapplies it.
     */
    private int iconVisibility = View.VISIBLE;
    private int errorType;
    /**
     * Gates the reload tap; set by setErrorType from the type.
     */
    private boolean failure;

    public JeaEmptyLayout(Context context) {
        this(context, null);
    }

    public JeaEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_jeaempty_small_layout, this, true);
        binding.llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a failure a tap does nothing, so the loading or no-data states cannot
                // trigger a reload.
                if (failure && onResetListener != null) {
                    onResetListener.onReset();
                }
            }
        });
        // A new layout starts in the loading state: visible, with the spinner and no icon.
        setErrorType(NETWORK_LOADING);
    }

    /**
     * The types are plain ints; a type with no case below, such as 5, shows the view with no
     * spinner and keeps the icon image and message of the previous state.
     */
    public void setErrorType(int type) {
        errorType = type;
        failure = type == NETWORK_ERROR || type == RECHARGE_FAILURE;
        // Only type 4 hides the whole view; every other type shows it.
        setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
        binding.pbLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        binding.ivIcon.setVisibility(type == NETWORK_LOADING ? View.GONE : iconVisibility);
        switch (type) {
            case NETWORK_ERROR:
                binding.ivIcon.setImageResource(R.drawable.jea_empty_error);
                binding.tvMessage.setText(R.string.jea_empty_network_error);
                break;
            case NETWORK_LOADING:
                binding.tvMessage.setText(R.string.loading);
                break;
            case NODATA:
                binding.ivIcon.setImageResource(R.drawable.jea_empty_no_data);
                // Until setNoDataContent gives a text, the default no-data string shows.
                if (noDataContent == null) {
                    binding.tvMessage.setText(R.string.jea_empty_no_data);
                } else {
                    binding.tvMessage.setText(noDataContent);
                }
                break;
            case NEED_LOGIN:
                binding.ivIcon.setImageResource(R.drawable.jea_empty_no_data);
                binding.tvMessage.setText(R.string.jea_empty_need_login);
                break;
            case RECHARGE_FAILURE:
                binding.ivIcon.setImageResource(R.drawable.jea_empty_error);
                binding.tvMessage.setText(R.string.jea_empty_recharge_failure);
                break;
            default:
                break;
        }
    }

    /** The text shown with no data (type 3). */
    public void setNoDataContent(String content) {
        noDataContent = content;
        // In any other state the text is only stored, and setErrorType(3) shows it later.
        if (errorType == NODATA) {
            binding.tvMessage.setText(content);
        }
    }

    public void setIconVisibility(int visibility) {
        iconVisibility = visibility;
        // While loading the icon stays hidden; the stored value is used when the next non-loading
        // state is set.
        if (errorType != NETWORK_LOADING) {
            binding.ivIcon.setVisibility(visibility);
        }
    }

    /** The block holding the icon and the text; its parent is a RelativeLayout. */
    public View getLLContentView() {
        return binding.llContent;
    }

    /** Whether the state shown is a failure (types 1 and 9). */
    public boolean isIs_Filuer() {
        return failure;
    }

    /** The listener told when the user taps a failure. */
    public void setOnRestListener(OnResetListener listener) {
        onResetListener = listener;
    }
}
