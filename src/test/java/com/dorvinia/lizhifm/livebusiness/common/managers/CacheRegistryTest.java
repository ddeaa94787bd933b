package com.dorvinia.lizhifm.livebusiness.common.managers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Before;
import org.junit.Test;

/**
 * A pushed user status lands in the record cache of its type: an active flag 1 under the host's id
 * is what the room's talk check reads, a later inactive record clears it, and other types or ids
 * leave it alone.
 */
public class CacheRegistryTest {

    private static UserStatus status(int type, long id, long recordId, int state) {
        return new UserStatus(LZModelsPtlbuf.userStatus.newBuilder()
                .setType(type)
                .setId(id)
                .addRecords(LZModelsPtlbuf.flowRecord.newBuilder().setId(recordId).setState(state))
                .build());
    }

    @Before
    public void clearCaches() {
        CacheRegistry.getInstance().getTypeOneCache().clearRecords();
        CacheRegistry.getInstance().getTypeTwoCache().clearRecords();
    }

    @Test
    public void activeFlagBlocksUntilAnInactiveRecordReplacesIt() {
        RecordCache talk = CacheRegistry.getInstance().getTypeOneCache();
        assertTrue(talk.isFlagClear(42L));
        CacheRegistry.getInstance().dispatchRecord(status(1, 42L, 1L, 1));
        assertFalse(talk.isFlagClear(42L));
        assertTrue(talk.isFlagClear(43L));
        CacheRegistry.getInstance().dispatchRecord(status(1, 42L, 1L, 0));
        assertTrue(talk.isFlagClear(42L));
    }

    @Test
    public void otherTypesGoToTheirOwnCache() {
        CacheRegistry.getInstance().dispatchRecord(status(2, 42L, 1L, 1));
        assertTrue(CacheRegistry.getInstance().getTypeOneCache().isFlagClear(42L));
        assertFalse(CacheRegistry.getInstance().getTypeTwoCache().isFlagClear(42L));
        CacheRegistry.getInstance().dispatchRecord(status(9, 42L, 1L, 1));
        CacheRegistry.getInstance().dispatchRecord(null);
        assertTrue(CacheRegistry.getInstance().getTypeOneCache().isFlagClear(42L));
    }
}
