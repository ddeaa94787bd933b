/*
 * Creates network request scenes for trend actions: delete, like, comment sync, publish, forward,
 * share and like-user lists, and follow or unfollow. Each method that reaches construction hands
 * its scene to the shared network client's send before returning it. The delete, publish and
 * forward methods then open a cancellable progress dialog on the given activity, and cancelling it
 * cancels that same scene on the client. Callers keep the returned scene to pair it with its
 * response. Some methods return null on invalid input or on failure.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.cache;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.DeleteTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.LikeTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendMsgScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SyncTrendsScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendLikeUsersScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendMessagesScene;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.core.model.trend.TrendMediaItem;
import com.dorvinia.lizhifm.model.AtUser;
import com.dorvinia.lizhifm.network.scene.UserModeScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态网络请求工厂类
 */

public class TrendSceneFactory {
    private static volatile TrendSceneFactory sInstance = null;

    /**
     * Double-checked lazy singleton; the field is volatile, so a thread that reads a non-null
     * sInstance outside the lock also sees the fully constructed object.
     */
    public static TrendSceneFactory getInstance() {
        if (sInstance == null) {
            synchronized (TrendSceneFactory.class) {
                if (sInstance == null) {
                    sInstance = new TrendSceneFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends a DeleteTrendScene for trendId, passing deduct through unchanged. It returns null
     * without sending when trendId is zero or negative, or when activity is null, because the
     * progress dialog needs an activity.
     */
    public DeleteTrendScene createTrendSendScene(BaseActivity activity,
                                                 long trendId,
                                                 boolean deduct) {
        DeleteTrendScene scene = null;
        if (trendId <= 0 || activity == null) {
            return null;
        }
        scene = new DeleteTrendScene(trendId, deduct);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        final DeleteTrendScene tempScene = scene;
        // The dialog opens only after send; its cancel runnable cancels the request already in
        // flight rather than stopping it from starting.
        activity.showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkManager.getInstance().getNetworkClient().cancel(tempScene);
            }
        });
        return scene;
    }

    public LikeTrendScene createCommentLikeScene(BaseActivity activity,
                                                 int operation,
                                                 long trendId) {
        LikeTrendScene scene = null;
        // A trendId of zero or below returns null and sends nothing. The operation value goes to
        // LikeTrendScene unchecked, and no progress dialog is shown.
        if (trendId <= 0) {
            return null;
        }
        scene = new LikeTrendScene(operation, trendId);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

    public SendTrendMsgScene createSendMessageScene(BaseActivity activity, int operation,
                                                    ByteString contents,
                                                    long trendId) {
        // Sends without checking its arguments or showing a dialog; contents is the
        // already-encoded message body.
        SendTrendMsgScene scene = new SendTrendMsgScene(operation, contents, trendId);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

    public SyncTrendsScene createTrendCommentsScene(boolean isFriend,
                                                 List<Long> trendIdList) {
        // Sends one request for the whole id list, with isFriend passed straight to the scene.
        SyncTrendsScene scene = new SyncTrendsScene(isFriend, trendIdList);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

    /**
     * 发布文字图片动态
     *
     * @param activity
     * @param content
     * @param imageModels
     * @return
     */
    public SendTrendScene createPublishTrendScene(BaseActivity activity,
                                                  String content,
                                                  List<TrendMediaItem> imageModels) {
        SendTrendScene scene = null;
        try {
            // Collects one photoReqUpload per image item; if nothing qualifies the list stays
            // empty and the trend is sent with text only.
            List<LZModelsPtlbuf.photoReqUpload> imageList = new ArrayList<LZModelsPtlbuf.photoReqUpload>();
            if (imageModels != null && imageModels.size() > 0) {
                for (TrendMediaItem item : imageModels) {
                    // Only items with type 0 and a non-null image are uploaded; all other items
                    // are skipped silently.
                    if (item.type == 0 && item.image != null) {
                        // When size is 0 or a dimension is negative and a path exists, the
                        // metadata is read from the file itself. With inJustDecodeBounds,
                        // decodeFile parses only the header and fills outWidth and outHeight
                        // without allocating a bitmap. The values are written back into the
                        // caller's item. For example, size 0 with a 640×480 file of 52,000 bytes
                        // becomes size 52000, width 640 and height 480.
                        if ((item.image.size == 0 || item.image.width < 0 || item.image.height < 0)
                                && !TextUtils.isEmpty(item.image.getPath())) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;// 这个属性用来获取图片高宽
                            BitmapFactory.decodeFile(item.image.getPath(), options);
                            File imageFile = new File(item.image.getPath());
                            item.image.size = imageFile.length();
                            item.image.width = options.outWidth;
                            item.image.height = options.outHeight;
                        }
                        LZModelsPtlbuf.photoReqUpload.Builder imageUpload = LZModelsPtlbuf.photoReqUpload.newBuilder();
                        // The long size is cast to int, which keeps only the low 32 bits, so a
                        // size above 2,147,483,647 bytes would be sent as a wrapped value.
                        imageUpload.setSize((int) item.image.size);
                        imageUpload.setWidth(item.image.width);
                        imageUpload.setHeight(item.image.height);
                        // The boolean isOrigin is encoded as 1 for true and 0 for false.
                        imageUpload.setOrigin(item.image.isOrigin ? 1 : 0);
                        // Format and path are set only when non-null, because protobuf string
                        // setters throw NullPointerException on null.
                        if (item.image.format != null) {
                            imageUpload.setFormat(item.image.format);
                        }
                        if (item.image.getPath() != null) {
                            imageUpload.setPath(item.image.getPath());
                        }

                        imageList.add(imageUpload.build());
                    }
                }
            }

            scene = new SendTrendScene(content, imageList, 0);
            NetworkManager.getInstance().getNetworkClient().send(scene);
            final SendTrendScene tempScene = scene;
            activity.showProgressDialog("", true, new Runnable() {
                @Override
                public void run() {
                    if (tempScene != null) {
                        NetworkManager.getInstance().getNetworkClient().cancel(tempScene);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            UploadEventReporter.getInstance()
                    .reportErrorEvent("ITRequestSendTrendScene", e.getMessage());
            return null;
        }

        return scene;
    }

    /**
     * 发布无图动态
     *
     * @param activity
     * @param content
     * @param atUserList
     * @param pos
     * @return
     */
    public SendTrendScene createPublishTrendWithAtScene(BaseActivity activity,
                                                        String content,
                                                        List<AtUser> atUserList,
                                                        long pos) {
        // Converts each AtUser into a protobuf atUser carrying only its name and userId; a null or
        // empty list yields an empty mention list.
        List<LZModelsPtlbuf.atUser> mAtUserList = new ArrayList<LZModelsPtlbuf.atUser>();
        if (atUserList != null && atUserList.size() > 0) {
            for (AtUser item : atUserList) {
                LZModelsPtlbuf.atUser.Builder atUser = LZModelsPtlbuf.atUser.newBuilder();
                atUser.setName(item.name);
                atUser.setUserId(item.userId);
                mAtUserList.add(atUser.build());
            }
        }
        // Passes null instead of an image list, together with pos and the mention list; unlike
        // createPublishTrendScene, nothing here catches exceptions.
        final SendTrendScene scene = new SendTrendScene(content, null, pos, mAtUserList, 3);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        activity.showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    NetworkManager.getInstance().getNetworkClient().cancel(scene);
                }
            }
        });
        return scene;
    }

    /**
     * 转发动态
     *
     * @param activity
     * @param msgId
     * @param type
     * @param msgContent
     * @return
     */
    public SendTrendScene createForwardTrendScene(BaseActivity activity,
                                                  String msgId,
                                                  int type,
                                                  long msgContent) {
        // msgId, type and msgContent go to the scene as given, with no validation before send.
        final SendTrendScene scene = new SendTrendScene(msgId, type, msgContent);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        activity.showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    NetworkManager.getInstance().getNetworkClient().cancel(scene);
                }
            }
        });
        return scene;
    }

    /**
     * 请求动态分享（喜欢/转发）列表
     *
     * @param freshType
     * @param trendType
     * @param time
     * @param trendId
     * @return
     */
    public TrendMessagesScene createTrendShareListScene(int freshType,
                                                        int trendType,
                                                        long time,
                                                        int trendId) {
        // Pages the like/forward list by freshType and the time value of the last page; the scene
        // is sent without a dialog.
        TrendMessagesScene scene = new TrendMessagesScene(freshType,
                trendType,
                time,
                trendId);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

    public TrendLikeUsersScene createTrendInfoScene(long trendId,
                                                    int mLastOffset,
                                                    long mLastTimestamp) {
        // mLastOffset and mLastTimestamp carry the paging position from the previous page, so the
        // first page is requested with the caller's initial values.
        TrendLikeUsersScene scene = new TrendLikeUsersScene(trendId,
                mLastOffset,
                mLastTimestamp);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

    public UserModeScene createFollowUserScene(long userId) {
        // Follow puts the target in the second argument and 0 in the third; unfollow below uses
        // the reverse layout.
        UserModeScene scene = new UserModeScene(UserModeScene.MODE_ADD, userId, 0L);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

    public UserModeScene createUnfollowUserScene(long userId) {
        // Unfollow identifies the relation by the friend id found in local friend storage for
        // userId, with 0 for the user id. The friend table keys each friend by its user id.
        long friendId = ServiceLocator.MessageServices.messageModuleDB
                .getFriendStorage()
                .isFriendRelationWithSessionUser(userId) ? userId : 0L;
        // The id sits in the third argument here, with 0 in the second, which is the reverse of
        // createFollowUserScene.
        UserModeScene scene = new UserModeScene(UserModeScene.MODE_REMOVE, 0L, friendId);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return scene;
    }

}
