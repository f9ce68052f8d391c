package com.cybevel.cloudinstitute.config;

import com.cybevel.cloudinstitute.R;

/**
 * Values shared by several screens.
 */
public class ConstantsHolder {

    /** The icons of the user levels 0 to 7, indexed by level. */
    public static final int[] LEVEL_ICONS = {
            R.drawable.icon_grade0,
            R.drawable.icon_grade1,
            R.drawable.icon_grade2,
            R.drawable.icon_grade3,
            R.drawable.icon_grade4,
            R.drawable.icon_grade5,
            R.drawable.icon_grade6,
            R.drawable.icon_grade7
    };
}
