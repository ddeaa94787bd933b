/*
 * Adapts a conversation cursor to ConversationListItem rows: newView only creates an empty item,
 * while bindView turns the current cursor row into a Conversation via
 * ConversationStorage.cursorToConversation and hands it to the item, so recycled views are rebound
 * on each call.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.ConversationListItem;

public class ConversationCursorAdapter extends CursorAdapter{

    public ConversationCursorAdapter(Context context, Cursor c) {
        // autoRequery is true, so the adapter re-queries when the cursor's content changes.
        super(context, c, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ConversationListItem view = new ConversationListItem(context);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ConversationListItem item = (ConversationListItem) view;
        Conversation conversation = ConversationStorage.cursorToConversation(cursor);
        item.bindConversation(conversation);
    }
}
