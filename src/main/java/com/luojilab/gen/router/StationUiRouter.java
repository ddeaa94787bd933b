/*
 * Registers the station component's screens under the host "station". initMap first runs the base
 * initMap, then puts ten path-to-activity entries into the inherited routeMapper. Each path is a
 * slash followed by the activity's simple class name, so /PostInfoActivity is keyed to
 * PostInfoActivity.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.station.detail.views.StationDetailActivity;
import com.dorvinia.lizhifm.station.mainvenue.views.MainVenueActivity;
import com.dorvinia.lizhifm.station.myposts.views.MyPostListActivity;
import com.dorvinia.lizhifm.station.postinfo.views.activities.PostInfoActivity;
import com.dorvinia.lizhifm.station.posts.views.activity.PubStationPostActivity;
import com.dorvinia.lizhifm.station.posts.views.activity.PubVoiceToStationActivity;
import com.dorvinia.lizhifm.station.posts.views.activity.SetStationModeActivity;
import com.dorvinia.lizhifm.station.posts.views.activity.StationThemeDetailActivity;
import com.dorvinia.lizhifm.station.posts.views.activity.StationDraftListActivity;
import com.dorvinia.lizhifm.station.posts.views.activity.StationThemePostListActivity;

public class StationUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        // The host the paths below are registered under.
        return "station";
    }

    @Override
    public void initMap() {
        super.initMap();
        // The ten paths are put in alphabetical order, and none is put twice. A new screen needs
        // both an import and a put here.
        routeMapper.put("/MainVenueActivity", MainVenueActivity.class);
        routeMapper.put("/MyPostListActivity", MyPostListActivity.class);
        routeMapper.put("/PostInfoActivity", PostInfoActivity.class);
        routeMapper.put("/PubStationPostActivity", PubStationPostActivity.class);
        routeMapper.put("/PubVoiceToStationActivity", PubVoiceToStationActivity.class);
        routeMapper.put("/SetStationModeActivity", SetStationModeActivity.class);
        routeMapper.put("/StationDetailActivity", StationDetailActivity.class);
        routeMapper.put("/StationDraftListActivity", StationDraftListActivity.class);
        routeMapper.put("/StationThemeDetailActivity", StationThemeDetailActivity.class);
        routeMapper.put("/StationThemePostListActivity", StationThemePostListActivity.class);
    }
}
