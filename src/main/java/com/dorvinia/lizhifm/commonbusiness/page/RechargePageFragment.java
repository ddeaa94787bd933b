/*
 * Shows a recharge page limited to one image that fills its container. When the view is created it
 * shows any cached JSON for the page id, then requests the page from the network. Both sources go
 * through parsePageJson, which parses on the IO executor and posts the result to the main-thread
 * handler. showImageBlock adds a block only while none is shown, so the first one to arrive stays
 * until the view is destroyed. onDestroyView nulls the handler so late background work stops
 * posting, and removes the listener added by requestPage.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.PageJsonStorage;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.PagePair;
import com.dorvinia.lizhifm.commonbusiness.page.models.db.PageDao;
import com.dorvinia.lizhifm.commonbusiness.page.models.request.PageRequest;
import com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene;
import com.dorvinia.lizhifm.commonbusiness.page.models.handler.PageSceneHandler;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargePageFragment extends BaseFragment implements ITNetSceneEnd {

    private LinearLayout container;
    /**
     * Starts at 203 and is replaced in onCreateView by the id AppConfig maps 203 to; every later
     * step reads this field.
     */
    private int pageId = 203;

    private PageSceneHandler pendingScene;

    public static RechargePageFragment newInstance() {
        return new RechargePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new LinearLayout(getActivity());
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Set here so that onViewCreated, which runs next, checks the cache for the replaced id.
        pageId = AppConfig.getInstance().getReplacePageId(203);
        return this.container;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; runnables posted from the IO
     * executor run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //首先尝试加载本地缓存json数据
        if (PageJsonStorage.hasPageJson(pageId)) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the IO thread, because the stored copy may be gone by now.
                    if (PageJsonStorage.hasPageJson(pageId)) {
                        final String jsonStr = PageJsonStorage.loadPageString(pageId);
                        // handler is null once onDestroyView has run, so nothing is posted for a
                        // destroyed view.
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The network request follows even when the cached string is
                                    // empty.
                                    if (jsonStr != null && jsonStr.length() > 0) {
                                        parsePageJson(jsonStr);
                                    }
                                    //加载网络数据
                                    requestPage();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            requestPage();
        }
    }

    /**
     * The page range comes from PageDao, or from a new pair whose minValue is pageId. The listener
     * is added on every call and removed only in onDestroyView.
     */
    protected void requestPage() {
        PagePair pagePair = PageDao.getInstance().findPage(pageId);
        if (pagePair == null) {
            pagePair = new PagePair();
            pagePair.minValue = pageId;
        }
        NetworkState.getNetCore().addNetSceneEndListener(53, this);
        // Stored so that end() handles only the reply to this fragment's latest request.
        pendingScene = new PageSceneHandler(pagePair.minValue, pagePair.maxValue);
        NetworkState.getNetCore().send(pendingScene);
    }

    /**
     * 确保只有一张对齐父容器的图片
     */
    private void parsePageJson(final String data) {
        // Only the first entry of layerout.items is considered, and only when its type is "image".
        // Any other shape or a missing key leaves the screen unchanged, and exceptions are logged.
        if (data != null && data.length() > 0) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        RechargeImageBlock willShow = null;
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                        JSONObject layerout = jsonObject != null && jsonObject.has("layerout") ?
                                jsonObject.getJSONObject("layerout") : null;
                        JSONArray items = layerout != null && layerout.has("items") ?
                                layerout.getJSONArray("items") : null;
                        JSONObject json = null;
                        if (items != null && items.length() > 0) {
                            json = items.getJSONObject(0);
                        }
                        if (json != null && json.has("type") && json.getString("type").equals("image")) {
                            Context context = getContext();
                            RechargeImageBlock rechargeImageBlock = new RechargeImageBlock(context);
                            try {
                                if (json != null) {
                                    rechargeImageBlock.parseJson(json);
                                    willShow = rechargeImageBlock;
                                }
                            } catch (JSONException e) {
                                LogUtils.error(e);
                                if (rechargeImageBlock != null) {
                                    rechargeImageBlock = null;
                                }
                            }
                            // The block is built on the IO thread but shown on the handler's
                            // thread, because showImageBlock touches views.
                            if (willShow != null && handler != null) {
                                final RechargeImageBlock b = willShow;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showImageBlock(b);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    private RechargeImageBlock imageBlock;

    private void showImageBlock(RechargeImageBlock block) {
        // The first block wins; a later one, such as the network copy after the cached one, is
        // dropped while imageBlock is set.
        if (imageBlock == null) {
            imageBlock = block;
            if (imageBlock != null) {
                View contentView = imageBlock.createView();
                // The params start at full width and wrap content; applyLayoutParams then sets the
                // height from the aspect ratio.
                if (contentView != null && contentView.getParent() != container && container != null) {
                    container.addView(contentView);
                    contentView.setLayoutParams(imageBlock.applyLayoutParams(new
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the handler stops pending IO work from posting; runnables already queued still
        // run.
        if (handler != null)
            handler = null;
        // Clearing the block lets a recreated view show a block again.
        if (imageBlock != null)
            imageBlock = null;
        NetworkState.getNetCore().removeNetSceneEndListener(53, this);
    }

    @Override
    public void end(final int errType, final int errCode, final String errMsg, final NetScene scene) {
        // Replies to requests this fragment did not send last are ignored; the page id is also
        // checked against the reply's request.
        if (pendingScene == scene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                switch (scene.getCmdId()) {
                    case 53:
                        PageSceneHandler pageScene = (PageSceneHandler) scene;
                        if (((PageRequest) pageScene.scene.getRequest()).pageId != pageId) return;
                        LZRadioOptionsPtlbuf.ResponsePage response = ((PageScene) pageScene.scene.getResponse()).response51;
                        if (response.hasPage()) {
                            // The network copy goes through the same single-image parsing as the
                            // cached one.
                            parsePageJson(response.getPage());
                        }
                        break;
                }
            }
        }
    }

}
