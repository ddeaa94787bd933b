/*
 * Checks showPosiNaviDialog on BaseActivity. It shows a dialog with the given message and button
 * labels, returns its builder, and runs the callback only from the ok button. The first dialog is
 * clicked on its cancel button, which must leave the flag false. A second dialog is then opened
 * and its ok button clicked, which runs the callback and dismisses the dialog.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogBuilderTest {

    @Test
    public void activityShowsTwoButtonDialogAndTheRightButtonCallsBack() {
        AppContext.init(RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final boolean[] ran = {false};
        CommonDialogBuilder builder = activity.showPosiNaviDialog("标题", "内容", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        Dialog dialog = builder.getDialog();
        assertTrue(builder.isShowing());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.dialog_ok)).getText().toString());
        // Clicking cancel must not run the Runnable. The same flag is reused for the second
        // dialog, so it has to still be false here.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ran[0]);
        builder = activity.showPosiNaviDialog("标题", "内容", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        // The ok button runs the Runnable and also dismisses the dialog, so isShowing becomes
        // false.
        builder.getDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(ran[0]);
        assertFalse(builder.isShowing());
    }
}
