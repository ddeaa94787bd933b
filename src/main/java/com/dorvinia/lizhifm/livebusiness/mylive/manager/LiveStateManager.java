/*
 * Holds the ids of the current live room, its anchor and a prompt in one eagerly created
 * singleton. It forwards each LivePromptEvent to the event together with the current live id. The
 * constructor registers with the default EventBus. setLiveId registers only when not already
 * registered, which avoids a double registration.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.manager;

import com.dorvinia.lizhifm.livebusiness.common.base.events.LivePromptEvent;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveStateManager {

  private static LiveStateManager instance = new LiveStateManager();

  public static LiveStateManager getInstance() {
    return instance;
  }

  private long liveId;
  private long anchorId;
  private long promptId;

  public LiveStateManager() {
    EventBus.getDefault().register(this);
  }

  public long getLiveId() {
    return liveId;
  }

  public void setLiveId(long liveId) {
    this.liveId = liveId;
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public long getAnchorId() {
    return anchorId;
  }

  public void setAnchorId(long anchorId) {
    this.anchorId = anchorId;
  }

  /**
   * Returns 0 when there is no session database or no one is logged in.
   */
  public long getCurrentUserId() {
    long userId = 0;
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()) {
      userId = sessionDBHelper.getUid();
    }
    return userId;
  }

  /**
   * Unregisters as well; after this the singleton no longer receives LivePromptEvent until a live
   * id is set again.
   */
  public void reset() {
    liveId = 0;
    anchorId = 0;
    promptId = 0;
    EventBus.getDefault().unregister(this);
  }

  public long getPromptId() {
    return promptId;
  }

  public void setPromptId(long promptId) {
    this.promptId = promptId;
  }

  /**
   * Runs on the main thread and passes liveId as it stands when the event arrives, which is 0
   * after reset.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLivePromptEvent(LivePromptEvent event) {
    event.showPrompt(liveId);
  }
}
