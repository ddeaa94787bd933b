/*
 * Adds the live module's database table definitions to a map that the caller passes in, using each
 * table's getName() as the key. The map is filled in place, nothing is returned, and the order of
 * the puts decides which definition stays when two tables share a name.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.livebusiness.common.models.db.RedPacketDao;
import com.dorvinia.lizhifm.livebusiness.common.models.db.TarotCardDao;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftGroupDao;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftProductDao;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

public class LiveModuleDBServiceImpl implements ILiveModuleDBService {

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        LogUtils.debug("LiveModuleDBServiceImp initBuildTable");
        // Each put replaces any entry already stored under the same name. Two LiveGiftGroupTable
        // instances are added here, so the map ends up holding the second one.
        LiveGiftGroupDao.LiveGiftGroupTable liveGiftGroupTable = new LiveGiftGroupDao.LiveGiftGroupTable();
        tables.put(liveGiftGroupTable.getName(), liveGiftGroupTable);
        LiveGiftGroupDao.LiveGiftGroupTable liveGiftGroupTable2 = new LiveGiftGroupDao.LiveGiftGroupTable();
        tables.put(liveGiftGroupTable2.getName(), liveGiftGroupTable2);
        RedPacketDao.RedPacketTable redPacketTable = new RedPacketDao.RedPacketTable();
        tables.put(redPacketTable.getName(), redPacketTable);
        LiveGiftProductDao.LiveGiftProductTable liveGiftProductTable = new LiveGiftProductDao.LiveGiftProductTable();
        tables.put(liveGiftProductTable.getName(), liveGiftProductTable);

        // The tarot card table is added last, after the gift group, red packet and gift product
        // tables.
        TarotCardDao.TarotCardTable tarotCardTable = new TarotCardDao.TarotCardTable();
        tables.put(tarotCardTable.getName(), tarotCardTable);
    }
}
