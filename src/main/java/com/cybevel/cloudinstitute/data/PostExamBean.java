/*
 * Status code and two boolean flags from one reply; a flag absent from the reply reads as false.
 * With only primitive fields, the bean can be written whole with Java serialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: post exam bean. */
public class PostExamBean implements Serializable {
    private int code;
    private boolean hasAnswerRedEnvelopes;
    private boolean hasAuthorizationBinding;

    public int getCode() {
        return code;
    }

    public boolean isHasAnswerRedEnvelopes() {
        return hasAnswerRedEnvelopes;
    }

    public boolean isHasAuthorizationBinding() {
        return hasAuthorizationBinding;
    }
}
