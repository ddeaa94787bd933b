/*
 * Caches trend cards in the SQLite table user_trend_card and reads them back as Trend or
 * LegacyTrendCard objects. Writes take either protobuf trendInfo or a built Trend, store scalar
 * fields in columns, keep lists and gift info as Gson JSON text, and save linked authors, voices,
 * origin trends and playlists into other storages reached through AppDbManager, keeping only their
 * ids here. Reads reverse this and resolve those ids through the same storages, so other storages
 * must already hold the linked records. Partial updates change counters, flags and image states in
 * place, and deletion is soft (state -1) unless rows are purged per user.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.core.model.trend.LegacyTrendCard;
import com.dorvinia.lizhifm.core.model.trend.TrendImageProperty;
import com.dorvinia.lizhifm.core.model.trend.TrendProperty;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.VoiceCard;
import com.dorvinia.lizhifm.model.AtUser;
import com.dorvinia.lizhifm.model.ProgramCard;
import com.dorvinia.lizhifm.model.TrendVoiceGiftInfo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendCardStore {

  /**
   * Schema definition for user_trend_card; the CREATE statement already lists every column the
   * upgrade steps add, so a fresh table needs no migration.
   */
  public static class TrendCardTable implements BuildTable {
    @Override
    public String getName() {
      return "user_trend_card";
    }

    @Override
    public String[] onCreate() {
      String[] sqls = {
          "CREATE TABLE IF NOT EXISTS user_trend_card ("
              + "row INTEGER PRIMARY KEY AUTOINCREMENT, "
              + "trendId INTEGER UNIQUE, "
              + "timestamp INTEGER, "
              + "like_timestamp INTEGER, "
              + "author INTEGER, "
              + "trend_type INT, "
              + "state INT, "
              + "comment_count INT, "
              + "like_count INT, "
              + "content TEXT, "
              + "images TEXT, "
              + "upload_ids TEXT, "
              + "like_users TEXT, "
              + "program TEXT,"
              + "flag INT,"
              + "voice INTEGER, "
              + "at_users TEXT, "
              + "share_count INT, "
              + "origin_trend INTEGER, "
              + "description TEXT, "
              + "action TEXT, "
              + "playlist INTEGER, "
              + "voice_gift TEXT, "
              + "session_user_id INT)"
      };
      return sqls;
    }

    /**
     * Each step runs only when the upgrade crosses its version. Upgrading from 62 to 70 runs
     * addExtraColumns (62 < 64 ≤ 70) and addPlaylistColumn (62 < 65 ≤ 70), but skips
     * addVoiceColumn (62 is not below 61) and addVoiceGiftColumn (70 < 88). Steps run in ascending
     * version order, so columns appear in the same order as in a fresh table.
     */
    @Override
    public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
      if (oldVersion < 61 && newVersion >= 61) {
        addVoiceColumn(db);
      }
      if (oldVersion < 64 && newVersion >= 64) {
        addExtraColumns(db);
      }
      if (oldVersion < 65 && newVersion >= 65) {
        addPlaylistColumn(db);
      }
      if (oldVersion < 88 && newVersion >= 88) {
        addVoiceGiftColumn(db);
      }
    }
  }

  private static void addVoiceColumn(DatabaseManager db) {
    String ALTER_STRING = "ALTER TABLE user_trend_card ADD COLUMN voice INTEGER";
    db.execSQL(ALTER_STRING);
  }

  /**
   * Adds the five columns introduced together at version 64; each ALTER runs as its own statement
   * because SQLite adds one column per ALTER TABLE.
   */
  private static void addExtraColumns(DatabaseManager db) {
    String ALTER_STRING = "ALTER TABLE user_trend_card ADD COLUMN at_users TEXT";
    db.execSQL(ALTER_STRING);
    ALTER_STRING = "ALTER TABLE user_trend_card ADD COLUMN share_count INT";
    db.execSQL(ALTER_STRING);
    ALTER_STRING = "ALTER TABLE user_trend_card ADD COLUMN origin_trend INTEGER";
    db.execSQL(ALTER_STRING);
    ALTER_STRING = "ALTER TABLE user_trend_card ADD COLUMN description TEXT";
    db.execSQL(ALTER_STRING);
    ALTER_STRING = "ALTER TABLE user_trend_card ADD COLUMN action TEXT";
    db.execSQL(ALTER_STRING);
  }

  private static void addPlaylistColumn(DatabaseManager db) {
    // Empties the table before adding the column, so after this step every cached row is one
    // written with the playlist column present.
    db.execSQL("DELETE FROM user_trend_card");
    String ALTER_STRING = " ALTER TABLE user_trend_card ADD COLUMN playlist INTEGER";
    db.execSQL(ALTER_STRING);
  }

  private static void addVoiceGiftColumn(DatabaseManager db) {
    // Clears cached cards before adding voice_gift, so no surviving row predates the column.
    db.execSQL("DELETE FROM user_trend_card");
    String ALTER_STRING = " ALTER TABLE user_trend_card ADD COLUMN voice_gift INTEGER";
    db.execSQL(ALTER_STRING);
  }

  /**
   * Database that owns user_trend_card; every query, update and transaction in this class goes
   * through it.
   */
  private DatabaseManager database;

  public TrendCardStore(DatabaseManager database) {
    this.database = database;
  }

  public void updateTrendProperties(List<LZModelsPtlbuf.trendProperty> trendPropertyList) {
    updatePropertyList(trendPropertyList);
  }

  /**
   * A null list is ignored; each property is applied as a separate update.
   */
  private void updatePropertyList(List<LZModelsPtlbuf.trendProperty> trendPropertyList) {
    if (trendPropertyList != null) {
      for (LZModelsPtlbuf.trendProperty property : trendPropertyList) {
        updateTrendProperty(property);
      }
    }
  }

  /**
   * Overwrites only state, counters and flag of an existing row, leaving content, author and links
   * untouched; if no row has this trendId the update changes nothing.
   */
  private void updateTrendProperty(LZModelsPtlbuf.trendProperty trendProperty) {
    ContentValues values = new ContentValues();
    TrendProperty property = new TrendProperty(trendProperty);

    LogUtils.debug("addTrendProperty trendId=%s,state=%s,commentCount=%s,likeCount=%s,shareCount=%s,flag=%s",
        property.trendId, property.state, property.commentCount, property.likeCount,
        property.shareCount, property.flag);
    values.put("state", property.state);

    values.put("comment_count", property.commentCount);
    values.put("like_count", property.likeCount);
    values.put("share_count", property.shareCount);
    values.put("flag", property.flag);

    // Image states live inside the images JSON, so the stored trend is loaded, matching images are
    // patched in memory and the whole list is re-serialized into the same update. If the trend is
    // not cached, only the scalar fields are written.
    if (trendProperty.getImagePropertiesCount() > 0) {
      Trend trend = getTrend(property.trendId);
      if (trend != null) {
        for (TrendImageProperty imageProperty : property.imageProperties) {
          DetailImage image = findImage(trend, imageProperty.imageId);
          // Image ids from the server that are not in the cached list are skipped.
          if (image != null) {
            image.state = imageProperty.state;
          }
        }
        Gson gson = new Gson();
        values.put("images", gson.toJson(trend.images));
      }
    }

    database.update("user_trend_card", values, "trendId = " + property.trendId, null);
  }

  /**
   * Linear search returning the first image with the given id, or null when the trend, its list or
   * a match is missing.
   */
  private DetailImage findImage(Trend model, long imageId) {
    if (model == null || model.images == null || model.images.isEmpty()) {
      return null;
    }
    for (DetailImage imageModel : model.images) {
      if (imageModel.imageId == imageId) {
        return imageModel;
      }
    }
    return null;
  }

  /**
   * Wraps the whole batch in one transaction; an empty or null list returns before any transaction
   * is opened.
   */
  public void insertTrends(long currentUserId, List<LZModelsPtlbuf.trendInfo> list) {
    if (list == null || list.isEmpty()) {
      return;
    }

    int transaction = database.beginTransaction();
    for (LZModelsPtlbuf.trendInfo trendInfo : list) {
      insertTrend(currentUserId, trendInfo);
    }
    database.setTransactionSuccessful(transaction);
    database.endTransaction(transaction);

  }

  /**
   * Converts the protobuf into a Trend and writes it with the same field mapping as replaceTrend,
   * storing the row through replace keyed on the unique trendId.
   */
  public void insertTrend(long currentUserId, LZModelsPtlbuf.trendInfo tInfo) {
    int transaction = database.beginTransaction();
    ContentValues values = new ContentValues();

    Trend trend = new Trend(tInfo);

    values.put("trendId", trend.trendId);
    values.put("trend_type", trend.type);
    values.put("comment_count", trend.commentCount);
    values.put("like_count", trend.likeCount);
    values.put("content", trend.content);
    values.put("state", trend.state);
    values.put("timestamp", trend.timestamp);
    values.put("flag", trend.flag);
    // session_user_id records which logged-in user cached this row; deleteTrendsOfUser uses it to
    // purge a session's cache.
    values.put("session_user_id", currentUserId);
    values.put("share_count", trend.shareCount);
    values.put("description", trend.description);
    values.put("action", trend.action);

    // The author is saved to user storage and only the id is kept here; readTrend rebuilds a
    // SimpleUser from that id alone.
    if (trend.author != null) {
      AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(trend.author);
      values.put("author", trend.author.userId);
    }
    // Images are stored only when the list is non-empty, so an empty list leaves the column unset
    // and reads back as null, not as an empty list.
    if (trend.images != null && trend.images.size() > 0) {
      try {
        Gson gson = new Gson();
        values.put("images", gson.toJson(trend.images));
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }

    // Each liking user is saved to user storage and only their ids are stored as a JSON array,
    // e.g. [101,202]. readTrend does not read this column back.
    if (trend.likeUsers != null && trend.likeUsers.size() > 0) {
      List<Long> userIds = new ArrayList<Long>();
      for (SimpleUser user : trend.likeUsers) {
        AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(user);
        userIds.add(user.userId);
      }
      Gson gson;
      try {
        gson = new Gson();
        values.put("like_users", gson.toJson(userIds));
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }
    // The voice card goes to the activity voice storage; the voice column holds its id, which
    // readTrend looks up again.
    if (trend.voice != null) {
      AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().saveCard(trend.voice);
      values.put("voice", trend.voice.id);
    }

    if (trend.atUsers != null && trend.atUsers.size() > 0) {
      try {
        Gson gson = new Gson();
        values.put("at_users", gson.toJson(trend.atUsers));
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }

    // The origin trend is saved in the trend-like storage only when it has an author with a
    // positive id; otherwise origin_trend stays unset and readTrend will not try to resolve it.
    if (trend.originTrend != null && trend.originTrend.author != null && trend.originTrend.author.userId > 0) {
      AppDbManager.getInstance().getDatabase().getTrendLikeStorage().replaceTrend(trend.originTrend.author.userId, trend.originTrend);
      values.put("origin_trend", trend.originTrend.trendId);
    }

    // Playlist data is saved to media storage, with only its id kept here.
    if (trend.playList != null) {
      AppDbManager.getInstance().getDatabase().getMediaStorage().save(trend.playList);
      values.put("playlist", trend.playList.id);
    }

    // Gift info is stored as JSON text, not wrapped in a try block like the other JSON fields.
    if (trend.voiceGiftInfo != null) {
      Gson gson = new Gson();
      values.put("voice_gift", gson.toJson(trend.voiceGiftInfo));
    }

    database.replace("user_trend_card", null, values);
    database.setTransactionSuccessful(transaction);
    database.endTransaction(transaction);

  }

  /**
   * Same mapping as insertTrend but from an existing Trend object, so both methods must be changed
   * together when a column is added.
   */
  public void replaceTrend(final long currentUserId, final Trend trend) {
    int transaction = database.beginTransaction();
    ContentValues values = new ContentValues();

    values.put("trendId", trend.trendId);
    values.put("trend_type", trend.type);
    values.put("comment_count", trend.commentCount);
    values.put("like_count", trend.likeCount);
    values.put("content", trend.content);
    values.put("state", trend.state);
    values.put("timestamp", trend.timestamp);
    values.put("flag", trend.flag);
    values.put("session_user_id", currentUserId);
    values.put("share_count", trend.shareCount);
    values.put("description", trend.description);
    values.put("action", trend.action);

    if (trend.author != null) {
      AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(trend.author);
      values.put("author", trend.author.userId);
    }
    if (trend.images != null && trend.images.size() > 0) {
      try {
        Gson gson = new Gson();
        values.put("images", gson.toJson(trend.images));
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }

    if (trend.likeUsers != null && trend.likeUsers.size() > 0) {
      List<Long> userIds = new ArrayList<Long>();
      for (SimpleUser user : trend.likeUsers) {
        AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(user);
        userIds.add(user.userId);
      }
      Gson gson;
      try {
        gson = new Gson();
        values.put("like_users", gson.toJson(userIds));
      } catch (Exception e) {
        LogUtils.error(e);
      }

    }

    if (trend.voice != null) {
      AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().saveCard(trend.voice);
      values.put("voice", trend.voice.id);
    }

    if (trend.atUsers != null && trend.atUsers.size() > 0) {
      try {
        Gson gson = new Gson();
        values.put("at_users", gson.toJson(trend.atUsers));
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }

    // Applies the same positive author id check as insertTrend before linking the origin trend.
    if (trend.originTrend != null && trend.originTrend.author != null && trend.originTrend.author.userId > 0) {
      AppDbManager.getInstance().getDatabase().getTrendLikeStorage().replaceTrend(trend.originTrend.author.userId, trend.originTrend);
      values.put("origin_trend", trend.originTrend.trendId);
    }

    if (trend.playList != null) {
      AppDbManager.getInstance().getDatabase().getMediaStorage().save(trend.playList);
      values.put("playlist", trend.playList.id);
    }

    if (trend.voiceGiftInfo != null) {
      Gson gson = new Gson();
      values.put("voice_gift", gson.toJson(trend.voiceGiftInfo));
    }

    database.replace("user_trend_card", null, values);
    database.setTransactionSuccessful(transaction);
    database.endTransaction(transaction);
  }

  /**
   * Returns the author's cached trends, newest first by timestamp, excluding states -1 and -2
   * (markDeleted writes -1). A read error is logged and the rows read so far are returned, so the
   * list may be partial, and it is empty rather than null when nothing matches.
   */
  public List<Trend> getTrendsByAuthor(long userId) {
    List<Trend> list = new ArrayList<>();
    Cursor cursor = database.query("user_trend_card", null,
        "state != -1 and state != -2 and author = "
            + userId,
        null,
        "timestamp"
            + " DESC");
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          Trend trend = new Trend();
          readTrend(cursor, trend);
          list.add(trend);
        }
      } catch (Exception e) {
        LogUtils.error(e);
      } finally {
        cursor.close();
      }

    }
    return list;

  }

  /**
   * Same query and ordering as getTrendsByAuthor, but each trend is paired with the fixed int 14.
   */
  public List<IntObjectPair> getTrendItemsByAuthor(long userId) {
    List<IntObjectPair> list = new ArrayList<>();
    Cursor cursor = database.query("user_trend_card", null,
        "state != -1 and state != -2 and author = "
            + userId,
        null,
        "timestamp"
            + " DESC");
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          Trend trend = new Trend();
          readTrend(cursor, trend);
          list.add(new IntObjectPair(14, trend));
        }
      } catch (Exception e) {
        LogUtils.error(e);
      } finally {
        cursor.close();
      }

    }
    return list;
  }

  /**
   * Reads the older card layout, where the program column holds a ProgramCard in JSON. Each JSON
   * column is parsed in its own try block, so a malformed value leaves only that field null
   * instead of aborting the read.
   */
  private void readLegacyTrend(Cursor cursor, LegacyTrendCard trend) {

    trend.trendId = cursor.getLong(cursor.getColumnIndex("trendId"));
    try {
      Gson gson;
      gson = new Gson();
      String program_string =
          cursor.getString(cursor.getColumnIndex("program"));
      trend.program = gson.fromJson(program_string, new TypeToken<ProgramCard>() {
      }.getType());
    } catch (Exception e) {
      LogUtils.error(e);

    }

    trend.trendType = cursor.getInt(cursor.getColumnIndex("trend_type"));
    // Only the author id is restored; other SimpleUser fields are not filled from user storage
    // here.
    trend.author =
        new SimpleUser(cursor.getLong(cursor.getColumnIndex("author")));
    trend.likeCount =
        cursor.getInt(cursor.getColumnIndex("like_count"));
    trend.commentCount =
        cursor.getInt(cursor.getColumnIndex("comment_count"));
    trend.content =
        cursor.getString(cursor.getColumnIndex("content"));
    trend.flag = cursor.getInt(cursor.getColumnIndex("flag"));
    try {
      Gson gson = new Gson();
      String json =
          cursor.getString(cursor.getColumnIndex("images"));
      trend.images = gson.fromJson(json, new TypeToken<List<DetailImage>>() {
      }.getType());
    } catch (Exception e) {
      LogUtils.error(e);
    }
    try {
      Gson gson = new Gson();
      String json =
          cursor.getString(cursor.getColumnIndex("upload_ids"));
      trend.uploadIds = gson.fromJson(json, new TypeToken<List<Long>>() {
      }.getType());
    } catch (Exception e) {
      LogUtils.error(e);
    }

    trend.state = cursor.getInt(cursor.getColumnIndex("state"));
    trend.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
  }

  /**
   * Returns the first row with the given trendId as a LegacyTrendCard, or null when there is none
   * or reading fails.
   */
  @Deprecated
  public LegacyTrendCard getLegacyTrend(long trendId) {
    Cursor cursor = database.query("user_trend_card", null,
        "trendId = " + trendId,
        null, null);
    if (cursor != null) {
      try {
        if (cursor.moveToNext()) {
          LegacyTrendCard trend = new LegacyTrendCard();
          readLegacyTrend(cursor, trend);
          return trend;
        }
      } catch (Exception e) {
        LogUtils.error(e);

      } finally {
        cursor.close();
      }

    }
    return null;
  }

  /**
   * trendId is unique, so at most one row matches. Returns null when none exists or when readTrend
   * throws; the cursor is closed on every path.
   */
  public Trend getTrend(long trendId) {
    Cursor cursor = database.query("user_trend_card", null,
        "trendId = " + trendId,
        null, null);
    if (cursor != null) {
      try {
        if (cursor.moveToNext()) {
          Trend trend = new Trend();
          readTrend(cursor, trend);
          return trend;
        }
      } catch (Exception e) {
        LogUtils.error(e);

      } finally {
        cursor.close();
      }

    }
    return null;
  }

  /**
   * Fills the Trend from the current cursor row, parsing JSON columns and resolving linked voice,
   * origin trend and playlist through other storages. The origin lookup calls getTrend, and
   * through it readTrend, again, so a chain of reposts is loaded recursively.
   */
  private void readTrend(Cursor cursor, Trend trend) {
    trend.trendId = cursor.getLong(cursor.getColumnIndex("trendId"));
    trend.type =
        cursor.getInt(cursor.getColumnIndex("trend_type"));
    trend.author =
        new SimpleUser(cursor.getLong(cursor.getColumnIndex("author")));
    trend.likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
    trend.commentCount = cursor.getInt(cursor.getColumnIndex("comment_count"));
    trend.content = cursor.getString(cursor.getColumnIndex("content"));
    trend.flag = cursor.getInt(cursor.getColumnIndex("flag"));

    // Gson yields null for a null column, so a trend stored without images ends up with a null
    // list.
    try {
      Gson gson;
      gson = new Gson();
      String json =
          cursor.getString(cursor.getColumnIndex("images"));
      trend.images = gson.fromJson(json, new TypeToken<List<DetailImage>>() {
      }.getType());
    } catch (Exception e) {
      LogUtils.error(e);
    }
    try {
      Gson gson;
      gson = new Gson();
      String json =
          cursor.getString(cursor.getColumnIndex("upload_ids"));
      trend.uploadIds = gson.fromJson(json, new TypeToken<List<Long>>() {
      }.getType());
    } catch (Exception e) {
      LogUtils.error(e);
    }

    try {
      Gson gson;
      gson = new Gson();
      String json =
          cursor.getString(cursor.getColumnIndex("at_users"));
      trend.atUsers = gson.fromJson(json, new TypeToken<List<AtUser>>() {
      }.getType());
    } catch (Exception e) {
      LogUtils.error(e);
    }

    // This parse sits outside any try block, so an exception here propagates to the caller;
    // getTrend and getTrendsByAuthor catch and log it.
    Gson gson = new Gson();
    String json =
        cursor.getString(cursor.getColumnIndex("voice_gift"));
    trend.voiceGiftInfo =
        gson.fromJson(json, new TypeToken<TrendVoiceGiftInfo>() {
        }.getType());

    trend.state = cursor.getInt(cursor.getColumnIndex("state"));
    trend.timestamp =
        cursor.getLong(cursor.getColumnIndex("timestamp"));
    trend.shareCount = cursor.getInt(cursor.getColumnIndex("share_count"));

    trend.description = cursor.getString(cursor.getColumnIndex("description"));
    trend.action = cursor.getString(cursor.getColumnIndex("action"));

    // A voice id of 0 (unset column) skips the lookup; a positive id whose card is missing from
    // voice storage leaves voice null and falls through to the JSON path below.
    long voiceId = cursor.getLong(cursor.getColumnIndex("voice"));

    if (voiceId > 0) {
      trend.voice = AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().getCard(voiceId);
    }
    // fall back to the voice stored as JSON in the program column
    if (trend.voice == null) {
      String program_string =
          cursor.getString(cursor.getColumnIndex("program"));
      // When the JSON parses to a card it is also saved to voice storage. The voice column itself
      // is not updated, so later reads take this path again.
      if (!StringUtils2.isBlankOrNull(program_string)) {
        gson = new Gson();
        VoiceCard card = gson.fromJson(program_string, new TypeToken<VoiceCard>() {
        }.getType());
        if (card != null) {
          trend.voice = card;
          AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().saveCard(card);
        }
      }
    }

    // An unset origin_trend reads as 0 and is skipped. This table is checked first, then the
    // general trend storage's getTrendCard, so origin may still be null if neither holds it.
    long originTrendId = cursor.getLong(cursor.getColumnIndex("origin_trend"));
    if (originTrendId > 0) {
      Trend original = getTrend(originTrendId);
      trend.originTrend = original == null ? AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(originTrendId) : original;
    }

    // Playlist is resolved only for positive ids; media storage may return null if it no longer
    // holds the list.
    long playListId = cursor.getLong(cursor.getColumnIndex("playlist"));
    if (playListId > 0) {
      trend.playList = AppDbManager.getInstance().getDatabase().getMediaStorage().getPlayList(playListId);
    }
  }

  /**
   * A null trend is ignored. Writing trendId back with its own value leaves the row's key
   * unchanged.
   */
  public void updateCommentCount(Trend trend) {
    if (trend != null) {
      ContentValues values = new ContentValues();
      values.put("trendId", trend.trendId);
      values.put("comment_count", trend.commentCount);
      database.update("user_trend_card", values, "trendId = " + trend.trendId, null);
    }
  }

  /**
   * Like count and flag are written together in one update.
   */
  public void updateLikeAndFlag(Trend trend) {
    if (trend != null) {
      ContentValues values = new ContentValues();
      values.put("like_count", trend.likeCount);
      values.put("flag", trend.flag);
      database.update("user_trend_card", values, "trendId = " + trend.trendId, null);
    }
  }

  public void updateShareCount(Trend trend) {
    if (trend != null) {
      ContentValues values = new ContentValues();
      values.put("share_count", trend.shareCount);
      database.update("user_trend_card", values, "trendId = " + trend.trendId, null);
    }
  }

  /**
   * Soft delete: state -1 hides the row from the author queries without removing it, and the
   * trend's entries in the follow storage are deleted outright.
   */
  public void markDeleted(long trendId) {
    ContentValues values = new ContentValues();
    values.put("state", -1);
    database.update("user_trend_card", values, "trendId = " + trendId, null);
    AppDbManager.getInstance().getDatabase().getTrendFollowStorage().deleteByTrendId(trendId);
  }

  /**
   * When a session is logged in, userId is matched against session_user_id and rows in state 0 are
   * kept. For user 7, a row cached by session 7 with state -1 is deleted, while one with state 0
   * survives. With no login, every row authored by userId is removed regardless of state.
   */
  public void deleteTrendsOfUser(long userId) {
    if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
      database.delete("user_trend_card",
          "session_user_id = " + userId + " and state != 0", null);
    } else {
      database.delete("user_trend_card", "author = " + userId, null);
    }
  }
}
