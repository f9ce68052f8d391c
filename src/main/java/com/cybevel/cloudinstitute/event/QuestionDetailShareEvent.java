package com.cybevel.cloudinstitute.event;

/** EventBus event: question detail share. */
public class QuestionDetailShareEvent {
}
