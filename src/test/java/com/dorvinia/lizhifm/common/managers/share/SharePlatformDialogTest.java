/*
 * Checks link sharing through the share manager. The dialog lists the manager's platforms plus a
 * copy-link option, and a pick stores the share data and closes the dialog. A reported failure
 * shows the failure toast. Link data keeps its text when it is read a second time, and the edit
 * page's cover shows a background. The tests that use the manager set the host module and reset
 * the cached static manager before calling getPlatformManager(), so each one builds it afresh.
 */
package com.dorvinia.lizhifm.common.managers.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.host.HostModuleServiceImpl;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareDataProvider;
import com.dorvinia.lizhifm.share.edit.UrlShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sharing a link: the dialog offers the manager's platforms that share through their app, and a pick shares there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePlatformDialogTest {

    @Test
    public void dialogOffersTheClientPlatformsAndAPickSharesThere() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Set before the manager is built.
        ServiceLocator.HostServices.hostModule = new HostModuleServiceImpl();
        // the manager is built once per process: build it here, from share.xml, as the first share does
        ReflectionHelpers.setStaticField(ThirdPlatformHelper.class, "platformManager", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IThirdPlatformManager manager = ThirdPlatformHelper.getPlatformManager();
        // The same link, title and text are used in every test here. The last argument is null.
        UrlShareData data = new UrlShareData(activity, "https://m.example/event", "Event", "Come and listen", null);

        SharePlatformDialog dialog = new SharePlatformDialog(activity, manager.getPlatforms(), data, false, true, true);
        dialog.show();
        RecyclerView options = dialog.getWindow().getDecorView().findViewById(R.id.rc_share_option);
        // A very wide exact width and a capped height let the list lay out its option views, so
        // getChildAt(0) returns the first option.
        options.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 4000, options.getMeasuredHeight());

        // WeChat, Moments, QQ, QZone, Weibo (Douban shares through its web page), then copy link
        assertEquals(6, options.getAdapter().getItemCount());
        View wechat = options.getChildAt(0);
        assertEquals("WeChat", ((TextView) wechat.findViewById(R.id.more_option_item_text)).getText().toString());
        // Tapping the first option, which the assertion above shows is labelled "WeChat", starts
        // its share. Idling the looper runs any work the click posted.
        wechat.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the manager's WeChat share took the page's data (WechatPlatform then hands it to WeChat)
        assertSame(data, ShareDataProvider.getInstance().getProvider());
        assertFalse(dialog.isShowing());
    }

    /** WeChat answers a link share with a failure (WXEntryActivity's call): the failure toast shows. */
    @Test
    public void aLinkShareThatFailsShowsTheFailureToast() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ServiceLocator.HostServices.hostModule = new HostModuleServiceImpl();
        // Reset again so this test does not reuse a manager cached by an earlier test in the same
        // process.
        ReflectionHelpers.setStaticField(ThirdPlatformHelper.class, "platformManager", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IThirdPlatformManager manager = ThirdPlatformHelper.getPlatformManager();
        // Asks the manager for the platform with id 22. Its listener is the one called below.
        ThirdPlatform wechat = manager.getPlatform(22);
        // Shares to that one platform only, as an array of one.
        manager.share(activity, new ThirdPlatform[]{wechat}, new UrlShareData(activity, "https://m.example/event", "Event", "Come and listen", null));
        shadowOf(Looper.getMainLooper()).idle();

        // Reports a failure through the listener the platform holds, as the platform's own
        // callback would.
        wechat.getOnSharedListener().onSharedFailed(wechat.getId(), "WeChat share");
        shadowOf(Looper.getMainLooper()).idle();

        // Compared with the resource string, so the check does not depend on the wording.
        assertEquals(app.getString(R.string.toast_share_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A link shared twice straight to a platform (no edit page) sends its text both times. */
    @Test
    public void aLinkSharedAgainWithoutTheEditPageKeepsItsText() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlShareData data = new UrlShareData(activity, "https://m.example/event", "Event", "Come and listen", null);
        // The first read. The assert below makes sure the second read still has the text.
        data.getShareData(1);

        assertEquals("Come and listen", data.getShareData(1).get("text"));
    }

    @Test
    public void theEditPagesLinkCoverShowsAPlaceholder() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View edit = new UrlShareData(activity, "https://m.example/event", "Event", "Come and listen", null).getEditShareView();

        ImageView cover = edit.findViewById(R.id.edit_share_cover);
        // A non-null background on the cover view is what the test counts as the placeholder.
        assertNotNull(cover.getBackground());
        assertEquals(View.VISIBLE, cover.getVisibility());
    }
}
