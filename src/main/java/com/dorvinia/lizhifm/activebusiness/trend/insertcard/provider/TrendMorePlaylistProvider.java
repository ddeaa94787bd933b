/*
 * Binds TrendMorePlaylistItem entries into "more" rows that show a title and run an action when
 * tapped. bindItem records the position and calls bindData. bindData sets the title and installs a
 * click listener that parses the item's actionJson. It then either opens the navigation page or
 * hands the JSON to CommonSystemUtils.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendMorePlaylistItem;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

import org.json.JSONObject;

/**
 * Describe:动态卡片更多电台列表item
 */
public class TrendMorePlaylistProvider extends LayoutProvider<TrendMorePlaylistItem,TrendMorePlaylistProvider.PlaylistMoreViewHolder> {

    @Override
    protected void bindItem(@NonNull PlaylistMoreViewHolder itemHolder,@NonNull TrendMorePlaylistItem item,int position) {
        // The position is stored before binding so the holder carries the current adapter
        // position.
        itemHolder.setPosition(position);
        itemHolder.bindData(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,@NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_trend_voice_card_more_playlist_item, parent, false);
        return new PlaylistMoreViewHolder(view);
    }

    public class PlaylistMoreViewHolder extends LayoutProvider.ViewHolder {
        ImageView checkAllIcon;
        TextView titleText;
        TextView moreIcon;

        public PlaylistMoreViewHolder(View itemView) {
            super(itemView);
            checkAllIcon = (ImageView) itemView.findViewById(R.id.tv_check_all);
            titleText = (TextView) itemView.findViewById(R.id.tv_more_title);
            moreIcon = (TextView) itemView.findViewById(R.id.icon_more);
        }

        public void bindData(final TrendMorePlaylistItem item){
            // A null item returns early, leaving the previous title and click listener on a
            // recycled row.
            if (item == null) {
                return;
            }
            // A null title is turned into an empty string before it reaches the TextView.
            titleText.setText(StringUtils2.emptyIfNull(item.title));
            // The listener captures item as final, so a tap acts on the item from the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try{
                        // A null or empty actionJson makes the tap do nothing apart from the
                        // instrumentation calls.
                        if(!StringUtils2.isEmpty(item.actionJson)) {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(item.actionJson);
                            // optInt falls back to 0 when "type" is missing or not numeric. For
                            // example, {"type":67} opens the navigation page, while {} or
                            // {"type":5} goes to handleActionJson.
                            int type = jsonObject.optInt("type", 0);
                            // type 67 opens the navigation page directly, other actions go through CommonSystemUtils
                            if (type == 67) {
                                itemView.getContext().startActivity(NavBarIntentFactory.createIntent(itemView.getContext()));
                            } else {
                                CommonSystemUtils.handleActionJson(itemView.getContext(), item.actionJson);
                            }
                        }
                    }catch(Exception e){
                        // Malformed JSON or a failure while starting the target is caught and
                        // printed here. Execution then continues to onClickEventExit, so the exit
                        // call still runs.
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
