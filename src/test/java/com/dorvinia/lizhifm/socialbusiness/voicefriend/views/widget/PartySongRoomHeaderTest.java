/*
 * Checks the party song room header in two ways: where its create button's icon sits, and whether
 * taps on its tab buttons reach the item listener. The first test measures the header at 1080 wide
 * with unbounded height and lays it out at the measured height. The second sets up storage paths,
 * account storage and a logged-in session for user 7, then hosts the header in an activity. It
 * re-enables the debounced click listener and taps through a shared screen helper.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartySongRoomHeaderTest {

    @Test
    public void theCreateButtonsIconStandsBesideItsLabel() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The listener is null because this test never clicks; the cast picks the constructor that
        // takes the listener type.
        PartySongRoomHeader header = new PartySongRoomHeader(RuntimeEnvironment.getApplication(), (PartySongRoomHeader.OnItemClickListener) null);
        // The create button is put into its false state before layout, and that is the state whose
        // icon placement is checked below.
        header.updateCreateButton(false);
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 1080, header.getMeasuredHeight());

        View label = header.findViewById(R.id.create_song_room);
        View icon = header.findViewById(R.id.ic_create_song_room);
        // The two vertical ranges must overlap, so the icon sits on the label's row, and the
        // icon's left edge at or past the label's right edge places it after the label.
        assertTrue(icon.getTop() < label.getBottom() && label.getTop() < icon.getBottom());
        assertTrue(icon.getLeft() >= label.getRight());
    }

    @Test
    public void aFingerOnEachSongRoomTabOpensItsList() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Storage paths, account storage and the session login for user 7 are set up in that
        // order, before the header is created; the login goes through the database reached via
        // AppDbManager.
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        // ButterKnife's DebouncingOnClickListener drops clicks while its static enabled flag is
        // false, so the flag is forced to true before any tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        final List<String> heard = new ArrayList<>();
        Activity host = Robolectric.setupActivity(Activity.class);
        PartySongRoomHeader header = new PartySongRoomHeader(host, new PartySongRoomHeader.OnItemClickListener() {
            @Override
            public void onCreateRoomClick() {
                heard.add("create");
            }

            @Override
            public void onEnterRoomClick() {
                heard.add("enter");
            }

            @Override
            public void onTabClick(int type) {
                heard.add("tab " + type);
            }
        });
        header.updateCreateButton(false);
        // showRecommendTab is called before layout, so the recommend button is laid out and can be
        // tapped.
        header.showRecommendTab();
        host.setContentView(header);
        ScreenTestSetup.layOut(host);

        TextView collected = header.findViewById(R.id.btn_collected_song_room);
        ScreenTestSetup.tap(collected);
        ScreenTestSetup.tap(header.findViewById(R.id.btn_recommend_song_room));

        // The collected tab reports type -1 and the recommend tab reports type 0, in tap order;
        // neither the create callback nor the enter callback may fire.
        assertEquals("[tab -1, tab 0]", heard.toString());
        assertEquals(host.getString(R.string.party_song_room_collected_tab), collected.getText().toString());
    }
}
