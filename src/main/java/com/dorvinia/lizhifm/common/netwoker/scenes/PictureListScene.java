/*
 * Requests one page of a user's group data and caches it in local storage, resuming from a stored
 * page index and timestamp. The constructor reads the saved group entry for the user and type to
 * choose the starting index and timestamp, and getSceneType packs these into the request.
 * onResponse compares the server timestamp with the one sent: a change resets the stored group and
 * its items, and a match appends to them and advances the page index. Only scene types 6 and 7
 * write anything.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.storage.GroupEntity;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.storage.GroupStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.netwoker.packets.UserGroupDataRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserGroupDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes2.UserGroupDataReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class PictureListScene extends NetScene implements ResponseHandle {

    public UserGroupDataReqResp request = new UserGroupDataReqResp();
    public long userId;
    /**
     * Stored paging offset; it stays 0 when no group entry exists.
     */
    public int index;
    /**
     * Timestamp of the cached data, sent as lastId and compared with the server's value in
     * onResponse; 0 when nothing is cached.
     */
    public long timeStamp;
    public int count;
    public int type;
    /**
     * The constructor's index argument lands here, not in the index field.
     */
    public int galleryIndex;

    public PictureListScene(long userId, int index, int count, int type) {
        this.userId = userId;
        this.count = count;

        // Without a stored entry, index and timeStamp keep their default 0, so the first page is
        // requested.
        GroupEntity groupEntity = GroupStorage.getInstance().getGroupByIdAndType(userId, type);
        if (groupEntity != null) {
            timeStamp = groupEntity.timeStamp;
            // type 7 always requests from the start
            if (type == 7) {
                this.index = 0;
                timeStamp = 0;
            } else {
                this.index = groupEntity.pageIndex;
            }
        }
        this.type = type;
        this.galleryIndex = index;

        LogUtils.debug("ITRequestUserGroupDataScene userId=%s,index=%s,count=%s,timeStamp=%s,type=%s", userId, this.index, count, timeStamp, this.type);

        setReqResp(this.request);
    }

    @Override
    public int getSceneType() {

        // Mapping as the code has it: index goes out as groupType, count as page, timeStamp as
        // lastId and type as scene.
        UserGroupDataRequest req = (UserGroupDataRequest) request.buildRequest();
        req.userId = userId;
        req.groupType = index;
        req.page = count;
        req.lastId = timeStamp;
        req.scene = type;
        req.galleryIndex = galleryIndex;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // The first parameter is the network id and shadows the type field, so the branches below
        // use this.type.
        LogUtils.error("ITRequestUserGroupDataScene netId=%s,errType=%s,errCode=%s,errMsg=%s", type, errType, errCode, errMsg);

        // Only error type 0 is handled here; any other result goes straight to endCallback.
        if (errType == 0 && req != null) {
            LZUserPtlbuf.ResponseUserGroupData responseUserGroup = ((UserGroupDataScene) req.getResponse()).responseUserGroupData;
            if (responseUserGroup != null) {
                switch (responseUserGroup.getRcode()) {
                    case 0:

                        long respTimeStamp = responseUserGroup.getTimeStamp();
                        LogUtils.debug("yks ITRequestUserGroupDataScene type=%s,resp timeStamp=%s,req timeStamp=%s",
                                this.type, respTimeStamp, this.timeStamp);
                        // All storage writes for one page run inside a single transaction.
                        int transactionId = DatabaseManager.getInstance().beginTransaction();
                        try {
                            if (this.type == 6) {
                                GroupEntity groupEntity = GroupStorage.getInstance().getGroupById(this.userId,
                                        false);
                                // A different server timestamp means the cached list is out of
                                // date. The group entry is rewritten with the new stamp and a page
                                // index of count, and the old items are deleted before the new
                                // ones are added.
                                if (timeStamp != respTimeStamp) {
                                    if (groupEntity != null) {
                                        groupEntity.timeStamp = respTimeStamp;
                                        groupEntity.type = 6;
                                        groupEntity.pageIndex = count;
                                        GroupStorage.getInstance().saveGroup(groupEntity);
                                    } else {
                                        // No stored entry yet, so one is created with an empty
                                        // name.
                                        GroupStorage.getInstance().saveGroupWithStamps(this.userId, "", 0, respTimeStamp, 6, count);
                                    }
                                    GroupStorage.getInstance().updateColumn(this.userId, 6, "page_index", count, false);
                                    GroupListDao.getInstance().deleteGroupItems(this.userId, 6, false);
                                }

                                if (responseUserGroup.getContributionsCount() > 0) {
                                    GroupListDao.getInstance().addContributions(this.userId,
                                            responseUserGroup.getContributionsList());
                                    // The same timestamp means this page continues the cached
                                    // list, so the page index moves past it; for example, index 20
                                    // and count 10 store 30.
                                    if (timeStamp == respTimeStamp) {
                                        GroupStorage.getInstance().updateColumn(this.userId,
                                                6, "page_index", count + index, false);
                                    }
                                }

                            } else if (this.type == 7) {
                                GroupEntity groupEntity = GroupStorage.getInstance().getGroupById(this.userId,
                                        false);
                                if (timeStamp != respTimeStamp) {
                                    if (groupEntity != null) {
                                        groupEntity.timeStamp = respTimeStamp;
                                        groupEntity.type = 7;
                                        groupEntity.pageIndex = count;
                                        GroupStorage.getInstance().saveGroup(groupEntity);
                                    } else {
                                        GroupStorage.getInstance().saveGroupWithStamps(this.userId, "", 0, respTimeStamp, 7, count);
                                    }
                                    GroupStorage.getInstance().updateColumn(this.userId, 7, "page_index", count, false);
                                    // Stored pictures for group type 1 are cleared before the
                                    // fresh set is added; the call's result is only logged.
                                    LogUtils.error("ITRequestUserGroupDataScene getGroupListStorage clear result = %s",
                                            PhotoGroupListStorage.getInstance().deleteByGroupAndType(this.userId, 1));

                                    // Pictures are added only inside this changed-timestamp
                                    // branch, after the reset above.
                                    if (responseUserGroup.getPricturesCount() > 0) {
                                        GroupListDao.getInstance().addGalleryPictures(userId, responseUserGroup.getPricturesList());
                                        if (timeStamp == respTimeStamp) {
                                            GroupStorage.getInstance().updateColumn(this.userId,
                                                    7, "page_index", count + index, false);
                                        }
                                    }
                                    LogUtils.error("ITRequestUserGroupDataScene picture count = %s", responseUserGroup.getPricturesCount());
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        } finally {
                            // The transaction is marked successful and ended on every path,
                            // including after an exception has been caught and logged.
                            DatabaseManager.getInstance().setTransactionSuccessful(transactionId);
                            DatabaseManager.getInstance().endTransaction(transactionId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Called once, whatever the error type or rcode.
        endCallback.end(errType, errCode, errMsg, this);
    }


}
