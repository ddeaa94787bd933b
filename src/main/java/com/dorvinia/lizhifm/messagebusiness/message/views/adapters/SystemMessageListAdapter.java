/*
 * Feeds system notification rows to a ListView from a list of SystemMessage and keeps that list in
 * step with NotifyStorage. The constructor registers the adapter as a change listener on the
 * storage singleton, and unregisterChangeListener removes it again. Storage callbacks reload,
 * clear or trim the list and then call notifyDataSetChanged. Each row shows the sender's name and
 * portrait, HTML content, a formatted time and an unread badge, and it reports exposure and click
 * events.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.views.widget.TextViewFixTouchConsume;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.db.NotifyStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SystemMessageListAdapter extends BaseAdapter implements NotifyDBListener {

    private List<SystemMessage> messages = new ArrayList<>();

    private SimpleDateFormat dateFormat;

    private Context context;

    public SystemMessageListAdapter(Context context, List<SystemMessage> messages) {
        this.context = context;
        // The caller's list is held by reference, not copied, so removeAllNotify and remove change
        // the caller's list until add or updateNotify replace it with the one loaded from storage.
        this.messages = messages;
        // Month-day and 24-hour time with no year; one formatter instance is reused for every row.
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        NotifyStorage.getInstance().addChangeListener(this);
    }

    @Override
    public int getCount() {
        // Null-safe count, although getItem and getView still index the list directly.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids don't follow a message when the list reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        final SystemMessage message = messages.get(position);
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_sys_message_list_item, null);
            holder.anchorName = (TextView) convertView.findViewById(R.id.anchor_name);
            holder.messageDate = (TextView) convertView.findViewById(R.id.message_date);
            holder.notifyContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.notify_content);
            holder.newMessageCount = (TextView) convertView.findViewById(R.id.new_message_count);
            holder.portrait = (UserIconHollowImageView) convertView.findViewById(R.id.receiver_portrait);
            convertView.setTag(holder);

            // Exposure is reported only when a row view is newly inflated; a recycled view skips
            // this, so a message shown in a reused row is not reported here.
            MessageEventReporter.reportSysMessageExposure(parent.getContext(), message.content);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // 复用的条目也要重设点击监听，保证上报的是当前条目的内容
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MessageEventReporter.reportSysMessageClick(v.getContext(), message.content);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.anchorName.setText(message.sender.name);
        holder.portrait.setUser(message.sender);
        holder.notifyContent.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
        // time is in seconds, and multiplying by 1000L gives the milliseconds that format expects,
        // computed in long so a large value can't overflow int; e.g. 1,500 becomes 1,500,000 ms.
        String date = dateFormat.format(message.time * 1000L);
        holder.messageDate.setText(date);
        if (message.content != null) {
            // A null content clears the text, so a recycled row doesn't keep the previous
            // message's content.
            holder.notifyContent.setTextViewHTML(message.content);
        } else {
            holder.notifyContent.setText("");
        }
        holder.notifyContent.setVisibility(View.VISIBLE);
        // A readState of 0 shows the unread badge; any other value hides it.
        holder.newMessageCount.setVisibility(message.readState == 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public List<SystemMessage> getMessages() {
        return messages;
    }

    @Override
    public void add(SystemMessage message) {
        LogUtils.error("janedoe NotifyMsgActivity SysMessageListAdapter add");
        // The passed message is ignored; the whole list is reloaded from storage instead.
        messages = NotifyStorage.getInstance().loadMessages();
        notifyDataSetChanged();
    }


    @Override
    public void removeAllNotify() {
        LogUtils.error("janedoe NotifyMsgActivity SysMessageListAdapter removeAll");
        // Empties the current list in place instead of reloading it from storage.
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public void updateNotify() {
        LogUtils.error("janedoe NotifyMsgActivity SysMessageListAdapter updateNotify");
        messages = NotifyStorage.getInstance().loadMessages();
        notifyDataSetChanged();
    }

    @Override
    public void remove(SystemMessage message) {
        // List.remove(Object) drops the first element equal to message and leaves the list
        // unchanged if none matches.
        messages.remove(message);
        notifyDataSetChanged();
    }

    private class ItemViewHolder {
        public TextView anchorName;
        public TextView messageDate;
        public TextViewFixTouchConsume notifyContent;
        public TextView newMessageCount;
        public UserIconHollowImageView portrait;
    }

    public void unregisterChangeListener() {
        NotifyStorage.getInstance().removeChangeListener(this);
    }
}
