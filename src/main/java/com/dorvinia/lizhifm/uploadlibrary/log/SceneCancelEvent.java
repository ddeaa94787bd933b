package com.dorvinia.lizhifm.uploadlibrary.log;

/**
 * An upload engine gave up waiting: a pending query of the upload's state runs at once.
 */
public class SceneCancelEvent {
}
