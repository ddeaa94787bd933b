/*
 * Opens the station property editor for a station whose protobuf carries only an id and a name. It
 * then checks that the name field shows that name and the intro field is empty. A session for user
 * 7 exists first, and the screen is built from the Intent that intentFor makes.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationPropertyActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aStationWithoutCoverOrIntroOpensForEditingWithItsName() {
        Application app = RuntimeEnvironment.getApplication();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        // the settings page's edit row hands on the station as the server sent it: no cover, no intro
        Station station = new Station(LZModelsPtlbuf.station.newBuilder().setStationId(701).setName("Alpha").build());
        // setup() runs create, start and resume, so the fields are filled from the station before
        // they are read.
        StationPropertyActivity screen = Robolectric.buildActivity(StationPropertyActivity.class,
                StationPropertyActivity.intentFor(app, station)).setup().get();

        assertEquals("Alpha", ((EditText) screen.findViewById(R.id.et_station_name)).getText().toString());
        // With no intro in the protobuf, the intro field must hold an empty string.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_station_intro)).getText().toString());
    }
}
