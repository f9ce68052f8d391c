/*
 * Carries one AskContentData in a public field, null until the poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.AskContentData;

/** EventBus event: knowledge update item. */
public class KnowledgeUpdateItemEvent {
    public AskContentData askContentData;
}
