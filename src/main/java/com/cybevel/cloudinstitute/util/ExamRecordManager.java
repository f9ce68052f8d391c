/*
 * Holds an eagerly created, process-wide list of session records that clear() empties; the list
 * itself is not exposed here.
 */
package com.cybevel.cloudinstitute.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of the exam session in progress; the answering screen clears them when a new
 * session starts.
 */
public class ExamRecordManager {
    private static final ExamRecordManager INSTANCE = new ExamRecordManager();
    private final List<Object> records = new ArrayList<>();

    public static ExamRecordManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        records.clear();
    }
}
