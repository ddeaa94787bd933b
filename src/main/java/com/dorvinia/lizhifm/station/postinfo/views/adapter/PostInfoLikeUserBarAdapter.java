/*
 * Shows a row of liked-user avatars in a RecyclerView and reports taps on them. setUsers replaces
 * the whole list and redraws it. Each bound item loads the user's thumbnail as a circle, or a
 * default image. A tap hands the user at that position to the registered listener. There is one
 * view type, so every holder is a LikeUserHolder.
 */
package com.dorvinia.lizhifm.station.postinfo.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class PostInfoLikeUserBarAdapter extends RecyclerView.Adapter {
   /**
    * setUsers copies into this list, so later changes to the caller's list do not reach the
    * adapter.
    */
   private List<SimpleUser> users = new ArrayList<>();
   private Context context;

   public PostInfoLikeUserBarAdapter(Context con) {
       context = con;
   }

   public void setUsers(List<SimpleUser> inUsers) {
       // Clearing before adding replaces the list rather than appending to it.
       users.clear();
       users.addAll(inUsers);
       // Full refresh; no per-item change notices are sent.
       this.notifyDataSetChanged();
   }

    /**
     * May stay null; a tap then runs only the instrumentation calls.
     */
    private LikeUserItemListener likeUserListener;

    public void setLikeUserItemListener(LikeUserItemListener inListener) {
        likeUserListener = inListener;
    }

    public interface LikeUserItemListener {
        public void onLikeUserBarClick(SimpleUser x);
    }

    class LikeUserHolder extends RecyclerView.ViewHolder {
       UserIconHollowImageView iconView;
       public LikeUserHolder(View itemView) {
           super(itemView);
           iconView = (UserIconHollowImageView)itemView.findViewById(R.id.post_info_item_like_user);
       }
       public void bindUser(SimpleUser user) {
           // A null user leaves the icon unchanged.
           if(user != null) {
               // The network image is used only when portrait, thumb and a non-empty file path are
               // all present. Otherwise the default cover is shown.
               if(user.portrait != null
                       && user.portrait.thumb != null
                       && !StringUtils2.isEmpty(user.portrait.thumb.file))
               {
                   ImageLoaderHelper.builder()
                           .url(user.portrait.thumb.file)
                           .circleCrop()
                           .into(iconView);
               } else {
                   iconView.setImageResource(R.drawable.default_user_cover);
               }
           }
       }
   }

    public LikeUserHolder createLikeUserHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_info_like_user_item, parent, false);
        return new LikeUserHolder(view);
    }

    public void bindLikeUserHolder(LikeUserHolder holder, int position) {
        holder.bindUser(users.get(position));
        // Each bind sets a new listener, replacing the one from the holder's previous use. At
        // click time it looks up the user by the position captured when this bind ran.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the listener call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(likeUserListener != null) {
                    likeUserListener.onLikeUserBarClick(users.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLikeUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast succeeds because onCreateViewHolder only creates LikeUserHolder.
        bindLikeUserHolder((LikeUserHolder)holder, position);
    }
}
