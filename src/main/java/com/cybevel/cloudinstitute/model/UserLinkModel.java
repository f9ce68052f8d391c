/*
 * Holds liked comments in one static list that every caller shares. Nothing removes entries, and
 * adding does not check for duplicates. Adding the same user and comment twice leaves two entries,
 * and isContain still answers true.
 */
package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.data.UserLinkBean;

import java.util.ArrayList;

/**
 * The likes given on this device, for the life of the process: the main screen loads the saved
 * ones at start, and each new like is added (and saved by its screen).
 */
public class UserLinkModel {
    private static ArrayList<UserLinkBean> mUsers = new ArrayList<>();

    /** A null list, as read from empty preferences, adds nothing. */
    public static void addUserLinks(ArrayList<UserLinkBean> links) {
        if (links != null) {
            mUsers.addAll(links);
        }
    }

    public static void addUserLinkBean(UserLinkBean link) {
        mUsers.add(link);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the shared state.
     */
    public static ArrayList<UserLinkBean> getmUsers() {
        return mUsers;
    }

    /** Whether the same user has liked the same comment. */
    public static boolean isContain(UserLinkBean link) {
        for (UserLinkBean user : mUsers) {
            // Linear scan that matches on both ids; a user's like on another comment does not
            // count.
            if (user.getUserId() == link.getUserId() && user.getCommentId() == link.getCommentId()) {
                return true;
            }
        }
        return false;
    }
}
