package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarWidgetViewTest {

    @Test
    public void bindingFindsTheWidgetViewByTheNumberTheCodeGives() {
        // The binding looks the view up by 2131493987, the number of its @BindView: the layout's
        // svga_widget must keep that value, or the binding throws for a required view.
        AvatarWidgetView view = new AvatarWidgetView(RuntimeEnvironment.getApplication());

        assertNotNull(view.mSvgaWidget);
    }
}
