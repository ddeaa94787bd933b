/*
 * Fetches a user's moments list and stores a successful reply. getSceneType copies the
 * constructor's values into the request built by the shared MomentsReqResp. It then passes the
 * request to dispatch, with this object as the ResponseHandle whose onResponse receives the reply.
 * onResponse reads the parsed reply from that same MomentsReqResp. When the reply is good, it
 * stamps the refresh time, saves the performance id, rewrites stored moments for a type 1 refresh
 * of the own or default list, and fills MomentsCache. Whatever happens, it ends by calling
 * endCallback.end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.MomentsRequest;
import com.dorvinia.lizhifm.network.request2.MomentsReqResp;
import com.dorvinia.lizhifm.network.response.MomentsScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

public class MomentsListScene extends NetScene implements ResponseHandle {
    /**
     * The same object builds the outgoing request in getSceneType and yields the parsed reply in
     * onResponse, so both methods work on one exchange.
     */
    public MomentsReqResp request = new MomentsReqResp();

    private long userId;
    private String tag;
    private int type;

    /**
     * Only stores the three values; nothing is built or sent until getSceneType runs.
     */
    public MomentsListScene(long userId, String tag, int type){
        this.userId = userId;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        MomentsRequest requestMoments = (MomentsRequest) this.request.buildRequest();

        // The userId given to the constructor travels in the request's lastMomentId field.
        requestMoments.lastMomentId = this.userId;
        requestMoments.tag = this.tag;
        requestMoments.type = this.type;

        // Returns whatever dispatch returns for this request.
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        // The command id is the op reported by the request object, not a constant of this class.
        return request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp request) {

        // The request parameter shadows the field. The null check applies to the parameter, while
        // the reply below is read from this.request.
        if(errType == 0 && request != null){
            MomentsScene scene = (MomentsScene) this.request.buildResponse();
            LZMomentPtlbuf.ResponseMoments responseMoments = scene.responseMoments;

            // A missing or non-zero rcode skips every store below, but endCallback still fires at
            // the end.
            if(responseMoments !=null && responseMoments.hasRcode() && responseMoments.getRcode() == 0){

                // Stamped on every accepted reply, whatever the type or userId.
                AppPreferences.setMomentsLastRefreshTime(System.currentTimeMillis());

                if (responseMoments.hasPerformanceId()) {
                    // The stamp is saved per userId and only when the reply carries a performance
                    // id.
                    AppDbManager.getInstance().getDatabase().getUserStorage().saveMomentsStamp(userId, responseMoments.getPerformanceId());
                }

                if (type == 1) {
                    // Type 1 is the value of BaseClientPacket.TYPE_FRESH. Only then are the cached
                    // ids for userId cleared before the new list is cached, so other types keep
                    // the ids already cached.
                    MomentsCache.getInstance().clearMomentIds(userId);
                    // a refresh of the own (or default) list replaces the stored moments in one transaction
                    if (userId == 0 || userId == AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid()) {
                        // The mode returned here is passed back to both setTransactionSuccessful
                        // and endTransaction.
                        int mode = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                        try {
                            AppDbManager.getInstance().getDatabase().getUserStorage().deleteMoments(userId);
                            AppDbManager.getInstance().getDatabase().getUserStorage().insertMoments(userId, responseMoments.getMomentsList());
                        } catch (Exception e) {
                            // The exception is logged and not rethrown, so caching and the end
                            // callback still run.
                            LogUtils.error(e);
                        } finally {
                            AppDbManager.getInstance().getDatabase().getSqlDB().setTransactionSuccessful(mode);
                            AppDbManager.getInstance().getDatabase().getSqlDB().endTransaction(mode);
                        }
                    }
                }

                // Runs for every type and userId once rcode is 0, after any database rewrite.
                MomentsCache.getInstance().cacheProtoMoments(userId, responseMoments.getMomentsList());

            }

        }

        // Reached on every path, success or failure, passing through the error values the network
        // layer reported.
        this.endCallback.end(errType,errCode,errMsg,this);
    }
}
