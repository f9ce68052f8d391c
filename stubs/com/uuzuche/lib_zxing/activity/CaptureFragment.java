/*
 * Stand-in for lib_zxing's CaptureFragment: the scanning screen. Its camera is a device and is
 * not driven here, so no code is read from it.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uuzuche.lib_zxing.view.ViewfinderView;

/**
 * Shows the layout given by CodeUtils.setFragmentArgs (a plain viewfinder when none is given).
 * Codes read by a camera would go to the analyze callback.
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int layoutId = arguments == null ? 0 : arguments.getInt(CodeUtils.LAYOUT_ID);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        // With no layout given, a bare ViewfinderView is shown, whereas lib_zxing inflates its own
        // capture layout.
        return new ViewfinderView(getActivity(), null);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
