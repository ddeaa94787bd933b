/*
 * Gives app code one entry point to per-user session settings. It tracks which uid is logged in
 * and reads and writes numbered values through SessionStorage, which keeps them either in the
 * session table or in a serialized file. Callers log in first, because the database-backed storage
 * throws when no uid is set; most setters and several getters therefore check hasUid before
 * touching storage. login and logout update the uid and notify an optional listener, and logout
 * also drops the database cache. The RongYun token is stored masked across two ids, and a
 * first-use timestamp is created lazily.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import android.database.Cursor;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.Random;

@NBSInstrumented
public class SessionDBHelper {
    private DatabaseManager database;
    private SessionStorage storage;
    private SessionDBHelper.OnSessionUserChangedListener listener;

    /**
     * Database mode: values live in the session table, and database is kept for getLoggedInUid.
     */
    SessionDBHelper(DatabaseManager database) {
        this.database = database;
        this.storage = new SessionStorage(database);
    }

    /**
     * File mode: text is passed to SessionStorage as a file path, and database stays null.
     */
    SessionDBHelper(String text) {
        this.storage = new SessionStorage(text);
    }

    public long getUid() {
        return this.storage.getUid();
    }

    public boolean isLoggedIn() {
        return this.storage.hasUid();
    }

    /**
     * Synchronized with logout, so the uid change and listener call of one are not interleaved
     * with the other.
     */
    public synchronized void login(long uid) {
        this.storage.setUid(uid);
        if (this.listener != null) {
            this.listener.onSessionUserLogin(uid);
        }

    }

    public boolean isFlag36() {
        // There is no hasUid check here, so in database mode this throws if no uid is set.
        return getValueOrDefault(36, Boolean.valueOf(false)).booleanValue();
    }

    public synchronized void logout() {
        // The old uid is read before it is cleared, so the listener learns which user left.
        long uid = this.storage.getUid();
        this.storage.setUid(0L);
        if (this.listener != null) {
            this.listener.onSessionUserLogout(uid);
        }

        // Only the database backend has a cache; file mode keeps its values after logout.
        if (this.storage.getStorage() instanceof SessionStorage.DatabaseStorage) {
            ((SessionStorage.DatabaseStorage) this.storage.getStorage()).cache.clear();
        }

        LogUtils.debug("account storage reset");
    }

    public void setListener(SessionDBHelper.OnSessionUserChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The cast to T is unchecked, so a caller that asks for the wrong type gets a
     * ClassCastException where the result is used.
     */
    public <T extends Object> T getValue2(int id) {
        return this.storage.getStorage().getValue(id);
    }

    public <T extends Object> T getValueOrDefault(int id, T defaultValue) {
        T value = this.storage.getStorage().getValue(id);
        return value != null ? value : defaultValue;
    }

    public <T extends Object> T getValueByUId2(long uid, int id) {
        return this.storage.getStorage().getValueByUId(uid, id);
    }

    public <T extends Object> void setValue2(int id, T value) {
        this.storage.getStorage().setValue(id, value);
    }

    public long getLoggedInUid() {
        long uid = 0L;
        if (this.database != null) {
            // Reads the first row with id 16 and value 1, for any uid. It returns 0 in file mode
            // or when no row matches.
            Cursor cursor = this.database.query("session", (String[]) null, "id = 16 AND value = 1", (String[]) null, null);
            try {
                if (cursor.moveToFirst()) {
                    uid = cursor.getLong(cursor.getColumnIndex("uid"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return uid;
    }

    public void setSetting20(int intValue) {
        if (this.storage.hasUid()) {
            this.setValue2(20, Integer.valueOf(intValue));
        }

    }

    public boolean isSetting50() {
        return this.getValueOrDefault(50, Integer.valueOf(0)).intValue() > 0;
    }

    public void setSessionText(String str) {
        if (this.storage.hasUid()) {
            this.setValue2(52, str);
        }

    }

    public void setFlag53() {
        if (this.storage.hasUid()) {
            this.setValue2(53, Integer.valueOf(1));
        }

    }

    public boolean isFlag53() {
        return this.storage.hasUid() ? this.getValueOrDefault(53, Integer.valueOf(0)).intValue() > 0 : false;
    }

    public int getSetting60() {
        return this.storage.hasUid() ? this.getValueOrDefault(60, Integer.valueOf(0)).intValue() : 0;
    }

    public void setSetting60(int intValue) {
        if (this.storage.hasUid()) {
            this.setValue2(60, Integer.valueOf(intValue));
        }

    }

    public int getSetting61() {
        return this.storage.hasUid() ? this.getValueOrDefault(61, Integer.valueOf(0)).intValue() : 0;
    }

    public boolean isSetting63() {
        // Both low bits must be set: 3 or 7 give true, while 1 or 2 give false. With no uid the
        // answer is true.
        return this.storage.hasUid() ? (this.getValueOrDefault(63, Integer.valueOf(0)).intValue() & 3) == 3 : true;
    }

    /** Bit 0 of the synced profile flag (value 63) clear: the account may not use lizhi. */
    public boolean isBan() {
        return (this.getValueOrDefault(63, Integer.valueOf(0)).intValue() & 1) == 0;
    }

    /** Bit 1 of the synced profile flag clear: the user has closed the lizhi switch. */
    public boolean isLizhiSwitchClosed() {
        return (this.getValueOrDefault(63, Integer.valueOf(0)).intValue() & 2) == 0;
    }

    public long getSetting10() {
        return this.getValueOrDefault(10, Long.valueOf(0L)).longValue();
    }

    // The token is stored XOR-masked with a random byte and Base64 encoded.
    public void setRongYunToken(String token) {
        LogUtils.debug("SessionStorage setRongYunToken");
        // The mask is in 0..126 and is kept under id 10001 so that getRongYunToken can undo it;
        // Base64 flag 0 is DEFAULT.
        int random = (new Random()).nextInt(127);
        this.setValue2(10001, Integer.valueOf(random));
        byte[] tokenData = token.getBytes();

        for (int i = 0; i < tokenData.length; ++i) {
            // XOR with the same byte twice gives back the input, e.g. 0x41 ^ 5 = 0x44 and 0x44 ^ 5
            // = 0x41.
            tokenData[i] = (byte) (tokenData[i] ^ random);
        }

        String base64Data = Base64.encodeToString(tokenData, 0);
        this.setValue2(10002, base64Data);
    }

    public String getRongYunToken() {
        String token = null;
        if (!this.storage.hasUid()) {
            return token;
        } else {
            String base64 = (String) this.getValue2(10002);
            if (StringUtils2.isEmpty(base64)) {
                return token;
            } else {
                // If id 10001 is missing the mask is 0, which leaves the decoded bytes unchanged.
                int random = this.getValueOrDefault(10001, Integer.valueOf(0)).intValue();
                byte[] tokens = Base64.decode(base64, 0);

                for (int i = 0; i < tokens.length; ++i) {
                    tokens[i] = (byte) (tokens[i] ^ random);
                }

                // Uses the platform default charset, matching getBytes in setRongYunToken.
                token = new String(tokens);
                LogUtils.debug("SessionStorage getRongYunToken");
                return token;
            }
        }
    }

    public int getOrCreateTimestamp() {
        int timestamp = this.getValueOrDefault(10004, Integer.valueOf(0)).intValue();
        // Zero means not yet set. The current time in seconds replaces it and is stored, so later
        // calls return the same value.
        if (timestamp == 0) {
            timestamp = (int) (System.currentTimeMillis() / 1000L);
            this.setTimestamp(timestamp);
        }

        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.setValue2(10004, Integer.valueOf(timestamp));
    }

    public interface OnSessionUserChangedListener {
        void onSessionUserLogin(long uid);

        void onSessionUserLogout(long uid);
    }
}
