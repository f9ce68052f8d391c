package com.cybevel.cloudinstitute.event;

/** EventBus event: close selected category. */
public class CloseSelectedCategoryEvent {
}
