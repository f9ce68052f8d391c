package com.cybevel.cloudinstitute.event;

/** EventBus event: refresh smart learning setting. */
public class RefreshSmartLearningSettingEvevt {
}
