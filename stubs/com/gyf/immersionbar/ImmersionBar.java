// Stand-in for ImmersionBar, whose package com.gyf.immersionbar is only served for AndroidX.
// Applies the chosen bars' hiding to a dialog fragment's window through the system UI flags.
package com.gyf.immersionbar;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

public class ImmersionBar {
    private final Window window;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    public static ImmersionBar with(DialogFragment fragment) {
        return new ImmersionBar(fragment.getDialog() == null ? null : fragment.getDialog().getWindow());
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /**
     * Only system UI visibility flags are set; ImmersionBar's own init also sets the bar colours,
     * which this stub leaves unchanged.
     */
    public void init() {
        if (window == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
