package com.cybevel.cloudinstitute.util;

import android.util.SparseArray;

import com.cybevel.cloudinstitute.data.ExamPointNoteData;
import com.cybevel.cloudinstitute.data.ExamPointPageBean;

/**
 * In-memory cache of the exam-point pages and their notes, by test item id, kept while the app
 * runs so that a page shown again needs no new request.
 */
public class AppManager {
    private static AppManager instance;

    private final SparseArray<ExamPointPageBean> pages = new SparseArray<ExamPointPageBean>();
    private final SparseArray<ExamPointNoteData> notes = new SparseArray<ExamPointNoteData>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public ExamPointPageBean getCachedPage(int testItemId) {
        return pages.get(testItemId);
    }

    public void savePageBean(int testItemId, ExamPointPageBean pageBean) {
        pages.put(testItemId, pageBean);
    }

    public ExamPointNoteData getExamPointNote(int testItemId) {
        return notes.get(testItemId);
    }

    public void saveNoteData(int testItemId, ExamPointNoteData noteData) {
        notes.put(testItemId, noteData);
    }

    public void clearCache() {
        pages.clear();
        notes.clear();
    }

    /** Drops the cache and the instance, when the app's main screen closes. */
    public void release() {
        clearCache();
        synchronized (AppManager.class) {
            instance = null;
        }
    }
}
