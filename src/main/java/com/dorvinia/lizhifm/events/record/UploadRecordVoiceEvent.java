package com.dorvinia.lizhifm.events.record;

import com.dorvinia.lizhifm.navigation.impl.DefaultNavigationService;

/**
 * A web page asked to upload the recorded voice. The web page's screen receives it under the
 * name its subscriber was given, DefaultNavigationService.
 */
public class UploadRecordVoiceEvent extends DefaultNavigationService {
}
