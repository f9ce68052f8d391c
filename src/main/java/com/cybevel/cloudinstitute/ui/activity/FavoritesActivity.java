/*
 * Everything except refreshShareButton(), which returns 1, comes from ErrorTextActivity.
 */
package com.cybevel.cloudinstitute.ui.activity;

/**
 * Review screen for the user's favourite questions in one chapter: as the wrong-question review,
 * with the list and the delete asking for the favourites (type 1).
 */
public class FavoritesActivity extends ErrorTextActivity {

    @Override
    public int refreshShareButton() {
        return 1;
    }
}
