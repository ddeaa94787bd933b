/*
 * Renders each blocked user as a list row and passes row actions on to a handler. LayoutProvider
 * calls onCreateViewHolder to inflate a row and bindItem to fill it. bindUser loads the avatar and
 * name and installs two click listeners, which call back into the holder, which in turn calls the
 * handler given to setRelieveHandler. Clicks made while no handler is set do nothing.
 */
package com.dorvinia.lizhifm.activities.settings.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;

public class BlackListItemProvider extends LayoutProvider<SimpleUser, BlackListItemProvider.ViewHolder> {

    /**
     * Shared by every holder, since ViewHolder is an inner class, and read only at click time.
     * Setting or replacing it after rows are bound still affects those rows.
     */
    private IBlackListRelieveHandler relieveHandler;
    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull SimpleUser user, int position) {
        viewHolder.setPosition(position);
        viewHolder.bindUser(user);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing false for attachToRoot uses the parent only for layout params; the RecyclerView
        // adds the row itself.
        View view = layoutInflater.inflate(R.layout.setting_black_list_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setRelieveHandler(IBlackListRelieveHandler relieveHandler) {
        this.relieveHandler = relieveHandler;
    }
    public class ViewHolder extends LayoutProvider.BaseViewHolder {

        @BindView(R.id.iv_avatar)
        RoundImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.btn_cancel)
        TextView btnCancel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindUser(SimpleUser user) {
            // With a null user nothing is reset, so a reused row keeps the image, text and click
            // listeners from its previous user.
            if (user != null) {
                LZImageLoader.getInstance().displayImage(user.getImage(), ivAvatar);
                tvUserName.setText(user.name);
                // New listeners are made on each bind, so a click always carries the user
                // currently bound to this row.
                btnCancel.setOnClickListener(new RelieveClickListener(this, user));
                itemView.setOnClickListener(new UserInfoClickListener(this, user));
            }
        }

        final void onRelieveClick(SimpleUser user, View v) {
            if (relieveHandler != null) {
                relieveHandler.relieveBlockUser(user);
            }
        }

        final void onUserInfoClick2(SimpleUser user, View v) {
            if (relieveHandler != null) {
                relieveHandler.onUserInfoClick(user);
            }
        }
    }

    /**
     * Receives both row actions: a tap on the cancel button and a tap on the row itself.
     */
    public interface IBlackListRelieveHandler {
        void relieveBlockUser(SimpleUser user);

        void onUserInfoClick(SimpleUser user);
    }
}
