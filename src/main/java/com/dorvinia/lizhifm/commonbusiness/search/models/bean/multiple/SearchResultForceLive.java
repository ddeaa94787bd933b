/*
 * Converts a protobuf searchResultForceLive into a titled set of live rooms, copying each
 * simpleLiveCard into a flat child bean. reportDataSet is copied as given and never matched
 * against liveSet, so code pairing them by index cannot rely on equal sizes.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/** A set of live rooms shown as one row; reportDataSet holds each room's report data, in order. */
public class SearchResultForceLive {

    public String title;
    public List<SearchResultForceLiveChild> liveSet = new ArrayList<>();
    public List<String> reportDataSet = new ArrayList<>();

    public SearchResultForceLive(LZModelsPtlbuf.searchResultForceLive src) {
        title = src.getTitle();
        for (LZModelsPtlbuf.simpleLiveCard card : src.getLivesList()) {
            liveSet.add(new SearchResultForceLiveChild(card));
        }
        reportDataSet.addAll(src.getReportDatasList());
    }

    public static class SearchResultForceLiveChild {
        public long liveId;
        public String name;
        public String image;
        public long totalListeners;

        /**
         * Keeps only liveId, name, image and totalListeners from the card.
         */
        public SearchResultForceLiveChild(LZModelsPtlbuf.simpleLiveCard src) {
            liveId = src.getLiveId();
            name = src.getName();
            image = src.getImage();
            totalListeners = src.getTotalListeners();
        }
    }
}
