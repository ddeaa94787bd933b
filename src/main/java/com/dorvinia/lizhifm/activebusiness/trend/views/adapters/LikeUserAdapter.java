/*
 * Supplies rows for an AdapterView listing users who liked something, in one of two layouts fixed
 * by the mode given at construction: mode 2 inflates an avatar-only cell, mode 1 an avatar with a
 * name. setUsers copies the users into the adapter's own list. getView creates or reuses a holder
 * kept in the row's tag under R.id.tag_holder and binds it to the user at that position. Each
 * holder's avatar click records an analytics event and opens that user's profile, and the two
 * holder classes differ only in whether a name is shown.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LikeUserAdapter extends BaseAdapter {
    private List<SimpleUser> users = new ArrayList<SimpleUser>();
    private Context context;
    private int maxCount = 3;
    private int mode;

    public LikeUserAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    public void setUsers(List<SimpleUser> users) {

        // The old users are dropped before copying, so a null or empty argument clears the list; a
        // mode other than 1 or 2 also leaves it empty.
        this.users.clear();

        if (users != null && users.size() > 0) {
            if (mode == 2) {
                this.users.addAll(users);
            } else if (mode == 1) {
                this.users.addAll(users);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both modes report the full list size; no cap is applied here.
        if (mode == 2) {
            return users.size();
        } else {
            return users.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and the holders' bind ignores
        // null.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The user's id serves as the item id; out-of-range positions give 0.
        return (position >= 0 && position < users.size()) ? users.get(position).userId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mode == 2) {
            LikeUserGridHolder holder = null;
            // A new row gets a holder stored as a tag and recycled rows reuse it, so findViewById
            // runs once per row; mode 2 rows hold only the avatar.
            if (convertView == null) {
                holder = new LikeUserGridHolder();
                holder.context = context;
                convertView = LayoutInflater.from(context).inflate(R.layout.trend_info_like_user_item, parent, false);
                holder.avatar = (UserIconHollowImageView) convertView.findViewById(R.id.trend_info_item_like_user);

                convertView.setTag(R.id.tag_holder, holder);
            } else {
                holder = (LikeUserGridHolder) convertView.getTag(R.id.tag_holder);
            }
            holder.position = position;
            holder.bind((SimpleUser) getItem(position));
        } else if (mode == 1) {
            // Mode 1 rows also keep the name view.
            LikeUserListHolder holder = null;
            if (convertView == null) {
                holder = new LikeUserListHolder();
                holder.context = context;
                convertView = LayoutInflater.from(context).inflate(R.layout.view_trend_like_user_list_item, parent, false);
                holder.avatar = convertView.findViewById(R.id.trend_like_user_item_cover);
                holder.name = convertView.findViewById(R.id.trend_like_user_item_name);
                convertView.setTag(R.id.tag_holder, holder);
            } else {
                holder = (LikeUserListHolder) convertView.getTag(R.id.tag_holder);
            }
            holder.position = position;
            holder.bind((SimpleUser) getItem(position));
        }
        return convertView;
    }

    public static class LikeUserListHolder {
        public Context context;
        public UserIconHollowImageView avatar;
        public EmojiTextView name;
        public int position;

        public void bind(final SimpleUser user) {
            // With a null user the recycled row keeps whatever it showed before.
            if (user != null) {
                // The avatar loads only when the thumbnail file path is present and non-empty;
                // otherwise the default cover is set, which also replaces an image left by a
                // recycled row.
                if (user.portrait != null && user.portrait.thumb != null && !TextUtils.isEmpty(user.portrait.thumb.file)) {
                    LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, avatar, ImageOptions.userCover);
                } else {
                    avatar.setImageResource(R.drawable.default_user_cover);
                }
                name.setText(user.name);
                // A new listener replaces the old one on every bind and captures this user, so a
                // recycled row opens the profile of the user it now shows. The click uses the
                // holder's context, which getView sets when creating the holder.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click work sits between the instrumentation enter and exit calls,
                        // with the exit after the activity starts.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        UmsAgent.onEvent(context, "EVENT_MOMENT_LAUD_LIST_USER_CLICK");
                        context.startActivity(UserPlusActivity.intentFor(context, user.userId));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public static class LikeUserGridHolder {
        public Context context;
        public UserIconHollowImageView avatar;
        public int position;

        /**
         * Same image loading and click handling as the list holder, without a name view.
         */
        public void bind(final SimpleUser user) {
            if (user != null) {
                if (user.portrait != null && user.portrait.thumb != null && !TextUtils.isEmpty(user.portrait.thumb.file)) {
                    LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, avatar, ImageOptions.userCover);
                } else {
                    avatar.setImageResource(R.drawable.default_user_cover);
                }
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        UmsAgent.onEvent(context, "EVENT_MOMENT_LAUD_LIST_USER_CLICK");
                        context.startActivity(UserPlusActivity.intentFor(context, user.userId));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
