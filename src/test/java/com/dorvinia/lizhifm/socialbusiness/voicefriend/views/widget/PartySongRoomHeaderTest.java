package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartySongRoomHeaderTest {

    @Test
    public void theCreateButtonsIconStandsBesideItsLabel() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PartySongRoomHeader header = new PartySongRoomHeader(RuntimeEnvironment.getApplication(), (PartySongRoomHeader.OnItemClickListener) null);
        header.updateCreateButton(false);
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 1080, header.getMeasuredHeight());

        View label = header.findViewById(R.id.create_song_room);
        View icon = header.findViewById(R.id.ic_create_song_room);
        assertTrue(icon.getTop() < label.getBottom() && label.getTop() < icon.getBottom());
        assertTrue(icon.getLeft() >= label.getRight());
    }
}
