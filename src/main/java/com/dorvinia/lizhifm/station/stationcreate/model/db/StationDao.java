/*
 * Stores LzStation records in the lz_station table through a shared DatabaseManager and reads them
 * back. save writes one row per station with replace, keyed by the station_id primary key. The
 * query methods build a where clause from the two ids and rebuild each cursor row into an
 * LzStation. StationTable gives the database layer the table name and its create statement. The
 * column-name constants at the end are shared by the create statement, save and readStations, so
 * those three must stay in step.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;

import java.util.ArrayList;
import java.util.List;

public class StationDao {
    /**
     * Set once by the constructor, and every query, replace and delete goes through it.
     */
    private DatabaseManager db;

    /**
     * The JVM first loads this holder class when getInstance() is called, so the single instance
     * is created lazily, and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final StationDao INSTANCE = new StationDao();
    }

    public static StationDao getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private StationDao() {
        this(DatabaseManager.getInstance());
    }

    /**
     * Private, like the no-argument constructor, so the only instance anyone can get is the one
     * built on DatabaseManager.getInstance().
     */
    private StationDao(DatabaseManager db) {
        this.db = db;
    }

    public List<LzStation> queryByUserId(long userId) {
        // Passing -1 as the station id leaves only the user filter: for example, userId 42 gives
        // "user_id=42".
        return queryByStationAndUser(-1, userId);
    }

    // An id of -1 leaves that column out of the filter
    public List<LzStation> queryByStationAndUser(long stationId, long userId) {
        // If both ids are -1, no branch runs and a null selection is passed to query. For
        // stationId 7 and userId 42, the third branch overwrites the others and gives
        // "station_id=7 and user_id=42".
        String selectWhere = null;
        if (stationId == -1){
            selectWhere = USER_ID + "=" + userId;
        }
        if (userId == -1){
            selectWhere = STATION_ID + "=" + stationId;
        }
        if (stationId != -1 && userId != -1){
            selectWhere = STATION_ID + "=" + stationId + " and " + USER_ID + "=" + userId;
        }
        // readStations closes the cursor, so the caller gets a plain list back.
        return readStations(db.query(TABLE_NAME, null, selectWhere, null, null));
    }

    public void save(LzStation station){
        // A null station is ignored without any error.
        if(station!=null) {
            ContentValues values = new ContentValues();
            values.put(STATION_ID, station.stationId);
            values.put(USER_ID, station.userId);
            values.put(NAME, station.stationName);
            values.put(COVER_SIZE, station.coverSize);
            values.put(COVER_WIDTH, station.coverWidth);
            values.put(COVER_HEIGHT, station.coverHeight);
            // The boolean is stored as 1 or 0, and readStations treats only 1 as true.
            values.put(COVER_IS_ORIGIN, station.coverOriginal ? 1 : 0);
            values.put(COVER_FORMAT, station.coverFormat);
            values.put(COVER_PATH, station.coverPath);

            // The six cover_upload_* columns hold lastModified, rank, visibility, createTime,
            // description and announcement. readStations reads the same columns back into the same
            // fields, so the two methods must stay paired.
            values.put(COVER_UPLOAD_ID, station.lastModified);
            values.put(COVER_UPLOAD_TYPE, station.rank);
            values.put(COVER_UPLOAD_TIMEOUT, station.visibility);
            values.put(COVER_UPLOAD_PLATFORM, station.createTime);
            values.put(COVER_UPLOAD_KEY, station.description);
            values.put(COVER_UPLOAD_TOKEN, station.announcement);

            // The tag list goes into one text column through joinTags and comes back through
            // splitTags.
            values.put(CATEGORY_TAGS, LzStation.joinTags(station.tags));
            values.put(INTRO, station.intro);
            values.put(PAYMENT_TYPE, station.payType);
            values.put(PRICE, station.price);
            // Under SQLite replace, a station whose station_id already exists overwrites its old
            // row and adds no duplicate.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * Builds one LzStation per remaining row, so an empty cursor yields an empty list. The cursor
     * is closed after the loop, so it must not be used again.
     */
    private List<LzStation> readStations(Cursor cursor){
        List<LzStation> list = new ArrayList<>();
        while (cursor.moveToNext()){
            LzStation item = new LzStation();
            item.stationId = cursor.getLong(cursor.getColumnIndex(STATION_ID));
            item.userId = cursor.getLong(cursor.getColumnIndex(USER_ID));
            item.stationName = cursor.getString(cursor.getColumnIndex(NAME));
            item.coverSize = cursor.getLong(cursor.getColumnIndex(COVER_SIZE));
            item.coverWidth = cursor.getInt(cursor.getColumnIndex(COVER_WIDTH));
            item.coverHeight = cursor.getInt(cursor.getColumnIndex(COVER_HEIGHT));
            item.coverOriginal = cursor.getInt(cursor.getColumnIndex(COVER_IS_ORIGIN)) == 1;
            item.coverFormat = cursor.getString(cursor.getColumnIndex(COVER_FORMAT));
            item.coverPath = cursor.getString(cursor.getColumnIndex(COVER_PATH));

            item.lastModified = cursor.getLong(cursor.getColumnIndex(COVER_UPLOAD_ID));
            item.rank = cursor.getInt(cursor.getColumnIndex(COVER_UPLOAD_TYPE));
            item.visibility = cursor.getInt(cursor.getColumnIndex(COVER_UPLOAD_TIMEOUT));
            item.createTime = cursor.getInt(cursor.getColumnIndex(COVER_UPLOAD_PLATFORM));
            item.description = cursor.getString(cursor.getColumnIndex(COVER_UPLOAD_KEY));
            item.announcement = cursor.getString(cursor.getColumnIndex(COVER_UPLOAD_TOKEN));

            item.tags = LzStation.splitTags(cursor.getString(cursor.getColumnIndex(CATEGORY_TAGS)));
            item.intro = cursor.getString(cursor.getColumnIndex(INTRO));
            item.payType = cursor.getInt(cursor.getColumnIndex(PAYMENT_TYPE));
            item.price = cursor.getInt(cursor.getColumnIndex(PRICE));

            list.add(item);
        }
        cursor.close();
        return list;
    }

    public int deleteByUserId(long userId){
        // The user id is concatenated into the where clause as a number, and the method returns
        // the count that db.delete reports.
        String whereClause = USER_ID+" = "+userId;
        return db.delete(TABLE_NAME, whereClause, null);
    }

    /**
     * Gives the database layer the table name and the statements to create the table. IF NOT
     * EXISTS makes running the statement again harmless.
     */
    public static class StationTable implements BuildTable{

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                            STATION_ID + " INTEGER  PRIMARY KEY , " +
                            USER_ID + " INTEGER , " +
                            NAME + " TEXT , " +
                            COVER_SIZE + " INTEGER , " +
                            COVER_WIDTH + " INTEGER , " +
                            COVER_HEIGHT + " INTEGER , " +
                            COVER_IS_ORIGIN + " BOOLEAN , " +
                            COVER_FORMAT + " TEXT , " +
                            COVER_PATH + " TEXT , " +
                            CATEGORY_TAGS + " TEXT , " +

                            COVER_UPLOAD_ID + " INTEGER , " +
                            COVER_UPLOAD_TYPE + " INTEGER , " +
                            COVER_UPLOAD_TIMEOUT + " INTEGER , " +
                            COVER_UPLOAD_PLATFORM + " INTEGER , " +
                            COVER_UPLOAD_KEY + " TEXT , " +
                            COVER_UPLOAD_TOKEN + " TEXT , " +
                            INTRO + " TEXT , " +
                            PAYMENT_TYPE + " INTEGER , " +
                            PRICE + " INTEGER)"
            };
        }

        /**
         * Makes no change on any version step, so the table keeps the columns it was first created
         * with.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    /**
     * These names appear in the create statement, in save and in readStations; changing one string
     * changes the column in all three places.
     */
    public static String TABLE_NAME = "lz_station";
    public static String STATION_ID = "station_id";
    public static String USER_ID = "user_id";
    public static String CREATE_TIME = "create_time";
    public static String NAME = "name";

    public static String COVER_SIZE = "cover_size";
    public static String COVER_WIDTH = "cover_width";
    public static String COVER_HEIGHT = "cover_height";
    public static String COVER_IS_ORIGIN = "cover_is_origin";
    public static String COVER_FORMAT = "cover_format";
    public static String COVER_PATH = "cover_path";

    public static String COVER_UPLOAD_ID = "cover_upload_id";
    public static String COVER_UPLOAD_TYPE = "cover_upload_type";
    public static String COVER_UPLOAD_TIMEOUT = "cover_upload_timeout";
    public static String COVER_UPLOAD_PLATFORM = "cover_upload_platform";
    public static String COVER_UPLOAD_KEY = "cover_upload_key";
    public static String COVER_UPLOAD_TOKEN = "cover_upload_token";

    public static String CATEGORY_TAGS = "category_tags";
    public static String INTRO = "intro";
    public static String PAYMENT_TYPE = "payment_type";
    public static String PRICE = "price";
}
