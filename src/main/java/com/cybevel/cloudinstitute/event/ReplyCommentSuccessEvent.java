package com.cybevel.cloudinstitute.event;

/** EventBus event: reply comment success. */
public class ReplyCommentSuccessEvent {
}
