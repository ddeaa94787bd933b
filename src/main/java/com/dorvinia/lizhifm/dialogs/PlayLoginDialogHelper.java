/*
 * Asks a logged-out user to log in from the player by showing a two-button dialog on the given
 * activity. The confirm button logs an event and opens login, and the other button only logs an
 * event.
 */
package com.dorvinia.lizhifm.dialogs;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PlayLoginDialogHelper{
	
	/**
	 * A null activity is logged and ignored. content is inserted into the dialog's message
	 * template.
	 */
	public static void showPlayLoginDialog(final BaseActivity activity,String content){
		if(activity==null){
			LogUtils.debug("dev ShowUnLoginPlayDialogHelper return by baseActivity = null");
			return;
		}
		final String mTitle = activity.getResources().getString(R.string.dialog_play_login_title);
		final String mContent = activity.getResources().getString(R.string.dialog_play_login_content, content);
		final String mLeft = activity.getResources().getString(R.string.dialog_play_login_cancel);
		final String mRight = activity.getResources().getString(R.string.dialog_play_login_ok);
		
		// The cancel text is the left button and the confirm text the right one. The first
		// Runnable runs on confirm and the second on cancel.
		activity.showPosiNaviDialog(mTitle, mContent, mLeft, mRight
				, new Runnable() {
					
					@Override
					public void run() {
						UmsAgent.onEvent(activity,"EVENT_FM_PLAYER_HIGH_QUALITY_YES");
						LoginRouter.login(activity);
					}
				}
				, new Runnable() {

					@Override
					public void run() {
						UmsAgent.onEvent(activity,"EVENT_FM_PLAYER_HIGH_QUALITY_NO");
					}
				}, false);
	}
	
}
