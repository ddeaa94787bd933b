package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.RichText;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.RichTextList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.TextSegment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an LRC lyric file into lines for LyricView. A line "[mm:ss.xx]text" (one or more time
 * tags) becomes a RichText whose index is its start in ms and whose sequenceId is the time until
 * the next line; the last line lasts to the end of the song. Word tags "<mm:ss.xx>" inside a line
 * split it into segments whose offset is their start relative to the line. Lines are not wrapped
 * here: the row view wraps them to the view width.
 */
public class LyricParser {
    private static final Pattern LINE_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern WORD_TAG = Pattern.compile("<(\\d+):(\\d+)(?:[.:](\\d+))?>");

    public RichTextList parse(InputStream is, String name, int width, int textSize) throws Exception {
        List<RichText> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String raw;
        while ((raw = reader.readLine()) != null) {
            Matcher m = LINE_TAG.matcher(raw);
            List<Integer> starts = new ArrayList<>();
            int end = 0;
            while (m.find() && m.start() == end) {
                starts.add(toMillis(m.group(1), m.group(2), m.group(3)));
                end = m.end();
            }
            String text = raw.substring(end).trim();
            for (int start : starts) {
                lines.add(toLine(start, text));
            }
        }
        Collections.sort(lines, new Comparator<RichText>() {
            @Override
            public int compare(RichText a, RichText b) {
                return a.index < b.index ? -1 : (a.index == b.index ? 0 : 1);
            }
        });
        for (int i = 0; i < lines.size(); i++) {
            RichText line = lines.get(i);
            line.sequenceId = i + 1 < lines.size() ? lines.get(i + 1).index - line.index : Integer.MAX_VALUE - line.index;
        }
        RichTextList file = new RichTextList();
        file.paragraphs.addAll(lines);
        return file;
    }

    private RichText toLine(int start, String text) {
        RichText line = new RichText();
        line.index = start;
        Matcher w = WORD_TAG.matcher(text);
        int last = 0;
        long offset = 0;
        while (w.find()) {
            addSegment(line, text.substring(last, w.start()), offset);
            offset = Math.max(0, toMillis(w.group(1), w.group(2), w.group(3)) - start);
            last = w.end();
        }
        addSegment(line, text.substring(last), offset);
        return line;
    }

    private void addSegment(RichText line, String content, long offset) {
        if (content.isEmpty() && !line.segments.isEmpty()) {
            return;
        }
        TextSegment segment = new TextSegment();
        segment.content = content;
        segment.offset = offset;
        line.segments.add(segment);
    }

    private static int toMillis(String min, String sec, String frac) {
        int ms = 0;
        if (frac != null) {
            ms = Integer.parseInt(frac);
            ms = frac.length() == 1 ? ms * 100 : frac.length() == 2 ? ms * 10 : ms;
        }
        return (Integer.parseInt(min) * 60 + Integer.parseInt(sec)) * 1000 + ms;
    }
}
