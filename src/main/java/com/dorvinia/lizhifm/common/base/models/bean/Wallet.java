/*
 * Holds a coin balance filled from a protobuf wallet message or from a JSON object. The JSON path
 * also stores the balance in the session database when a user is logged in.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Wallet {

    public int coin;


    public Wallet() {
    }

    /**
     * coin stays 0 when the message has no coin value.
     */
    public Wallet(LZModelsPtlbuf.wallet wallet) {

        if (wallet.hasCoin())
            coin = wallet.getCoin();

    }

    /**
     * Always returns a wallet object. coin is set and saved to the session store only when the
     * JSON has a "coin" key and a user is logged in; in every other case coin is 0.
     */
    public static Wallet parseJson(JSONObject obj) {
        Wallet wallet = new Wallet();
        LzLogger.log("Wallet copyFrom json=%s",
                !(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj));
        if (obj.has("coin")) {
            SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
            if (sessionDb.isLoggedIn()) {
                try {
                    // If the value is not an int, the error is logged, coin stays 0 and nothing is
                    // saved to the session store.
                    wallet.coin = obj.getInt("coin");
                    LzLogger.log("Wallet copyFrom coin=%s", wallet.coin);
                    sessionDb.setValue2(60, wallet.coin);
                } catch (JSONException e) {
                    LzLogger.error(e);
                }
            }
        }

        return wallet;
    }
}
