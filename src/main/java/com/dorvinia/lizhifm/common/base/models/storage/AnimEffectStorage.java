/*
 * Keeps a local table of animation effects, each with a server id, a download url, an md5 and an
 * integer state, and deletes an effect's downloaded zip and unpacked directory whenever its row is
 * deleted. syncEffects applies a server list: it first drops the deleted ids, then stores each
 * listed effect whose md5 is new or changed with state 0. getPendingEffects returns rows in state
 * 0, 2 or 3, and resetDownloadingState moves rows left in state 1 to state 2 so that they are
 * returned again. All calls share one database manager held by a lazily created singleton.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.router.provider.host.db.IAnimEffectStorage;
import com.dorvinia.lizhifm.common.base.utils.EffectDownloader;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AnimEffectStorage implements IAnimEffectStorage {
    /**
     * Taken once in the constructor; every method here checks it for null and then does nothing,
     * or returns null or an empty list.
     */
    private DatabaseManager database;

    /**
     * The holder class is loaded on the first getInstance call, and class initialisation creates
     * the single instance exactly once.
     */
    private static class InstanceHolder {
        private static final AnimEffectStorage INSTANCE = new AnimEffectStorage();
    }

    public static AnimEffectStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AnimEffectStorage() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * _id is the only key and effect_id has no unique constraint; onUpdate is empty, so schema
     * version changes leave the table as it is.
     */
    public static class AnimEffectTable implements BuildTable {
        @Override
        public String getName() {
            return "anim_effect";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS anim_effect (_id INTEGER PRIMARY KEY AUTOINCREMENT, effect_id INTEGER, url TEXT, md5 TEXT, state INT DEFAULT 0)"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
        }
    }

    /**
     * replace conflicts only on _id, which is never put, so each call inserts a new row even when
     * effect_id is already stored; callers that want one row per effect must delete first, as
     * syncEffects does.
     */
    public void saveEffect(LZModelsPtlbuf.animEffectPak effect, int state) {
        if (this.database != null && effect != null) {
            ContentValues cv = new ContentValues();
            cv.put("effect_id", Long.valueOf(effect.getId()));
            cv.put("url", effect.getUrl());
            cv.put("md5", effect.getMd5());
            cv.put("state", Integer.valueOf(state));
            // When the manager is an SQLiteDatabase the write goes through the instrumentation
            // helper; otherwise it goes straight to the manager.
            if (!((Object) this.database instanceof SQLiteDatabase)) {
                this.database.replace("anim_effect", null, cv);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) this.database, "anim_effect", null, cv);
            }
        }
    }

    /**
     * Deletions run before additions, so an id that is both deleted and listed ends up stored
     * again with state 0. Example: stored 5 with md5 A and incoming 5 with md5 B deletes the row
     * and files and adds a state-0 row; incoming 5 with md5 A leaves the row and its state
     * untouched.
     */
    public void syncEffects(List<LZModelsPtlbuf.animEffectPak> effects, List<Long> deletedIds) {
        if (this.database != null) {
            // The ticket returned here must be passed back to setTransactionSuccessful and
            // endTransaction.
            int ticket = this.database.beginTransaction();
            try {
                if (deletedIds != null && deletedIds.size() > 0) {
                    for (Long effectId : deletedIds) {
                        deleteEffect(effectId.longValue());
                    }
                }
                if (effects != null && effects.size() > 0) {
                    for (LZModelsPtlbuf.animEffectPak effect : effects) {
                        // A synced effect that is not already stored with the same md5 is stored
                        // with state 0, which getPendingEffects picks up.
                        AnimEffect stored = getAnimEffect(effect.getId());
                        if (stored != null && effect.getMd5().equals(stored.md5)) {
                            continue;
                        }
                        if (stored != null) {
                            deleteEffect(effect.getId());
                        }
                        saveEffect(effect, 0);
                    }
                }
            } catch (Exception e) {
                // a failure stops the sync; what was done so far is still committed
            } finally {
                // Runs on every path, including after an exception, so the transaction is always
                // ended.
                this.database.setTransactionSuccessful(ticket);
                this.database.endTransaction(ticket);
            }
        }
    }

    /**
     * Builds a new AnimEffect for each matching row and returns a list that is never null.
     */
    public List<AnimEffect> getPendingEffects() {
        List<AnimEffect> list = new ArrayList();
        if (this.database != null) {
            Cursor cursor = this.database.query("anim_effect", null, "state = 0 or state = 2 or state = 3", null, null);
            if (cursor != null) {
                try {
                    // Column indexes are looked up once and then reused for every row.
                    int index_id = cursor.getColumnIndex("effect_id");
                    int index_url = cursor.getColumnIndex("url");
                    int index_md5 = cursor.getColumnIndex("md5");
                    int index_state = cursor.getColumnIndex("state");
                    while (cursor.moveToNext()) {
                        AnimEffect effect = new AnimEffect();
                        effect.effectId = cursor.getLong(index_id);
                        effect.url = cursor.getString(index_url);
                        effect.md5 = cursor.getString(index_md5);
                        effect.state = cursor.getInt(index_state);
                        list.add(effect);
                    }
                } catch (Exception e) {
                    // a failed read keeps the effects read so far
                } finally {
                    cursor.close();
                }
            }
        }
        return list;
    }

    @Override
    public AnimEffect getAnimEffect(long effectId) {
        AnimEffect animEffect = null;
        if (this.database == null) {
            return null;
        }
        // The id is concatenated into the where clause as a number, with no bind arguments.
        Cursor cursor = this.database.query("anim_effect", null, "effect_id = " + effectId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    animEffect = new AnimEffect();
                    animEffect.effectId = effectId;
                    animEffect.url = cursor.getString(cursor.getColumnIndex("url"));
                    animEffect.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                    animEffect.state = cursor.getInt(cursor.getColumnIndex("state"));
                }
            } catch (Exception e) {
                // a failed read returns what was read so far
            } finally {
                cursor.close();
            }
        }
        return animEffect;
    }

    /**
     * Ids of zero or below are ignored, and every row with the given effect_id gets the new state.
     */
    public void updateState(long effectId, int state) {
        if (this.database != null && effectId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("state", Integer.valueOf(state));
            if (!((Object) this.database instanceof SQLiteDatabase)) {
                this.database.update("anim_effect", cv, "effect_id = " + effectId, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) this.database, "anim_effect", cv, "effect_id = " + effectId, null);
            }
        }
    }

    public void deleteEffect(long effectId) {
        if (this.database != null && effectId > 0) {
            if (!((Object) this.database instanceof SQLiteDatabase)) {
                this.database.delete("anim_effect", "effect_id = " + effectId, null);
            } else {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this.database, "anim_effect", "effect_id = " + effectId, null);
            }
            // The files are removed even when no row matched the id.
            EffectDownloader.deleteZipFile(effectId);
            EffectDownloader.deleteUnzipDir(effectId);
        }
    }

    /**
     * Rows in state 1 are never returned by getPendingEffects, so this makes them pending again as
     * state 2.
     */
    public void resetDownloadingState() {
        if (this.database != null) {
            ContentValues cv = new ContentValues();
            cv.put("state", Integer.valueOf(2));
            if (!((Object) this.database instanceof SQLiteDatabase)) {
                this.database.update("anim_effect", cv, "state = 1", null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) this.database, "anim_effect", cv, "state = 1", null);
            }
        }
    }
}
