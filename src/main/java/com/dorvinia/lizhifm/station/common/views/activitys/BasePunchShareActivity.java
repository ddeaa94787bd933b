/*
 * Base activity that shows a punch-clock share dialog when a screen opened through the station
 * post route returns successfully, using the URL that screen sends back. The dialog is kept in a
 * field so that onDestroy can dismiss it. Saving the image locally shows a long toast, and the
 * other callbacks do nothing.
 */
package com.dorvinia.lizhifm.station.common.views.activitys;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.route.PubStationPostRouter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.views.dialogs.PunchShareDialog;

/**
 * 打卡分享
 */
public abstract class BasePunchShareActivity extends BaseActivity {

    private PunchShareDialog shareDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with the post route's request code opens the dialog. Such a
        // result must come with an Intent, because its webShareUrl extra is read directly.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PubStationPostRouter.REQUEST_CODE) {
                showShareDialog(data.getStringExtra("webShareUrl"));
            }
        }
    }

    /**
     * 直接显示dialog
     */
    private void showShareDialog(String shareUrl) {
        // Each call builds a new dialog and overwrites the field, so onDestroy dismisses only the
        // most recent one.
        shareDialog = new PunchShareDialog(this, shareUrl, new PunchShareDialog.PunchClockDialogCallBack() {
            @Override
            public void onSaveImageLocalSuccessed() {
                ToastUtils.showLongToast(AppContext.getContext(), R.string.save_punch_tips);
            }
            @Override
            public void onSaveImageLocalFailed() {
            }
            @Override
            public void onShareImageWechatSuccessed() {
            }
            @Override
            public void onShareImageWechatFailed() {
            }
            @Override
            public void onShareImageWechatCanceled() {
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers activities that never received a share result.
        dismissShareDialog();
    }
}
