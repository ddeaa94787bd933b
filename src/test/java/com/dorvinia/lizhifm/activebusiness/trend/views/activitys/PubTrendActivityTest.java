/*
 * Opens the trend-publishing screen and checks its header's Publish button, then presses it twice.
 * With nothing typed, the press must raise the empty-content toast and leave the screen open. With
 * an over-long text, it must raise the length-limit toast.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.app.Application;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubTrendActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishRefusesAnEmptyTrendAndATextOverTheByteLimit() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ScreenTestSetup.initNetwork();
        PubTrendActivity activity = Robolectric.buildActivity(PubTrendActivity.class).setup().get();
        Header header = (Header) activity.findViewById(R.id.header);
        // the header's Publish stands on one line at 1080 px
        ScreenTestSetup.layOut(activity);
        assertEquals(activity.getString(R.string.pub_trend_publish), header.getRightBtnImg().getText().toString());
        assertEquals(1, header.getRightBtnImg().getLineCount());

        header.getmRightBtn().performClick();
        assertEquals(activity.getString(R.string.input_content_empty), ShadowToast.getTextOfLatestToast());
        // A refused publish must keep the page open rather than finish it.
        assertFalse(activity.isFinishing());

        // 500 ASCII letters are 500 bytes in UTF-8, more than the limit the test expects the
        // screen to enforce.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            text.append('a');
        }
        ((EditText) activity.findViewById(R.id.pub_trend_content)).setText(text);
        header.getmRightBtn().performClick();
        assertEquals(activity.getString(R.string.pub_trend_max_length_toast), ShadowToast.getTextOfLatestToast());
    }
}
