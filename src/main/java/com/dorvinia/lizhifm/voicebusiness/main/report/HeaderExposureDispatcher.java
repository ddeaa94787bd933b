/*
 * Routes a section header event to the report helper for its section id group: playlist ids 12 to
 * 14, playlist-set ids 15 to 18 and voice-set ids 9 to 11. Other ids report nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;

public class HeaderExposureDispatcher {

    public static void dispatchExposure(int sectionId, CardSectionHeader header, int position) {
        switch (sectionId) {
            case 12:
            case 13:
            case 14:
                // The cast relies on createHeader producing CardPlaylistHeaderExtendData for ids
                // 12 to 14; a header of another type would throw ClassCastException.
                PlaylistReport.reportPlaylistHeaderTitleClick((CardPlaylistHeaderExtendData) header,position);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
                PlaylistSetReport.reportPlaylistSetSectionTitleClick(header, position);
                break;
            case 9:
            case 10:
            case 11:
                VoiceSetReporter.reportAllVoicesClickPlain(header, position);
                break;
            default:break;
        }
    }
}
