/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): events, page views, sessions and
 * the signed-in profile are recorded in memory; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics calls of the app, kept in memory in the order they were made.
 */
public class MobclickAgent {

    private static final List<Event> events = new ArrayList<Event>();
    private static final List<String> pagesStarted = new ArrayList<String>();
    private static final List<String> openPages = new ArrayList<String>();
    private static Context resumedContext;
    private static String profileUserId;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, Collections.<String, String>emptyMap()));
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, label, Collections.<String, String>emptyMap()));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, null, new HashMap<String, String>(attributes)));
    }

    public static void onPageStart(String page) {
        pagesStarted.add(page);
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onResume(Context context) {
        resumedContext = context;
    }

    public static void onPause(Context context) {
        if (resumedContext == context) {
            resumedContext = null;
        }
    }

    public static void onProfileSignIn(String userId) {
        profileUserId = userId;
    }

    public static void onProfileSignOff() {
        profileUserId = null;
    }

    /** Every event recorded, oldest first. */
    public static List<Event> getEvents() {
        return events;
    }

    /** Pages started, oldest first. */
    public static List<String> getPagesStarted() {
        return pagesStarted;
    }

    /** Pages started and not ended yet. */
    public static List<String> getOpenPages() {
        return openPages;
    }

    /** The context between onResume and onPause, or null. */
    public static Context getResumedContext() {
        return resumedContext;
    }

    /** User id of the signed-in profile, or null after sign-off. */
    public static String getProfileUserId() {
        return profileUserId;
    }

    /**
     * One event: its id, its label (null if none) and its attributes (empty if none).
     */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;

        Event(String id, String label, Map<String, String> attributes) {
            this.id = id;
            this.label = label;
            this.attributes = attributes;
        }
    }
}
