/*
 * Shows user search results, one SimpleUserRadio per row. Each row has an avatar, the name with a
 * gender icon, and the radio name and FM band when these are allowed and present. Each row also
 * shows an add button or an accepted label, chosen each time the row is bound from the friend
 * relation in messageDbService. A click on add hands the user's id to the listener.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.model.SimpleUserRadio;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists user search results. radios starts empty; messageDbService must be assigned before a row
 * is shown, since getView uses it unchecked.
 */
public class SearchUserListAdapter extends BaseAdapter {
	public interface SearchUserListAdapterListener {
		public void onNavigateToUserInfo(long userId, long radioId);

		public void onAddNewFriend(long userId);
	}

	@Override
	public int getCount() {
		return radios.size();
	}

	private Context context;

	private List<SimpleUserRadio> radios = new ArrayList<SimpleUserRadio>();
	private Drawable maleIcon;
	private Drawable femaleIcon;
	private SearchUserListAdapterListener listener;
	/**
	 * The field has package access, so code in this package can assign it directly.
	 */
	IMessageModuleDBService messageDbService;

	@Override
	public Object getItem(int position) {
		return position >= radios.size() ? null : radios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_search_user_list_item, null);
			holder = new ViewHolder();
			holder.avatar = (UserIconHollowImageView) convertView.findViewById(R.id.search_user_list_item_portrait);
			holder.usernameText = (TextView) convertView.findViewById(R.id.search_user_list_item_username);
			holder.radioNameText = (TextView) convertView.findViewById(R.id.search_user_list_item_radio_name);
			holder.radioBandText = (TextView) convertView.findViewById(R.id.search_user_list_item_radio_band);
			holder.addButton = (ImageView) convertView.findViewById(R.id.search_user_list_item_add_btn);
			holder.acceptedText = (TextView) convertView.findViewById(R.id.search_user_list_item_accept_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (radios.size() > position) {
			final SimpleUserRadio radio = radios.get(position);
			// The avatar is reset to the default cover before setUser, so a recycled row starts
			// from the default image.
			holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_radio_cover));
			holder.avatar.setUser(new SimpleUser(radio.userId, radio.userName, radio.portrait, radio.gender));
			// Gender 0 selects the male icon with 8 px of padding, and any other value selects the
			// female icon with no padding. The icons are drawn with whatever bounds they already
			// have.
			if (radio.gender == 0) {
				holder.usernameText.setCompoundDrawables(null, null, maleIcon, null);
				holder.usernameText.setCompoundDrawablePadding(8);
			} else {
				holder.usernameText.setCompoundDrawables(null, null, femaleIcon, null);
				holder.usernameText.setCompoundDrawablePadding(0);
			}
			holder.usernameText.setText(radio.userName);
			holder.radioNameText.setText(radio.radioName);
			
			// Bit 8 of radioFlag hides both the radio name and the band. For example, flag 9 hides
			// them and flag 5 shows them. When the bit is clear, a blank or null band still hides
			// both, and otherwise the band is prefixed, so "97.4" shows as "FM97.4".
			if((radio.radioFlag & 8) > 0)
			{
				holder.radioBandText.setVisibility(View.GONE);
				holder.radioNameText.setVisibility(View.GONE);
			}
			else
			{
				holder.radioBandText.setVisibility(View.VISIBLE);
				holder.radioNameText.setVisibility(View.VISIBLE);
				if (!StringUtils2.isBlankOrNull(radio.radioBand))
				{
					holder.radioBandText.setText("FM" + radio.radioBand);
				} else {
					holder.radioBandText.setVisibility(View.GONE);
					holder.radioNameText.setVisibility(View.GONE);
				}
			}
			// The state is evaluated again on every bind, because a recycled row may hold another
			// user's state.
			updateAddState(holder, messageDbService.getFriendStorage().isFriendRelationWithSessionUser(radio.userId));

			// The button stays visible after a click, and without a listener the click is ignored.
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSActionInstrumentation.onClickEventEnter(arg0, this);
					if (listener != null) {
						listener.onAddNewFriend(radio.userId);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		return convertView;
	}

	private void updateAddState(ViewHolder holder, boolean isAdded) {
		if (isAdded) {
			holder.addButton.setVisibility(View.GONE);
			holder.acceptedText.setVisibility(View.VISIBLE);
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.acceptedText.setVisibility(View.GONE);
		}
	}

	private class ViewHolder {
		public UserIconHollowImageView avatar;
		public TextView usernameText;
		public TextView radioNameText;
		public TextView radioBandText;
		public ImageView addButton;
		public TextView acceptedText;
	}
}
