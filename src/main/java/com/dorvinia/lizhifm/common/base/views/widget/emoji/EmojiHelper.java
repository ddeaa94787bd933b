/*
 * Replaces the bracketed emoji codes in a text with the emoji strings from EmojiLoader's table,
 * through one shared instance. parse copies the input into a SpannableStringBuilder, scans a fixed
 * string snapshot with CODE and replaces each known code in place. hasEmoji runs the same scan but
 * only reports whether any known code occurs. The other parse-named methods all forward to parse.
 */
package com.dorvinia.lizhifm.common.base.views.widget.emoji;

import android.text.SpannableStringBuilder;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes in a text ([smile] ...) into their emoji, keeping the text's spans.
 */
public class EmojiHelper {

    private static final EmojiHelper INSTANCE = new EmojiHelper();
    /**
     * Matches one to eight characters between brackets, none of them a bracket. For example, in
     * "[[a]" the match fails at the first '[' and then finds "[a]".
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    public static EmojiHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasEmoji(String text) {
        if (text == null) {
            return false;
        }
        Map<String, String> emojis = EmojiLoader.getInstance().getEmojis();
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            if (emojis.containsKey(m.group())) {
                return true;
            }
        }
        return false;
    }

    public SpannableStringBuilder parse(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Map<String, String> emojis = EmojiLoader.getInstance().getEmojis();
        // The matcher runs over a snapshot, so its offsets are positions in the unedited text and
        // must be moved by shift before they are used on the builder.
        Matcher m = CODE.matcher(builder.toString());
        // Holds the total change in length so far. Replacing a 7-character [smile] with a
        // 2-character emoji gives shift -5, so a later code at snapshot 10..17 is replaced at
        // 5..12 in the builder.
        int shift = 0;
        while (m.find()) {
            String emoji = emojis.get(m.group());
            // Unknown codes stay as text and leave shift unchanged.
            if (emoji != null) {
                builder.replace(m.start() + shift, m.end() + shift, emoji);
                shift += emoji.length() - (m.end() - m.start());
            }
        }
        return builder;
    }

    public SpannableStringBuilder parseEmoji(CharSequence text) {
        return parse(text);
    }

    public SpannableStringBuilder toSpannable(CharSequence text) {
        return parse(text);
    }

    public SpannableStringBuilder replaceEmoji(CharSequence text) {
        return parse(text);
    }

    public SpannableStringBuilder convertEmoji(CharSequence text) {
        return parse(text);
    }

    public SpannableStringBuilder getEmojiText(CharSequence text) {
        return parse(text);
    }
}
