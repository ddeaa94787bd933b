/*
 * Checks TagGroup's tail tag: it stays the last child but is never returned by getTags(). In a
 * group with an append tag, tapping a tag deletes it and reports it to the change listener, while
 * tapping the tail only reports a click. Both listeners write into lists that the asserts read
 * afterwards.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagGroupTest {

    private TagGroup group;
    /**
     * JUnit makes a new instance for each test, so these lists start empty every time.
     */
    private final List<String> clicked = new ArrayList<>();
    private final List<String> deleted = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        group = new TagGroup(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tailTagStaysLastAndIsNotATag() {
        // The tail is set before the tags, and it still ends up after the tag added later by
        // addTag.
        group.setTailTag("+", false, true);
        group.setTags(Arrays.asList("a", "b"));
        group.addTag("c");
        assertArrayEquals(new String[]{"a", "b", "c"}, group.getTags());
        // The tail is reached as the last child, because getTags() leaves it out.
        assertEquals("+", group.getTagAt(group.getChildCount() - 1).getText().toString());
    }

    @Test
    public void tapInEditableGroupDeletesTheTagButNeverTheTail() {
        group.setOnTagClickListener(clicked::add);
        group.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
            @Override
            public void onAppend(TagGroup tagGroup, String tag) {
            }

            @Override
            public void onDelete(TagGroup tagGroup, String tag) {
                assertSame(group, tagGroup);
                deleted.add(tag);
            }
        });
        group.setAppendTag("+", false, false);
        group.setTags("a", "b");
        // Tapping "a" both deletes it and passes "a" to the click listener, which is why clicked
        // and deleted each hold "a".
        group.getTagAt(0).performClick();
        // The tail's tap reaches only the click listener, so "+" stays and no delete is reported.
        group.getTagAt(group.getChildCount() - 1).performClick();
        assertArrayEquals(new String[]{"b"}, group.getTags());
        assertEquals(Arrays.asList("a"), deleted);
        assertEquals(Arrays.asList("a", "+"), clicked);
    }
}
