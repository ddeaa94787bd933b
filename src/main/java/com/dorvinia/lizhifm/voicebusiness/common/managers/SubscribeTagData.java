/*
 * Represents the subscribe entry in the interest-tag list and asks the server whether subscribed
 * programs have updates, turning the answer into the tag's notice flag. getNoticeAsync sends a
 * ClassicPlayerEasterEggRequest and registers this object for end callbacks under 5652. end()
 * accepts only the scene held in mScene, unregisters, and on a success code sets the notice and
 * posts a FlagHolder event.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers;

import android.content.Context;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.InterestingTagData;
import com.dorvinia.lizhifm.voicebusiness.player.request2.ClassicPlayerEasterEggRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateCountResponseParser;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.FlagHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅列表
 */
public class SubscribeTagData extends InterestingTagData implements ITNetSceneEnd {

    /**
     * The request in flight. Because end() ignores other scenes, calling getNoticeAsync again
     * discards the earlier request's result.
     */
    private ClassicPlayerEasterEggRequest mScene;

    public SubscribeTagData(Context context) {
        setText(context.getString(R.string.podcast_tag_subscribe));
        setState(2);
    }

    /**
     * 查询是否有新节目更新
     */
    public void getNoticeAsync() {
        mScene = new ClassicPlayerEasterEggRequest();
        // Removing before adding keeps a single registration when getNoticeAsync is called
        // repeatedly.
        NetworkState.getNetCore().removeNetSceneEndListener(5652, this);
        NetworkState.getNetCore().addNetSceneEndListener(5652, this);
        NetworkState.getNetCore().send(mScene);
    }

    /**
     * 停止查询
     */
    public void cancelScene() {
        if (mScene != null) {
            mScene.cancelTask();
            // Unregisters the listener here; a normal end unregisters it in end().
            NetworkState.getNetCore().removeNetSceneEndListener(5652, this);
            mScene = null;
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // After cancelScene mScene is null, so a late end callback is dropped.
        if (mScene == null || mScene != scene) {
            return;
        }
        NetworkState.getNetCore().removeNetSceneEndListener(5652, this);

        // Only error types 0 or 4 with errCode below 246 read the response; anything else leaves
        // the notice unchanged.
        if (errType == 0 || errType == 4) {
            if (errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateCount responseSubscribeUpdateCount = ((SubscribeUpdateCountResponseParser)
                        mScene.easterEggModel.getResponse()).subscribeUpdateCount;

                if (responseSubscribeUpdateCount != null && responseSubscribeUpdateCount.hasRcode()) {
                    switch (responseSubscribeUpdateCount.getRcode()) {
                        case 0:
                            if (responseSubscribeUpdateCount.hasUpdateCount()) {
                                // Any non-zero count turns the notice on, for example 3 gives true
                                // and 0 gives false; the event is posted only when the count field
                                // is present.
                                setNotice(responseSubscribeUpdateCount.getUpdateCount() != 0);
                                EventBus.getDefault().post(new FlagHolder(false));
                            }
                        default:
                            break;
                    }
                }
            }
        }
    }
}
