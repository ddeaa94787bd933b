/*
 * Builds one anchor rank entry from a protobuf message, wraps it in JockeyRankItem, and sends it
 * through the provider in two steps: onCreateViewHolder inflates the row, then bindItem fills it.
 * The test then looks up the row's views by id and compares their text and visibility with the
 * message's fields.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.JockeyRankItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An anchor chart row from the server's rank info: the anchor's name, and a rise shown by the up
 * icon beside the number of places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankAnchorItemProviderTest {

    @Test
    public void anchorRowShowsTheAnchorAndItsRise() {
        // A level change of 3 with levelChangeType 1; the checks below expect this pair to show as
        // a rise of three places.
        JockeyRankItem item = new JockeyRankItem(LZModelsPtlbuf.jockeyRankInfo.newBuilder()
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(6201L).setName("Anchor Star A"))
                .setJockeyRank(1).setTodayReplayCount(50)
                .setRankLevelChangeInfo(LZModelsPtlbuf.rankLevelChangeInfo.newBuilder().setLevelChange(3).setLevelChangeType(1)).build());

        Application app = RuntimeEnvironment.getApplication();
        RankAnchorItemProvider provider = new RankAnchorItemProvider(app, 0);
        // onCreateViewHolder returns the provider's general holder type, hence the cast; the bare
        // FrameLayout is the parent the row is inflated against.
        RankAnchorItemProvider.ViewHolder holder = (RankAnchorItemProvider.ViewHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        provider.bindItem(holder, item, 0);

        View row = holder.itemView;
        assertEquals("Anchor Star A", ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rank_change_up).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rank_change_down).getVisibility());
        assertEquals("3", ((TextView) row.findViewById(R.id.rank_change_text)).getText().toString());
        // The up indicator is a TextView, so being visible is not enough: it must also carry text
        // to draw anything.
        assertTrue(((TextView) row.findViewById(R.id.rank_change_up)).getText().length() > 0);
    }
}
