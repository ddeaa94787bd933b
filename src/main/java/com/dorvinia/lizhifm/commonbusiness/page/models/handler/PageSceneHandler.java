/*
 * A network scene that fetches a page by id, sending the last known page stamp. getSceneType
 * copies the two constructor values into the PageRequest and dispatches the PageScene with this
 * object as the handler. When errType and rcode are both 0, onResponse saves the page JSON through
 * PageJsonStorage. Only if that save succeeds and a timestamp is present does it record the
 * timestamp with PageDao.savePage. endCallback.end is called for every response.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.handler;

import com.dorvinia.lizhifm.commonbusiness.page.models.db.PageDao;
import com.dorvinia.lizhifm.commonbusiness.page.models.request.PageRequest;
import com.dorvinia.lizhifm.commonbusiness.page.models.network.scene.PageScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.common.base.utils.PageJsonStorage;

public class PageSceneHandler extends NetScene implements ResponseHandle {
    public PageScene scene;
    private int pageId;
    private int pageStamp;

    public PageSceneHandler(int pageId, int pageStamp) {
        scene = new PageScene();
        this.pageId = pageId;
        this.pageStamp = pageStamp;
        LogUtils.debug("ITPageScene pageId=%s,pageStamp=%s", pageId, pageStamp);
    }

    @Override
    public int getSceneType() {
        PageRequest pageRequest =
                (PageRequest) scene
                        .buildRequest();
        pageRequest.pageId = pageId;
        pageRequest.pageStamp = pageStamp;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp scene1) {
        // Every response is logged at error level, successes included.
        LogUtils.error("ITPageScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                errType,
                errCode,
                errMsg,
                scene1);
        if (errType == 0 && null != scene1) {
            // The parsed response comes from this handler's own scene field; the scene1 argument
            // is only checked for null.
            com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene operaScene =
                    (com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene) scene
                            .buildResponse();
            LZRadioOptionsPtlbuf.ResponsePage response = operaScene.response51;
            if (null != response
                    && response.hasRcode()
                    && response.getRcode() == 0) {
                // Short-circuit order matters: the JSON is saved only when a page is present, and
                // the timestamp only after the JSON was stored, so the table never gets a stamp
                // for content that was not saved.
                if (response.hasPage()
                        && PageJsonStorage.savePageJson(pageId, response.getPage())
                        && response.hasTimeStamp()) {
                    PageDao.getInstance().savePage(pageId, response.getTimeStamp());
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }
}
