/*
 * Carries one exam point: its id, name, content and analysis text, an elite flag, and float
 * difficulty and rate values.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: exam point page. */
public class ExamPointPage {
    private String analysis_content;
    private String content;
    /**
     * difficulty and rate are floats, so fractional values from the response are kept.
     */
    private float difficulty;
    private int id;
    /**
     * is_elite is an int read as given, 0 when absent.
     */
    private int is_elite;
    private String name;
    private float rate;

    public String getAnalysis_content() {
        return analysis_content;
    }

    public String getContent() {
        return content;
    }

    public float getDifficulty() {
        return difficulty;
    }

    public int getId() {
        return id;
    }

    public int getIs_elite() {
        return is_elite;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }
}
