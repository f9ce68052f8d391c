/*
 * The public int testItemId is the whole payload, and it reads 0 if never set.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: delete question. */
public class DeleteQuestionEvent {
    public int testItemId;
}
