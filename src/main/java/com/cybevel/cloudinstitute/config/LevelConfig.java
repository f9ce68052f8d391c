/*
 * Holds the member level names, read once from the levelsName string-array resource when the class
 * is first initialized, so the app context must exist by then.
 */
package com.cybevel.cloudinstitute.config;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

/**
 * The member levels' names, indexed by level (from the levelsName array).
 */
public class LevelConfig {
    public static final String[] LEVEL_NAMES = BaseApplication.getAppContext().getResources().getStringArray(R.array.levelsName);
}
