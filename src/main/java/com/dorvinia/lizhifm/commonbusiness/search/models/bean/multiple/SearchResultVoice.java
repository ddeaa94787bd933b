package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A voice among the combined search results; reportData is the server's report payload for it.
 */
public class SearchResultVoice {

    public UserVoice userVoice;

    public String tag;

    public String reportData;

    public SearchResultVoice(LZModelsPtlbuf.searchResultVoice src) {
        if (src != null && src.hasUserVoice()) {
            userVoice = new UserVoice(src.getUserVoice());
        }
        if (src != null) {
            tag = src.getTag();
            reportData = src.getReportData();
        }
    }
}
