/*
 * Declares the model, view and presenter contracts for the live comment list. The model returns
 * RxJava Observables for network lookups, namely image comment properties and live user info, and
 * it also builds a comment carrying the current user's details. The view holds the displayed
 * comments and accepts local text, emotion, image and guide messages, each with an optional
 * callback. The presenter sits between them: it takes received comments, sends local ones and
 * checks image comments by server id.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.component;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;

import java.util.List;

/**
 * 直播评论列表组件
 */
public interface LiveChatListComponent {


  /**
   * Data side of the comment list; the shown implementation keeps the live id set through
   * setLiveId and uses it when building each network request.
   */
  public interface IModel extends IBaseModel {

    void setLiveId(long liveId);

    /**
     * 检查获取图片信息
     */
    Observable<List<LZModelsPtlbuf.generalCommentProperty>> checkImageComment(
        List<Long> serverIds);

    /**
     * The shown implementation ignores the text and only fetches the user info of toId, so the
     * caller must build the guide message from the response.
     */
    Observable<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> addFollowGuideMessage(String
        text, long toId);

    /**
     * 拉取直播用户信息
     */
    Observable<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> fetchLiveUserInfo(long userId);

    /**
     * 获取评论用户信息
     */
    Observable<LiveComment> getLiveCommentUserInfo();


    /**
     * 获取本地当前用户的评论信息
     */
    LiveComment getLocalLiveCommentUserInfo();

  }

  /**
   * Display side of the comment list, bound to an IPresenter through IBaseView.
   */
  public interface IView extends IBaseView<IPresenter> {


    boolean canAddComment();

    int getAdapterItemCount();

    void setLiveId(long liveId);

    long getLiveId();

    /**
     * The list and single-comment overloads share a name, so a call resolves by argument type.
     */
    void addItemAndAutoRemoveAtFull(List<LiveComment> comments);

    void updateComment(LiveComment comment);


    void refreshLiveCommentBubble();

    boolean isEmpty();

    void setListAtBottom();

    void addItemAndAutoRemoveAtFull(LiveComment comment);

    /**
     * The callback may be null, so implementations must check it before reporting the created
     * comment.
     */
    void addLocalComment(String text,  @Nullable BaseCallback<LiveComment> commentBaseCallback);

    /**
     * 添加本地表情评论
     */
    void addLocalEmotionComment(LiveEmotion emotion, @Nullable BaseCallback<LiveComment> commentBaseCallback);

    /**
     * 添加表情评论
     */
    void addEmotion(LiveComment comment);

    /**
     * 更新表情评论
     */
    void updateEmotion(LiveComment comment);

    void addGuardGuideMessage(long userId, long toId, String guardText);

    void addFollowGuideMessage(String content, long userId, long toId);

    void upLoadImgId(LiveComment comment);

    void addLocalSendId(long sendId);

    int size();

    List<LiveComment> getImageComments();

    void setPicDelete(long localId);

    /**
     * 添加图片
     */
    void addImage(List<BaseMedia> medias, BaseCallback<LiveComment> baseCallback);

    /**
     * Listener hooks are passed through to the container and item views rather than handled by the
     * view itself.
     */
    void setOnUnreadCountChangeListener(LiveChatContainerView.OnUnreadCountChangeListener listener);

    void setOnUserIconListener(LiveChatListItem.OnUserIconListener listener);

    /**
     * 重试按钮事件监听
     */
    void setOnItemSendAgainClickListener(LiveChatListItem.OnSendAgainClickListener listener);

  }


  /**
   * Coordinates the model and view; onResume, onStop and reset follow the host screen's lifecycle.
   */
  public interface IPresenter extends IBasePresenter {

    /**
     * Returns an int rather than a boolean, so callers must compare the value instead of treating
     * it as a flag.
     */
    int isContainImageInComment();

    //检查获取图片评论
    void checkImageComment(List<Long> serverIds, BaseCallback<List<Long>> baseCallback);

    LiveComment getCommentById(long localId);

    void reset();

    void onResume();

    void onStop();

    void onReceiveComments(List<LiveComment> comments);

    void setLiveComment(LiveComment comment);

    /**
     * 发送本地表情消息
     */
    void sendEmotion(LiveEmotion emotion, @Nullable BaseCallback<LiveComment> callback);

    /**
     * 添加表情消息
     */
    void addEmotion(LiveComment comment);

    /**
     * 更新表情消息
     */
    void updateEmotion(LiveComment comment);

    void addGuardGuideMessage(long userId, long liveId, String content);

    void addText(String content,
        @Nullable BaseCallback<LiveComment> commentBaseCallback);

    void addFollowGuideMessage(String content, long userId, long liveId);

    void sendRequestLiveUserInfoScene(long userId, long liveId);

    void addImage(List<BaseMedia> medias, @Nullable BaseCallback<LiveComment> commentBaseCallback);

    /**
     * 获取服务器Id
     */
    List<Long> getCommentIds( List<LiveComment> addLiveCommentList);

    List<LiveComment>  getImageComment(List<LiveComment> comments);

    void addLocalSendId(long localSendId);

    void checkImageComment(List<Long> serverIds);

    void updateLiveId(long liveId);

  }

}
