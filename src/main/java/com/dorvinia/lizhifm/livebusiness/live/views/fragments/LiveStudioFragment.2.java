package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.views.FireWorkView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveViewPager;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveExitDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveFinishDialog;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.managers.ChannelScheduleManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.ref.WeakReference;
import java.util.List;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect,
		NotificationObserver, LiveChatListItem.OnUserIconListener, HotLittleRocketComponent.IView,
		LiveBubbleEffectsComponent.IView, LiveCallListComponent.ILiveCallListView, LiveShareInfoComponent.IView,
		SvgaAnimEffect, UserInfoCardView.OnUserInfoCardListener, LiveCommonCommentConponent.IView,
		UserTargetInfoComponent.IView,
		LiveBanModePresenter.ILiveBanModeView, LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener,
		CallOperator.OnCallStatusListener, TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView, ManageScheduleComponent.IView, ITNetSceneEnd {

	/**
	 * This is read once when the class loads and does not change with later rotation.
	 */
	private static final int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());

	private ViewGroup rootView;
	private View giftContainerView;
	private LiveHitLayout hitLayout;
	private LuckBagMsgNoticeView luckBagNoticeView;
	private FireWorkView fireWorkView;
	private LiveEmojiMsgEditor emojiEditor;
	private LiveAnimEffectPresenter commentPresenter;
	private LiveDanmuPresenter danmuPresenter;
	private LiveDataPresenter commonPresenter;
	private LiveMainPresenter mainPresenter;
	private LiveTopPanelComponent.IView topPanelView;

	private LiveFragmentListener fragmentListener;

	private boolean canRequestInfo = true;

	private LiveExitDialog exitDialog;

	private CommonDialogBuilder confirmDialog;
	private CommonDialogBuilder popupDialog;
	private UserRelationsScene userRelationsScene;
	private LiveFinishDialog dialogManager;

	private volatile boolean canShowGuide = true;

	private long liveId;

	public void requestLiveInfo() {
		// Once a request is sent, canRequestInfo stays false in this code, so later calls send
		// nothing. It stays true when either id is 0.
		if (canRequestInfo) {
			// The single target id of the relation request comes from getPauseTime().
			long liveId = LivePlayerHelper.getInstance().getPauseTime();
			long userId = SessionDbHolder.getSessionDb().getUid();
			LogUtils.info("主播id = %s", liveId);
			if (liveId != 0 && userId != 0) {
				canRequestInfo = false;
				userRelationsScene = new UserRelationsScene(userId, 1L, new long[]{liveId});
				NetworkState.getNetCore().send(userRelationsScene);
			} else {
				canRequestInfo = true;
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.error("LIVE - onActivityResult() called with: requestCode = [ %d ], resultCode = [%d], data = [%s]", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 4099:
				// Every request code below acts only when the user is logged in by the time the
				// result arrives.
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					pressSubscribeDefault();
				}
				break;
			case 4100:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					pressSubscribeDefault();
					exitLiveRoom(getActivity(), false);
				}
				break;
			case 4101:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					pressSubscribeDefault();
					exitRoom(getActivity());
				}
				break;
			case 4102:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					if (dialogManager != null) {
						dialogManager.subscribe();
					}
				}
				break;
			case 10:
				String mobile = "";

				int verifiedStatus = 0;

				// A logged-out user keeps the defaults, an empty mobile and status 0.
				SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
				if (sessionDb.isLoggedIn()) {

					mobile = (String) sessionDb.getValue(48);

					verifiedStatus = sessionDb.getValueOrDefault(65, Integer.valueOf(0)).intValue();
				}

				//绑定手机号确认
				if (StringUtils2.isEmpty(mobile) || mobile.startsWith("86") || verifiedStatus == 2) {//国内手机号
				} else if (verifiedStatus == 1) {//海外实名审核中
					((BaseActivity)getContext()).showDialog(getContext().getString(R.string.tips),
							getContext().getString(R.string.account_identity_dialog_title_autherizing_please_wait));
				} else {//海外手机号，未实名走其流程
					startActivity(ServiceLocator.ModuleServices.hostModule.getAccountSecurityListActivityIntent(getContext()));
				}
				break;
			default:
				break;
		}
	}

	public void updateLuckyMoney(List<LiveFunctionItem> data) {
		LogUtils.error("readbag setFuntionItem");
		if (emojiEditor != null) {
			emojiEditor.setLuckyMoney(data);
		}
	}

	public void setFragmentListener(LiveFragmentListener listener) {
		fragmentListener = listener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.error("LIVE - onSaveInstanceState() called with");
		super.onSaveInstanceState(outState);
		// The value saved under key_radio_id is getStartTime(), not a radio id field.
		outState.putLong("key_program_id", LivePlayerHelper.getInstance().getLiveId());
		outState.putLong("key_radio_id", LivePlayerHelper.getInstance().getStartTime());
	}

	/**
	 * Each consumer returns early, so a back press is handled by the first one that takes it, in
	 * this order: web view, emoji panel, hit layout, popup, confirm dialog, schedule, and then the
	 * room itself.
	 */
	public void handleBackPress(BaseActivity activity) {
		if (closeWebView(true)) return;
		if (emojiEditor != null && emojiEditor.collapseBottomLayout()) return;
		if (hitLayout != null && inflateHitLayout().onBackPressed()) return;

		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		} else if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();

		} else if (ChannelScheduleManager.getInstance().isManagingSchedule()) {
			showCancelScheduleConfirm(getResources().getString(R.string.channel_live_channel_cancel_title),
					getResources().getString(R.string.channel_live_channel_cancel_exit_msg));
		} else {
			// When no live is cached for the current id, the player is destroyed and the activity
			// finishes without asking.
			Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
			if (live == null && activity != null) {
				releasePlayer();
				LogUtils.debug("pressBack finish");
				activity.finish();
				return;
			}
			boolean isNetWorkError = false;
			if (activity instanceof LiveStudioActivity) {
				isNetWorkError = ((LiveStudioActivity) activity).isLiveNetErrViewVisible();
			}
			// The exit dialog appears only with a main presenter, a cached live that is in state 1
			// or has talk activity, and no visible network error view. Otherwise the room exits
			// straight away.
			if (mainPresenter != null && live != null && (live.state == 1
					|| LiveTalkManager.getInstance(getContext()).whatNow() != 0)
					&& !isNetWorkError) {

				if (live.state != 0
						&& LiveTalkManager.getInstance(getContext()).whatNow() == 0
						&& !FunModeManager.getInstance().isFunModeOn(liveId)
						&& FunModeManager.getInstance().isOnSeat(liveId)) {
				}

				String content;
				// Users in fun mode or on a seat get a specific message instead of the exit guide
				// text.
				if (FunModeManager.getInstance().isFunModeOn(liveId)
						|| FunModeManager.getInstance().isOnSeat(liveId)) {
					content = getString(R.string.live_call_cant_exit_fun_online);
				} else {
					content = LiveGuideManager.getInstance().getExitGuideText();
				}

				String cancelText = getResources().getString(R.string.live_exit_cancel);
				// The dialog is built only once and then reused. Later back presses update only
				// the message and cancel text, so the title, the confirm text, the guide flag and
				// the activity captured by the click listener all come from the first call.
				if (exitDialog == null) {
					exitDialog = new LiveExitDialog(getContext(),
							getResources().getString(R.string.live_exit_title),
							content,
							cancelText,
							getResources().getString(R.string.live_exit_confirm),
							new LiveExitDialog.OnClickListener() {
								@Override
								public void onOkClick(View view, boolean isChecked) {
									// With the guide checked, the exit with subscription happens
									// only for a logged-in user. A logged-out user gets the
									// subscribe notification but no exit here.
									if (LiveGuideManager.getInstance().canShowExitGuide() && isChecked) {
										notifySubscribeBtnPressed(true, true, false);
										if (SessionDbHolder.getSessionDb().isLoggedIn()){
											exitLiveRoom(activity, true);
										}
									} else {
										exitLiveRoom(activity, false);
									}
									exitDialog.dismiss();
								}

								@Override
								public void onCancelClick(View view, boolean isChecked) {
									exitDialog.dismiss();
								}

							},
							LiveGuideManager.getInstance().canShowExitGuide());

					exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LiveEventReporter.postLiveActionEvent(getContext(), "EVENT_LIVE_QUIT_CANCEL", liveId);
						}
					});
				} else {
					exitDialog.setMessageAndCancelText(content, cancelText);
				}

				exitDialog.show();
			} else {
				if (activity != null) {
					exitLiveRoom(getBaseActivity(), false);
					activity.finish();
				}
			}
		}
	}

	/**
	 * Minimizes without a subscribe event.
	 */
	private void exitRoom(Activity activity) {
		minimizeRoom(activity, false);
	}

	private void minimizeRoom(Activity activity, boolean isSubscribe) {
		Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
		// 0: the room is minimized and closed
		int roomState = live != null
				? live.state != 0 && LiveTalkManager.getInstance(getContext()).whatNow() == 0 ? 0 : 1
				: 0;

		if (fragmentListener != null) {
			fragmentListener.miniRoom();
		}

		// miniRoom() above runs in both states. The player teardown and finish below run only for
		// state 0.
		if (roomState == 0) {
			if (fragmentListener != null) {
				fragmentListener.shouldSaveRecommendData();
				LiveDataManager.getInstance().setCurrentLiveId(LivePlayerHelper.getInstance().getLiveId());
			}
			if (isSubscribe) {
				// The subscribe flag selects which minimize event is reported.
				LiveEventReporter.postLiveUserEvent(getContext(), "EVENT_LIVE_ROOM_SUBSCRIBE_MINIMIZE", LivePlayerHelper.getInstance().getLiveId()
						, LivePlayerHelper.getInstance().getPauseTime());
			} else {
				LiveEventReporter.postLiveEvent(getContext(), "EVENT_LIVE_ROOM_MINIMIZE", LivePlayerHelper.getInstance().getLiveId());
			}

			// Speaking and mute are reset, and events and the call are released, before mini
			// polling starts and the activity finishes.
			LivePlayerHelper.getInstance().setSpeaking(false);
			LivePlayerHelper.getInstance().setMuted(false);
			LivePlayerHelper.getInstance().unregisterEventBus();
			LiveTalkManager.getOperator(getContext()).operatorHangup();
			LivePlayerEventDispatcher.getInstance().removeEventHandler(this);
			// Polling resumes from the presenter's last main task run, or from 0 when there is no
			// presenter.
			LiveDataManager.getInstance().startMiniPolling(commonPresenter != null ? commonPresenter.getMainTaskLastRunAt() : 0L);
			if (activity != null) {
				activity.finish();
			}
		}
	}

	private void releasePlayer() {
		// The handler is removed after the player is destroyed, so no later player event reaches
		// this fragment.
		LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(true);
		LivePlayerEventDispatcher.getInstance().removeEventHandler(this);
	}

	private void initContainer() {
		// The null check makes the status bar padding apply only once. A second pass would add the
		// height again. giftContainerView must already be set.
		if (rootView == null) {
			rootView = (ViewGroup) giftContainerView.findViewById(R.id.fragment_live_studio_container);
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + LiveViewPager.statusBarHeight,
					rootView.getPaddingRight(), rootView.getPaddingBottom());
			initViews2(rootView);
		}
	}


	/**
	 * This class is static and holds only a weak reference, so a pending engine callback does not
	 * keep the fragment alive.
	 */
	private static class PlayerStateCallback implements BaseCallback {

		private WeakReference<LiveStudioFragment> fragmentRef;

		@Override
		public void onResponse(Object data) {
			// data must be a non-null Integer. Null passes the cast but fails at intValue() in
			// applyState.
			dispatchState((Integer) data);
		}

		public PlayerStateCallback(LiveStudioFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		public LiveStudioFragment getFragment() {
			return fragmentRef != null ? fragmentRef.get() : null;
		}

		/**
		 * The state passed in chooses the action (1, 2 or 3), and the engine state read
		 * asynchronously becomes state2. Any other code is ignored.
		 */
		public void dispatchState(final Integer state){
			LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback() {
				@Override
				public void onResponse(Object data) {
					applyState((Integer) data);
				}
				public void applyState(Integer state2) {
					// The fragment is looked up again when the engine answers, because it may have
					// been collected while the request was pending.
					LiveStudioFragment fragment = getFragment();
					if (fragment == null) {
						return;
					}
					if (state.intValue() == 1) {
						fragment.checkPlayerStateChange(state2.intValue());
					} else if (state.intValue() == 2) {
						fragment.onPlayStateChanged(state2);
					} else if (state.intValue() == 3) {
						fragment.updateHeadCounts(1, LivePlayerHelper.getInstance().getElapsedTime(), LivePlayerHelper.getInstance().getBufferTime(), state2.intValue());
					}
				}
			});
		}
	}

	private class GiftListener implements LiveGiftShowPresenter.Listener {

		private WeakReference<LiveStudioFragment> fragmentRef;

		public GiftListener(LiveStudioFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onHomePageClick(long playerId) {
			LiveStudioFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.updateUserInfoCardById(playerId);
			}
		}

		@Override
		public LiveHitLayout getLiveHitLayout() {
			LiveStudioFragment fragment = fragmentRef.get();
			// Returns null once the fragment has been collected.
			return fragment != null ? fragment.getHitLayout() : null;
		}
	}

	private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {

		public AvatarListCallback(LiveStudioFragment fragment) {
			super(fragment);
		}

		@Override
		public void onUserIdsResult(@NonNull LiveStudioFragment object, List<Long> userIds) {
			object.onHostIdsChanged(userIds);
		}
	}

	private class LiveCountDownTimer extends CountDownTimerHelper {

		public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish2() {
			headView.setLiveTimeText(getContext().getResources().getString(R.string.live_is_beginning) + " " + "00:00:00");
		}

		@Override
		public void onTick2(long millisUntilFinished) {
			LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
			// Example: 3723500 ms gives 3723 s, shown as 01:02:03. Hours are not wrapped, so
			// 90000000 ms shows as 25:00:00.
			long time = millisUntilFinished / 1000;
			long hour = time / 3600;
			long minute = (time % 3600) / 60;
			long second = time % 60;
			String formatDate = String.format("%02d:%02d:%02d", hour, minute, second);
			headView.setLiveTimeText(getContext().getResources().getString(R.string.live_is_beginning) + " " + formatDate);
		}
	}

	static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {
		private long liveId;
		public LiveIdCheckTask(LiveStudioFragment fragment, long liveId) {
			super(fragment);
			this.liveId = liveId;
		}

		@Override
		public void onTarget(@NonNull LiveStudioFragment object) {
			LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", object.liveId, liveId);
			// The loading view is hidden only if the fragment still holds the id this task was
			// created with, so a task left over from an earlier room does nothing.
			if (object.liveId == liveId) {
				LogUtils.info("LIVE - step - liveId 相等！");
				object.hideLoadingView();
			} else {
				LogUtils.error("LIVE - step - liveId 不相等！");
			}
		}
	}
}
