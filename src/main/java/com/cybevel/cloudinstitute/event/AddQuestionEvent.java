/*
 * testItemId here is a public String, unlike the int testItemId of the note, grasp and delete
 * events, and is null until assigned.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: add question. */
public class AddQuestionEvent {
    public String testItemId;
}
