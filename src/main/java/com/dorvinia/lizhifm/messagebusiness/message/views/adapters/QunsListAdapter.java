/*
 * Shows Qun rows from a cursor. newView builds a QunListItemViewHolder, which inflates the row
 * layout, binds its views with ButterKnife and stores itself as the root view's tag; bindView
 * reads the cursor row into a fresh Qun with QunStorage.fillQun and fetches the holder from that
 * tag to fill the views. Message-free state is looked up per row from ConversationStorage, not
 * from the cursor.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class QunsListAdapter extends CursorAdapter {


    public QunsListAdapter(Context context, Cursor c) {
        super(context, c, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        QunListItemViewHolder holder = new QunListItemViewHolder(context);
        return holder.rootView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Qun qun = new Qun();
        QunStorage.fillQun(cursor, qun);
        // Works only for views made by newView, whose tag is the holder set in its constructor.
        QunListItemViewHolder holder = (QunListItemViewHolder) view.getTag();
        holder.bind(qun);
    }

    public static class QunListItemViewHolder {
        @BindView(R.id.portrait_view)
        RoundedImageView portraitView;
        @BindView(R.id.name_view)
        TextView nameView;
        @BindView(R.id.announcement_view)
        TextView announcementView;
        @BindView(R.id.members_view)
        TextView membersView;
        @BindView(R.id.qun_msg_free_view)
        IconFontTextView qunMsgFreeView;
        @BindView(R.id.qun_level_view)
        TextView qunLevelView;

        View rootView;

        public QunListItemViewHolder(Context context) {
            // Inflated with no parent, so the 84dp minimum height is applied in code;
            // ButterKnife.bind must run before bind() uses any field.
            rootView = View.inflate(context, R.layout.view_qun_list_item, null);
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
            rootView.setMinimumHeight(DensityUtils2.dpToPx(context, 84.0f));
        }

        public void bind(Qun qun) {
            // The thumbnail is shown only when both cover and thumb exist, otherwise the default
            // cover, so a recycled row never keeps an earlier image.
            if (qun.cover != null && qun.cover.thumb != null) {
                LZImageLoader.getInstance().displayImage(qun.cover.thumb.file, portraitView);
            } else {
                portraitView.setImageResource(R.drawable.default_user_cover);
            }
            // E.g. level 3 with 12 members of capacity 50 renders "lv.3" and "12/50".
            qunLevelView.setText("lv." + qun.level);
            membersView.setText(qun.members + "/" + qun.memberCapacity);
            nameView.setText(qun.title);
            announcementView.setText(qun.announcement);
            // The icon is VISIBLE only for a message-free qun id and GONE otherwise, so it takes
            // no space when hidden.
            boolean isMessageFree = ConversationStorage.getInstance().isMessageFree(qun.id);
            LogUtils.info("QunListItemViewHolder bind qunId = %d, isMessageFree = %b", qun.id, isMessageFree);
            qunMsgFreeView.setVisibility(isMessageFree ? View.VISIBLE : View.GONE);
        }
    }
}
