/*
 * Persists LiveTarotCard objects in the live_tarot_card_list table through the shared
 * DatabaseManager, with one instance created on first use by the holder class. replaceAll clears
 * the table and writes a new list inside one transaction, save writes one card, and both readers
 * turn rows into cards through readCard. Reads never throw to the caller: errors are logged, and a
 * failed lookup gives null or a shorter list.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.LinkedList;
import java.util.List;

public class TarotCardDao {

  public static class TarotCardTable implements BuildTable {

    @Override
    public String getName() {
      return "live_tarot_card_list";
    }

    @Override
    public String[] onCreate() {
      // card_id is neither a primary key nor unique, so rows with the same id can coexist, and
      // getCard returns only the first one the cursor yields.
      String[] createSql = new String[] {
          "CREATE TABLE IF NOT EXISTS "
              + getName()
              + " ( card_id INTEGER " + ", card_name TEXT" + "," + " card_upend INT8 DEFAULT 0" + ","
              + "card_content TEXT" + "," + "card_image TEXT)"
      };
      return createSql;
    }

    @Override
    public void onUpdate(DatabaseManager databaseManager, int oldVersion, int newVersion) {

    }
  }

  private DatabaseManager database;

  private TarotCardDao() {
    this.database = DatabaseManager.getInstance();
  }

  private static class InstanceHolder {
    public static final TarotCardDao instance = new TarotCardDao();
  }

  public static TarotCardDao getInstance() {
    return TarotCardDao.InstanceHolder.instance;
  }

  /**
   * card must not be null; values are read through the getters, while readCard sets the fields
   * directly.
   */
  public void save(LiveTarotCard card) {
    ContentValues values = new ContentValues();
    values.put("card_id", card.getCardId());
    values.put("card_name", card.getCardName());
    values.put("card_upend", card.getCardUpend());
    values.put("card_content", card.getCardContent());
    values.put("card_image", card.getCardImage());
    database.replace("live_tarot_card_list", null, values);
  }

  public void replaceAll(List<LiveTarotCard> liveTarotCards) {
    // liveTarotCards must not be null; an empty list just clears the table. The transaction handle
    // from beginTransaction is passed back to mark success and end it.
    int transaction = database.beginTransaction();
    deleteAll();
    for (LiveTarotCard liveTarotCard : liveTarotCards) {
      save(liveTarotCard);
    }
    database.setTransactionSuccessful(transaction);
    database.endTransaction(transaction);
  }

  private void deleteAll() {
    database.delete("live_tarot_card_list", null, null);
  }

  /**
   * Returns the first matching row, or null when there is none or reading it fails, since card is
   * set only after readCard finishes.
   */
  public LiveTarotCard getCard(int cardId) {
    LiveTarotCard card = null;
    Cursor cursor = database.query("live_tarot_card_list",
        null,
        "card_id = " + cardId, null, null);

    if (cursor != null) {
      try {
        // The break after the first row makes this loop act as a single check.
        while (cursor.moveToNext()) {
          LiveTarotCard loaded = new LiveTarotCard();
          readCard(loaded, cursor);
          card = loaded;
          break;
        }
      } catch (Exception e) {
        LzLogger.error(e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return card;
  }

  /**
   * Never returns null: an empty table or a missing cursor gives an empty list, and a failure
   * partway through keeps the cards already read.
   */
  public List<LiveTarotCard> getAllCards() {
    List<LiveTarotCard> cards = new LinkedList<>();

    Cursor cursor = database.query("live_tarot_card_list", null, null, null, null);
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          LiveTarotCard card = new LiveTarotCard();
          readCard(card, cursor);
          cards.add(card);
        }
      } catch (Exception e) {
        LzLogger.error(e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return cards;
  }

  /**
   * Columns are found by name, so this works with the all-column queries above whatever the column
   * order.
   */
  private void readCard(LiveTarotCard card, Cursor cursor) {
    card.cardId = cursor.getInt(cursor.getColumnIndex("card_id"));
    card.cardName = cursor.getString(cursor.getColumnIndex("card_name"));
    card.cardUpend = cursor.getInt(cursor.getColumnIndex("card_upend"));
    card.cardContent = cursor.getString(cursor.getColumnIndex("card_content"));
    card.cardImage = cursor.getString(cursor.getColumnIndex("card_image"));
  }
}
