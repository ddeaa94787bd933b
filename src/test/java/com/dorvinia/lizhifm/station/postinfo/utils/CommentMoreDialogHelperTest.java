package com.dorvinia.lizhifm.station.postinfo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentMoreDialogHelperTest {

    @Test
    public void aReplyKeepsItsPrefixUntilTheUserEditsIntoItAndABarePrefixHasNothingToSend() {
        CommentMoreDialogHelper helper = CommentMoreDialogHelper.getInstance();
        helper.setDefaultReplyStr("Reply Tom:");

        assertEquals("hi", helper.trimReplyPrefix("Reply Tom: hi"));
        // PostInfoActivity enables send only when this is not blank.
        assertTrue(StringUtils2.isBlankOrNull(helper.trimReplyPrefix("Reply Tom: ")));
        assertFalse(helper.isEditedContent("Reply Tom: hi"));

        // Deleting into the prefix makes it a plain comment with what was typed after it.
        assertTrue(helper.isEditedContent("Reply Tom hi"));
        assertEquals("hi", helper.extractReplyContent("Reply Tom hi"));
    }
}
