/*
 * Requests update cards for subscribed users. It sends the cached performance id as the cursor,
 * along with "userId&seconds" entries for locally clicked cards not yet recorded as clicked in
 * that performance id. The constructor gathers this state once, and getSceneType copies it onto
 * the request. onResponse first caches any performance id the reply carries. Then, on a zero
 * return code with at least one card, it replaces the current user cards and saves each card's
 * user inside a database transaction, before calling the end callback. The next scene constructed
 * reads the newly cached performance id.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.PerformanceId;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.SubscribeUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.SubscribeUpdateCache;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestSubscribeUserUpdateCardsScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUserUpdateCardsRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUserUpdateCardsResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅用户更新卡片的Scene
 */
@NBSInstrumented
public class SubscribeUserUpdateCardScene extends NetScene implements ResponseHandle {
    /**
     * Created in the constructor and dispatched directly. getCmdId reads its operation code.
     */
    public RequestSubscribeUserUpdateCardsScene request;
    /**
     * JSON text taken from SubscribeUpdateCache, or null. It is sent as the cursor and parsed by
     * isUserClicked.
     */
    public String performanceId;
    public int count;
    public List<String> userIds;

    public SubscribeUserUpdateCardScene(int count) {
        request = new RequestSubscribeUserUpdateCardsScene();
        // This must be assigned before buildUserIds runs below, because isUserClicked reads it. If
        // the two lines were swapped, isUserClicked would see null and every clicked user would be
        // included.
        performanceId = SubscribeUpdateCache.getSubscribeUpdate();
        this.count = count;
        // Computed once here, so cards clicked after the scene is built are not sent by it.
        userIds = buildUserIds();
    }

    /**
     * @return 点击的用户id和对应的点击时间戳
     */
    private List<String> buildUserIds() {
        // Adds an entry only for cards with isClicked set and a non-null user whose id is not yet
        // among the performance id's clicks. The timestamp is divided by 1000 using integer
        // division, so user 42 with timestamp 5500 gives "42&5". No cards gives an empty list.
        List<String> ids = new ArrayList<>();
        List<SubscribeUseUpdaterCard> currentUserCards = SubscribeUserCardDao.getInstance()
                .loadCurrentUserCards();
        for (SubscribeUseUpdaterCard card : currentUserCards) {
            if (card.isClicked) {
                SimpleUser user = card.user;
                if (user != null && !isUserClicked(user.userId)) {
                    ids.add(user.userId + "&" + card.timestamp / 1000);
                }
            }
        }
        return ids;
    }

    /**
     * @return true : already clicked cache
     */
    private boolean isUserClicked(long user) {
        // A null performance id, or JSON that Gson turns into null, counts as not clicked.
        if (performanceId != null) {
            Gson gson = new Gson();
            // Parsed again on every call, which means once for each clicked card. The loop returns
            // true at the first non-null click whose userId equals the argument and skips null
            // entries.
            PerformanceId tid = NBSGsonInstrumentation.fromJson(gson, performanceId, PerformanceId.class);
            if (tid != null) {
                List<PerformanceId.CLick> clicked = tid.clicks;
                for (int i = 0; i < clicked.size(); i++) {
                    PerformanceId.CLick lickClick = clicked.get(i);
                    if (lickClick != null) {
                        long userId = lickClick.userId;
                        if (user == userId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int getSceneType() {
        // Filled from the values captured at construction: performanceId goes to cursor, count to
        // count and userIds to tags.
        SubscribeUserUpdateCardsRequest requst =
                (SubscribeUserUpdateCardsRequest) request.buildRequest();
        requst.cursor = performanceId;
        requst.count = count;
        requst.tags = userIds;
        LogUtils.debug("ITSubcribeUserUpdateCardSecene dispatch performanceId = %s , count = %s, userIds =%s ",
                performanceId,
                count,
                userIds);
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITSubcribeUserUpdateCardSecene onResponse netId=%s,errType=%s,errCode=%s", netId,
                errType,
                errCode);
        if ((errType == 0 || errType == 4) && reqResp != null) {
            SubscribeUserUpdateCardsResponseParser parser =
                    (SubscribeUserUpdateCardsResponseParser) reqResp.getResponse();
            LZPodcastBusinessPtlbuf.ResponseSubcribeUserUpdateCards response = parser.subscribeUserUpdateCards;
            // Cached before the rcode check, so a reply carrying a performance id updates the
            // cache even when its rcode is nonzero or missing.
            if (response != null && response.hasPerformanceId()) {
                SubscribeUpdateCache.saveSubscribeUpdate(response.getPerformanceId());
            }
            // Card storage happens only when rcode is present and zero.
            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                case 0:
                    SubscribeUserCardDao subscribeUserCardDao = SubscribeUserCardDao.getInstance();
                    // The ticket ties begin to both calls in finally, so the transaction is closed
                    // even when a save throws. The exception is only logged.
                    int ticket = DatabaseManager.getInstance().beginTransaction();
                    try {
                        // An empty card list keeps the stored cards. Only a non-empty list removes
                        // the current cards before the new ones are written.
                        if (response.getSubcribeUserCardsCount() > 0) {
                            subscribeUserCardDao.removeCurrentUserCards();
                            UserStorage userStorage = UserStorage.getInstance();
                            //保存用户卡片和用户信息
                            for (LZModelsPtlbuf.subcribeUserCard proto : response.getSubcribeUserCardsList()) {
                                // Each card is converted, saved through the card DAO, and its user
                                // is written to UserStorage, in reply order.
                                SubscribeUseUpdaterCard updaterCard = new SubscribeUseUpdaterCard(proto);
                                LogUtils.debug("update issue updateData userId=%s,isClick=%s",updaterCard.user.userId,updaterCard.isClicked);
                                subscribeUserCardDao.save(updaterCard);
                                userStorage.saveSimpleUser(updaterCard.user);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    } finally {
                        DatabaseManager.getInstance().setTransactionSuccessful(ticket);
                        DatabaseManager.getInstance().endTransaction(ticket);
                    }
                    break;
                default:
                }
            }
        }
        // Reached for every outcome, after any caching and storage above.
        endCallback.end(errType, errCode, errMsg, SubscribeUserUpdateCardScene.this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
