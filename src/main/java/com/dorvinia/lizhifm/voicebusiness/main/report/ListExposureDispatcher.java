/*
 * Forwards list events for voice-set section ids 9 to 11 to VoiceSetReporter.reportAllVoicesClick
 * and ignores every other section id.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;

public class ListExposureDispatcher {

    public static void dispatchExposure(int sectionId, CardSectionHeader header, int position) {
        switch (sectionId) {
            case 9:
            case 10:
            case 11:
                VoiceSetReporter.reportAllVoicesClick(header, position);
                break;
            default:break;
        }
    }
}
