/*
 * Checks how model beans are built from protobuf messages and carried elsewhere. Call, UserRole,
 * Moment and VoicePayProperty copy fields from messages. Station and TemplateRankItem are written
 * to a Parcel and read back. WatchDogPushReceiver turns intent extras into RequestTrace objects
 * for the installed net-stat watcher, and AdvertisementStorage stores rows in a database opened
 * for the test. Each test builds its own input; the watchdog test clears the static watcher it
 * installs.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.models.receiver.WatchDogPushReceiver;
import com.dorvinia.lizhifm.common.base.models.storage.AdvertisementStorage;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.RequestTrace;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanConversionTest {

    /**
     * Returns the builder without building it, so callers can pass it to message setters that take
     * builders.
     */
    private static LZModelsPtlbuf.simpleUser.Builder user(long id, String name) {
        return LZModelsPtlbuf.simpleUser.newBuilder().setUserId(id).setName(name);
    }

    @Test
    public void callTakesItsStateFromTheMessageAndEachCallHasItsOwnNotificationKeys() {
        Call call = new Call(LZModelsPtlbuf.Call.newBuilder().setId(7L).setState(3).build());

        assertEquals(7L, call.id);
        assertEquals(3, call.callState);
        // Sync keys must differ between call ids 7 and 8, and the sync and handle-on keys must
        // differ for the same id, so these notification keys don't collide.
        assertFalse(Call.notificationSyncKey(7L).equals(Call.notificationSyncKey(8L)));
        assertFalse(Call.notificationSyncKey(7L).equals(Call.notificationHandleOnKey(7L)));
    }

    @Test
    public void userRoleGrantsARoleOnlyForItsTargetAndFollowsTheManagerOperation() {
        UserRole role = new UserRole(LZModelsPtlbuf.userRole.newBuilder()
                .setTargetId(100L)
                .addInfos(LZModelsPtlbuf.roleInfo.newBuilder().setRoleType(UserRole.ROLE_MANAGER).setOperation(1))
                .build());

        assertTrue(role.isManager());
        assertFalse(role.isJockey());
        // The manager role is held for target 100 only, so asking about target 101 gives false.
        assertFalse(role.hasRole(101L, UserRole.ROLE_MANAGER));

        // The message paired the manager role with operation 1. Changing the operation to 2 makes
        // isManager false, so the role depends on the operation value and not only on the role
        // being present.
        role.updateManagerOperation(2);
        assertFalse(role.isManager());
    }

    @Test
    public void momentTakesTheAuthorAndEveryLaudingUser() {
        Moment moment = new Moment();
        // Comments are "[]", an empty JSON array, while commentsCount is 2. The count is copied as
        // given, not worked out from the comments.
        moment.copyWith(LZModelsPtlbuf.moment.newBuilder()
                .setId(5L).setFromUser(user(1L, "a")).setCommentsCount(2).setComments("[]")
                .addLaudUsers(user(2L, "b")).addLaudUsers(user(3L, "c"))
                .build());

        assertEquals(5L, moment.id);
        assertEquals(1L, moment.fromUser.userId);
        assertEquals(2, moment.commentsCount);
        assertEquals(2, moment.laudUsers.size());
        // Laud users keep the order of the message, so c, the second one added, is at index 1.
        assertEquals("c", moment.laudUsers.get(1).name);
    }

    @Test
    public void payPropertyKeepsTheProductThatPaysForTheVoice() {
        VoicePayProperty property = new VoicePayProperty(LZModelsPtlbuf.voiceCostProperty.newBuilder()
                .setType(2)
                .setProduct(LZModelsPtlbuf.voiceProduct.newBuilder().setId(77L).setRawData("raw").setIsSale(1))
                .build());

        assertEquals(2, property.type);
        assertEquals(77L, property.product.id);
        assertEquals("raw", property.product.rawData);
        // An isSale of 1 in the message becomes boolean true.
        assertTrue(property.product.isSale);
    }

    @Test
    public void stationAndRankItemCrossAParcelWhole() {
        Station station = new Station(LZModelsPtlbuf.station.newBuilder()
                .setStationId(9L).setName("s").setOwner(user(4L, "owner")).setTopicMode(1)
                .setShareUrl("u").addCategoryTags("talk").build());
        // passModeProperty is set after construction, to check that fields not taken from the
        // message also cross the parcel.
        station.passModeProperty = new Station.PassModeProperty();
        station.passModeProperty.passLevel = 3;
        Parcel parcel = Parcel.obtain();
        station.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        Station copy = Station.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(9L, copy.stationId);
        assertEquals(4L, copy.owner.userId);
        assertEquals(1, copy.topicMode);
        assertEquals(3, copy.passModeProperty.passLevel);
        assertEquals("u", copy.shareUrl);
        assertEquals("talk", copy.categoryTags.get(0));

        TemplateRankItem item = new TemplateRankItem(LZModelsPtlbuf.templateRankItem.newBuilder()
                .setUser(user(6L, "singer")).setVoiceId(60L).setDescription("hot").build());
        parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TemplateRankItem itemCopy = TemplateRankItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(6L, itemCopy.user.userId);
        assertEquals(60L, itemCopy.voiceId);
        assertEquals("hot", itemCopy.description);
    }

    @Test
    public void watchdogTraceCountsTheBytesOfItsOwnDirection() {
        final RequestTrace[] traces = new RequestTrace[2];
        // The watcher puts the first trace in slot 0 and every later one in slot 1, so the two
        // receives below fill the array in order.
        NetContext.setNetStatWatch((event, value, key, info) -> traces[traces[0] == null ? 0 : 1] = (RequestTrace) info);
        // One intent holds the shared extras. The first receive uses a copy with isSend true and
        // the second uses the original without it, so only the direction differs.
        Intent received = new Intent().putExtra("type", 1).putExtra("rtType", 4611)
                .putExtra("beginTime", 1000L).putExtra("endTime", 1500L).putExtra("dataLen", 77L);
        new WatchDogPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(received).putExtra("isSend", true));
        new WatchDogPushReceiver().onReceive(RuntimeEnvironment.getApplication(), received);
        // Clears the static watcher so that later net-stat events don't write into this array.
        NetContext.setNetStatWatch(null);

        // A dataLen of 77 goes to sendLen when isSend is true and to receivedLen otherwise. The
        // other length stays 0.
        assertEquals(77L, traces[0].sendLen);
        assertEquals(0L, traces[0].receivedLen);
        assertEquals(77L, traces[1].receivedLen);
        assertEquals(0L, traces[1].sendLen);
    }

    @Test
    public void advertisementIsStoredReadAndDeletedByItsId() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The map, keyed by table name, is passed to openDb along with the database file. Only the
        // advertisement table is given.
        HashMap<String, BuildTable> tables = new HashMap<>();
        AdvertisementStorage.AdvertisementTable table = new AdvertisementStorage.AdvertisementTable();
        tables.put(table.getName(), table);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "advertisement-test.db");
        // openDb must return true for the file in the cache directory, at version 1, before the
        // storage is used.
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));
        AdvertisementStorage storage = AdvertisementStorage.getInstance();
        storage.addAdvertisement(5L, "first", "url5", "req5", "new", 1, 2, true);
        storage.addAdvertisement(6L, "second", "url6", "req6", "hot", 1, 3, true);

        Advertisement ad = storage.getAdvertisement(5L);
        assertEquals(5L, ad.mAdId);
        assertEquals("first", ad.mAdTitle);
        // The seventh argument to addAdvertisement, 2, is read back as mViewType.
        assertEquals(2, ad.mViewType);
        // Deleting id 5 leaves id 6 in place, so the delete is by id and does not clear the table.
        storage.deleteAdvertisement(5L, true);
        assertNull(storage.getAdvertisement(5L));
        assertEquals("second", storage.getAdvertisement(6L).mAdTitle);
    }
}
