/*
 * Stores Voice records in a SQLite table named voices and keeps an in-memory SyncSparseArray keyed
 * by voiceId in front of it, all through one lazily created instance. Reads check the cache first:
 * on a miss, getVoice queries a single row, readVoice turns it into a Voice with its three audio
 * bands, access, audition, counter and detail parts, and the result is cached. Writes build
 * ContentValues in insertVoice and pass them to replace, while tags are kept in ProgramTagStorage
 * and labels are looked up in LabelCache by their stored id. getVoiceIds joins voices with
 * group_list to list a jockey's ids, and deleteVoice removes group_list links before dropping the
 * row, and drops it only when nothing links to it any more. VoiceTable supplies the create
 * statements and the column additions that run when the schema version rises.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceAuditionProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceDetailProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceExProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePlayAccessProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePlayProperty;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.utils.SyncSparseArray;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the DatabaseManager to DbChangeObserver and keeps it in the database field for every query
 * and write. insertVoice, insertVoices and updateVoiceProperties write only the table, so a cached
 * Voice keeps its earlier fields after them; voiceCache changes only through getVoice, addVoice,
 * updateVoiceName, deleteVoice and increaseDownloadCount.
 */
@NBSInstrumented
public class VoiceDao extends DbChangeObserver {
  private DatabaseManager database;
  /**
   * Keyed by voiceId. getVoice adds an entry on a database hit and addVoice adds one after a
   * successful write. updateVoiceName and increaseDownloadCount edit entries in place, and
   * deleteVoice removes them.
   */
  private SyncSparseArray<Voice> voiceCache; // 电台节目缓存
  /**
   * Gson needs the full generic type to build VoiceOperateTag elements from the stored JSON; a raw
   * ArrayList.class would give untyped map elements. It is built once and shared by every
   * readVoice call.
   */
  private static final Type operateTagListType = new TypeToken<ArrayList<VoiceOperateTag>>() {
  }.getType();

  /**
   * Private, so only InstanceHolder creates the object; the cache starts empty and fills on
   * demand.
   */
  private VoiceDao() {
    super(DatabaseManager.getInstance());
    voiceCache = new SyncSparseArray<Voice>();
    database = DatabaseManager.getInstance();
  }

  /**
   * Returns the instance built when InstanceHolder is first loaded. Construction therefore happens
   * on the first call, and JVM class initialisation makes it happen once even across threads.
   */
  public static VoiceDao getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Fills voice from the cursor's current row, looking columns up by literal names that must match
   * VoiceTable.Columns; the caller positions the cursor and closes it. Ints stored as 0 or 1
   * become booleans by comparing them with zero.
   */
  private static void readVoice(Voice voice, Cursor cursor) {
    voice.voiceId = cursor.getLong(cursor.getColumnIndex("voiceId"));
    voice.name = cursor.getString(cursor.getColumnIndex("name"));
    voice.state = cursor.getInt(cursor.getColumnIndex("state"));
    voice.duration = cursor.getInt(cursor.getColumnIndex("duration"));
    voice.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));
    voice.jockeyId = cursor.getLong(cursor.getColumnIndex("jockeyId"));
    voice.jockeyName = cursor.getString(cursor.getColumnIndex("jockeyName"));
    voice.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));

    // Tags are not kept in the voices row; they come from ProgramTagStorage by id, the counterpart
    // of saveTags in insertVoice.
    voice.tags = ProgramTagStorage.getInstance().getTags(voice.voiceId);

    // All three bands are read into the Track's band objects on every call, so a band that
    // insertVoice skipped still comes back as an object with empty fields rather than as null.
    voice.playProperty = new VoicePlayProperty();
    voice.playProperty.track = new Track();
    voice.playProperty.track.lowBand.file = cursor.getString(cursor.getColumnIndex
        ("lb_file"));
    voice.playProperty.track.lowBand.formate = cursor.getString(cursor.getColumnIndex
        ("lb_formate"));
    voice.playProperty.track.lowBand.sampleRate = cursor.getInt(cursor
        .getColumnIndex("lb_samplerate"));
    voice.playProperty.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex
        ("lb_bitrate"));
    voice.playProperty.track.lowBand.stereo = cursor.getInt(cursor.getColumnIndex
        ("lb_stereo")) != 0;
    voice.playProperty.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
    voice.playProperty.track.lowBand.download = cursor.getString(cursor.getColumnIndex
        ("lb_download"));

    voice.playProperty.track.highBand.file = cursor.getString(cursor.getColumnIndex
        ("hb_file"));
    voice.playProperty.track.highBand.formate = cursor.getString(cursor.getColumnIndex
        ("hb_formate"));
    voice.playProperty.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex
        ("hb_samplerate"));
    voice.playProperty.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex
        ("hb_bitrate"));
    voice.playProperty.track.highBand.stereo = cursor.getInt(cursor.getColumnIndex
        ("hb_stereo")) != 0;
    voice.playProperty.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));
    voice.playProperty.track.highBand.download = cursor.getString(cursor.getColumnIndex
        ("hb_download"));

    voice.playProperty.track.superBand.file = cursor.getString(cursor.getColumnIndex
        ("sb_file"));
    voice.playProperty.track.superBand.formate = cursor.getString(cursor.getColumnIndex
        ("sb_formate"));
    voice.playProperty.track.superBand.sampleRate = cursor.getInt(cursor.getColumnIndex
        ("sb_samplerate"));
    voice.playProperty.track.superBand.bitRate = cursor.getInt(cursor.getColumnIndex
        ("sb_bitrate"));
    voice.playProperty.track.superBand.stereo = cursor.getInt(cursor.getColumnIndex
        ("sb_stereo")) != 0;
    voice.playProperty.track.superBand.size = cursor.getInt(cursor.getColumnIndex("sb_size"));
    voice.playProperty.track.superBand.download = cursor.getString(cursor.getColumnIndex
        ("sb_download"));

    // The local_has_* flags written by insertVoice and updateVoiceProperties record whether the
    // sub-object existed. A voice saved without access info therefore reads back with
    // playAccessProperty null instead of an object full of zeros.
    if (cursor.getInt(cursor.getColumnIndex("local_has_play_access_property")) == 1) {
      voice.playProperty.playAccessProperty = new VoicePlayAccessProperty();
      voice.playProperty.playAccessProperty.accessType = cursor.getInt(cursor
          .getColumnIndex("ex_access_type"));
      voice.playProperty.playAccessProperty.unauthorizedPermission = cursor
          .getLong(cursor.getColumnIndex("ex_unauthorized_permission"));
      voice.playProperty.playAccessProperty.authorizedPermission = cursor
          .getLong(cursor.getColumnIndex("ex_authorized_permission"));
    }

    // The audition part uses the same flag scheme; only the value 1 creates the object.
    if (cursor.getInt(cursor.getColumnIndex("local_has_audition_property")) == 1) {
      voice.playProperty.auditionProperty = new VoiceAuditionProperty();
      voice.playProperty.auditionProperty.auditDuration = cursor
          .getInt(cursor.getColumnIndex("ex_audit_duration"));
    }

    // exProperty and detailProperty are created on every read, whether or not insertVoice had
    // values to write for them.
    voice.exProperty = new VoiceExProperty();
    voice.exProperty.commentCount = cursor.getInt(cursor.getColumnIndex("ex_comment"));
    voice.exProperty.downloadCount = cursor.getInt(cursor.getColumnIndex
        ("ex_downloadCount"));
    voice.exProperty.sharedCount = cursor.getInt(cursor.getColumnIndex("ex_sharedCount"));
    voice.exProperty.laudedCount = cursor.getInt(cursor.getColumnIndex("ex_laudedCount"));
    voice.exProperty.replayCount = cursor.getInt(cursor.getColumnIndex("ex_replayCount"));
    voice.exProperty.likeCount = cursor.getInt(cursor.getColumnIndex("ex_likeCount"));
    voice.exProperty.voicePrice = cursor.getInt(cursor.getColumnIndex("ex_voice_price"));
    voice.exProperty.playlistCollectedCount = cursor.getInt(cursor
        .getColumnIndex("ex_playlist_collected_count"));
    voice.exProperty.showFlag = cursor.getLong(cursor.getColumnIndex("ex_show_flag"));
    voice.exProperty.checkFlag = cursor.getLong(cursor.getColumnIndex("ex_check_flag"));

    voice.detailProperty = new VoiceDetailProperty();

    voice.detailProperty.text = cursor.getString(cursor.getColumnIndex("detail_text"));
    voice.detailProperty.shareUrl = cursor.getString(cursor.getColumnIndex
        ("detail_shareUrl"));
    voice.detailProperty.noteUrl = cursor.getString(cursor.getColumnIndex("detail_noteUrl"));
    // Only the label id is stored in the row; the label object comes from LabelCache, so the
    // result depends on what that cache holds.
    voice.detailProperty.label = LabelCache.getInstance().getLabel(cursor.getLong(cursor
        .getColumnIndex("detail_label_id")));
    // A null or empty column skips parsing and leaves voiceOperateTags as a new Voice has it. Rows
    // filled by the version 87 migration hold an empty string here.
    if (!StringUtils2.isEmpty(cursor.getString(cursor.getColumnIndex("voice_operate_tag")))) {
      voice.voiceOperateTags = new Gson().fromJson(cursor.getString(cursor.getColumnIndex
              ("voice_operate_tag")),
          operateTagListType);
    }
  }


  /**
   * Returns the voiceId values of joined rows whose jockeyId matches and whose item_reverse is 1
   * when sortReserve is true, or 0 otherwise, in the order the cursor yields them. The join
   * matches group_list.list_id to voices.voiceId, so a voice with no group_list row is left out.
   */
  public List<Long> getVoiceIds(long jockeyId, boolean sortReserve) {
    ArrayList<Long> voiceIds = new ArrayList<Long>();
    Cursor cursor = null;
    try {
      // The filter is built as literal SQL with the numbers inlined. Both tables are passed as one
      // comma-separated name, which gives an implicit inner join.
      cursor = database.query(
          "voices,group_list",
          null,
          "jockeyId = "
              + jockeyId
              + " AND "
              + "list_id"
              + " = "
              + VoiceTable.Columns.VOICEID
              + " AND "
              + "item_reverse"
              + " = "
              + (sortReserve ? 1 : 0), null, null);

      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Example: rows with ids 5, 8 and 5 give [5, 8]; the repeated 5 keeps the position of
          // its first occurrence.
          long itemId = cursor.getLong(cursor.getColumnIndex(VoiceTable.Columns.VOICEID));
          LogUtils.debug("shunxu getVoiceIds name=%s",
              cursor.getString(cursor.getColumnIndex("name")));
          // When the join yields an id that is already collected, refreshVoiceId keeps the list
          // as it is and the id is not appended a second time.
          if (!refreshVoiceId(voiceIds, itemId)) {
            voiceIds.add(itemId);
          }
        }
      }
    } finally {
      // Closed in finally, so an exception inside the loop still releases the cursor.
      if (cursor != null) {
        cursor.close();
      }
    }
    return voiceIds;
  }

  public List<Voice> getVoices(List<Long> voiceids) {
    List<Voice> list = null;
    // A null list returns null. Otherwise the result holds, in input order, the voices getVoice
    // finds, and ids with no row are dropped. For example, ids [1, 2, 3] with no row for 2 give
    // two voices.
    if (voiceids == null) {
      return list;
    }
    list = new ArrayList<Voice>();
    for (Long voiceId : voiceids) {
      Voice voice = getVoice(voiceId);
      if (voice != null) {
        list.add(getVoice(voiceId));
      }
    }
    return list;
  }

  /**
   * 获取电台节目
   *
   * @param voiceId 节目ID
   * @return 电台节目
   */
  public Voice getVoice(long voiceId) {
    // The cache is checked first. On a miss the single row for voiceId is read and cached under
    // the id read back from it. A missing row, or any exception while querying or reading,
    // including a null cursor, gives null and caches nothing, so the next call queries again.
    Voice voice = voiceCache.get(voiceId);
    if (voice == null) {
      voice = new Voice();
      Cursor cursor = database.query("voices", null, "voiceId = " + voiceId, null, null);
      try {
        if (cursor.moveToFirst()) {
          readVoice(voice, cursor);
          voiceCache.put(voice.voiceId, voice);
        } else {
          voice = null;
        }
      } catch (Exception e) {
        LogUtils.error(e);
        voice = null;
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return voice;
  }

  @SuppressWarnings("UnusedDeclaration")
  public void addVoice(LZModelsPtlbuf.voice _voice) {
    // Wraps the protocol message in a Voice and stores it through addVoice, which also caches it;
    // the row id is discarded.
    Voice voice = new Voice(_voice);
    addVoice(voice);
  }

  /**
   * Caches this same object only when insertVoice returns a positive value, so a failed write
   * leaves any older cached entry in place.
   */
  public long addVoice(Voice voice) {

    long ret = insertVoice(voice);
    if (ret > 0) {
      LogUtils.debug("addVoice name=%s", voice.name);
      voiceCache.put(voice.voiceId, voice);
    }
    return ret;
  }

  /**
   * Builds one row from voice and writes it with replace on the voices table, returning whatever
   * replace returns. Groups whose source object is null are left out of the ContentValues, so this
   * write does not set those columns. The unique index on voiceId makes a second write for the
   * same id clash with the existing row instead of adding a duplicate. The cache is not updated
   * here; addVoice does that.
   */
  public long insertVoice(Voice voice) {
    ContentValues cv = new ContentValues();
    LogUtils.debug("addVoiceNoCache name=%s", voice.name);
    cv.put(VoiceTable.Columns.VOICEID, voice.voiceId);
    cv.put(VoiceTable.Columns.NAME, voice.name);
    cv.put(VoiceTable.Columns.STATE, voice.state);
    cv.put(VoiceTable.Columns.DURATION, voice.duration);
    cv.put(VoiceTable.Columns.CREATETIME, voice.createTime);
    cv.put(VoiceTable.Columns.JOCKEYID, voice.jockeyId);
    cv.put(VoiceTable.Columns.JOCKEYNAME, voice.jockeyName);
    cv.put(VoiceTable.Columns.IMAGE_URL, voice.imageUrl);

    // Tags are saved before the row, whatever the outcome of the replace.
    ProgramTagStorage.getInstance().saveTags(voice.voiceId, voice.tags);

    // A band is written only when the whole chain of playProperty, track and that band is
    // non-null. Stereo goes in as 1 or 0 to match readVoice's non-zero test.
    if (voice.playProperty != null && voice.playProperty.track != null &&
        voice.playProperty.track.lowBand != null) {
      cv.put(VoiceTable.Columns.LB_FILE, voice.playProperty.track.lowBand.file);
      cv.put(VoiceTable.Columns.LB_FORMATE,
          voice.playProperty.track.lowBand.formate);
      cv.put(VoiceTable.Columns.LB_SAMPLERATE,
          voice.playProperty.track.lowBand.sampleRate);
      cv.put(VoiceTable.Columns.LB_BITRATE,
          voice.playProperty.track.lowBand.bitRate);
      cv.put(VoiceTable.Columns.LB_STEREO,
          voice.playProperty.track.lowBand.stereo ? 1 : 0);
      cv.put(VoiceTable.Columns.LB_SIZE, voice.playProperty.track.lowBand.size);
      cv.put(VoiceTable.Columns.LB_DOWNLOAD,
          voice.playProperty.track.lowBand.download);
    }

    if (voice.playProperty != null && voice.playProperty.track != null &&
        voice.playProperty.track.highBand != null) {
      cv.put(VoiceTable.Columns.HB_FILE, voice.playProperty.track.highBand.file);
      cv.put(VoiceTable.Columns.HB_FORMATE,
          voice.playProperty.track.highBand.formate);
      cv.put(VoiceTable.Columns.HB_SAMPLERATE,
          voice.playProperty.track.highBand.sampleRate);
      cv.put(VoiceTable.Columns.HB_BITRATE,
          voice.playProperty.track.highBand.bitRate);
      cv.put(VoiceTable.Columns.HB_STEREO,
          voice.playProperty.track.highBand.stereo ? 1 : 0);
      cv.put(VoiceTable.Columns.HB_SIZE, voice.playProperty.track.highBand.size);
      cv.put(VoiceTable.Columns.HB_DOWNLOAD,
          voice.playProperty.track.highBand.download);
    }

    if (voice.playProperty != null && voice.playProperty.track != null &&
        voice.playProperty.track.superBand != null) {
      cv.put(VoiceTable.Columns.SB_FILE, voice.playProperty.track.superBand.file);
      cv.put(VoiceTable.Columns.SB_FORMATE,
          voice.playProperty.track.superBand.formate);
      cv.put(VoiceTable.Columns.SB_SAMPLERATE,
          voice.playProperty.track.superBand.sampleRate);
      cv.put(VoiceTable.Columns.SB_BITRATE,
          voice.playProperty.track.superBand.bitRate);
      cv.put(VoiceTable.Columns.SB_STEREO,
          voice.playProperty.track.superBand.stereo ? 1 : 0);
      cv.put(VoiceTable.Columns.SB_SIZE, voice.playProperty.track.superBand.size);
      cv.put(VoiceTable.Columns.SB_DOWNLOAD,
          voice.playProperty.track.superBand.download);
    }

    // The flag is always written: 1 together with the three access columns, or 0 without them.
    // readVoice relies on it to decide whether to read those columns.
    if (voice.playProperty != null && voice.playProperty.playAccessProperty != null) {
      cv.put(VoiceTable.Columns.EX_ACCESS_TYPE,
          voice.playProperty.playAccessProperty.accessType);
      cv.put(VoiceTable.Columns.EX_UNAUTHORIZED_PERMISSION,
          voice.playProperty.playAccessProperty.unauthorizedPermission);
      cv.put(VoiceTable.Columns.EX_AUTHORIZED_PERMISSION,
          voice.playProperty.playAccessProperty.authorizedPermission);
      cv.put(VoiceTable.Columns.LOCAL_HAS_PLAY_ACCESS_PROPERTY, 1);
    } else {
      cv.put(VoiceTable.Columns.LOCAL_HAS_PLAY_ACCESS_PROPERTY, 0);
    }

    // The audition duration and its flag follow the same pattern.
    if (voice != null && voice.playProperty != null && voice.playProperty.auditionProperty !=
        null) {
      cv.put(VoiceTable.Columns.EX_AUDIT_DURATION,
          voice.playProperty.auditionProperty.auditDuration);
      cv.put(VoiceTable.Columns.LOCAL_HAS_AUDITION_PROPERTY, 1);
    } else {
      cv.put(VoiceTable.Columns.LOCAL_HAS_AUDITION_PROPERTY, 0);
    }

    if (voice.exProperty != null) {
      cv.put(VoiceTable.Columns.EX_COMMENT, voice.exProperty.commentCount);
      cv.put(VoiceTable.Columns.EX_DOWNLOADCOUNT, voice.exProperty.downloadCount);
      cv.put(VoiceTable.Columns.EX_SHAREDCOUNT, voice.exProperty.sharedCount);
      cv.put(VoiceTable.Columns.EX_LAUDEDCOUNT, voice.exProperty.laudedCount);
      cv.put(VoiceTable.Columns.EX_REPLAYCOUNT, voice.exProperty.replayCount);
      cv.put(VoiceTable.Columns.EX_LIKECOUNT, voice.exProperty.likeCount);
      cv.put(VoiceTable.Columns.EX_VOICE_PRICE, voice.exProperty.voicePrice);
      cv.put(VoiceTable.Columns.EX_PLAYLIST_COLLECTED_COUNT,
          voice.exProperty.playlistCollectedCount);
      cv.put(VoiceTable.Columns.EX_SHOW_FLAG, voice.exProperty.showFlag);
      cv.put(VoiceTable.Columns.EX_CHECK_FLAG, voice.exProperty.checkFlag);
    }

    if (voice.detailProperty != null) {
      cv.put(VoiceTable.Columns.DETAIL_TEXT, voice.detailProperty.text);
      cv.put(VoiceTable.Columns.DETAIL_SHAREURL,
          voice.detailProperty.shareUrl);
      cv.put(VoiceTable.Columns.DETAIL_NOTEURL,
          voice.detailProperty.noteUrl);

      // Only the label's id is stored; readVoice resolves it again through LabelCache.
      if (voice.detailProperty.label != null) {
        cv.put(VoiceTable.Columns.DETAIL_LABEL_ID,
            voice.detailProperty.label.id);
      }
    }

    // New operate tags are merged into the stored ones rather than replacing them. The existing
    // voice comes from the cache or the table, each new tag not already in its list by equals is
    // appended, and the merged list is saved as JSON. Example: stored [A, B] and new [B, C] give
    // [A, B, C]. When there are no new tags the column is not part of the write.
    if (!ListUtils.isEmpty(voice.voiceOperateTags)) {
      Voice oldVoice = getVoice(voice.voiceId);
      if (oldVoice != null) {
        for (VoiceOperateTag voiceOperateTag : voice.voiceOperateTags) {
          if (!oldVoice.voiceOperateTags.contains(voiceOperateTag)) {
            oldVoice.voiceOperateTags.add(voiceOperateTag);
          }
        }
        cv.put(VoiceTable.Columns.VOICE_OPERATE_TAG,
            new Gson().toJson(oldVoice.voiceOperateTags));
      } else {
        cv.put(VoiceTable.Columns.VOICE_OPERATE_TAG,
            new Gson().toJson(voice.voiceOperateTags));
      }
    }

    return database.replace("voices", null, cv);
  }

  /**
   * Converts the protocol message and writes it without touching the cache.
   */
  public long insertVoice(LZModelsPtlbuf.voice voice) {
    return insertVoice(new Voice(voice));
  }

  public void insertVoices(List<LZModelsPtlbuf.voice> voices) {
    // Writes each message in list order with insertVoice and discards each replace result; nothing
    // is cached.
    for (LZModelsPtlbuf.voice v : voices) {
      insertVoice(v);
    }
  }

  public void updateVoiceName(long voiceId, String name) {
    final String udapteName = name;
    // A null name or a non-positive id does nothing. The cached Voice, if there is one, is renamed
    // before the row is updated, and that change stays even when no row matches the id.
    if (udapteName == null || voiceId <= 0) {
      return;
    }
    Voice voice = voiceCache.get(voiceId);
    if (voice != null) {
      voice.name = udapteName;
    }

    final ContentValues values = new ContentValues();
    values.put(VoiceTable.Columns.NAME, udapteName);
    final String where = VoiceTable.Columns.VOICEID + "=" + voiceId;
    database.update(VoiceTable.TABLE_NAME, values, where, null);
  }

  /**
   * Applies a partial update: the play access columns and their flag, plus the counter and flag
   * columns when the message carries them. When access is absent the flag is set to 0, so
   * readVoice ignores the stored access columns afterwards. Audition, detail and band columns and
   * the cache are left unchanged.
   */
  public void updateVoiceProperties(LZModelsPtlbuf.voiceSyncProperty voiceProperty) {
    // A null message or a non-positive id does nothing.
    if (voiceProperty == null || voiceProperty.getVoiceId() <= 0) {
      return;
    }
    ContentValues cv = new ContentValues();
    if (voiceProperty.hasPlayAccessProperty()) {
      cv.put(VoiceTable.Columns.EX_ACCESS_TYPE,
          voiceProperty.getPlayAccessProperty().getAccessType());
      cv.put(VoiceTable.Columns.EX_UNAUTHORIZED_PERMISSION,
          voiceProperty.getPlayAccessProperty().getUnauthorizedPermission());
      cv.put(VoiceTable.Columns.EX_AUTHORIZED_PERMISSION,
          voiceProperty.getPlayAccessProperty().getAuthorizedPermission());
      cv.put(VoiceTable.Columns.LOCAL_HAS_PLAY_ACCESS_PROPERTY, 1);
    } else {
      cv.put(VoiceTable.Columns.LOCAL_HAS_PLAY_ACCESS_PROPERTY, 0);
    }

    if (voiceProperty.hasExProperty()) {
      cv.put(VoiceTable.Columns.EX_DOWNLOADCOUNT,
          voiceProperty.getExProperty().getDownloadCount());
      cv.put(VoiceTable.Columns.EX_LAUDEDCOUNT,
          voiceProperty.getExProperty().getLaudedCount());
      cv.put(VoiceTable.Columns.EX_SHAREDCOUNT,
          voiceProperty.getExProperty().getSharedCount());
      cv.put(VoiceTable.Columns.EX_REPLAYCOUNT,
          voiceProperty.getExProperty().getReplayCount());
      cv.put(VoiceTable.Columns.EX_COMMENT,
          voiceProperty.getExProperty().getCommentCount());
      cv.put(VoiceTable.Columns.EX_LIKECOUNT,
          voiceProperty.getExProperty().getLikeCount());
      cv.put(VoiceTable.Columns.EX_VOICE_PRICE,
          voiceProperty.getExProperty().getVoicePrice());
      cv.put(VoiceTable.Columns.EX_PLAYLIST_COLLECTED_COUNT,
          voiceProperty.getExProperty().getPlaylistCollectedCount());
      cv.put(VoiceTable.Columns.EX_SHOW_FLAG, voiceProperty.getExProperty().getShowFlag());
      cv.put(VoiceTable.Columns.EX_CHECK_FLAG, voiceProperty.getExProperty().getCheckFlag());
    }

    String where = VoiceTable.Columns.VOICEID + " = " + voiceProperty
        .getVoiceId();
    database.update(VoiceTable.TABLE_NAME, cv, where, null);
  }

  public void setPlaylistFlag(long voiceId, boolean flag) {
    // Delegates to GroupListDao.deleteGroupItems with voiceId, the constant 3 and flag; neither
    // the voices table nor the cache is touched here.
    GroupListDao.getInstance().deleteGroupItems(voiceId, 3, flag);
  }

  /**
   * 删除电台节目
   *
   * @param voiceId 节目ID
   */
  public void deleteVoice(long jockeyId, long voiceId) {
    // Order matters. Both group_list links for this jockey and voice, with reverse true and false,
    // are removed first, because the final DELETE removes the row only when no group_list row
    // still has list_id equal to voiceId.
    GroupListDao.getInstance().deleteGroupListItem(jockeyId,
        voiceId, true);
    GroupListDao.getInstance().deleteGroupListItem(jockeyId,
        voiceId, false);
    // The update record for this voice is removed only when a session is logged in, keyed by that
    // session's uid.
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    if (sessionDBHelper.isLoggedIn()) {
      SubProgramUpdateStore.getInstance().deleteProgramUpdate(sessionDBHelper.getUid(), voiceId);
    }
    // The correlated subquery counts the group_list rows that point at the voice; if any remain
    // after the calls above, the voices row stays.
    StringBuilder stringBuilder = new StringBuilder()
        .append("DELETE FROM " + VoiceTable.TABLE_NAME)
        .append(" WHERE ").append(VoiceTable.Columns.VOICEID + " = " + voiceId)
        .append(" AND (SELECT COUNT (" + "list_id" + ")")
        .append(" FROM " + "group_list")
        .append(" WHERE ").append(VoiceTable.TABLE_NAME + "." + VoiceTable.Columns.VOICEID
            + " = " + "group_list" + "." + "list_id")
        .append(") = 0");
    database.execSQL(stringBuilder.toString());
    // The cache entry is removed in every case, so a voice that stayed in the table is read again
    // on its next getVoice.
    voiceCache.remove(voiceId);
  }

  /**
   * 增加下载数
   *
   * @param voiceId 节目ID
   */
  public void increaseDownloadCount(long voiceId) {
    // Raises the stored download count by one by writing the cached value plus one, not by an
    // increment in SQL. The in-memory count rises only when the update touched a row. Example: a
    // cached count of 4 writes 5 and then sets the object to 5. An unknown voiceId returns without
    // writing.
    Voice voice = null;
    voice = voiceCache.get(voiceId);
    if (voice == null) {
      voice = getVoice(voiceId);
      if (voice != null) {
        voiceCache.put(voiceId, voice);
      } else {
        return;
      }
    }
    // A Voice without exProperty counts from zero, so the first call writes 1.
    if (voice.exProperty == null) {
      voice.exProperty = new VoiceExProperty();
    }
    final ContentValues values = new ContentValues(1);
    values.put(VoiceTable.Columns.EX_DOWNLOADCOUNT, voice.exProperty.downloadCount + 1);
    final String where = VoiceTable.Columns.VOICEID + " = "
        + voiceId;
    int count = database.update(VoiceTable.TABLE_NAME, values, where, null);
    if (count > 0) {
      voice.exProperty.downloadCount++;
    }
  }


  /**
   * Returns true when itemId is already in list, which keeps its ids and their order. Returns false
   * and leaves list unchanged otherwise. The Long is unboxed for the comparison, so equal values
   * match.
   */
  private boolean refreshVoiceId(List<Long> list, long itemId) {
    int removeIndex = -1;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) == itemId) {
        removeIndex = i;
        break;
      }
    }
    // Example: with list [7, 9] and itemId 7, index 0 is removed and 7 is put back at index 0,
    // leaving [7, 9]. With itemId 9 the last element is removed, the size check fails and 9 is
    // appended, again giving [7, 9].
    if (removeIndex >= 0) {
      list.remove(removeIndex);
      if (list.size() > removeIndex) {
        list.add(removeIndex, itemId);
      } else {
        list.add(itemId);
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * True only when a session is logged in, getVoice finds the voice, and its jockeyId equals the
   * session uid; an unknown voice gives false.
   */
  public boolean isOwnVoice(long voiceId) {
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    if (!sessionDBHelper.isLoggedIn()) {
      return false;
    }
    Voice voice = getVoice(voiceId);
    if (voice != null && sessionDBHelper.getUid() == voice.jockeyId) {
      return true;
    }
    return false;
  }

  /**
   * Schema for the voices table, handed to the database layer through BuildTable. These names must
   * stay in line with the literal column names used by readVoice and by the SQL in getVoiceIds and
   * deleteVoice.
   */
  public static class VoiceTable implements BuildTable {
    public static final String TABLE_NAME = "voices";

    public static class Columns {
      /**
       * Auto-increment primary key; voiceId is a separate column with its own unique index.
       */
      public static final String ROW = "row";
      public static final String VOICEID = "voiceId";
      public static final String NAME = "name";

      public static final String STATE = "state";

      public static final String DURATION = "duration";
      public static final String CREATETIME = "createTime";

      // Jockey info
      public static final String JOCKEYID = "jockeyId";

      public static final String JOCKEYNAME = "jockeyName";

      public static final String IMAGE_URL = "imageUrl";

      public static final String LB_FILE = "lb_file";
      public static final String LB_FORMATE = "lb_formate";
      public static final String LB_SAMPLERATE = "lb_samplerate";
      public static final String LB_BITRATE = "lb_bitrate";
      public static final String LB_STEREO = "lb_stereo";
      public static final String LB_SIZE = "lb_size";
      public static final String LB_DOWNLOAD = "lb_download";

      public static final String HB_FILE = "hb_file";
      public static final String HB_FORMATE = "hb_formate";
      public static final String HB_SAMPLERATE = "hb_samplerate";
      public static final String HB_BITRATE = "hb_bitrate";
      public static final String HB_STEREO = "hb_stereo";
      public static final String HB_SIZE = "hb_size";
      public static final String HB_DOWNLOAD = "hb_download";

      public static final String SB_FILE = "sb_file";
      public static final String SB_FORMATE = "sb_formate";
      public static final String SB_SAMPLERATE = "sb_samplerate";
      public static final String SB_BITRATE = "sb_bitrate";
      public static final String SB_STEREO = "sb_stereo";
      public static final String SB_SIZE = "sb_size";
      public static final String SB_DOWNLOAD = "sb_download";

      public static final String EX_COMMENT = "ex_comment";
      public static final String EX_DOWNLOADCOUNT = "ex_downloadCount";

      public static final String EX_VOICE_PRICE = "ex_voice_price";
      public static final String EX_PLAYLIST_COLLECTED_COUNT = "ex_playlist_collected_count";

      public static final String EX_SHOW_FLAG = "ex_show_flag";
      public static final String EX_CHECK_FLAG = "ex_check_flag";

      public static final String EX_SHAREDCOUNT = "ex_sharedCount";
      public static final String EX_LAUDEDCOUNT = "ex_laudedCount";
      public static final String EX_REPLAYCOUNT = "ex_replayCount";
      public static final String EX_LIKECOUNT = "ex_likeCount";

      public static final String EX_ACCESS_TYPE = "ex_access_type";
      public static final String EX_AUTHORIZED_PERMISSION = "ex_authorized_permission";
      public static final String EX_UNAUTHORIZED_PERMISSION = "ex_unauthorized_permission";
      public static final String EX_AUDIT_DURATION = "ex_audit_duration";

      public static final String LOCAL_HAS_PLAY_ACCESS_PROPERTY =
          "local_has_play_access_property";
      public static final String LOCAL_HAS_AUDITION_PROPERTY = "local_has_audition_property";

      public static final String DETAIL_TEXT = "detail_text";
      public static final String DETAIL_LABEL_ID = "detail_label_id";
      public static final String DETAIL_SHAREURL = "detail_shareUrl";
      public static final String DETAIL_NOTEURL = "detail_noteUrl";

      public static final String VOICE_OPERATE_TAG = "voice_operate_tag";
    }

    @Override
    public String getName() {
      return TABLE_NAME;
    }

    /**
     * Returns two statements that run in order: the table with all current columns, then the
     * unique index on voiceId that makes replace in insertVoice clash on a repeated id. Both use
     * IF NOT EXISTS, so running them against an existing database changes nothing.
     */
    @Override
    public String[] onCreate() {
      return new String[]{
          "CREATE TABLE IF NOT EXISTS "
              + TABLE_NAME
              + " ( row INTEGER PRIMARY KEY AUTOINCREMENT, "
              + Columns.VOICEID
              + " INTEGER, "
              + Columns.NAME
              + " TEXT, "
              + Columns.STATE
              + " INT, "
              + Columns.DURATION
              + " INT, "
              + Columns.CREATETIME
              + " INT, "
              + Columns.JOCKEYID
              + " INT, "
              + Columns.JOCKEYNAME
              + " TEXT, "
              + Columns.IMAGE_URL
              + " TEXT, "
              + Columns.LB_FILE
              + " TEXT, "
              + Columns.LB_FORMATE
              + " TEXT, "
              + Columns.LB_SAMPLERATE
              + " INT, "
              + Columns.LB_BITRATE
              + " INT, "
              + Columns.LB_STEREO
              + " INT, "
              + Columns.LB_SIZE
              + " INT, "
              + Columns.LB_DOWNLOAD
              + " TEXT, "
              + Columns.HB_FILE
              + " TEXT, "
              + Columns.HB_FORMATE
              + " TEXT, "
              + Columns.HB_SAMPLERATE
              + " INT, "
              + Columns.HB_BITRATE
              + " INT, "
              + Columns.HB_STEREO
              + " INT, "
              + Columns.HB_SIZE
              + " INT, "
              + Columns.HB_DOWNLOAD
              + " TEXT, "
              + Columns.SB_FILE
              + " TEXT, "
              + Columns.SB_FORMATE
              + " TEXT, "
              + Columns.SB_SAMPLERATE
              + " INT, "
              + Columns.SB_BITRATE
              + " INT, "
              + Columns.SB_STEREO
              + " INT, "
              + Columns.SB_SIZE
              + " INT, "
              + Columns.SB_DOWNLOAD
              + " TEXT, "
              + Columns.EX_COMMENT
              + " INT, "
              + Columns.EX_DOWNLOADCOUNT
              + " TEXT, "
              + Columns.EX_VOICE_PRICE
              + " INT, "
              + Columns.EX_PLAYLIST_COLLECTED_COUNT
              + " INT, "
              + Columns.EX_SHOW_FLAG
              + " INT, "
              + Columns.EX_CHECK_FLAG
              + " INT, "
              + Columns.EX_SHAREDCOUNT
              + " INT, "
              + Columns.EX_LAUDEDCOUNT
              + " INT, "
              + Columns.EX_REPLAYCOUNT
              + " INT, "
              + Columns.EX_LIKECOUNT
              + " INT, "
              + Columns.EX_ACCESS_TYPE
              + " INT,"
              + Columns.EX_UNAUTHORIZED_PERMISSION
              + " INT,"
              + Columns.EX_AUTHORIZED_PERMISSION
              + " INT,"
              + Columns.DETAIL_TEXT
              + " TEXT, "
              + Columns.DETAIL_LABEL_ID
              + " INT, "
              + Columns.DETAIL_SHAREURL
              + " TEXT,"
              + Columns.DETAIL_NOTEURL
              + " TEXT,"
              + Columns.VOICE_OPERATE_TAG
              + " TEXT,"
              + Columns.EX_AUDIT_DURATION
              + " INT,"
              + Columns.LOCAL_HAS_AUDITION_PROPERTY
              + " INT,"
              + Columns.LOCAL_HAS_PLAY_ACCESS_PROPERTY
              + " INT)",

          "CREATE UNIQUE INDEX IF NOT EXISTS "
              + " voice_id_unique_index ON " + TABLE_NAME
              + " ( " + Columns.VOICEID + " )"};
    }

    @Override
    public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
      // Each step runs only when the upgrade crosses its version, so a jump runs every step it
      // passes, in ascending order. Example: going from 80 to 86 runs addLikeCountColumn and
      // addJockeyNameColumn and skips the rest, while 61 to 87 runs all six. onCreate already
      // lists these columns for a new table.
      if (oldVersion < 62 && newVersion >= 62) {
        addShowAndCheckFlagColumns(database);
      }
      if (oldVersion < 63 && newVersion >= 63) {
        addStateAndAuditColumns(database);
      }
      if (oldVersion < 70 && newVersion >= 70) {
        addPlaylistCollectedColumn(database);
      }
      if (oldVersion < 85 && newVersion >= 85) {
        addLikeCountColumn(database);
      }
      if (oldVersion < 86 && newVersion >= 86) {
        addJockeyNameColumn(database);
      }
      if (oldVersion < 87 && newVersion >= 87) {
        addOperateTagColumn(database);
      }
    }

    /**
     * The empty-string default is what readVoice's isEmpty check treats as having no tags.
     */
    private void addOperateTagColumn(DatabaseManager database) {
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.VOICE_OPERATE_TAG + " TEXT "
              + "DEFAULT " + "''");
    }

    /**
     * Existing rows get an empty jockey name.
     */
    private void addJockeyNameColumn(DatabaseManager database) {
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.JOCKEYNAME + " TEXT DEFAULT ''");
    }

    /**
     * Existing rows start with a like count of 0.
     */
    private void addLikeCountColumn(DatabaseManager database) {
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.EX_LIKECOUNT + " INT DEFAULT 0");
    }

    /**
     * Two ALTER statements, because SQLite adds one column per ALTER TABLE.
     */
    private void addShowAndCheckFlagColumns(DatabaseManager database) {
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.EX_SHOW_FLAG + " INT DEFAULT 0");
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.EX_CHECK_FLAG + " INT DEFAULT 0");
    }

    /**
     * Adds six columns. Older rows get 0 or an empty string, and with local_has_audition_property
     * at 0, readVoice leaves auditionProperty null for them.
     */
    private void addStateAndAuditColumns(DatabaseManager database) {
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.STATE + " INT DEFAULT 0");
      database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.DETAIL_NOTEURL
          + " TEXT DEFAULT ''");
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.EX_AUTHORIZED_PERMISSION
              + " INT DEFAULT 0");
      database.execSQL(
          "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.EX_VOICE_PRICE + " INT DEFAULT 0");
      database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.EX_AUDIT_DURATION
          + " INT DEFAULT 0");
      database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns
          .LOCAL_HAS_AUDITION_PROPERTY + " INT DEFAULT 0");
    }

    /**
     * Existing rows start with a collected count of 0.
     */
    private void addPlaylistCollectedColumn(DatabaseManager database) {
      database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns
          .EX_PLAYLIST_COLLECTED_COUNT + " INT DEFAULT 0");
    }
  }

  /**
   * INSTANCE is created when this holder class is first loaded, which the first getInstance call
   * triggers.
   */
  private static class InstanceHolder {
    private static final VoiceDao INSTANCE = new VoiceDao();
  }
}
