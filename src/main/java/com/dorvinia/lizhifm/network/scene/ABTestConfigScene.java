/*
 * Requests the A/B test configuration list and writes it to the local database. The constructor
 * reads the stored performance id and getSceneType sends it as the request group. On a good
 * response, onResponse saves the new performance id, parses the configs and replaces matching rows
 * through RxDB. It then posts an update notification. The end callback always runs last, whatever
 * the outcome.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.publicer.ABTestConfig;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.ABTestListRequest;
import com.dorvinia.lizhifm.network.request2.ABTestListReqResp;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求AB测试配置并保存到数据库
 */
public class ABTestConfigScene extends NetScene implements ResponseHandle {

    public ABTestListReqResp request;
    public String sessionId;

    public ABTestConfigScene() {

        request = new ABTestListReqResp();
        // Read once at construction; a scene built before a response saves a new id still sends
        // the old one.
        sessionId = AppPreferences.getAbTestListPerformanceId();
    }

    @Override
    public int getSceneType() {
        // The request is built and filled at dispatch time, so the group reflects sessionId as it
        // is when the scene runs.
        ABTestListRequest sceneRequest = (ABTestListRequest)request.buildRequest();
        sceneRequest.group = sessionId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        // Type 4 counts only when a req/resp object came back, matching SceneResult's acceptance
        // of type 4.
        if (errType == 0 || (errType == 4 && iTReqResp != null)) {
            LZConfigurePtlbuf.ResponseABTestList response514 = request.getResponseBody().responseABTestList;
            if (response514 != null && response514.hasRcode() && response514.getRcode() == 0) {
                if (response514.hasPerformanceId()) {
                    // Saved so the next ABTestConfigScene sends this id as its group.
                    AppPreferences.setAbTestListPerformanceId(response514.getPerformanceId());
                }
                List<LZModelsPtlbuf.abTestConfig> abTestConfigs = response514.getConfigsList();
                // An empty config list from the server leaves the database and the notification
                // untouched.
                if (abTestConfigs != null && abTestConfigs.size() > 0) {
                    final List<ABTestConfig> configList = new ArrayList<>();
                    for (LZModelsPtlbuf.abTestConfig abTestConfig : abTestConfigs) {
                        ABTestConfig configModel = ABTestConfig.parse(abTestConfig);
                        if (configModel != null) {
                            configList.add(configModel);
                        }
                    }
                    // Each config is parsed and any that parse to null are dropped. If at least
                    // one survives, rows with the same test ids are replaced; for example, three
                    // received configs with one unparseable write two rows.
                    if (configList.size() > 0) {
                        RxDB.fetchData(new RxDB.RxGetDBDataListener<Boolean>() {
                            @Override
                            public Boolean getData() {
                                List<String> tmpTestIds = new ArrayList<>();
                                for (ABTestConfig cfg : configList) {
                                    if (cfg != null && !StringUtils2.isEmpty(cfg.testId)) {
                                        tmpTestIds.add(cfg.testId);
                                    }
                                }
                                int testIdSize = tmpTestIds.size();
                                if (testIdSize > 0) {
                                    // Existing rows for these test ids are deleted first, so
                                    // saving does not leave duplicates for a test.
                                    ABTestUtils.deleteTestIds(tmpTestIds.toArray(new String[testIdSize]));
                                }
                                ABTestUtils.saveConfigs(configList);
                                return true;
                            }

                            @Override
                            public void onSucceed(Boolean result) {
                                NotificationCenter.getInstance().postNotification("notification_key_abtest_config_update");
                            }

                            @Override
                            public void onFail() {
                            }
                        }, true);
                    } else {
                        // Reached only when the server sent configs but none parsed; all stored
                        // configs are then cleared.
                        RxDB.fetchData(new RxDB.RxGetDBDataListener<Boolean>() {
                            @Override
                            public Boolean getData() {
                                ABTestUtils.clearConfigs();
                                return true;
                            }

                            @Override
                            public void onSucceed(Boolean result) {
                                NotificationCenter.getInstance().postNotification("notification_key_abtest_config_update");
                            }

                            @Override
                            public void onFail() {
                            }
                        }, true);
                    }
                }
            }
        }
        // Called whether or not the response was usable, so the listener always learns the scene
        // ended.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
