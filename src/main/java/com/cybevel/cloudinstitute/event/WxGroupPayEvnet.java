package com.cybevel.cloudinstitute.event;

/** EventBus event: wx group pay. */
public class WxGroupPayEvnet {
}
