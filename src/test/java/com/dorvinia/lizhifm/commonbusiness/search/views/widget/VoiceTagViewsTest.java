/*
 * Gives two tag views the same list of one artificial tag and one discount tag. The title view
 * puts the artificial tag's text in brackets before the title. The corner view, told to leave out
 * artificial tags, shows the first remaining tag and becomes visible. It is hidden when only the
 * artificial tag is passed.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** A voice card splits its operate tags: hand-set tags lead the title, the first other tag is the corner tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceTagViewsTest {

    @Test
    public void operateTagsSplitBetweenTitleAndCorner() {
        List<VoiceOperateTag> tags = Arrays.asList(
                new VoiceOperateTag(1, "Hot", null, VoiceOperateTag.ARTIFICIAL_TAG),
                new VoiceOperateTag(2, "Sale", null, VoiceOperateTag.DISCOUNT_TAG));

        VoiceTagTitleView title = new VoiceTagTitleView(RuntimeEnvironment.getApplication());
        title.setTitleWithTags("Morning show", tags);
        assertEquals("[Hot] Morning show", title.getText().toString());

        VoiceMainCardTagView corner = new VoiceMainCardTagView(RuntimeEnvironment.getApplication());
        // The second argument names the tag type the corner leaves out, so Sale, the only other
        // tag, is shown.
        corner.setData(tags, VoiceOperateTag.ARTIFICIAL_TAG);
        assertEquals("Sale", corner.getText().toString());
        assertEquals(View.VISIBLE, corner.getVisibility());

        // With no tag left once the artificial one is excluded, the corner's visibility becomes
        // GONE.
        corner.setData(Arrays.asList(tags.get(0)), VoiceOperateTag.ARTIFICIAL_TAG);
        assertEquals(View.GONE, corner.getVisibility());
    }
}
