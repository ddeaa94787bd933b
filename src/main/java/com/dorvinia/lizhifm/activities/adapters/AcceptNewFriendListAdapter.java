/*
 * Backs a list of incoming friend messages. Each row shows the sender, looked up in the local user
 * database, along with the message text and either an accept button or an accepted label. Each
 * row's ViewHolder is also a NotificationCenter observer, registered under the sender's key from
 * getNotificationKey. This lets other code flip a visible row to accepted without rebinding. When
 * a row is rebound, its old registration is removed before the new one is added. A click on accept
 * changes the row at once and hands the sender id to the listener given to setListener.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;

import java.util.ArrayList;
import java.util.List;

public class AcceptNewFriendListAdapter extends BaseAdapter {
	public interface NewFriendListAdapterListener {
		public void onAcceptInvite(long senderId);

		public void onNavigateToUserInfo(long senderId);
	}

	/**
	 * The key is built per sender. For example, userId 42 gives "accept_new_friend_key=42", and a
	 * ViewHolder reacts to a notification only when the key matches its current senderId.
	 */
	public static String getNotificationKey(long userId) {
		return String.format("accept_new_friend_key=%d", userId);
	}

	private List<FriendMessage> friendMessages = new ArrayList<FriendMessage>();
	private NewFriendListAdapterListener listener;

	private Context context;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * The size is in dp, and the constructor converts it to pixels once for the bounds of both
     * gender icons.
     */
    private int avatarSize = 14;

	public AcceptNewFriendListAdapter(Context context) {
		this.context = context;

		this.maleIcon = this.context.getResources().getDrawable(R.drawable.ic_male);
		this.femaleIcon = this.context.getResources().getDrawable(R.drawable.ic_female);

		// Explicit bounds are required because setCompoundDrawables draws a drawable with whatever
		// bounds it already has, and without them the icon would not appear.
		maleIcon.setBounds(0, 0, ScreenUtils.dpToPx(this.context,avatarSize), ScreenUtils.dpToPx(this.context,avatarSize));
		femaleIcon.setBounds(0, 0, ScreenUtils.dpToPx(this.context,avatarSize), ScreenUtils.dpToPx(this.context,avatarSize));
	}

	public void setListener(NewFriendListAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return friendMessages.size();
	}

	@Override
	public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        return position >= friendMessages.size()?null:friendMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_accept_new_friend_list_item, null);
			holder = new ViewHolder(convertView);
			holder.avatar = (UserIconHollowImageView) convertView.findViewById(R.id.accept_new_friends_list_item_portrait);
			holder.nameText = (TextView) convertView.findViewById(R.id.accept_new_friends_list_item_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.accept_new_friends_list_item_content);
			holder.acceptButton = (Button) convertView.findViewById(R.id.accept_new_friends_list_item_accept_btn);
			holder.acceptedText = (TextView) convertView.findViewById(R.id.accept_new_friend_list_item_accept_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Button acceptButton = holder.acceptButton;
		final TextView acceptedText = holder.acceptedText;
		// A position outside the list returns the inflated or recycled row with its previous
		// contents unchanged.
		if (friendMessages.size() > position) {
			final FriendMessage message = friendMessages.get(position);
			// Looked up in the local database; when the user is absent, the avatar is hidden and
			// the name cleared.
			User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(message.senderId);
			if (user!=null) {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatar.setUser(new SimpleUser(user));
				holder.nameText.setText(user.name);
				// Gender 0 selects the male icon, and any other value selects the female icon.
				if (user.gender == 0) {
					holder.nameText.setCompoundDrawables(null, null, maleIcon, null);
				} else {
					holder.nameText.setCompoundDrawables(null, null, femaleIcon, null);
				}
				holder.nameText.setCompoundDrawablePadding(5);
			} else {
				holder.avatar.setVisibility(View.INVISIBLE);
				holder.nameText.setText("");
				holder.nameText.setCompoundDrawables(null, null, null, null);
			}
			// A new holder has senderId 0, so its first bind skips the removal. On a recycled
			// holder, the removal drops the previous sender's registration, so the holder no
			// longer reacts to that sender's key.
			if (holder.senderId > 0) {
				NotificationCenter.getInstance().removeObserver(getNotificationKey(holder.senderId),holder);
			}
			holder.senderId = message.senderId;
			NotificationCenter.getInstance().addObserver(getNotificationKey(holder.senderId) ,holder);
			holder.contentText.setText(message.content);

			// The starting state comes from the message module's friend storage, and onNotify can
			// change it later.
			if (ServiceLocator.MessageServices.messageModuleDB.getFriendStorage()
					.isFriendRelationWithSessionUser(message.senderId)) {
				setAcceptVisibility(holder, true);
			} else {
				setAcceptVisibility(holder, false);
			}

			// A new listener is set on every bind so that it captures this row's message. When no
			// listener has been set, the click changes nothing on screen.
			holder.acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSActionInstrumentation.onClickEventEnter(arg0, this);
					if (listener != null) {
						acceptButton.setVisibility(View.GONE);
						acceptedText.setVisibility(View.VISIBLE);

						listener.onAcceptInvite(message.senderId);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		return convertView;
	}

	private void setAcceptVisibility(ViewHolder holder, boolean isAccepted) {
		if (isAccepted) {
			holder.acceptButton.setVisibility(View.GONE);
			holder.acceptedText.setVisibility(View.VISIBLE);
		} else {
			holder.acceptButton.setVisibility(View.VISIBLE);
			holder.acceptedText.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list is ignored. Otherwise the caller's list is kept by reference, so any later
	 * change the caller makes to it shows at the next refresh.
	 */
	public void setFriendMessages(List<FriendMessage> friendMessages) {
		if (friendMessages != null) {
			this.friendMessages = friendMessages;
			notifyDataSetChanged();
		}
	}

    /**
     * onNotify with this holder's own key shows the accepted label and hides the button as
     * INVISIBLE, so it still takes space, unlike the GONE used by setAcceptVisibility. Any other
     * key restores the button.
     */
    private class ViewHolder implements NotificationObserver{
		public long senderId;
		public UserIconHollowImageView avatar;
		public TextView nameText;
		public TextView contentText;
		public Button acceptButton;
		public TextView acceptedText;
		private View itemView;

		public ViewHolder(View view) {
			this.itemView = view;
		}

        @Override
        public Context getObserverContext() {
            return itemView.getContext();
        }

        @Override
        public void onNotify(String key, Object value) {
            if (getNotificationKey(senderId).equals(key)) {
                if (acceptButton!=null)
                    acceptButton.setVisibility(View.INVISIBLE);
                if (acceptedText!=null) {
                    acceptedText.setVisibility(View.VISIBLE);
                }
            }else{
                if (acceptButton!=null)
                    acceptButton.setVisibility(View.VISIBLE);
                if (acceptedText!=null) {
                    acceptedText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
