/*
 * Collects values for a download record through chained setters and turns them into Download
 * objects. Each setter stores one value in the private DownloadFields holder and returns the same
 * builder. build() creates a new Download and has the holder copy every field onto it. The holder
 * persists between build() calls, so one builder can produce several Downloads, each carrying
 * whatever values were set so far. There is no setter for id, errorCode, completed, speed or
 * resumeToken, so Downloads built here always get the Java defaults for those: 0, false or null.
 */
package com.dorvinia.lizhifm.voicedownload.model;

public class DownloadBuilder {
    /**
     * Single mutable holder for the builder's whole life; nothing resets it, so values set before
     * one build() call still apply to the next.
     */
    private DownloadFields params = new DownloadFields();

    /**
     * Each call returns a fresh Download filled from the holder's current values; setters called
     * afterwards affect only later builds, not Downloads already returned.
     */
    public Download build() {
        final Download download = new Download();
        params.copyTo(download);
        return download;
    }

    /**
     * Setters store their argument as given, with no range or null check, so a negative size or a
     * null string reaches the built Download unchanged.
     */
    public DownloadBuilder setFileSize(long fileSize) {
        params.fileSize = fileSize;
        return this;
    }

    /**
     * Stored independently of fileSize and totalBytes; nothing here compares these values or
     * checks that downloaded bytes stay within the file size.
     */
    public DownloadBuilder setDownloadedBytes(long downloaded) {
        params.downloadedBytes = downloaded;
        return this;
    }

    public DownloadBuilder setFilePath(String filePath) {
        params.filePath = filePath;
        return this;
    }

    /**
     * Accepted as a long, but copyTo narrows it to int when building; see the note there.
     */
    public DownloadBuilder setCreateTime(long time) {
        params.createTime = time;
        return this;
    }

    public DownloadBuilder setStatus(int status) {
        params.status = status;
        return this;
    }

    /**
     * Kept exactly as passed; progress is not derived from downloadedBytes and fileSize anywhere
     * in the builder.
     */
    public DownloadBuilder setProgress(int progress) {
        params.progress = progress;
        return this;
    }

    public DownloadBuilder setUrl(String url) {
        params.url = url;
        return this;
    }

    public DownloadBuilder setTitle(String title) {
        params.title = title;
        return this;
    }

    public DownloadBuilder setRetryCount(int retryCount) {
        params.retryCount = retryCount;
        return this;
    }

    public DownloadBuilder setPriority(int priority) {
        params.priority = priority;
        return this;
    }

    public DownloadBuilder setWifiOnly(boolean wifiOnly) {
        params.wifiOnly = wifiOnly;
        return this;
    }

    public DownloadBuilder setType(int type) {
        params.type = type;
        return this;
    }

    public DownloadBuilder setMd5(String md5) {
        params.md5 = md5;
        return this;
    }

    public DownloadBuilder setCoverUrl(String coverUrl) {
        params.coverUrl = coverUrl;
        return this;
    }

    public DownloadBuilder setTotalBytes(long totalBytes) {
        params.totalBytes = totalBytes;
        return this;
    }

    public DownloadBuilder setChannel(int channel) {
        params.channel = channel;
        return this;
    }

    public DownloadBuilder setExtra(String extra) {
        params.extra = extra;
        return this;
    }

    public DownloadBuilder setCover(String cover) {
        params.cover = cover;
        return this;
    }

    public DownloadBuilder setSign(String sign) {
        params.sign = sign;
        return this;
    }

    public DownloadBuilder setUserId(String userId) {
        params.userId = userId;
        return this;
    }

    public DownloadBuilder setQuality(int quality) {
        params.quality = quality;
        return this;
    }

    public DownloadBuilder setVoiceId(long voiceId) {
        params.voiceId = voiceId;
        return this;
    }

    /**
     * Stores into radioId; the builder has no setter named after radioId itself.
     */
    public DownloadBuilder setGroupId(long groupId) {
        params.radioId = groupId;
        return this;
    }

    public DownloadBuilder setName(String name) {
        params.name = name;
        return this;
    }

    public DownloadBuilder setJockeyId(long jockeyId) {
        params.jockeyId = jockeyId;
        return this;
    }

    public DownloadBuilder setDuration(int duration) {
        params.duration = duration;
        return this;
    }

    public DownloadBuilder setFormat(String format) {
        params.format = format;
        return this;
    }

    public DownloadBuilder setSampleRate(int sampleRate) {
        params.sampleRate = sampleRate;
        return this;
    }

    public DownloadBuilder setBitRate(int bitRate) {
        params.bitRate = bitRate;
        return this;
    }

    public DownloadBuilder setStereo(boolean stereo) {
        params.stereo = stereo;
        return this;
    }

    public DownloadBuilder setSize(int size) {
        params.size = size;
        return this;
    }

    public DownloadBuilder setBackupUrl(String backupUrl) {
        params.backupUrl = backupUrl;
        return this;
    }

    public DownloadBuilder setRemoteUrl(String remoteUrl) {
        params.remoteUrl = remoteUrl;
        return this;
    }

    public DownloadBuilder setShareUrl(String shareUrl) {
        params.shareUrl = shareUrl;
        return this;
    }

    public DownloadBuilder setLastModifyTime(long lastModifyTime) {
        params.lastModifyTime = lastModifyTime;
        return this;
    }

    public DownloadBuilder setImageUrl(String imageUrl) {
        params.imageUrl = imageUrl;
        return this;
    }

    /**
     * Stores into namePinyin, not a field called pinyin.
     */
    public DownloadBuilder setPinyin(String pinyin) {
        params.namePinyin = pinyin;
        return this;
    }

    /**
     * The field defaults (0, false, null) are what a built Download gets for anything never set
     * through the builder.
     */
    public static class DownloadFields {
        public long id;

        public long fileSize;

        public long downloadedBytes;

        public String filePath;

        public long createTime;

        public int status;

        public int progress;

        public String url;

        public String title;

        public int retryCount;

        public int priority;

        public boolean wifiOnly;

        public int type;

        public int errorCode;

        public String md5;

        public String coverUrl;

        public long totalBytes;

        public int channel;

        public String extra;

        public boolean completed;

        public String cover;

        public String userId;

        public int quality;

        public int speed;

        public String resumeToken;

        public String sign;

        public long voiceId;

        public long radioId;

        public String name;

        public long jockeyId;

        public int duration;

        public String format;

        public int sampleRate;

        public int bitRate;

        public boolean stereo;

        public int size;

        public String backupUrl;

        public String remoteUrl;

        public String shareUrl;

        public long lastModifyTime;

        public String imageUrl;

        public String namePinyin;

        /**
         * Assigns every field of this holder onto the given Download, overwriting what it held;
         * String fields end up as the same instances in both objects. A null download fails with
         * NullPointerException at the first assignment, before anything is written.
         */
        public void copyTo(Download download) {
            download.id = this.id;
            download.fileSize = this.fileSize;
            download.downloadedBytes = this.downloadedBytes;
            download.filePath = this.filePath;
            // The cast keeps only the low 32 bits of createTime: 2147483647 passes unchanged,
            // 2147483648 becomes -2147483648, and 4294967296 becomes 0.
            download.createTime = (int) this.createTime;
            download.status = this.status;
            download.progress = this.progress;
            download.url = this.url;
            download.title = this.title;
            download.retryCount = this.retryCount;
            download.priority = this.priority;
            download.wifiOnly = this.wifiOnly;
            download.type = this.type;
            download.errorCode = this.errorCode;
            download.md5 = this.md5;
            download.coverUrl = this.coverUrl;
            download.totalBytes = this.totalBytes;
            download.channel = this.channel;

            download.extra = this.extra;
            download.completed = this.completed;
            download.cover = this.cover;
            download.sign = this.sign;
            download.speed = this.speed;
            download.resumeToken = this.resumeToken;
            download.userId = this.userId;
            download.quality = this.quality;
            download.voiceId = this.voiceId;
            download.radioId = this.radioId;
            download.name = this.name;
            download.jockeyId = this.jockeyId;
            download.duration = this.duration;
            download.format = this.format;
            download.sampleRate = this.sampleRate;
            download.bitRate = this.bitRate;
            download.stereo = this.stereo;
            download.size = this.size;
            download.backupUrl = this.backupUrl;
            download.remoteUrl = this.remoteUrl;
            download.shareUrl = this.shareUrl;
            download.lastModifyTime = this.lastModifyTime;
            download.imageUrl = this.imageUrl;
            download.namePinyin = this.namePinyin;
        }
    }

}
