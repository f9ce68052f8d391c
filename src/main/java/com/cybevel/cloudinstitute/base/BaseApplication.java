/*
 * Sets up app-wide state in onCreate: a started Volley request queue with a disk cache under the
 * cache dir, the user restored from JSON kept in the preferences, and the base URL chosen on the
 * domain screen. The static accessors hand out the instance and the queue, so they hold values
 * only after onCreate has run. Being signed in needs both a stored user and the logged_in flag.
 * The subject choice lives only in the preferences and is read fresh on each call.
 */
package com.cybevel.cloudinstitute.base;

import android.app.Application;
import android.content.Context;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;

/**
 * The application: holds the shared request queue, the signed-in user and the chosen exam
 * subject, both kept in the preferences so that they last across starts.
 */
public class BaseApplication extends Application {
    private static final String KEY_USER = "user";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY_NAME = "category_name";
    private static final String KEY_MAIN_CATEGORY_ID = "main_category_id";
    private static final String KEY_MAIN_CATEGORY_NAME = "main_category_name";
    private static final String KEY_MULTIPLE = "category_multiple";
    private static final String KEY_FIRST_CATEGORY = "first_category";
    private static final String KEY_SECOND_CATEGORY = "second_category";

    /**
     * Assigned in onCreate, so before that getInstance gives null and getAppContext throws a
     * NullPointerException.
     */
    private static BaseApplication instance;
    private static RequestQueue requestQueue;
    private User user;
    private Tencent tencent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Started here once and shared through getRequestQueue by every request of the app.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        String json = SpUtils.getString(this, KEY_USER);
        // An empty stored string means no user; otherwise the JSON written by updateUser is parsed
        // back.
        user = json.isEmpty() ? null : new Gson().fromJson(json, User.class);
        // The server chosen on the domain screen, if any.
        String domain = SpUtils.getString(this, "domain");
        if (!domain.isEmpty()) {
            ApiUrls.setBaseUrl(domain);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** The QQ session used for QQ sign-in. */
    public Tencent getTencent() {
        if (tencent == null) {
            // Made on first call and kept for the life of the application.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        return tencent;
    }

    public boolean isLogin() {
        // Both parts are needed: a stored user with logged_in false, or the flag with no user,
        // counts as signed out.
        return user != null && SpUtils.getBoolean(this, KEY_LOGGED_IN);
    }

    /** The signed-in user's id, or 0 when nobody is signed in. */
    public int getUserId() {
        // isLogin guarantees user is non-null here, so user.getId() cannot fail on null.
        return isLogin() ? user.getId() : 0;
    }

    public int getUid() {
        return getUserId();
    }

    public User getUser() {
        return user;
    }

    /** Whether the signed-in user is a VIP member, from the user's data. */
    public boolean getFlagF() {
        // A signed-out state gives false before user is read; signed in, only isVip 1 counts.
        return isLogin() && user.getIsVip() == 1;
    }

    public void setLoggedIn(boolean loggedIn) {
        SpUtils.putBoolean(this, KEY_LOGGED_IN, loggedIn);
    }

    public void updateUser(User user) {
        this.user = user;
        // null stores "", which onCreate reads back as no user, so the field and the preferences
        // stay in step.
        SpUtils.putString(this, KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    public void saveUser(User user) {
        updateUser(user);
    }

    public void clearUser() {
        updateUser(null);
    }

    /** Ends the session on this device. */
    public void logout() {
        // The flag is cleared first, so isLogin is already false before the user is removed.
        setLoggedIn(false);
        clearUser();
    }

    /** The chosen subject's id; negative when none is chosen. */
    public int getCategoryId() {
        // -1 is returned when no id was ever stored.
        return SpUtils.getInt(this, KEY_CATEGORY_ID, -1);
    }

    public void setCategoryId(int categoryId) {
        SpUtils.putInt(this, KEY_CATEGORY_ID, categoryId);
    }

    public String getCategoryName() {
        return SpUtils.getString(this, KEY_CATEGORY_NAME);
    }

    public void setCategoryName(String categoryName) {
        SpUtils.putString(this, KEY_CATEGORY_NAME, categoryName);
    }

    public int getMainCategoryId() {
        return SpUtils.getInt(this, KEY_MAIN_CATEGORY_ID, -1);
    }

    public void setMainCategoryId(int mainCategoryId) {
        SpUtils.putInt(this, KEY_MAIN_CATEGORY_ID, mainCategoryId);
    }

    public String getMainCategoryName() {
        return SpUtils.getString(this, KEY_MAIN_CATEGORY_NAME);
    }

    public void setMainCategoryName(String mainCategoryName) {
        SpUtils.putString(this, KEY_MAIN_CATEGORY_NAME, mainCategoryName);
    }

    public boolean isMultiple() {
        return SpUtils.getBoolean(this, KEY_MULTIPLE);
    }

    public void setMultiple(boolean multiple) {
        SpUtils.putBoolean(this, KEY_MULTIPLE, multiple);
    }

    /** Keeps the names of the chosen subject's parent and child, read back by the two getters below. */
    public void saveCategories(String parentName, String childName) {
        // Both names are written together, so the two getters read back the pair from the same
        // call.
        SpUtils.putString(this, KEY_FIRST_CATEGORY, parentName);
        SpUtils.putString(this, KEY_SECOND_CATEGORY, childName);
    }

    public String getFirstCategory() {
        return SpUtils.getString(this, KEY_FIRST_CATEGORY);
    }

    public String getSecondCategory() {
        return SpUtils.getString(this, KEY_SECOND_CATEGORY);
    }
}
