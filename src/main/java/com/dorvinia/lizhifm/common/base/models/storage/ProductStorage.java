/*
 * Caches product rows in a local product table and reads them back as Product or CoinProduct
 * objects. Writers replace a whole group keyed by prop id and type: addProducts or
 * addProductsWithPayTypes deletes that group and inserts the new list inside one transaction,
 * numbering the rows by list position in the rank column. Readers query by product id, by prop id
 * plus type plus id, or fetch the prop id 0 rows of one type in rank order, and all of them map
 * columns through readProduct. ProductTable supplies the create statement and the column additions
 * for older databases.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.CoinProduct;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.Product;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库产品表
 */
public class ProductStorage {

    /**
     * Shared DatabaseManager taken once in the constructor; every query, write and transaction in
     * this class goes through it.
     */
    private DatabaseManager database;

    private ProductStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Returns the single instance, which the holder class creates on first use.
     */
    public static ProductStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 添加product及类型，覆盖现有数据
     */
    public void addProducts(long propID, int type, List<LZModelsPtlbuf.product> productList) {
        LogUtils.debug("xyz ProductStorage addProducts  propId = %s type = %s productList = %s productList.size = %d",
                propID,
                type,
                productList,
                productList == null ? 0 : productList.size());

        // The delete and the inserts run under one transaction ticket, which is marked successful
        // only after both steps return and is then ended.
        int ticket = database.beginTransaction();

        // Deleting the group first drops products that are absent from the new list, so a null
        // list only clears the group.
        deleteProducts(propID, type);
        insertProducts(propID, type, productList);

        database.setTransactionSuccessful(ticket);
        database.endTransaction(ticket);
    }

    /**
     * 添加product及类型，覆盖现有数据
     * @param payTypes 支付类型
     */
    public void addProductsWithPayTypes(long propID, int type, List<LZModelsPtlbuf.product> productList,List<Integer> payTypes) {
        // Runs the same delete-then-insert transaction as addProducts, except that each row's pay
        // type comes from payTypes.
        int ticket = database.beginTransaction();

        deleteProducts(propID, type);
        insertProductsWithPayTypes(propID, type, productList,payTypes);

        database.setTransactionSuccessful(ticket);
        database.endTransaction(ticket);
    }

    /**
     * 将Product商品添加到数据库
     */
    private void insertProducts(long propID, int type, List<LZModelsPtlbuf.product> productList) {
        if (productList != null) {
            // Rank starts at 1 for the first product and rises by one per item, so list order is
            // the order getCoinProducts later sorts by. Every row gets pay type 0.
            int rank = 0;
            for (LZModelsPtlbuf.product product : productList) {
                rank ++;
                insertProduct(propID, type, rank, product, 0);
            }
        }
    }

    /**
     * 将Product商品添加到数据库
     * @param payTypes 支付类型，按下标与productList对应
     */
    private void insertProductsWithPayTypes(long propID, int type, List<LZModelsPtlbuf.product> productList,List<Integer> payTypes) {
        int rank = 0;
        if (productList != null) {
            // payTypes is matched to productList by index, and products past its end, or all
            // products when it is null, get pay type 0. Example: three products with payTypes [2,
            // 5] are stored with ranks 1, 2, 3 and pay types 2, 5, 0.
            int productCount = payTypes != null ? payTypes.size() : 0;
            int index = 0;
            for (LZModelsPtlbuf.product product : productList) {
                rank ++;
                insertProduct(propID, type, rank, product, index < productCount ? payTypes.get(index) : 0);
                index++;
            }
        }
    }

    /**
     * 将Product商品添加到数据库
     * @param payType 支付类型
     */
    public void insertProduct(long propID, int type, int rank,
                              LZModelsPtlbuf.product product,int payType) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.Id, product.getId());
        cv.put(Columns.PROP_ID, propID);
        cv.put(Columns.NAME, product.getName());
        cv.put(Columns.DESCRIPTION, product.getDescrition());
        cv.put(Columns.TYPE, type);
        cv.put(Columns.PAY_TYPE, payType);
        // Cover columns are filled only for the parts that are present. With no cover, or with no
        // thumb or original, those columns are left out of the row. Each stored file is the cover
        // url joined directly to the file name, with no separator added: url "u/" and file "a.jpg"
        // give "u/a.jpg".
        if (product.getCover() != null) {
            if (product.getCover().getThumb()!= null) {
                cv.put(Columns.COVER_T_FILE, product.getCover().getUrl() + product.getCover().getThumb().getFile());
                cv.put(Columns.COVER_T_WIDTH, product.getCover().getThumb().getWidth());
                cv.put(Columns.COVER_T_HEIGHT, product.getCover().getThumb().getHeight());
            }
            if (product.getCover().getOriginal() != null) {
                cv.put(Columns.COVER_O_FILE, product.getCover().getUrl() + product.getCover().getOriginal().getFile());
                cv.put(Columns.COVER_O_WIDTH, product.getCover().getOriginal().getWidth());
                cv.put(Columns.COVER_O_HEIGHT, product.getCover().getOriginal().getHeight());
            }

        }

        cv.put(Columns.FEE, product.getFee());
        cv.put(Columns.PRICE, product.getPrice());
        cv.put(Columns.EXPIRED, product.getExpired());
        cv.put(Columns.EX_TAGS, product.getExTags());
        // rank is the caller's list position, not a field of the product.
        cv.put(Columns.RANK, rank);
        cv.put(Columns.DESCRITION_FOR_PRICE, product.getDescritionForPrice());
        cv.put(Columns.RAW_DATA, product.getRawData());

        LogUtils.debug("xyz addProduct PROP_ID = %s name = %s description = %s rank = %s",
                propID,
                product.getName(),
                product.getDescrition(),
                rank);
        // id is the table's INTEGER PRIMARY KEY, so a replace with an id that already exists
        // overwrites that row, even if it was stored under another prop id or type.
        database.replace(Tables.TABLE, null, cv);
    }

    /**
     * 按类型取出e币商品
     */
    public List<CoinProduct> getCoinProducts(int type) {
        // Only rows stored with prop id 0 count as coin products. They come back in ascending
        // rank, which is their order in the list last saved.
        Cursor cursor = database.query(Tables.TABLE, null, "prop_id = 0 and type = "  + type, null, Columns.RANK + " ASC ");
        List<CoinProduct> products = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // pay_type is read here for the CoinProduct constructor because readProduct
                    // does not load that column.
                    CoinProduct product = new CoinProduct(cursor.getInt(cursor.getColumnIndex(Columns.PAY_TYPE)));
                    readProduct(product, cursor);
                    products.add(product);
                }
            } catch (Exception e) {
                // On a read error the rows gathered so far are returned, and the cursor is still
                // closed in the finally block.
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return products;
    }


    public void deleteProducts(long propID, int type) {
        // Removes every row of one prop id and type pair; rows of other types under the same prop
        // are kept.
        database.delete(Tables.TABLE, Columns.PROP_ID + " = " + propID + " AND " + Columns.TYPE + " = " + type, null);
    }

    /**
     * 根据id取商品
     */
    public Product getProduct(long productId) {
        Product product = null;
        // Matches on the primary key, so at most one row comes back. The method returns null when
        // no row exists or the query gives no cursor.
        Cursor cursor = database.query(Tables.TABLE, null, Columns.Id + " = " + productId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    product = new Product();
                    readProduct(product, cursor);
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
     * Works like getProduct, but the row must also belong to the given prop id and type, so a
     * product id saved under a different group yields null.
     */
    public Product getProductOfProp(long propId, int type, long productId) {
        Product product = null;
        Cursor cursor = database.query(Tables.TABLE, null,
                Columns.PROP_ID + " = " + propId + " AND "
                    + Columns.TYPE + " = " + type + " AND "
                    + Columns.Id + " = " + productId,
                null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    product = new Product();
                    readProduct(product, cursor);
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
     * Maps one cursor row onto product, so the cursor must already be on a row. A new Photo
     * replaces any existing cover, and the file columns already hold the url-prefixed paths
     * written by insertProduct. rank and pay_type are not read here.
     */
    public void readProduct(Product product, Cursor cursor) {
        product.id = cursor.getLong(cursor.getColumnIndex(Columns.Id));
        product.propId = cursor.getLong(cursor.getColumnIndex(Columns.PROP_ID));
        product.name = cursor.getString(cursor.getColumnIndex(Columns.NAME));
        product.descrition = cursor.getString(cursor.getColumnIndex(Columns.DESCRIPTION));
        product.cover = new Photo();
        product.cover.thumb.file = cursor.getString(cursor.getColumnIndex(Columns.COVER_T_FILE));
        product.cover.thumb.width = cursor.getInt(cursor.getColumnIndex(Columns.COVER_T_WIDTH));
        product.cover.thumb.height = cursor.getInt(cursor.getColumnIndex(Columns.COVER_T_HEIGHT));
        product.cover.original.file = cursor.getString(cursor.getColumnIndex(Columns.COVER_O_FILE));
        product.cover.original.width = cursor.getInt(cursor.getColumnIndex(Columns.COVER_O_WIDTH));
        product.cover.original.height = cursor.getInt(cursor.getColumnIndex(Columns.COVER_O_HEIGHT));

        product.fee = cursor.getInt(cursor.getColumnIndex(Columns.FEE));
        product.price = cursor.getInt(cursor.getColumnIndex(Columns.PRICE));
        product.expired = cursor.getInt(cursor.getColumnIndex(Columns.EXPIRED));
        product.exTags = cursor.getString(cursor.getColumnIndex(Columns.EX_TAGS));
        product.type = cursor.getInt(cursor.getColumnIndex(Columns.TYPE));
        product.descritionForPrice = cursor.getString(cursor.getColumnIndex(Columns.DESCRITION_FOR_PRICE));
        product.rawData = cursor.getString(cursor.getColumnIndex(Columns.RAW_DATA));
    }

    private static class InstanceHolder {
        private static final ProductStorage instance = new ProductStorage();
    }

    /**
     * Schema handed to the database layer. onCreate builds the table with every current column, so
     * the ALTER steps in onUpdate matter only for tables created before those columns existed.
     */
    public static class ProductTable implements BuildTable {

        @Override
        public String getName() {
            return Tables.TABLE;
        }

        @Override
        public String[] onCreate() {
            String[] sql = {
                "CREATE TABLE IF NOT EXISTS product ( id INTEGER PRIMARY KEY, prop_id INTEGER, name TEXT, descrition TEXT,"
                + " cover_t_file TEXT ,cover_t_w INT ,cover_t_h INT,"
                + "cover_o_file TEXT ,cover_o_w INT ,cover_o_h INT ,"
                + " fee INT, price INT, expired INT, rank INT, ex_tags TEXT, type INT, descrition_for_price TEXT, raw_data TEXT DEFAULT '', pay_type INT8 DEFAULT 0)"
            };


            return sql;
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", Tables.TABLE, oldVersion, newVersion);

            // Each step runs when the upgrade crosses its version. An upgrade from 40 to 60 skips
            // the first step and runs the other two in order, and no step runs again once the old
            // version is past it.
            if (oldVersion <= 33 && newVersion > 33) {
                addTypeAndRankColumns(database);
            }

            if (oldVersion <= 44 && newVersion > 44) {
                addPriceDescriptionAndRawDataColumns(database);
            }

            if (oldVersion <= 54 && newVersion > 54){
                addPayTypeColumn(database);
            }

        }

        private void addTypeAndRankColumns(DatabaseManager database) {
            String sql1 = "ALTER TABLE product ADD COLUMN type INT DEFAULT 0";
            String sql2 = "ALTER TABLE product ADD COLUMN rank INT DEFAULT 0";
            database.execSQL(sql1);
            database.execSQL(sql2);
        }

        private void addPriceDescriptionAndRawDataColumns(DatabaseManager database) {
            String sql1 = "ALTER TABLE product ADD COLUMN descrition_for_price TEXT";
            String sql2 = "ALTER TABLE product ADD COLUMN raw_data TEXT DEFAULT ''";
            database.execSQL(sql1);
            database.execSQL(sql2);
        }

        private void addPayTypeColumn(DatabaseManager database) {
            // pay_type defaults to 0 for existing rows, the same value used for products saved
            // without a pay type.
            String sql1 = "ALTER TABLE product ADD COLUMN pay_type INT8 DEFAULT 0";
            database.execSQL(sql1);
        }
    }

    private static class Tables {
        private static final String TABLE = "product";
    }

    /**
     * These names must match the columns in ProductTable's create and ALTER statements, because
     * both the writes and readProduct look columns up by name.
     */
    private static class Columns {
        private static final String Id = "id";
        private static final String PROP_ID = "prop_id";
        private static final String NAME = "name";
        private static final String DESCRIPTION = "descrition";
        private static final String COVER_T_FILE = "cover_t_file";
        private static final String COVER_T_WIDTH = "cover_t_w";
        private static final String COVER_T_HEIGHT = "cover_t_h";
        private static final String COVER_O_FILE = "cover_o_file";
        private static final String COVER_O_WIDTH = "cover_o_w";
        private static final String COVER_O_HEIGHT = "cover_o_h";
        private static final String FEE = "fee";
        private static final String PRICE = "price";
        private static final String EXPIRED = "expired";
        private static final String EX_TAGS = "ex_tags";
        private static final String RANK = "rank";
        private static final String TYPE = "type";
        private static final String DESCRITION_FOR_PRICE = "descrition_for_price";
        private static final String RAW_DATA = "raw_data";
        private static final String PAY_TYPE = "pay_type";

    }
}
