/*
 * Converts one protobuf complexSearchResult into plain beans, with one section object per result
 * kind the response carries. For each section present, the constructor copies the items in
 * response order, turns the report data into ReportRawData beans through reportDatas, and builds
 * the keyword row through keywordList. Sections absent from the response stay null, so readers
 * must check each one. Inside a built section the item and report lists are never null, but
 * keywordList may be.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a single-type search (ResponseComplexSearch's searchResult or recommend): each section
 * holds its items, the report data of each item by target id, and the recommended keyword row.
 */
public class SearchResult {

    public LiveResult liveResult;
    public VoiceResult voiceResult;
    public UserResult userResult;
    public PlayListResult playListResult;

    public SearchResult(LZModelsPtlbuf.complexSearchResult src) {
        // Whether a section exists depends only on hasLiveResult, so a section that is present but
        // empty still yields a LiveResult with empty lists.
        if (src.hasLiveResult()) {
            LZModelsPtlbuf.searchLiveResult r = src.getLiveResult();
            liveResult = new LiveResult();
            for (LZModelsPtlbuf.liveCard live : r.getLivesList()) {
                liveResult.lives.add(new LiveCard(live));
            }
            liveResult.reportDatas = reportDatas(r.getReportDatasList());
            liveResult.keywordList = keywordList(r.getKeywordRow(), r.getKeywordsList());
        }
        if (src.hasVoiceResult()) {
            LZModelsPtlbuf.searchVoiceResult r = src.getVoiceResult();
            voiceResult = new VoiceResult();
            for (LZModelsPtlbuf.userVoice voice : r.getVoicesList()) {
                voiceResult.voiceList.add(new UserVoice(voice));
            }
            voiceResult.reportDatas = reportDatas(r.getReportDatasList());
            voiceResult.keywordList = keywordList(r.getKeywordRow(), r.getKeywordsList());
        }
        if (src.hasUserResult()) {
            LZModelsPtlbuf.searchUserResult r = src.getUserResult();
            userResult = new UserResult();
            for (LZModelsPtlbuf.userPlus user : r.getUsersList()) {
                userResult.userPlusList.add(UserPlus.copyFrom(user));
            }
            // liveIds is copied as its own list from the response; nothing here matches it to
            // userPlusList by index or checks that the lengths agree.
            userResult.liveIds.addAll(r.getLiveIdsList());
            userResult.reportDatas = reportDatas(r.getReportDatasList());
            userResult.keywordList = keywordList(r.getKeywordRow(), r.getKeywordsList());
        }
        if (src.hasPlayListResult()) {
            LZModelsPtlbuf.searchPlaylistResult r = src.getPlayListResult();
            playListResult = new PlayListResult();
            for (LZModelsPtlbuf.playlist playlist : r.getPlaylistsList()) {
                playListResult.playLists.add(new PlayList(playlist));
            }
            playListResult.reportDatas = reportDatas(r.getReportDatasList());
            playListResult.keywordList = keywordList(r.getKeywordRow(), r.getKeywordsList());
        }
    }

    /**
     * Always returns a new list, in response order, and an empty one for empty input, so a built
     * section's reportDatas is never null.
     */
    private static List<ReportRawData> reportDatas(List<LZModelsPtlbuf.reportRawData> src) {
        List<ReportRawData> list = new ArrayList<>();
        for (LZModelsPtlbuf.reportRawData data : src) {
            list.add(new ReportRawData(data));
        }
        return list;
    }

    /** Null when the section recommends no keywords. */
    private static SearchKeywordList keywordList(int row, List<LZModelsPtlbuf.recommendKeyword> src) {
        // Only the keyword list decides the result. Row 3 with no keywords still returns null,
        // while row 0 with two keywords returns a SearchKeywordList at row 0 holding both.
        if (src.isEmpty()) {
            return null;
        }
        List<RecommendKeyword> keywords = new ArrayList<>();
        for (LZModelsPtlbuf.recommendKeyword keyword : src) {
            keywords.add(new RecommendKeyword(keyword));
        }
        return new SearchKeywordList(row, keywords);
    }

    /**
     * The constructor fills lives in response order and sets reportDatas and keywordList; a
     * LiveResult built directly leaves those two fields null.
     */
    public static class LiveResult {
        public List<LiveCard> lives = new ArrayList<>();
        public List<ReportRawData> reportDatas;
        public SearchKeywordList keywordList;
    }

    public static class VoiceResult {
        public List<UserVoice> voiceList = new ArrayList<>();
        public List<ReportRawData> reportDatas;
        public SearchKeywordList keywordList;
    }

    public static class UserResult {
        public List<UserPlus> userPlusList = new ArrayList<>();
        public List<Long> liveIds = new ArrayList<>();
        public List<ReportRawData> reportDatas;
        public SearchKeywordList keywordList;
    }

    public static class PlayListResult {
        public List<PlayList> playLists = new ArrayList<>();
        public List<ReportRawData> reportDatas;
        public SearchKeywordList keywordList;
    }
}
