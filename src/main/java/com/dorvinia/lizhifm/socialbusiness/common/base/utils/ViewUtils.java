/*
 * Static helpers for window layout, view geometry, login state and SVGA playback. The three SVGA
 * methods all go through the single SvgaPlayManager instance, so every view played here shares one
 * drawable cache.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.Random;

public class ViewUtils {
    public static void setFullscreenWindow(Window window) {
        int versionCode = Build.VERSION.SDK_INT;
        // On API 21 and above, content is laid out behind the status and navigation bars and both
        // bars are drawn with color 0, fully transparent; older versions are left unchanged.
        if (versionCode >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's navigation_bar_height dimension; if it is missing, the identifier
        // is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    public static int[] getLocationOnScreen(View view) {
        // The view fills this with the x and y of its top-left corner in screen coordinates.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static boolean isLoggedIn() {
        return SessionDbHolder.getSessionDb().isLoggedIn();
    }

    public static void startLoginForResult(Activity activity) {
        IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;
        // When the host module service is absent nothing happens; otherwise the result comes back
        // to the activity under request code 4098.
        if (hostModuleService != null) {
            hostModuleService.loginEntranceUtilStartActivityForResult(activity, 4098);
        }
    }

    public static String randomDigits(int length) {
        String chars = "0123456789";

        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each position is drawn independently from 0 to 9, so leading zeros occur; length 3 may
        // give "070", and a length of 0 or less gives an empty string.
        for (int i = 0; i < length; i++) {
            char c = chars.charAt(random.nextInt(chars.length()));
            sb.append(c + "");
        }
        return sb.toString();
    }


    public static void playSvga(SVGAImageView view, String url) {
        SvgaPlayManager.getInstance(view.getContext()).play(view, url);
    }

    public static void playSvgaWithListener(SVGAImageView view, String url, SvgaPlayManager.OnSvgaPerformListener listener) {
        SvgaPlayManager.getInstance(view.getContext()).playWithListener(view, url, listener);
    }

    /**
     * Goes through playOrResume, which sets the loop count to 0 and installs no finish callback.
     */
    public static void playSvgaLooped(SVGAImageView view, String url) {
        SvgaPlayManager.getInstance(view.getContext()).playOrResume(view, url);
    }

}
