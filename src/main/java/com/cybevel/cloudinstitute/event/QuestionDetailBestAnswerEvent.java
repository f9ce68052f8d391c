/*
 * Immutable event carrying one int id, set by the constructor and read through getId.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: question detail best answer. */
public class QuestionDetailBestAnswerEvent {
    private int id;

    public QuestionDetailBestAnswerEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
