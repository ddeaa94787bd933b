/*
 * Builds the "host" router's table from path strings to Activity classes. After running the base
 * class's initMap, initMap puts 40 entries into the inherited routeMapper. Every key is a slash
 * followed by the simple name of the class it maps to, and no key repeats, so each put adds a
 * separate entry. The targets come from several feature packages: trend, settings, profile,
 * account, fm, wallet, common business, mine, page and message.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.FollowFriendsActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.PubTrendActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendInfoActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendMsgActivity;
import com.dorvinia.lizhifm.activities.GuideActivity;
import com.dorvinia.lizhifm.activities.QRCodeActivity;
import com.dorvinia.lizhifm.activities.account.AutherizedStateActivity;
import com.dorvinia.lizhifm.activities.account.UploadIdentityActivity;
import com.dorvinia.lizhifm.activities.account.UserHeadActivity;
import com.dorvinia.lizhifm.activities.fm.EditContentActivity;
import com.dorvinia.lizhifm.activities.fm.LZNavBarActivity;
import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.activities.fm.OpenLPWebActivity;
import com.dorvinia.lizhifm.activities.profile.ShareFollowFansListActivity;
import com.dorvinia.lizhifm.activities.profile.UserFansAndFollowActivity;
import com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity;
import com.dorvinia.lizhifm.activities.profile.UserHomePageActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.props.LoveAnimatorActivity;
import com.dorvinia.lizhifm.activities.settings.AboutActivity;
import com.dorvinia.lizhifm.activities.settings.ChangeUserInfoPlusActivity;
import com.dorvinia.lizhifm.activities.settings.ClearCacheActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.settings.HelpAndFeedbackActivity;
import com.dorvinia.lizhifm.activities.settings.LZPaiFeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.settings.MessageNotificationActivity;
import com.dorvinia.lizhifm.activities.settings.MsgSettingActivity;
import com.dorvinia.lizhifm.activities.settings.NetUnConnectedHelpActivity;
import com.dorvinia.lizhifm.activities.settings.PlaySettingsActivity;
import com.dorvinia.lizhifm.activities.settings.PrivacySettingActivity;
import com.dorvinia.lizhifm.activities.settings.SelectAudioQualityActivity;
import com.dorvinia.lizhifm.activities.settings.SettingActivity;
import com.dorvinia.lizhifm.activities.settings.SettingsActivity;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.commonbusiness.common.views.activitys.DownloadMaterialWebActivity;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.AccountSecurityListActivity;
import com.dorvinia.lizhifm.commonbusiness.my.feedback.ScreenShotEditorActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.AcceptNewFriendActivity;
import com.dorvinia.lizhifm.mine.minorauth.view.MinorAuthActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;

public class HostUiRouter extends BaseCompRouter  {

    @Override
    public String getHost() {
        // A fixed name that differs from every other router's name in this group (live, login,
        // message, record, social); it is what getHost reports for this table.
        return "host";
    }

    @Override
    public void initMap() {
        // The base initMap runs before any entry here is added. When adding a route, keep the
        // slash-plus-simple-class-name form every key below uses, and pick a key not already
        // present so an existing entry is not replaced.
        super.initMap();
        // Trend screens from the trend views package: following friends, trend messages,
        // publishing a trend and trend details.
        routeMapper.put("/FollowFriendsActivity", FollowFriendsActivity.class);
        routeMapper.put("/TrendMsgActivity", TrendMsgActivity.class);
        routeMapper.put("/PubTrendActivity", PubTrendActivity.class);
        routeMapper.put("/TrendInfoActivity", TrendInfoActivity.class);
        // Minor authorisation from the mine package and the web view from the page.json package.
        routeMapper.put("/MinorAuthActivity", MinorAuthActivity.class);
        routeMapper.put("/WebViewActivity", WebViewActivity.class);
        // Common business screens: the material download web page, the screenshot editor under
        // my.feedback, and the account security list under login.
        routeMapper.put("/DownloadMaterialWebActivity", DownloadMaterialWebActivity.class);
        routeMapper.put("/ScreenShotEditorActivity", ScreenShotEditorActivity.class);
        routeMapper.put("/AccountSecurityListActivity", AccountSecurityListActivity.class);
        // The only wallet entry.
        routeMapper.put("/RechargeActivity", RechargeActivity.class);
        // Settings screens start here and run through MsgSettingActivity. SettingsActivity and
        // SettingActivity are separate classes with separate keys that differ by one letter, so
        // take care to pick the intended one.
        routeMapper.put("/ClearCacheActivity", ClearCacheActivity.class);
        routeMapper.put("/NetUnConnectedHelpActivity", NetUnConnectedHelpActivity.class);
        routeMapper.put("/SettingsActivity", SettingsActivity.class);
        routeMapper.put("/LZPaiFeedBackTypeActivity", LZPaiFeedBackTypeActivity.class);
        routeMapper.put("/MessageNotificationActivity", MessageNotificationActivity.class);
        routeMapper.put("/HelpAndFeedbackActivity", HelpAndFeedbackActivity.class);
        routeMapper.put("/SettingActivity", SettingActivity.class);
        routeMapper.put("/PlaySettingsActivity", PlaySettingsActivity.class);
        routeMapper.put("/FeedBackTypeActivity", FeedBackTypeActivity.class);
        routeMapper.put("/SelectAudioQualityActivity", SelectAudioQualityActivity.class);
        routeMapper.put("/AboutActivity", AboutActivity.class);
        routeMapper.put("/PrivacySettingActivity", PrivacySettingActivity.class);
        routeMapper.put("/ChangeUserInfoPlusActivity", ChangeUserInfoPlusActivity.class);
        routeMapper.put("/MsgSettingActivity", MsgSettingActivity.class);
        // The fm package: two navigation bar screens, the web opener and content editing.
        routeMapper.put("/LZNavBarActivity", LZNavBarActivity.class);
        routeMapper.put("/OpenLPWebActivity", OpenLPWebActivity.class);
        routeMapper.put("/EditContentActivity", EditContentActivity.class);
        routeMapper.put("/LZPaiNavBarActivity", LZPaiNavBarActivity.class);
        // Account screens: identity upload, user head and authorised state.
        routeMapper.put("/UploadIdentityActivity", UploadIdentityActivity.class);
        routeMapper.put("/UserHeadActivity", UserHeadActivity.class);
        routeMapper.put("/AutherizedStateActivity", AutherizedStateActivity.class);
        // Profile screens: the share list, user plus, the two fans-and-follow pages and the user
        // home page.
        routeMapper.put("/ShareFollowFansListActivity", ShareFollowFansListActivity.class);
        routeMapper.put("/UserPlusActivity", UserPlusActivity.class);
        routeMapper.put("/UserFansAndFollowActivity", UserFansAndFollowActivity.class);
        routeMapper.put("/UserFansFollowListActivity", UserFansFollowListActivity.class);
        routeMapper.put("/UserHomePageActivity", UserHomePageActivity.class);
        // The remaining entries come from the props package, the top-level activities package and,
        // last, the message business package. AcceptNewFriendActivity is registered here under
        // "host", not in the message router's table.
        routeMapper.put("/LoveAnimatorActivity", LoveAnimatorActivity.class);
        routeMapper.put("/GuideActivity", GuideActivity.class);
        routeMapper.put("/QRCodeActivity", QRCodeActivity.class);
        routeMapper.put("/AcceptNewFriendActivity", AcceptNewFriendActivity.class);
    }
}
