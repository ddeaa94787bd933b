/*
 * Keeps directed relations between users in the related_users table, one row per (user, toUser)
 * pair holding a flag. saveRelation treats a non-zero flag as an upsert, checked with hasRelation
 * first, and a zero flag as removal. After writing, when the relation's owner is the logged-in
 * user and the message module database is available, it asks that module's conversation storage to
 * update the message type for the other user. Lookups read back the first matching row.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.List;

public class UsersRelationStorage {

    private UsersRelationStorage()
    {
    	
    }
    
    /**
     * Holder idiom: the instance is created on the first getInstance call, and
     * class-initialization rules guard that creation.
     */
    private static class InstanceHolder
    {
        private static final UsersRelationStorage INSTANCE = new UsersRelationStorage();
    }    
    
    public static UsersRelationStorage getInstance() 
    {
        return InstanceHolder.INSTANCE;
    }	
    
    private DatabaseManager db = DatabaseManager.getInstance();

    /**
     * A null relation is ignored.
     */
    public void saveRelation(UsersRelation relation)
    {
    	if (null == relation) 
    	{
			return;
		}
    	
    	ContentValues values = new ContentValues();
        values.put(UsersRelationTable.columns.USER_ID, relation.getUserId());
        values.put(UsersRelationTable.columns.TO_USER_ID, relation.getToUserId());
        values.put(UsersRelationTable.columns.FLAG, relation.getFlag());
        
        // Example: flag 3 with an existing pair updates that row's flag, flag 3 with no row
        // inserts one, and flag 0 deletes the pair's rows.
        if (relation.getFlag() != 0) 
        {
        	if (hasRelation(relation.getUserId(), relation.getToUserId())) 
        	{

        		// The table has no unique constraint on the pair, so this existence check is what
        		// stops saveRelation from adding a second row for it.
        		db.update(UsersRelationTable.TABLE_NAME,
        				values, 
        				UsersRelationTable.columns.USER_ID + " = " + relation.getUserId() 
        				+ " and " + UsersRelationTable.columns.TO_USER_ID + " = "
        				+ relation.getToUserId(), null);
        	}
        	else
        	{

        		db.insert(UsersRelationTable.TABLE_NAME, null, values);
			}
		}
        else 
        {

        	db.delete(UsersRelationTable.TABLE_NAME,
        			UsersRelationTable.columns.USER_ID + " = " + relation.getUserId() 
        			+ " and " + UsersRelationTable.columns.TO_USER_ID + " = "
        			+ relation.getToUserId(), null);
        }
        
        // Runs after every write, including deletes, passing 6 when isFollowed is true and 7
        // otherwise. Relations owned by other users skip this step, and so does a call when the
        // message module is unavailable.
        long uid = SessionDbHolder.getSessionDb().getUid();
        if (relation.getUserId() == uid && ServiceLocator.MessageServices.messageModuleDB != null) {
            ServiceLocator.MessageServices.messageModuleDB.getConversationStorage().updateMessageType(relation.getToUserId(), (relation.isFollowed() ? 6 : 7));
        }
	}
    
    public UsersRelation findRelation(long userId, long toUsersId)
    {
    	UsersRelation usersRelation = null;
    	Cursor cursor = db.query(UsersRelationTable.TABLE_NAME,
    			null, UsersRelationTable.columns.USER_ID + " = " + userId 
    			+ " and " + UsersRelationTable.columns.TO_USER_ID + " = "
    			+ toUsersId, null, null);
    	
    	// A null cursor, no match or a read error all give null; only the first matching row is
    	// read.
    	if (cursor != null) 
    	{
			try 
			{
				if ( cursor.moveToNext() ) 
				{
					usersRelation = new UsersRelation();
					usersRelation.setUserId(cursor.getLong(cursor.getColumnIndex(UsersRelationTable.columns.USER_ID)));
					usersRelation.setToUserId(cursor.getLong(cursor.getColumnIndex(UsersRelationTable.columns.TO_USER_ID)));
					usersRelation.setFlag(cursor.getLong(cursor.getColumnIndex(UsersRelationTable.columns.FLAG)));
				}
			} 
			catch (Exception e) 
			{
				LogUtils.error(e);
				usersRelation = null;
			}
			finally
			{
				cursor.close();
			}
		}
    	
    	return usersRelation;
    }
    
    /**
     * Any exception while counting is logged and returns false, which makes saveRelation insert
     * rather than update.
     */
    public boolean hasRelation(long userId, long toUsersId)
    {
    	Cursor cursor = db.query(UsersRelationTable.TABLE_NAME, 
    			new String[] { "*" }, UsersRelationTable.columns.USER_ID + " = " + userId 
    			+ " and " + UsersRelationTable.columns.TO_USER_ID + " = "
    			+ toUsersId, null, null);
        
        try 
        {
            return cursor.getCount() > 0;
        } 
        catch (Exception e) 
        {
            LogUtils.error(e);
        } 
        finally
        {
        	if (cursor != null) 
        	{
                cursor.close();
			}
        }
        
        return false;
    }
    
    /**
     * Each protobuf relation is converted and saved separately, so a relation in the list with a
     * zero flag deletes that pair.
     */
    public void saveRelations(List<LZModelsPtlbuf.usersRelation> relations)
    {
    	for (LZModelsPtlbuf.usersRelation relation : relations) 
    	{
        	saveRelation(UsersRelation.copyFrom(relation));
		}
    }
    
    public static class UsersRelationTable implements BuildTable 
    {
        public static final String TABLE_NAME = "related_users";

        public static class columns
        {
        	/**
        	 * The autoincrement _id serves only as the row key; every lookup goes by user_id and
        	 * to_user_id.
        	 */
        	public static final String _ID = BaseColumns._ID;
        	public static final String USER_ID = "user_id";
        	public static final String TO_USER_ID = "to_user_id";
        	public static final String FLAG = "flag";
        }

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    		columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    		columns.USER_ID + " INT8, " +
                    		columns.TO_USER_ID + " INT8, " +
                    		columns.FLAG + " INT8)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {
        }
    }
}
