package com.dorvinia.lizhifm.events.record;

/**
 * A web page asked to upload the recorded voice.
 */
public class UploadRecordVoiceEvent {
}
