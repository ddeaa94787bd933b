/*
 * Checks EmojiHelper's parsing of bracketed codes. Known codes become their emoji and unknown
 * bracket text stays as written. Spans on the text after a code keep covering the same words once
 * the text gets shorter.
 */
package com.dorvinia.lizhifm.common.base.views.widget.emoji;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiHelperTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void knownCodesBecomeEmojiAndUnknownCodesStay() {
        EmojiHelper helper = EmojiHelper.getInstance();
        // Each known code is replaced within the sentence; "[nope]" is not known, so it is left as
        // is.
        assertEquals("hi 😊 [nope] 👍!", helper.parse("hi [微笑] [nope] [赞]!").toString());
        assertTrue(helper.hasEmoji("x[赞]"));
        assertFalse(helper.hasEmoji("x[nope]"));
    }

    @Test
    public void spansAfterACodeMoveWithTheShorterText() {
        SpannableStringBuilder text = new SpannableStringBuilder("[微笑]name");
        // The code is four characters long, so indexes 4 to 8 cover "name". After parsing, the
        // span must move left by the length lost, not stay at 4 to 8.
        text.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder parsed = EmojiHelper.getInstance().parse(text);
        ForegroundColorSpan span = parsed.getSpans(0, parsed.length(), ForegroundColorSpan.class)[0];
        assertEquals("name", parsed.subSequence(parsed.getSpanStart(span), parsed.getSpanEnd(span)).toString());
    }
}
