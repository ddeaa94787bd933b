/*
 * Holds one rich-text paragraph as an ordered list of segments, plus a sequence id and an index.
 * It joins the segment contents into a lazily cached string.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext;

import java.util.ArrayList;
import java.util.List;

public class RichText {
    public List<TextSegment> segments = new ArrayList<>();

    public long sequenceId;
    public int index;

    public String text;

    /**
     * Joins the content of all segments; the result is cached after the first build.
     */
    public String getText() {
        // The cache is filled only when segments is non-empty. With no segments the result is an
        // empty string, and a later call tries to build again. Once text is set, later changes to
        // segments are not reflected.
        if (text == null) {
            if (segments != null && segments.size() > 0) {
                synchronized (this) {
                    if (text == null) {
                        StringBuilder builder = new StringBuilder();
                        for (TextSegment textSegment : segments) {
                            builder.append(textSegment.content);
                        }
                        text = builder.toString();
                    }
                }
            }
        }
        return text == null ? "" : text;
    }
}
