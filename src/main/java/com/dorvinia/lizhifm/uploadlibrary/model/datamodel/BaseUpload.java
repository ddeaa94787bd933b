/*
 * Holds one upload record (file path, sizes, progress, remote id, credentials and state) and moves
 * it between states. Each state method first sets uploadStatus in memory and then persists the
 * record through the AbsUploadStorage that UploadManager2 supplies, returning that storage call's
 * result. Callers fill the public fields directly; addUpload stores a new record, and later calls
 * such as runUpload, offsetUpload, successUpload or resetUpload write the changed record back. The
 * record can also be written to and rebuilt from an Android Parcel, field by field in a fixed
 * order.
 */
package com.dorvinia.lizhifm.uploadlibrary.model.datamodel;

import android.os.Parcel;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;

import java.io.Serializable;

/**
 * 公用的上传文件model，上传记录保存到数据库
 */
public class BaseUpload implements Serializable {

    public static final int UPLOAD_IMAGE = 0;
    public static final int UPLOAD_VIOCE = 1;
    public static final int UPLOAD_ACITIVITY_VIOCE = 2;
    public static final int UPLOAD_VIDEO = 3;

    public static final int FLAG_UPLOAD = 0;//默认上传中
    public static final int FLAG_UPLOAD_FINISH = 1;//上传结束
    public static final int FLAG_UPLOAD_CANCEL = 2;//取消上传

    /**
     * Status codes are distinct single bits (1, 2, 4 up to 64), so several can be combined into
     * one mask with |, e.g. STATUS_PENDING | STATUS_RUNNING == 3; the state methods below each
     * store exactly one of them, except resetUpload, which stores 0.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 1 << 1;
    public static final int STATUS_PAUSED = 1 << 2;
    public static final int STATUS_SUCCESS = 1 << 3;
    public static final int STATUS_FAILED = 1 << 4;
    public static final int STATUS_DELETE = 1 << 5;
    public static final int STATUS_CHECK = 1 << 6;//校验中

    public static final int TYPE_NEED_UPLOAD = 0;//需要上传的文件
    public static final int TYPE_HAS_UPLOAD = 1;//上传完毕的纪录

    /**
     * deleteUpload removes the record by localId alone, while resetUpload(true) clears uploadId to
     * 0 but keeps localId, so the local record survives a reset.
     */
    public long localId; //对应于本地Id
    public long uploadId;//远端的photoId

    public long jockey;
    /**
     * size and currentSize are ints, so byte counts are limited to Integer.MAX_VALUE;
     * successUpload copies size into currentSize.
     */
    public int size;
    public int currentSize;
    public int createTime;
    public long lastModifyTime;//上次修改时间
    public long timeout;
    public int uploadStatus; //表示当前上传的状态 1，等待上传 2，上传中 4，暂停 8，成功 16，失败
    public String uploadPath; //语音文件路径或者照片文件路径
    public int type;
    public int mediaType; // 媒体类型
    /**
     * The defaults platform = 1 and priority = 0 apply only to the no-arg constructor; the Parcel
     * constructor overwrites both with the stored values.
     */
    public long platform = 1;

    //上传需要的字段
    public String key;
    public String token;
    public int priority = 0; // 插队权重，默认为 0

    /**
     * Same as new BaseUpload(); every field keeps its default until the caller sets it.
     */
    public static BaseUpload getNewInstans() {
        return new BaseUpload();
    }

    public BaseUpload() {
    }

    //添加到数据库中
    public void addUpload() {
        // Stores the current field values as a new record through the shared storage.
        getUploadStorage().insert(this);
    }

    //上传成功
    public boolean successUpload() {
        // Marks success and forces progress to the total, e.g. size 5000 with currentSize 4096
        // becomes 5000 of 5000, then returns the result of the storage's interruptUpload call.
        uploadStatus = STATUS_SUCCESS;
        currentSize = size;
        return getUploadStorage().interruptUpload(this);
    }

    //重新上传
    public boolean replaceUpload() {
        // Leaves uploadStatus unchanged and hands the whole record to the storage's replace.
        return getUploadStorage().replace(this);
    }

    //暂停上传
    public boolean pauseUpload() {
        uploadStatus = STATUS_PAUSED;
        return getUploadStorage().pauseUpload(this);
    }

    //等待上传
    public boolean pendingUpload() {
        uploadStatus = STATUS_PENDING;
        return getUploadStorage().markWaiting(this);
    }

    //开始上传
    public boolean runUpload() {
        uploadStatus = STATUS_RUNNING;
        return getUploadStorage().markUploading(this);
    }

    //更新上传进度
    public boolean offsetUpload(int currentSize) {
        // Each progress report also forces STATUS_RUNNING, so a paused or pending record becomes
        // running again as soon as progress arrives; the parameter shadows the field, hence
        // this.currentSize.
        uploadStatus = STATUS_RUNNING;
        this.currentSize = currentSize;
        return getUploadStorage().updateSizeAndMarkUploading(this);
    }

    //重置，可清除uploadId,重置上传进度和修改时间，设为未上传的纪录
    public boolean resetUpload(boolean resetUploadId) {
        // Clears progress, timeout and status and sets lastModifyTime to now; uploadId is kept
        // unless resetUploadId is true. The whole record is then written with update.
        LogUtils.debug(" LzUploadManager resetUpload resetUploadId=%s", resetUploadId);
        if (resetUploadId) {
            uploadId = 0;
        }
        currentSize = 0;
        lastModifyTime = System.currentTimeMillis();
        timeout = 0;
        // 0 matches none of the STATUS_ bits.
        uploadStatus = 0;
        return getUploadStorage().update(this);
    }

    /**
     * Looks the storage up through the UploadManager2 singleton on every call rather than caching
     * it, so each record uses whichever storage the manager holds at that moment.
     */
    public AbsUploadStorage getUploadStorage() {
        return UploadManager2.getInstance().getUploadStorage();
    }

    //删除纪录
    public boolean deleteUpload() {
        // The status changes only in memory; the record is removed by localId, so one whose
        // localId was never set targets id 0.
        uploadStatus = STATUS_DELETE;
        return getUploadStorage().deleteByLocalId(localId);
    }

    //检查
    public boolean checkUpload() {
        uploadStatus = STATUS_CHECK;
        return getUploadStorage().markChecking(this);
    }

    @Override
    public String toString() {
        return "BaseUpload{" +
                "localId=" + localId +
                ", uploadId=" + uploadId +
                ", jockey=" + jockey +
                ", size=" + size +
                ", currentSize=" + currentSize +
                ", createTime=" + createTime +
                ", lastModifyTime=" + lastModifyTime +
                ", timeout=" + timeout +
                ", uploadStatus=" + uploadStatus +
                ", uploadPath='" + uploadPath + '\'' +
                ", type=" + type +
                ", mediaType=" + mediaType +
                ", platform=" + platform +
                ", key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", priority'" + priority + '\'' +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with matching int, long and
     * String reads; adding or reordering a field needs the same change in both methods, or every
     * later value shifts.
     */
    protected BaseUpload(Parcel in) {
        localId = in.readLong();
        uploadId = in.readLong();
        jockey = in.readLong();
        size = in.readInt();
        currentSize = in.readInt();
        createTime = in.readInt();
        lastModifyTime = in.readLong();
        timeout = in.readLong();
        uploadStatus = in.readInt();
        uploadPath = in.readString();
        type = in.readInt();
        mediaType = in.readInt();
        platform = in.readLong();
        key = in.readString();
        token = in.readString();
        priority = in.readInt();
    }

    /**
     * Mirror of the Parcel constructor; flags is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeLong(uploadId);
        dest.writeLong(jockey);
        dest.writeInt(size);
        dest.writeInt(currentSize);
        dest.writeInt(createTime);
        dest.writeLong(lastModifyTime);
        dest.writeLong(timeout);
        dest.writeInt(uploadStatus);
        dest.writeString(uploadPath);
        dest.writeInt(type);
        dest.writeInt(mediaType);
        dest.writeLong(platform);
        dest.writeString(key);
        dest.writeString(token);
        dest.writeInt(priority);
    }
}
