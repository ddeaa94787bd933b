/*
 * Serializes a sync request made of an optional sync id, the logged-in user's session bytes, and
 * keyed sync payloads collected beforehand through putSyncData. All payloads must be added before
 * write, which reads whatever has accumulated in the SparseArray at that moment.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import android.util.SparseArray;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class NetSceneSyncRequest extends BaseClientPacket {

    /**
     * write never sends a value the caller put here. When a user is logged in, it replaces the
     * value from the session store; otherwise the field is not used.
     */
    public byte[] sessionData;

    public long syncId;

    /**
     * Keyed by sync id. Putting the same key twice keeps only the latest bytes, because
     * SparseArray.put replaces the existing entry.
     */
    private SparseArray<byte[]> syncData = new SparseArray<byte[]>();

    public NetSceneSyncRequest() {

    }

    @Override
    public byte[] write() {
        LogUtils.debug("write sync scene");
        LZUserSyncPtlbuf.RequestNetSceneSync.Builder builder = LZUserSyncPtlbuf.RequestNetSceneSync.newBuilder();
        // A non-positive syncId is left out of the message.
        if (syncId > 0) {
            builder.setSyncId(syncId);
        }
        SessionDBHelper share = SessionDbHolder.getSessionDb();
        if (share.isLoggedIn()) {
            // The session value under key 13 is read as a hex string and decoded to bytes. If
            // decoding gives null, no session data is sent.
            sessionData = DigestUtils.hexToBytes((String) share.getValue2(13));
            if (sessionData != null) {
                builder.setSessionData(ByteString.copyFrom(sessionData));
            }
        }
        // The loop starts at -1 and pre-increments, so it visits indexes 0 to size-1 in ascending
        // key order. For example, keys 3 and 1 become wraps with syncId 1, then 3.
        for (int i = -1, n = syncData.size(); ++i < n;) {
            builder.addSyncWrap(LZModelsPtlbuf.syncWrap.newBuilder().setSyncId(syncData.keyAt(i)).setSyncData(ByteString.copyFrom(syncData.valueAt(i))));
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

    public void putSyncData(int key, byte[] data) {
        syncData.put(key, data);
    }

}
