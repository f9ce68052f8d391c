/*
 * Takes no arguments, so the implementer must know which question's exam point to open.
 */
package com.cybevel.cloudinstitute.listener;

/** Told when the exam-point link of a question header is tapped. */
public interface ParseTxtListener {

    void onParseTxt();
}
