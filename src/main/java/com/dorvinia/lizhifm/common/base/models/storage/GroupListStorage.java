package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * 分组列表存储：列表项（声音、投稿、相册）在 GroupListDao，图片本身在 PhotoGroupListStorage
 */
public class GroupListStorage {

    public static class GroupListTable extends GroupListDao.GroupListTable {
    }

    private static final GroupListStorage instance = new GroupListStorage();

    public static GroupListStorage getInstance() {
        return instance;
    }

    private GroupListStorage() {
    }

    private GroupListDao lists() {
        return GroupListDao.getInstance();
    }

    private PhotoGroupListStorage photos() {
        return PhotoGroupListStorage.getInstance();
    }

    public int deleteGroupItems(long groupId, int itemType, boolean isReverse) {
        return lists().deleteGroupItems(groupId, itemType, isReverse);
    }

    public void deleteGroupListItem(long groupId, long listId, boolean isReverse) {
        lists().deleteGroupListItem(groupId, listId, isReverse);
    }

    public void deleteByItemType(int itemType, long groupId) {
        lists().deleteByItemType(itemType, groupId);
    }

    public void addVoices(long groupId, List<LZModelsPtlbuf.voice> voices, boolean isReverse) {
        lists().addVoices(groupId, voices, isReverse);
    }

    public void addVoiceBeans(long groupId, List<Voice> voices, boolean isReverse) {
        lists().addVoiceBeans(groupId, voices, isReverse);
    }

    public void addContributions(long groupId, List<LZModelsPtlbuf.contribution> contributions) {
        lists().addContributions(groupId, contributions);
    }

    public void addGalleryPictures(long groupId, List<LZModelsPtlbuf.picture> pictures) {
        lists().addGalleryPictures(groupId, pictures);
    }

    public long addLocalGroup(long groupId, String listStr, int type) {
        return photos().addLocalGroup(groupId, listStr, type);
    }

    public long addGroup(Picture picture) {
        return photos().addGroup(picture);
    }

    public Picture getPictureByLocalId(long localId) {
        return photos().getPictureByLocalId(localId);
    }

    public Picture getPictureByGroupAndList(long groupId, long listId) {
        return photos().getPictureByGroupAndList(groupId, listId);
    }

    public List<Picture> getGalleryGroupList(long groupId) {
        return photos().getGalleryGroupList(groupId);
    }

    public int deleteByGroupAndType(long groupId, int type) {
        return photos().deleteByGroupAndType(groupId, type);
    }

    public int deleteById(long id) {
        return photos().deleteById(id);
    }

    public long replaceGroup(Picture picture, int type) {
        return photos().replaceGroup(picture, type);
    }
}
