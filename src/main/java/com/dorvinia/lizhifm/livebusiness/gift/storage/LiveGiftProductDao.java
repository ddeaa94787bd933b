/*
 * Caches gift products in the live_gift_product SQLite table, grouped by groupId and groupsource.
 * saveProducts swaps every row for one group pair in a single transaction, storing each product's
 * list index as its position and flagging the product whose id equals defaultProductId.
 * queryProducts reads a group's rows back, and getProduct fetches one row by id; both fill objects
 * through readProduct. The nested table class creates and upgrades the table, and its lacksColumn
 * helper is also used by the group table's upgrade.
 */
package com.dorvinia.lizhifm.livebusiness.gift.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftProductDao {
    /**
     * Schema hooks for the product table; the create statement already includes every column that
     * the upgrade adds.
     */
    public static class LiveGiftProductTable implements BuildTable {
        public LiveGiftProductTable() {
        }

        @Override
        public String getName() {
            return "live_gift_product";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS live_gift_product ( productId INTEGER, type INTEGER, rawData TEXT, name TEXT, price INT ,giftCount INT,value INT ,position INT ,cover TEXT ,tag TEXT , groupId INTEGER , isDefault INTEGER , charm INT, groupsource INT, multiple INT8 DEFAULT 0)"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", new Object[]{"live_gift_product", Integer.valueOf(oldVersion), Integer.valueOf(newVersion)});
            // charm and groupsource are added only when an upgrade crosses version 79, for example
            // from 78 to 80.
            if (oldVersion < 79 && newVersion >= 79) {
                addNewColumns(db);
            }
            // multiple is checked against the live schema, so it is added whenever it is absent,
            // whatever the versions are.
            if (lacksColumn(db, "live_gift_product", "multiple")) {
                db.execSQL("ALTER TABLE live_gift_product ADD COLUMN multiple INT8 DEFAULT 0");
            }
        }

        /**
         * The always-false filter "1 = 0" returns no rows, but the cursor still carries the
         * table's column names, and getColumnIndex gives -1 for one that is absent. A null cursor
         * yields false, so the caller skips its ALTER. The cursor is closed in finally on both
         * paths.
         */
        static boolean lacksColumn(DatabaseManager db, String table, String column) {
            Cursor cursor = db.query(table, null, "1 = 0", null, null);
            if (cursor == null) {
                return false;
            }
            try {
                return cursor.getColumnIndex(column) < 0;
            } finally {
                cursor.close();
            }
        }

        private void addNewColumns(DatabaseManager db) {
            db.execSQL("ALTER TABLE live_gift_product ADD COLUMN charm INT DEFAULT 0 ");
            db.execSQL("ALTER TABLE live_gift_product ADD COLUMN groupsource INT DEFAULT 0");
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call.
     */
    private static class ProductDaoHolder {
        private static final LiveGiftProductDao INSTANCE = new LiveGiftProductDao();
    }

    public static LiveGiftProductDao getInstance() {
        return ProductDaoHolder.INSTANCE;
    }

    private DatabaseManager db;

    /**
     * The private constructor leaves getInstance as the only way to get a DAO.
     */
    private LiveGiftProductDao() {
        this.db = DatabaseManager.getInstance();
    }

    /**
     * A null or empty list leaves the stored rows as they are. The delete uses the groupSource
     * argument, and the inserts store each product's own mGroupSource.
     */
    public void saveProducts(long defaultProductId, long groupId, List<LiveGiftProduct> products, int groupSource) {
        if (products != null && products.size() > 0) {
            int transactionId = this.db.beginTransaction();
            // There is no unique key, so replace only inserts, and this delete keeps each save
            // from duplicating rows.
            deleteProducts(groupId, groupSource);
            insertProducts(defaultProductId, groupId, products);
            this.db.setTransactionSuccessful(transactionId);
            this.db.endTransaction(transactionId);
        }
    }

    /**
     * Returns the first row matching productId, or null when there is none, the cursor is null or
     * reading throws. The same product can be stored under several groups, and with no sort order
     * any one of those rows may come back.
     */
    public LiveGiftProduct getProduct(long productId) {

        // 从 live_gift_product 表读
        Cursor cursor = this.db.query("live_gift_product", null, "productId = " + productId, null, null);
        LiveGiftProduct product = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {

                    LiveGiftProduct found = new LiveGiftProduct();
                    readProduct(found, cursor);
                    product = found;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return product;
    }


    /**
     * No sort column is passed, so the list follows the database's row order. The result is an
     * empty list, never null, when nothing matches or reading fails.
     */
    public List<LiveGiftProduct> queryProducts(long groupId, int groupSource) {

        // 从 live_gift_product 表读
        Cursor cursor = this.db.query("live_gift_product", null, "groupId = " + groupId + " and groupsource = "+groupSource, null, null);
        List<LiveGiftProduct> products = new ArrayList();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LiveGiftProduct product = new LiveGiftProduct();
                    readProduct(product, cursor);
                    products.add(product);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return products;
    }

    /**
     * cursor读产品
     */
    public void readProduct(LiveGiftProduct product, Cursor cursor) {
        // Each column index is looked up by name for every row; groupId and position are not
        // copied back into the product.
        product.productId = cursor.getLong(cursor.getColumnIndex("productId"));

        product.type = cursor.getInt(cursor.getColumnIndex("type"));
        product.cover = cursor.getString(cursor.getColumnIndex("cover"));
        product.name = cursor.getString(cursor.getColumnIndex("name"));
        product.price = cursor.getInt(cursor.getColumnIndex("price"));
        product.rawData = cursor.getString(cursor.getColumnIndex("rawData"));
        product.giftCount = cursor.getInt(cursor.getColumnIndex("giftCount"));
        product.tag = cursor.getString(cursor.getColumnIndex("tag"));
        product.value = cursor.getInt(cursor.getColumnIndex("value"));
        product.charmValue = cursor.getInt(cursor.getColumnIndex("charm"));
        product.mGroupSource = cursor.getInt(cursor.getColumnIndex("groupsource"));
        // Any nonzero isDefault or multiple value reads as true.
        if (cursor.getInt(cursor.getColumnIndex("isDefault")) == 0) {
            product.isDefault = false;
        } else {
            product.isDefault = true;
        }
        if (cursor.getInt(cursor.getColumnIndex("multiple")) == 0) {
            product.multiple = false;
        } else {
            product.multiple = true;
        }
    }

    /**
     * Only rows matching both groupId and groupsource are removed.
     */
    public void deleteProducts(long groupId, int groupSource) {
        db.delete("live_gift_product", "groupId = " + groupId + " and groupsource = "+ groupSource, null);
    }

    /**
     * The list index becomes the position, so the first product is stored with 0.
     */
    private void insertProducts(long defaultProductId, long groupId, List<LiveGiftProduct> products) {
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                insertProduct(defaultProductId, i, groupId, products.get(i));
            }
        }
    }


    /**
     * groupId comes from the argument, while groupsource comes from the product's own mGroupSource
     * field.
     */
    public void insertProduct(long defaultProductId, int position, long groupId, LiveGiftProduct product) {

        // 写入 live_gift_product 表
        ContentValues newValues = new ContentValues();
        newValues.put("productId", Long.valueOf(product.getProductId()));
        newValues.put("type", Integer.valueOf(product.getType()));
        newValues.put("name", product.getName());
        newValues.put("rawData", product.getRawData());
        newValues.put("price", Integer.valueOf(product.getPrice()));
        newValues.put("giftCount", Integer.valueOf(product.getGiftCount()));
        newValues.put("value", Integer.valueOf(product.getValue()));
        newValues.put("cover", product.getCover());
        newValues.put("tag", product.getTag());
        newValues.put("groupId", Long.valueOf(groupId));
        newValues.put("position", Integer.valueOf(position));
        newValues.put("charm", Integer.valueOf(product.charmValue));
        newValues.put("groupsource", Integer.valueOf(product.mGroupSource));
        // With defaultProductId 42, only the product with id 42 gets isDefault 1; if no id
        // matches, no row in the group is flagged.
        if (defaultProductId == product.getProductId()) {
            newValues.put("isDefault", Integer.valueOf(1));
        } else {
            newValues.put("isDefault", Integer.valueOf(0));
        }
        if (product.isMultiple()) {
            newValues.put("multiple", Integer.valueOf(1));
        } else {
            newValues.put("multiple", Integer.valueOf(0));
        }
        LogUtils.debug("janedoe addLiveGiftProduct PRODUCTID = %s NAME = %s GROUPID = %s ", Long.valueOf(product.getProductId()), product.getName(), Long.valueOf(groupId));
        // replace works here as a plain insert, because the table defines no key for a new row to
        // conflict with.
        this.db.replace("live_gift_product", null, newValues);
    }
}
