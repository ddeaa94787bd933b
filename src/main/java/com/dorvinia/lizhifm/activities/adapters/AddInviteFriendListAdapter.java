/*
 * Lists friends from a third-party platform in two parts. Users who are on the app and not yet
 * followed get an add button, and everyone else gets an invite button. setUsers drops app users
 * who are already followed, and setUsers and removeUserById both recount addableCount.
 * updateSectionTitle reads that count to place two section headers, which line up only when the
 * addable users come first in the list. Add and invite clicks go to the listener, while a click on
 * the row or the portrait opens the profile of an app user.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.PlatformUser;

import java.util.ArrayList;
import java.util.List;

public class AddInviteFriendListAdapter extends BaseAdapter {
	public interface AddInviteFriendListener {
		public void onAddFriendBtnClick(long userId);
		public void onInviteFriendClick(PlatformUser user);
	}
	
	private Context context;
	private AddInviteFriendListener listener;
	private List<PlatformUser> users = new ArrayList<PlatformUser>();
    /**
     * Counts users with isLiZhiUser true and isFollowed false. recountAddable recomputes it after
     * each change to the list.
     */
    private int addableCount = 0;
    private boolean showSections;
    /**
     * Only the header text depends on this: 1 picks the Weibo wording, and any other value picks
     * the generic one.
     */
    private int sourceType;
	public AddInviteFriendListAdapter(Context context) {
		this(context,true);
	}
    public AddInviteFriendListAdapter(Context context , boolean showSections) {
        super();
        this.context = context;
        this.showSections = showSections;
    }

    @Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return (users != null && users.size() > position) ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the first user with a matching id is removed. The break is needed because removing from
	 * the list inside a for-each loop would throw ConcurrentModificationException on the next
	 * step. The count is refreshed even when no user matched.
	 */
	public void removeUserById(long userId) {
		for (PlatformUser user : users) {
			if (user.userId == userId) {
				users.remove(user);
				break;
			}
		}
        recountAddable();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_add_friends_list_item, null);
			holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.titleText = (TextView) convertView.findViewById(R.id.add_friends_list_item_title);
			holder.portrait = (UserIconHollowImageView) convertView.findViewById(R.id.add_friends_list_item_portrait);
			holder.usernameText = (TextView) convertView.findViewById(R.id.add_friends_list_item_username);
			holder.addFriendButton = convertView.findViewById(R.id.add_friends_list_item_add_friend);
			holder.inviteFriendButton = convertView.findViewById(R.id.add_friends_list_item_invite_friend);
            holder.titleLayout = convertView.findViewById(R.id.title_layout);
            holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows outside the list, and rows whose user is null, come back with their recycled
		// contents.
		if (users != null && users.size() > i) {
			final PlatformUser user = users.get(i);
			
			if (user != null) {
                updateSectionTitle(holder, i);
                
				//Portrait
				LZImageLoader.getInstance().displayImage(user.openPortrait, holder.portrait);
				
				//Username
				holder.usernameText.setText(user.openName);
				
				updateActionButtons(holder, user.isLiZhiUser, user.isFollowed);
				
				bindClickListeners(holder, user);
			}
		}
		
		return convertView;
	}

    /**
     * Suppose there are 5 users and addableCount is 2. Row 0 shows "can add 2" with no divider,
     * row 2 shows "can invite 3" with a divider, and every other row hides the header. When
     * addableCount is 0, row 0 matches i == addableCount, so only the invite header appears.
     */
    private void updateSectionTitle(ViewHolder holder, int i) {
        if(!showSections) {
            holder.titleLayout.setVisibility(View.GONE);
        }else if (i == 0 && addableCount > 0){ 
			holder.titleLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            String formatString = null;
            // source type 1: users fetched from Weibo
            if (sourceType == 1) {
                formatString = context.getResources().getString(R.string.add_friend_weibo_can_add_friend_count);
            } else {
                formatString = context.getResources().getString(R.string.add_friend_can_add_friend_count);
            }
			holder.titleText.setText(String.format(formatString, addableCount));
		}else if(i == addableCount) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            String formatString = context.getResources().getString(R.string.add_friend_can_invite_friend_count);
            holder.titleText.setText(String.format(formatString, users.size() - addableCount));
        }else {
            holder.titleLayout.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Only app users who are not followed get the add button. Because setUsers removes followed
	 * app users, the rest are non-app users and get the invite button.
	 */
	private void updateActionButtons(ViewHolder holder, boolean isLizhiUser, boolean isFollowed) {
		if (isLizhiUser && !isFollowed) {
			holder.addFriendButton.setVisibility(View.VISIBLE);
			holder.inviteFriendButton.setVisibility(View.GONE);
		} else {
			holder.addFriendButton.setVisibility(View.GONE);
			holder.inviteFriendButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindClickListeners(ViewHolder holder, final PlatformUser user) {
		
		holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The add callback fires only when the user has a positive app user id.
				if (listener != null && user.userId > 0) {
					listener.onAddFriendBtnClick(user.userId);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		holder.inviteFriendButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onInviteFriendClick(user);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// For a user who is not on the app, a click on the row does nothing.
				if (user.isLiZhiUser) {
	                context.startActivity(UserPlusActivity.intentFor(context, user.userId));
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		holder.portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (user.isLiZhiUser) {
					context.startActivity(UserPlusActivity.intentFor(context, user.userId));
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
	
	private static class ViewHolder {
		public View titleLayout;
        public TextView titleText;
		public UserIconHollowImageView portrait;
		public TextView usernameText;
		public View addFriendButton;
		public View inviteFriendButton;
        public View divider;
        public View itemLayout;
	}

    private void recountAddable() {
        if(users == null) {
            addableCount = 0;
        }else {
            int tmp = 0;
            for(PlatformUser user : users) {
                if(user.isLiZhiUser && !user.isFollowed) {
                    tmp++;
                }
            }
            addableCount = tmp;
        }
    }
    
	public void setListener(AddInviteFriendListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each user is copied into the adapter's own list, so the caller's list is not kept. App users
	 * who are already followed are left out.
	 */
	public void setUsers(List<PlatformUser> users) {
		this.users.clear();
		for(PlatformUser user: users){
		    if(!(user.isLiZhiUser && user.isFollowed))
		        this.users.add(user);
		}
        recountAddable();
		this.notifyDataSetChanged();
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
}
