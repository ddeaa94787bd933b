/*
 * Holds up to 100 LiveUser objects in an LRU cache and fetches missing users through a short-lived
 * LiveUserInfoPresenter. A miss in getUser returns null at once but starts a load for the current
 * live id, taken from the player or, if that is not positive, from the live-state manager. Each
 * request builds its own presenter and wraps the caller's callback in a weak callback that
 * destroys the presenter after the response has been handed on. loadUsers does not itself put the
 * fetched users into this cache.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import android.support.v4.util.LruCache;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.BaseWeakCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveUserInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class LiveUserCache {
  private static LiveUserCache instance = new LiveUserCache();

  public static LiveUserCache getInstance() {
    return instance;
  }


  /**
   * LruCache counts each entry as size 1 by default, so this caps the cache at 100 users and
   * evicts the least recently used beyond that.
   */
  private final int maxSize = 100;
  private LruCache<Long, LiveUser> users;

  public LiveUserCache() {
    this.users = new LruCache<>(maxSize);
  }


  public void putUser(LiveUser user) {
    if (user != null) {
      this.users.put(user.id, user);
    }
  }


  public LiveUser getUser(long userId) {
    LiveUser user = null;
    // Ids of zero or below never reach the cache or the network and return null.
    if (userId > 0) {
      user = this.users.get(userId);
      if (user == null) {
        long liveId = LivePlayerHelper.getInstance().getLiveId();
        if (liveId <= 0) {
          liveId = LiveStateManager.getInstance().getLiveId();
        }
        // Fired with a null callback, so on a miss this call still returns null and the caller
        // learns nothing from it.
        loadUsers(liveId, Collections.singletonList(userId), null);
      }
    }
    return user;
  }

  public void putUsers(List<LiveUser> users) {
    if (users != null) {
      for (LiveUser user : users) {
        putUser(user);
      }
    }
  }

  public void clear() {
    this.users.evictAll();
  }

  public void loadUser(long liveId, long userId, BaseCallback<LiveUser> callback) {
    // On a miss getUser has already started one load for the current live id, so the branch below
    // sends a second request, this one for the given liveId.
    LiveUser user = getUser(userId);
    if (user != null) {
      if (callback != null) {
        callback.onResponse(user);
      }
    } else {
      // A new presenter with no view for each request; the wrapper callback destroys it once the
      // response has been passed on.
      LiveUserInfoPresenter presenter = new LiveUserInfoPresenter(null);
      presenter.init(AppContext.getContext());
      presenter.requestLiveUserInfo(liveId, Collections.singletonList(userId), new SingleUserCallback(callback, presenter));
    }
  }


  public void loadUsers(long liveId, List<Long> userIds, BaseCallback<List<LiveUser>> callback) {
    LiveUserInfoPresenter presenter = new LiveUserInfoPresenter(null);
    presenter.init(AppContext.getContext());
    presenter.requestLiveUserInfo(liveId, userIds, new UserListCallback(callback, presenter));
  }


  /**
   * Turns the list returned by a user-info request into a single-user answer and then destroys the
   * presenter, which is held weakly so destruction is skipped if it has already been collected.
   */
  private static class SingleUserCallback extends BaseWeakCallback {

    private WeakReference<LiveUserInfoPresenter> presenterRef;
    SingleUserCallback(BaseCallback<LiveUser> realCallback, LiveUserInfoPresenter presenter) {
      super(realCallback);
      presenterRef = new WeakReference<>(presenter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object model) {
      List<LiveUser> users = (List<LiveUser>) model;
      handleUser(users);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object realCallback, Object model) {
      List<LiveUser> users = (List<LiveUser>) model;
      deliverUser((BaseCallback<LiveUser>) realCallback, users);
    }

    public void deliverUser(BaseCallback<LiveUser> realCallback, List<LiveUser> users) {
      // An empty list delivers null; otherwise only the first user is passed on, e.g. a list of
      // three users yields the first.
      LiveUser user = (users.size() > 0) ? users.get(0) : null;
      realCallback.onResponse(user);
    }

    @SuppressWarnings("unchecked")
    public void handleUser(List<LiveUser> users) {
      // The list goes to the base class before the presenter is destroyed, so the presenter stays
      // alive until the response has been handed on.
      super.onResponse(users);
      LiveUserInfoPresenter presenter = presenterRef.get();
      if (presenter != null) {
        presenter.onDestroy();
      }
    }
  }


  /**
   * Same pattern as SingleUserCallback, but the list is passed to the real callback whole.
   */
  private static class UserListCallback extends BaseWeakCallback {
    private WeakReference<LiveUserInfoPresenter> presenterRef;

    UserListCallback(BaseCallback<List<LiveUser>> realCallback, LiveUserInfoPresenter presenter) {
      super(realCallback);
      presenterRef = new WeakReference<>(presenter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object model) {
      List<LiveUser> users = (List<LiveUser>) model;
      handleUsers(users);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object realCallback, Object model) {
      List<LiveUser> users = (List<LiveUser>) model;
      deliverUsers((BaseCallback<List<LiveUser>>) realCallback, users);
    }

    public void deliverUsers(BaseCallback<List<LiveUser>> realCallback, List<LiveUser> users) {
      realCallback.onResponse(users);
    }

    @SuppressWarnings("unchecked")
    public void handleUsers(List<LiveUser> users) {
      super.onResponse(users);
      LiveUserInfoPresenter presenter = presenterRef.get();
      if (presenter != null) {
        presenter.onDestroy();
      }
    }
  }
}
