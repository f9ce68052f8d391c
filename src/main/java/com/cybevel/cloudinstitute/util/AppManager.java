/*
 * Holds one process-wide cache of exam-point notes and pages, kept in two SparseArrays keyed by
 * int id. Callers look an id up before loading and save the result after. release() empties both
 * maps and drops the instance, so the next getInstance builds a fresh, empty one.
 */
package com.cybevel.cloudinstitute.util;

import android.util.SparseArray;

import com.cybevel.cloudinstitute.data.ExamPointNoteData;
import com.cybevel.cloudinstitute.data.ExamPointPageBean;

/**
 * Exam-point pages and notes kept in memory while the app runs, so that going back to one does
 * not load it again. The main screen releases them when it is destroyed.
 */
public class AppManager {
    private static AppManager instance;
    private final SparseArray<ExamPointNoteData> notes = new SparseArray<>();
    private final SparseArray<ExamPointPageBean> pages = new SparseArray<>();

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * A missing id gives null, which means the note has to be loaded.
     */
    public ExamPointNoteData getExamPointNote(int questionId) {
        return notes.get(questionId);
    }

    public void saveNoteData(int testItemId, ExamPointNoteData data) {
        notes.put(testItemId, data);
    }

    public ExamPointPageBean getCachedPage(int id) {
        return pages.get(id);
    }

    public void savePageBean(int testItemId, ExamPointPageBean bean) {
        pages.put(testItemId, bean);
    }

    /**
     * Empties both maps but keeps the instance, so later saves go into the same object.
     */
    public void clearCache() {
        notes.clear();
        pages.clear();
    }

    /** Drops everything kept; the next getInstance starts empty. */
    public void release() {
        clearCache();
        instance = null;
    }
}
