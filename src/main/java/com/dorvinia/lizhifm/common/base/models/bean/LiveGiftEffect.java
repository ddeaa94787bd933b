/*
 * Carries one live-room gift effect: its ids, sender, receiver, weight and the protobuf resource
 * describing its visuals, plus mutable playback state (show counts, delay, merge and double-click
 * flags) that callers update while the effect is displayed. Instances come from the protobuf
 * message through from(), which copies only present fields, and clone() makes shallow copies.
 * getImageUrl and getGiftResourceType read the stored resource to decide what to render.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftRepeatEffect;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 *
 * 房间礼物相关的item，直播礼物效果item
 */
public class LiveGiftEffect implements Cloneable {

    public int getNextDelayTime() {
        return nextDelayTime;
    }

    public void setNextDelayTime(int nextDelayTime) {
        this.nextDelayTime = nextDelayTime;
    }

    public boolean isHadMergedStartType() {
        return hadMergedStartType;
    }

    public void setHadMergedStartType(boolean hadMergedStartType) {
        this.hadMergedStartType = hadMergedStartType;
    }

    private long liveId;  // live id
    private long transactionId;
    private long timestamp;  //时间戳
    private long senderId;//user id
    private long receiverId;//user id
    private int type;//礼物类型
    private long weight;//权重  等级
    private LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource;

    private LiveGiftRepeatEffect liveGiftRepeatEffect;//连刷效果

    private int currentShowTimes;  //当前显示的次数 1,2,3... 13141314
    private int nextDelayTime;  //当前 delayTime 时间显示下一个任务
    private int currentShowNumber;  //当前显示的数字 1,2,3...9

    private boolean isWaitingDoubleClick = false; // 表示这次点击是否需要连刷，翻牌礼物中需要用到

    private boolean hadMergedStartType = false;   // 用于标识是否已经合并转换过了

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * false unless from() finds the field in the message or setFromServer is called.
     */
    private boolean fromServer = false; // 用于标识是否来自服务器端

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public LZModelsPtlbuf.liveGiftEffectResource getLiveGiftEffectResource() {
        return liveGiftEffectResource;
    }

    public void setLiveGiftEffectResource(LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource) {
        this.liveGiftEffectResource = liveGiftEffectResource;
    }

    public LiveGiftRepeatEffect getLiveGiftRepeatEffect() {
        return liveGiftRepeatEffect;
    }

    public void setLiveGiftRepeatEffect(LiveGiftRepeatEffect liveGiftRepeatEffect) {
        this.liveGiftRepeatEffect = liveGiftRepeatEffect;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }

    public void setCurrentShowTimes(int currentShowTimes) {
        this.currentShowTimes = currentShowTimes;
    }

    public int getCurrentShowNumber() {
        return currentShowNumber;
    }

    public void setCurrentShowNumber(int currentShowNumber) {
        this.currentShowNumber = currentShowNumber;
    }

    public boolean isWaitingDoubleClick() {
        return isWaitingDoubleClick;
    }

    public void setWaitingDoubleClick(boolean waitingDoubleClick) {
        isWaitingDoubleClick = waitingDoubleClick;
    }


    @Nullable
    public static LiveGiftEffect from(LZModelsPtlbuf.liveGiftEffect liveGiftEffect) {
        LiveGiftEffect giftEffectTmp = null;
        if (liveGiftEffect != null) {
            giftEffectTmp = new LiveGiftEffect();
            if (liveGiftEffect.hasLiveId()) {
                giftEffectTmp.setLiveId(liveGiftEffect.getLiveId());
            }
            if (liveGiftEffect.hasTimestamp()) {
                giftEffectTmp.setTimestamp(liveGiftEffect.getTimestamp());
            }
            if (liveGiftEffect.hasSenderId()) {
                giftEffectTmp.setSenderId(liveGiftEffect.getSenderId());
            }
            if (liveGiftEffect.hasReceiverId()) {
                giftEffectTmp.setReceiverId(liveGiftEffect.getReceiverId());
            }
            if (liveGiftEffect.hasWeight()) {
                giftEffectTmp.setWeight(liveGiftEffect.getWeight());
            }
            if (liveGiftEffect.hasTransactionId()) {
                giftEffectTmp.setTransactionId(liveGiftEffect.getTransactionId());
            }
            if (liveGiftEffect.hasType()) {
                giftEffectTmp.setType(liveGiftEffect.getType());
            }
            if (liveGiftEffect.hasLiveGiftEffectResource()) {
                giftEffectTmp.setLiveGiftEffectResource(liveGiftEffect.getLiveGiftEffectResource());
            }
            if (liveGiftEffect.hasLiveGiftRepeatEffect()) {
                giftEffectTmp.setLiveGiftRepeatEffect(LiveGiftRepeatEffect.from(liveGiftEffect.getLiveGiftRepeatEffect()));
            }
            if (liveGiftEffect.hasScene()) {
                giftEffectTmp.setScene(liveGiftEffect.getScene());
            }
            if (liveGiftEffect.hasFromServer()) {
                giftEffectTmp.setFromServer(liveGiftEffect.getFromServer());
            }
        }
        return giftEffectTmp;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    private int scene;  //1是直播间礼物、 2是关注直播间时的三等奖、3是在分区看直播时的奖励、4是上传直播后的奖励

    @Override
    public Object clone() {
        LiveGiftEffect result = null;
        try {
            result = ((LiveGiftEffect) super.clone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Nullable
    public String getImageUrl() {
        String imageUrl = null;
        LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource = getLiveGiftEffectResource();
        if (liveGiftEffectResource != null && liveGiftEffectResource.hasImage()) {
            imageUrl = liveGiftEffectResource.getImage();
        }
        return imageUrl;
    }

    @Override
    public String toString() {
        // scene and fromServer are not included, so effects differing only in those print the
        // same.
        return "LiveGiftEffect{" +
                "liveId=" + liveId +
                ", transactionId=" + transactionId +
                ", timestamp=" + timestamp +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", type=" + type +
                ", weight=" + weight +
                ", liveGiftEffectResource=" + liveGiftEffectResource +
                ", liveGiftRepeatEffect=" + liveGiftRepeatEffect +
                ", currentShowTimes=" + currentShowTimes +
                ", currentShowNumber=" + currentShowNumber +
                ", isWaitingDoubleClick=" + isWaitingDoubleClick +
                ", hadMergedStartType=" + hadMergedStartType +
                ", nextDelayTime=" + nextDelayTime +
                '}';
    }

    /**
     * 3 for a positive SVGA package id, else 2 for a positive web package id, else 1; SVGA wins
     * when both are set, so svga 5 with web 7 gives 3 and svga 0 with web 7 gives 2.
     * liveGiftEffectResource must be non-null, as it is dereferenced without a check.
     */
    public int getGiftResourceType() {
        int type = 1;
        if (liveGiftEffectResource.hasSvgaPackageId() && liveGiftEffectResource.getSvgaPackageId() > 0) {
            type = 3;
        }else if (liveGiftEffectResource.hasWebPackageId() && liveGiftEffectResource.getWebPackageId() > 0) {
            type = 2;
        }
        return type;
    }
}
