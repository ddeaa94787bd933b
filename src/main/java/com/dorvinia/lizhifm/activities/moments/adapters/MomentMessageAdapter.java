/*
 * Shows a list of MomentMessage rows, binding each one to a MomentMsgListItem view. setMessages
 * swaps in a whole new list and redraws. Count and lookups treat a null list as empty.
 */
package com.dorvinia.lizhifm.activities.moments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.activities.moments.views.MomentMsgListItem;
import com.dorvinia.lizhifm.model.MomentMessage;

import java.util.ArrayList;
import java.util.List;

public class MomentMessageAdapter extends BaseAdapter
{
	private List<MomentMessage> messages = new ArrayList<>();
	private Context context;

	public MomentMessageAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// The list can become null through setMessages, so a null list counts as zero rows.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		MomentMessage msg = (MomentMessage) getItem(position);
		// Row id is the message id, or 0 when there is no message.
		return msg != null ? msg.id : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MomentMsgListItem itemView = null;
		// A recycled view of any other type is dropped and a new MomentMsgListItem is created.
		if (convertView != null && convertView instanceof MomentMsgListItem)
		{
			itemView = (MomentMsgListItem) convertView;
		}
		else
		{
			itemView = new MomentMsgListItem(context);
		}
		itemView.bindMessage((MomentMessage) getItem(position));
		return itemView;
	}

	public void setMessages(List<MomentMessage> messages)
	{
		// Keeps the caller's list object rather than a copy, so later edits by the caller show up
		// on the next redraw.
		this.messages = messages;
		notifyDataSetChanged();
	}
}
