/*
 * Attaches a MultipleSearchFragment to an activity, feeds it one multi-search response and reads
 * the adapter of its recycler view. The response flags no exact match and last page, and it
 * carries four rows: a keyword set, an empty forced-live set, a bare type-8 row and a user row.
 * The adapter ends up with four items: a type-0 item, then the keyword row, then the user row,
 * then a -10086 item. Two of the four input rows are therefore left out.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A combined search batch: with no exact match the tips row leads, rows missing their data and
 * empty recommended sets are left out, and the loading footer follows the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipleSearchFragmentTest {

    @Test
    public void batchShowsTipsThenCompleteRowsThenFooter() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultipleSearchFragment fragment = new MultipleSearchFragment();
        // commitNow attaches the fragment synchronously, so its view and recycler view exist
        // before onUpdateView is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        LZPodcastBusinessPtlbuf.ResponseMultitSearch response = LZPodcastBusinessPtlbuf.ResponseMultitSearch.newBuilder()
                .setRcode(0).setIsNotMatchRecommend(true).setIsLastPage(true)
                .addResult(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(14)
                        .setKeywords(LZModelsPtlbuf.searchResultKeywords.newBuilder()
                                .addKeywords(LZModelsPtlbuf.searchResultKeyword.newBuilder().setKeyword("jazz"))))
                .addResult(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(5)
                        .setForceLive(LZModelsPtlbuf.searchResultForceLive.newBuilder()))
                .addResult(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(8))
                .addResult(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(9)
                        .setSearchResultUser(LZModelsPtlbuf.searchResultUser.newBuilder()
                                .setUser(LZModelsPtlbuf.userPlus.newBuilder()
                                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(5).setName("Ann")))))
                .build();
        // The response goes straight to onUpdateView, with no network round trip.
        fragment.onUpdateView(response);

        RecyclerView list = fragment.getView().findViewById(R.id.search_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        // With isNotMatchRecommend set, a type-0 item comes first, ahead of the keyword row. The
        // forced-live row with no lives and the type-8 row with no payload do not appear.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(14, adapter.getItemViewType(1));
        assertEquals(9, adapter.getItemViewType(2));
        assertEquals(-10086, adapter.getItemViewType(3));
    }
}
