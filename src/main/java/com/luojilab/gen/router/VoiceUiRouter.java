/*
 * Registers the voice component's thirty-one screens under the host "voice". initMap runs the base
 * initMap, then puts each path-to-activity pair into the inherited routeMapper. Every path but one
 * is a slash and the activity's simple class name. The exception is /LZPlayerActivity, which is
 * bound to NewLzPlayerActivity. The pairs are put in ASCII order of path, and no path is put
 * twice.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.voicebusiness.main.activity.JockeyInfoActivity;
import com.dorvinia.lizhifm.voicebusiness.main.activity.JockeyListActivity;
import com.dorvinia.lizhifm.voicebusiness.main.activity.MirrorVoiceListActivity;
import com.dorvinia.lizhifm.voicebusiness.main.activity.PlaylistCollectionActivity;
import com.dorvinia.lizhifm.voicebusiness.main.activity.RecentUpdateListActitity;
import com.dorvinia.lizhifm.voicebusiness.main.activity.StarListActivity;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.FMClassicPlayerActivity;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.NewLzPlayerActivity;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.PrivateRadioActivity;
import com.dorvinia.lizhifm.voicebusiness.rank.activity.MyRankActivity;
import com.dorvinia.lizhifm.voicebusiness.rank.activity.VoiceStarRankActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.ContributionListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.CreatePlaylistActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DraftListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.FinderSearchActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.GeneralCommentsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.MaterialListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.MyLikeVoicesActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.MyPlayListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.NotifyMsgActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlayHistoryListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.ProgramChoiceTagActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.ProgramTagsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PubProgramActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SelectDraftPodcastActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SelectDraftProgramActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SimilarVoiceActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.UserVoiceListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.VoiceLabelActivity;

public class VoiceUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        // The host for all thirty-one paths below. Each of the other routers uses its own host:
        // station, template, usercenter or werewolf.
        return "voice";
    }

    @Override
    public void initMap() {
        // The base entries are added before this router's own.
        super.initMap();
        // Thirty-one puts follow, one for each activity imported above. Adding a screen needs both
        // an import and a put.
        routeMapper.put("/ContributionListActivity", ContributionListActivity.class);
        routeMapper.put("/CreatePlaylistActivity", CreatePlaylistActivity.class);
        routeMapper.put("/DownloadListActivity", DownloadListActivity.class);
        routeMapper.put("/DraftListActivity", DraftListActivity.class);
        // ASCII order puts upper-case M before lower-case i, which is why /FMClassicPlayerActivity
        // comes ahead of /FinderSearchActivity.
        routeMapper.put("/FMClassicPlayerActivity", FMClassicPlayerActivity.class);
        routeMapper.put("/FinderSearchActivity", FinderSearchActivity.class);
        routeMapper.put("/GeneralCommentsActivity", GeneralCommentsActivity.class);
        routeMapper.put("/JockeyInfoActivity", JockeyInfoActivity.class);
        routeMapper.put("/JockeyListActivity", JockeyListActivity.class);
        // The one path that differs from its class name. A caller must ask for /LZPlayerActivity;
        // /NewLzPlayerActivity is not registered here.
        routeMapper.put("/LZPlayerActivity", NewLzPlayerActivity.class);
        routeMapper.put("/MaterialListActivity", MaterialListActivity.class);
        routeMapper.put("/MirrorVoiceListActivity", MirrorVoiceListActivity.class);
        routeMapper.put("/MyLikeVoicesActivity", MyLikeVoicesActivity.class);
        routeMapper.put("/MyPlayListActivity", MyPlayListActivity.class);
        routeMapper.put("/MyRankActivity", MyRankActivity.class);
        routeMapper.put("/NotifyMsgActivity", NotifyMsgActivity.class);
        routeMapper.put("/PlayHistoryListActivity", PlayHistoryListActivity.class);
        routeMapper.put("/PlaylistCollectionActivity", PlaylistCollectionActivity.class);
        routeMapper.put("/PlaylistsDetailsActivity", PlaylistsDetailsActivity.class);
        routeMapper.put("/PrivateRadioActivity", PrivateRadioActivity.class);
        routeMapper.put("/ProgramChoiceTagActivity", ProgramChoiceTagActivity.class);
        routeMapper.put("/ProgramTagsActivity", ProgramTagsActivity.class);
        routeMapper.put("/PubProgramActivity", PubProgramActivity.class);
        // The path keeps the class's spelling, RecentUpdateListActitity. A path spelled
        // RecentUpdateListActivity is not registered here.
        routeMapper.put("/RecentUpdateListActitity", RecentUpdateListActitity.class);
        routeMapper.put("/SelectDraftPodcastActivity", SelectDraftPodcastActivity.class);
        routeMapper.put("/SelectDraftProgramActivity", SelectDraftProgramActivity.class);
        routeMapper.put("/SimilarVoiceActivity", SimilarVoiceActivity.class);
        routeMapper.put("/StarListActivity", StarListActivity.class);
        routeMapper.put("/UserVoiceListActivity", UserVoiceListActivity.class);
        routeMapper.put("/VoiceLabelActivity", VoiceLabelActivity.class);
        routeMapper.put("/VoiceStarRankActivity", VoiceStarRankActivity.class);
    }
}
