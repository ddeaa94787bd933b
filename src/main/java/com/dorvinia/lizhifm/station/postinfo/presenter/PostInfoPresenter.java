/*
 * Drives a station post's detail screen: it fetches the post through StationScene, decides from
 * the post's status and role what the view shows, then loads its comments page by page, optionally
 * fetching the station first. The fields post, laudUsers and performanceId are state shared by the
 * callbacks, and each request is tied to the view with ActivityEvent.DESTROY. Posting, replying to
 * or deleting a comment ends in refreshCommentCount, which fetches the post again and reloads
 * comments from the first page. Liking, pinning, deleting and joining broadcast EventBus events.
 * likePostComment and requestJoinStation read post.stationId, so a post fetch must have succeeded
 * before they are called.
 */
package com.dorvinia.lizhifm.station.postinfo.presenter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.postinfo.component.IPostInfoComponent;
import com.dorvinia.lizhifm.station.postinfo.event.PostCommentLaudEvent;
import com.dorvinia.lizhifm.station.postinfo.event.PostDeletedEvent;
import com.dorvinia.lizhifm.station.postinfo.event.PostLaudEvent;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostExProperty;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLikeUsers;
import com.dorvinia.lizhifm.station.postinfo.models.datacenter.PostInfoDataCenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PostInfoPresenter implements IPostInfoComponent.IPresenter {
   /**
    * The screen this presenter drives; every callback reports back through it, and it is also
    * passed to bindActivity and to the voice module calls.
    */
   private IPostInfoComponent.IView view;
   private long postId;
   /**
    * Last post fetched; null until a fetch succeeds. handlePost and the fetch callbacks replace
    * it, and requestJoinStation changes its role in place.
    */
   private Post post;
   /**
    * Paging cursor for comments. It is taken from the last non-empty page and cleared when a
    * reload (action 1) starts.
    */
   private String performanceId;
   /**
    * Session uid read once in the constructor; used for the station fetch and for managing
    * comments.
    */
   private long userId;
   /**
    * Set in doOnSubscribe of the join request so that cancelJoinStationRequest can dispose it; it
    * keeps the last join request made.
    */
   private Disposable joinStationDisposable;
   /**
    * Like list shown by the view. Its count comes from the post's laudCount, not the list size,
    * and is then adjusted locally on each like or unlike.
    */
   private PostLikeUsers laudUsers;

   /**
    * Takes the uid from the session when the presenter is built, so a later login change is not
    * seen by this instance.
    */
   public PostInfoPresenter(IPostInfoComponent.IView view, long postId) {
      this.view = view;
      this.postId = postId;
      this.userId = SessionDbHolder.getSessionDb().getUid();
   }

   /**
    * Fetches the post and, on rcode 0 with a post present, stores it and builds the like list. It
    * then either continues to loadStationInfo, which shows the post itself, or passes the post
    * through handlePost. stopRefresh runs on success and on error alike.
    */
   @Override
   public void loadPostDetail(final boolean isLoadStationInfo) {
      // doOnTerminate fires on both completion and error, so the refresh indicator stops even when
      // the request fails.
      StationScene.getInstance().getPostInfo(this.postId).bindActivity(this.view, ActivityEvent.DESTROY).execute().doOnTerminate(new Action() {
         @Override
         public void run() throws Exception {
            PostInfoPresenter.this.view.stopRefresh();
         }
      }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost> result) {
            LZPodcastBusinessPtlbuf.ResponseLizhiPost response = result.getResponse();
            // Both checks must pass. A non-zero rcode or a missing post leaves all state
            // unchanged, but the prompt below is still shown.
            if (response.hasPost() && response.getRcode() == 0) {
               PostInfoPresenter.this.post = new Post(response.getPost());
               // With no lauders in the response, laudUsers keeps whatever it held before, which
               // may be null.
               if (response.getLaudUsersCount() > 0) {
                  List<LZModelsPtlbuf.simpleUser> laudUserList = response.getLaudUsersList();
                  List<SimpleUser> users = new ArrayList<>();
                  Iterator<LZModelsPtlbuf.simpleUser> iterator = laudUserList.iterator();

                  while(iterator.hasNext()) {
                     LZModelsPtlbuf.simpleUser user = iterator.next();
                     users.add(new SimpleUser(user));
                  }

                  PostInfoPresenter.this.laudUsers = new PostLikeUsers();
                  PostInfoPresenter.this.laudUsers.likeUsers = users;
                  // The count is the post's laudCount, so it can be larger than the number of
                  // users the response lists. For example, 30 lauds with 10 returned users gives
                  // count 30 and a list of 10.
                  if (PostInfoPresenter.this.post != null && PostInfoPresenter.this.post.exProperty != null) {
                     PostInfoPresenter.this.laudUsers.count = PostInfoPresenter.this.post.exProperty.laudCount;
                  }
               }

               // On the station path handlePost is skipped, so the status and role checks do not
               // run. loadStationInfo shows the post and comments, and it shows the share button
               // with role 0.
               if (isLoadStationInfo) {
                  PostInfoPresenter.this.loadStationInfo(PostInfoPresenter.this.post.stationId);
               } else {
                  // handlePost gets a second Post built from the same response and stores it in
                  // this.post, replacing the one built above.
                  PostInfoPresenter.this.handlePost(new Post(response.getPost()));
                  // The like list is shown only when Post.hasDeletedOrBanned is false for the post
                  // just stored.
                  if (PostInfoPresenter.this.post != null && !PostInfoPresenter.this.post.hasDeletedOrBanned()) {
                     PostInfoPresenter.this.view.showLaudUserList(PostInfoPresenter.this.laudUsers);
                  }
               }

               // handleFailed is called with true after a successful load and with false from
               // onFailed.
               PostInfoPresenter.this.view.handleFailed(true);
            }

            // A prompt is shown for any response that carries one, whether or not the rcode was 0.
            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            // The SceneObserver default failure handling runs first, then the view is told the
            // load failed.
            super.onFailed(exception);
            PostInfoPresenter.this.view.handleFailed(false);
         }
      });
   }

   /**
    * Refetches the post for a refresh. Unlike loadPostDetail, it builds no like list and never
    * fetches the station; a successful response always goes through handlePost.
    */
   @Override
   public void updatePostInfo() {
      StationScene.getInstance().getPostInfo(this.postId).bindActivity(this.view, ActivityEvent.DESTROY).execute().doOnTerminate(new Action() {
         @Override
         public void run() throws Exception {
            PostInfoPresenter.this.view.stopRefresh();
         }
      }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost> result) {
            LZPodcastBusinessPtlbuf.ResponseLizhiPost response = result.getResponse();
            if (response.hasPost() && response.getRcode() == 0) {
               PostInfoPresenter.this.post = new Post(response.getPost());
               PostInfoPresenter.this.handlePost(new Post(response.getPost()));
               PostInfoPresenter.this.view.handleFailed(true);
            }

            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.view.handleFailed(false);
         }
      });
   }

   /**
    * Chooses the screen state from examineProperty. Status 1 or 2 clears the screen. Status 0
    * shows the post and starts a comment reload. Role 2 with an examineStatus other than 0 or 1 is
    * also restricted.
    */
   private void handlePost(Post post) {
      this.post = post;
      // With no examineProperty nothing is shown and stopRefresh is not called here; callers that
      // use doOnTerminate still stop it.
      if (post.examineProperty != null) {
         // status 1 and 2 mean the post was deleted or banned
         if (post.examineProperty.status != 2 && post.examineProperty.status != 1) {
            // Status values other than 0, 1 and 2 fall through both branches, so the view is left
            // as it was.
            if (post.examineProperty.status == 0) {
               this.view.showShareButton(post.role);
               // Role 2 is the value ifCurrentUserIsStationUser tests for. Other roles go straight
               // to the default branch.
               switch(post.role) {
               case 2:
                  // For example, with examineStatus 2 the tips are shown, the more button is
                  // hidden and comment clicks are disabled, but the post is still shown below.
                  if (post.examineProperty.examineStatus != 0 && post.examineProperty.examineStatus != 1) {
                     if (post.examineProperty.tips != null) {
                        this.view.showTips(post.examineProperty.tips);
                     }

                     this.view.setMoreButtonVisibility(false);
                     this.view.enableCommentClickListener(false);
                  }
                  // falls through to show the post like any other role
               default:
                  this.view.showPostInfo(this.createPostItem(post));
                  // Action 1 clears the paging cursor, so comments always restart from the first
                  // page when a post is shown.
                  this.loadCommentList(1);
                  this.view.stopRefresh();
               }
            }
         } else {
            // For a deleted or banned post every item is removed before the notice, so no earlier
            // post or comment rows remain.
            this.view.removeAllItems();
            this.view.showPostHasBeenDeletedOrBanned();
            this.view.stopRefresh();
         }
      }

   }

   /**
    * Maps the type string from BasePostItem.getSimpleTextType to an item class. An unrecognised type returns
    * null. Every item is built with null as its second argument.
    */
   public BasePostItem createPostItem(Post post) {
      String postType = BasePostItem.getSimpleTextType(post);
      BasePostItem item = null;
      if (postType.equals("simple_text")) {
         item = new TextPostItem(post, null);
      }

      if (postType.equals("simple_text_image")) {
         item = new TextImagePostItem(post, null);
      }

      if (postType.equals("simple_text_image_voice")) {
         item = new TextImageVoicePostItem(post, null);
      }

      if (postType.equals("simple_text_voice")) {
         item = new TextVoicePostItem(post, null);
      }

      if (postType.equals("simple_text")) {
         item = new TextPostItem(post, null);
      }

      // A null item is passed on to view.showPostInfo as it is by both callers.
      return item;
   }

   /**
    * Fetches the station the post belongs to, then shows the station summary, the post item, the
    * first comment page, the share button and the like list. Uses the post stored by
    * loadPostDetail.
    */
   private void loadStationInfo(long stationId) {
      StationScene.getInstance().getStation(stationId, this.userId).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStation>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStation> result) {
            LZPodcastBusinessPtlbuf.ResponseLizhiStation response = result.getResponse();
            // Only the presence of an rcode is checked, not its value, so any response that
            // carries a station takes this path.
            if (response.hasStation() && response.hasRcode()) {
               LZModelsPtlbuf.station station = response.getStation();
               PostInfoPresenter.this.view.showStationBriefInfo(new Station(station));
               PostInfoPresenter.this.view.showPostInfo(PostInfoPresenter.this.createPostItem(PostInfoPresenter.this.post));
               PostInfoPresenter.this.loadCommentList(1);
               // The share button is given role 0 here, whatever post.role is.
               PostInfoPresenter.this.view.showShareButton(0);
               // laudUsers is null when the post had no lauders, so the like list is skipped.
               if (PostInfoPresenter.this.laudUsers != null) {
                  PostInfoPresenter.this.view.showLaudUserList(PostInfoPresenter.this.laudUsers);
               }
            }

            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            }

            // stopRefresh is called after every successful response; onFailed does only the
            // default handling.
            PostInfoPresenter.this.view.stopRefresh();
         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
         }
      });
   }

   /**
    * Action 1 reloads from the start and replaces the list. Any other value fetches the next page
    * with the stored cursor and appends it. Each non-empty page also goes to PostInfoDataCenter.
    */
   @Override
   public void loadCommentList(final int action) {
      // action 1 reloads the list from the first page
      if (action == 1) {
         this.performanceId = null;
      }

      StationScene.getInstance().getPostComments(this.postId, this.performanceId, action).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePostCommentList>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePostCommentList> result) {
            LZPodcastBusinessPtlbuf.ResponsePostCommentList response = result.getResponse();
            // The cursor moves forward only on a non-empty page. An empty page keeps the old
            // cursor, and only a reload shows the empty state.
            if (response.getCommentCount() > 0) {
               PostInfoPresenter.this.performanceId = response.getPerformanceId();
               List<LZModelsPtlbuf.stationComment> commentList = response.getCommentListList();
               ArrayList<PostComment> comments = new ArrayList<>();
               Iterator<LZModelsPtlbuf.stationComment> iterator = commentList.iterator();

               while(iterator.hasNext()) {
                  LZModelsPtlbuf.stationComment comment = iterator.next();
                  comments.add(new PostComment(comment));
               }
               // Comments are stored in the data center before the view is updated, on reloads and
               // appends alike.
               PostInfoDataCenter.getInstance().putCommentItems(comments);

               if (action == 1) {
                  PostInfoPresenter.this.view.showCommentList(null, comments);
               } else {
                  PostInfoPresenter.this.view.appendCommentList(comments);
               }
            } else if (action == 1) {
               // An empty page while appending changes nothing in the list; only the last-page
               // flag and stopRefresh below apply.
               PostInfoPresenter.this.view.showEmptyCommentList();
            }

            if (response.hasIsLastPage()) {
               // isLastPage equal to 1 marks the last page. When the field is absent, the view
               // keeps its previous flag.
               PostInfoPresenter.this.view.setIsLastPage(response.getIsLastPage() == 1);
            }

            PostInfoPresenter.this.view.stopRefresh();
         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.view.stopRefresh();
            // On failure the refresh stops and the view shows its failure state; the cursor is
            // left unchanged so the same page can be requested again.
            PostInfoPresenter.this.view.showLoadCommentListFailed();
         }
      });
   }

   /**
    * Posts a top-level comment through the voice module service. If ServiceLocator has no such
    * service, nothing is sent and the user sees nothing.
    */
   @Override
   public void commentPost(String content) {
      IVoiceModuleService voiceModuleService = ServiceLocator.VoiceServices.voiceModule;
      if (null != voiceModuleService) {
         // The second argument is 0 here and 1 in replyOtherComment, which also passes the replied
         // comment id where this passes 0L; both pass 3 as the sixth argument.
         voiceModuleService.sendITReplyVoiceCommentSceneFromActivity(this.view, 0, this.postId, 0L, content, 3, new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> result) {
               LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment response = result.getResponse();
               // On rcode 0 the editor is cleared and refreshCommentCount reloads the comments and
               // the count. Otherwise the server prompt is shown, or the generic failure text when
               // there is none.
               if (response.getRcode() == 0) {
                  PostInfoPresenter.this.view.clearEmojiMsgEditor();
                  PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_comment_success));
                  PostInfoPresenter.this.refreshCommentCount(PostInfoPresenter.this.postId);
               } else if (response.hasPrompt()) {
                  PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
               } else {
                  PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_comment_fail));
               }

            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
               super.onFailed(exception);
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_comment_fail));
            }
         });
      }

   }

   @Override
   public void replyOtherComment(long replyCommentId, long targetUserId, String content) {
      IVoiceModuleService voiceModuleService = ServiceLocator.VoiceServices.voiceModule;
      if (null != voiceModuleService) {
         voiceModuleService.sendITReplyVoiceCommentSceneFromActivity(this.view, 1, this.postId, replyCommentId, content, 3, new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> result) {
               LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment response = result.getResponse();
               if (response.getRcode() == 0) {
                  PostInfoPresenter.this.view.clearEmojiMsgEditor();
                  PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_comment_success));
                  PostInfoPresenter.this.refreshCommentCount(PostInfoPresenter.this.postId);
               } else if (response.hasPrompt()) {
                  PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
               } else {
                  PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_comment_fail));
               }

            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
               super.onFailed(exception);
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_comment_fail));
            }
         });
      }

   }

   @Override
   public void reportComment(long commentId) {
   }

   @Override
   public void likePostComment(final boolean isLaud, long targetId, final PostComment comment) {
      if (targetId >= 0L && comment != null && comment.id >= 0L) {
         // 0 lauds the comment, 1 cancels the laud
         int laudAction;
         if (isLaud) {
            laudAction = 0;
         } else {
            laudAction = 1;
         }

         final int laudType;
         // Copied into a final local so the anonymous observer can read it.
         laudType = laudAction;
         StationScene.getInstance().laudPost(this.post.stationId, this.postId, comment.id, 1, laudAction).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> result) {
               LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction response = result.getResponse();
               if (response.getRcode() == 0) {
                  // The PostComment passed in is changed in place. For example, laudCount 4 with
                  // flag 0 becomes 5 with flag 1 on a laud, and goes back to 4 with flag 0 on a
                  // cancel. The same object is then posted in PostCommentLaudEvent.
                  if (laudType == 0) {
                     comment.flag = 1;
                     ++comment.laudCount;
                     EventBus.getDefault().post(new PostCommentLaudEvent(comment.id, comment));
                  } else {
                     comment.flag = 0;
                     --comment.laudCount;
                     EventBus.getDefault().post(new PostCommentLaudEvent(comment.id, comment));
                  }
               }

               // A prompt is shown even after a successful laud.
               if (response.hasPrompt()) {
                  PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
               }

            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
               super.onFailed(exception);
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_laud_failed));
            }
         });
      }

   }

   @Override
   public void likePost(final boolean isLaud, long stationId) {
      if (this.postId >= 0L) {
         // 0 lauds the post, 1 cancels the laud
         final int laudType;
         if (isLaud) {
            laudType = 0;
         } else {
            laudType = 1;
         }
         StationScene.getInstance().laudPost(stationId, this.postId, 0L, 0, laudType).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> result) {
               LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction response = result.getResponse();
               if (response.getRcode() == 0) {
                  // The local like list is updated before the event is posted, so the view shows
                  // the change before anyone listening to PostLaudEvent reacts.
                  PostInfoPresenter.this.updateLaudUsers(laudType == 0);
                  if (laudType == 0) {
                     EventBus.getDefault().post(new PostLaudEvent(PostInfoPresenter.this.postId, true));
                  } else {
                     EventBus.getDefault().post(new PostLaudEvent(PostInfoPresenter.this.postId, false));
                  }
               }

               if (response.hasPrompt()) {
                  PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
               }

            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
               super.onFailed(exception);
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_laud_failed));
            }
         });
      }

   }

   /**
    * Updates the like list locally from the session user. A laud adds that user at the front. An
    * unlike removes the user and decrements the count, then the view shows the list.
    */
   private void updateLaudUsers(boolean isLaud) {
      SimpleUser currentUser = this.getCurrentUser();
      if (isLaud) {
         this.addLaudUser(currentUser);
      } else {
         // When there is no list or the count is 0, an unlike returns at once and the view is not
         // refreshed, so the count never goes below zero.
         if (this.laudUsers == null || this.laudUsers.count == 0) {
            return;
         }

         // remove compares the stored users with a freshly built SimpleUser through
         // SimpleUser.equals, so whether an entry is removed depends on how that class defines
         // equality. The count drops by one either way: for example, 3 becomes 2.
         this.laudUsers.likeUsers.remove(currentUser);
         --this.laudUsers.count;
      }

      this.view.showLaudUserList(this.laudUsers);
   }

   /**
    * Adds a user to the front of the like list. A count of 0 is treated like a missing list: a new
    * list holding only this user is built, and any entries left in the old list are dropped.
    */
   private void addLaudUser(SimpleUser user) {
      if (this.laudUsers != null && this.laudUsers.count != 0) {
         this.laudUsers.likeUsers.add(0, user);
         ++this.laudUsers.count;
      } else {
         this.laudUsers = new PostLikeUsers();
         this.laudUsers.count = 1;
         List<SimpleUser> users = new ArrayList<>();
         users.add(0, user);
         this.laudUsers.likeUsers = users;
      }

   }

   /**
    * Builds a SimpleUser from the session: the uid, and the name under key 2. When logged in, the
    * values under keys 7, 8 and 9 (8 and 9 default to 0) fill both the original and the thumb of
    * the portrait. When logged out, the Photo keeps its defaults.
    */
   private SimpleUser getCurrentUser() {
      SessionDBHelper session = SessionDbHolder.getSessionDb();
      String name = (String)session.getValue2(2);
      long uid = session.getUid();
      Photo photo = new Photo();
      if (session.isLoggedIn()) {
         photo.original.file = (String)session.getValue2(7);
         photo.original.width = session.getValueOrDefault(8, Integer.valueOf(0)).intValue();
         photo.original.height = session.getValueOrDefault(9, Integer.valueOf(0)).intValue();
         photo.thumb.file = (String)session.getValue2(7);
         photo.thumb.width = session.getValueOrDefault(8, Integer.valueOf(0)).intValue();
         photo.thumb.height = session.getValueOrDefault(9, Integer.valueOf(0)).intValue();
      }

      SimpleUser user = new SimpleUser();
      user.userId = uid;
      user.name = name;
      user.portrait = photo;
      return user;
   }

   @Override
   public void deletePostComment(final long postId, long commentId) {
      StationScene.getInstance().managePostComment(commentId, this.postId, this.userId, 0L, null, 2).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManagePostComment>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseManagePostComment> result) {
            LZPodcastBusinessPtlbuf.ResponseManagePostComment response = result.getResponse();
            // On rcode 0 the editor is cleared, a success toast is shown and the comments and
            // count are reloaded. Otherwise the prompt is shown, or the delete-failed text when
            // there is none.
            if (response.getRcode() == 0) {
               PostInfoPresenter.this.view.clearEmojiMsgEditor();
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_delete_success));
               PostInfoPresenter.this.refreshCommentCount(postId);
            } else if (response.hasPrompt()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            } else {
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_delete_failed));
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_delete_failed));
         }
      });
   }

   @Override
   public void setTopPost(boolean isSetTop) {
      int flag = 0;
      if (isSetTop) {
         flag = 1;
      }

      final int setTopFlag = flag;
      StationScene.getInstance().setTopPost(this.postId, flag).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSetTopPost>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSetTopPost> result) {
            LZPodcastBusinessPtlbuf.ResponseSetTopPost response = result.getResponse();
            // On success the view switches its pinned state and two ValueHolder events are posted.
            // These are ValueHolder(1, -1) and ValueHolder(9), the same pair shape used by
            // deletePost and requestJoinStation.
            if (response.getRcode() == 0) {
               if (setTopFlag == 1) {
                  PostInfoPresenter.this.view.showSetTopPostView(true);
               } else {
                  PostInfoPresenter.this.view.showSetTopPostView(false);
               }

               EventBus.getDefault().post(new ValueHolder(1, -1));
               EventBus.getDefault().post(new ValueHolder(9));
            } else if (response.hasPrompt()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            } else {
               PostInfoPresenter.this.showSetTopFailedToast(setTopFlag);
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.showSetTopFailedToast(setTopFlag);
         }
      });
   }

   /**
    * Flag 1 gets the set-top failure text; any other value gets the cancel failure text.
    */
   public void showSetTopFailedToast(int setTopFlag) {
      if (setTopFlag == 1) {
         this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_set_top_failed));
      } else {
         this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_cancel_set_top_failed));
      }

   }

   @Override
   public void deletePost() {
      StationScene.getInstance().managePost(this.postId).bindActivity(this.view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> result) {
            LZPodcastBusinessPtlbuf.ResponseManageLizhiPost response = result.getResponse();
            if (response.getRcode() == 0) {
               EventBus.getDefault().post(new ValueHolder(1, -1));
               EventBus.getDefault().post(new ValueHolder(8));
               EventBus.getDefault().post(new PostDeletedEvent());
               // finish is called before the prompt check, so a prompt sent with a successful
               // response is still shown after finish.
               PostInfoPresenter.this.view.finish();
            }

            if (response.hasPrompt()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_delete_failed));
         }
      });
   }

   @Override
   public void reportPost() {
      try {
         JSONObject json = new JSONObject();
         if (this.postId > 0L) {
            json.put("type", 15);
            json.put("postId", this.postId);
         }

         String content;
         // json is always a JSONObject here, so the instrumented toString branch is the one that
         // runs.
         if (!(json instanceof JSONObject)) {
            content = json.toString();
         } else {
            JSONObject instrumentedJson = json;
            content = NBSJSONObjectInstrumentation.toString(instrumentedJson);
         }

         // The first argument is an empty string and the JSON goes in as content. Success and
         // failure each only show a toast.
         ServiceLocator.VoiceServices.voiceModule.sendITFeedbackSceneFromActivity(this.view, "", content, null, new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>>() {
            @Override
            public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseFeedBack> result) {
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_report_post_success));
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
               super.onFailed(exception);
               PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_report_post_failed));
            }
         });
      } catch (JSONException exception) {
         LogUtils.error(exception);
      }

   }

   @Override
   public void requestJoinStation() {
      StationScene.getInstance().joinStation(this.post.stationId, null).bindActivity(this.view, ActivityEvent.DESTROY).execute().doOnSubscribe(new Consumer<Disposable>() {
         // Called from accept. It stores the disposable before the dialog is shown, so the request
         // can be cancelled at any time after that.
         public void onSubscribed(Disposable disposable) throws Exception {
            PostInfoPresenter.this.joinStationDisposable = disposable;
            PostInfoPresenter.this.view.showRequestJoinStationProgressDialog();
         }

         @Override
         public void accept(Disposable disposable) throws Exception {
            this.onSubscribed(disposable);
         }
      }).doFinally(new Action() {
         @Override
         public void run() throws Exception {
            PostInfoPresenter.this.view.hideRequestJoinStationProgressDialog();
         }
      }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation> result) {
            LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation response = result.getResponse();
            if (response.getRcode() == 0) {
               PostInfoPresenter.this.view.showCommentView();
               // After this, role is 1, so ifCurrentUserIsVisitor (role 0) and
               // ifCurrentUserIsStationUser (role 2) both return false.
               PostInfoPresenter.this.post.role = 1;
               EventBus.getDefault().post(new ValueHolder(1, -1));
               EventBus.getDefault().post(new ValueHolder(5));
               EventBus.getDefault().post(new ValueHolder(7));
            }

            if (response.hasPrompt()) {
               PostInfoPresenter.this.view.showToast(response.getPrompt().getMsg());
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.view.showToast(AppContext.getContext().getResources().getString(R.string.station_detail_cannot_join_station));
         }
      });
   }

   @Override
   public void cancelJoinStationRequest() {
      if (this.joinStationDisposable != null) {
         this.joinStationDisposable.dispose();
      }

   }

   @Override
   public boolean ifCurrentUserIsStationUser() {
      return this.post != null && this.post.role == 2;
   }

   @Override
   public boolean ifCurrentUserIsVisitor() {
      return this.post != null && this.post.role == 0;
   }

   @Override
   public Post getPost() {
      return this.post;
   }

   // Reloads the comments and refreshes the post's comment count
   private void refreshCommentCount(long targetPostId) {
      // Comments are reloaded from the first page on every response and on failure, before the
      // response is read, so the list refreshes even when the count cannot be updated.
      StationScene.getInstance().getPostInfo(targetPostId).bindActivity(this.view, ActivityEvent.DESTROY).execute().doOnTerminate(new Action() {
         @Override
         public void run() throws Exception {
            PostInfoPresenter.this.view.stopRefresh();
         }
      }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>>() {
         @Override
         public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost> result) {
            PostInfoPresenter.this.loadCommentList(1);
            LZPodcastBusinessPtlbuf.ResponseLizhiPost response = result.getResponse();
            // The count is updated only when rcode is 0, the returned post has an exProperty with
            // a comment count, and a post is already stored; otherwise refreshPostCommentCount is
            // not called.
            if (response.hasPost() && response.getRcode() == 0 && response.hasPost()) {
               LZModelsPtlbuf.post postData = response.getPost();
               if (postData.hasExProperty()) {
                  LZModelsPtlbuf.postExProperty exPropertyData = postData.getExProperty();
                  if (exPropertyData.hasCommentCount() && PostInfoPresenter.this.post != null) {
                     PostExProperty exProperty = PostInfoPresenter.this.post.exProperty;
                     if (exProperty != null) {
                        exProperty.commentCount = exPropertyData.getCommentCount();
                     } else {
                        // A missing exProperty is created with this.postId, which can differ from
                        // targetPostId when deletePostComment was given another id.
                        exProperty = new PostExProperty(PostInfoPresenter.this.postId);
                        exProperty.commentCount = exPropertyData.getCommentCount();
                        PostInfoPresenter.this.post.exProperty = exProperty;
                     }

                     PostInfoPresenter.this.view.refreshPostCommentCount(PostInfoPresenter.this.post);
                  }
               }
            }

         }

         @Override
         public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            PostInfoPresenter.this.loadCommentList(1);
         }
      });
   }

}
