/*
 * Binds TrendMoreProgramItem entries into "more" rows that run an action when tapped and post a
 * statistics event. The row shows no per-item text. bindData only installs a click listener that
 * parses the item's actionJson, opens the navigation page or passes the JSON to CommonSystemUtils,
 * and then posts the statistics event.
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
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendMoreProgramItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.TrendCardStatistics;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

import org.json.JSONObject;

/**
 * Describe:动态卡片更多专辑列表item
 */
public class TrendMoreProgramProvider extends LayoutProvider<TrendMoreProgramItem,TrendMoreProgramProvider.ProgramMoreViewHolder> {

    @Override
    protected void bindItem(@NonNull ProgramMoreViewHolder itemHolder,@NonNull TrendMoreProgramItem item,int position) {
        // The position is stored before binding so the holder carries the current adapter
        // position.
        itemHolder.setPosition(position);
        itemHolder.bindData(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_trend_voice_card_more_program_item, parent, false);
        return new ProgramMoreViewHolder(view);
    }

    public class ProgramMoreViewHolder extends LayoutProvider.ViewHolder {
        ImageView checkAllIcon;
        TextView moreIcon;

        public ProgramMoreViewHolder(View itemView) {
            super(itemView);
            checkAllIcon = (ImageView) itemView.findViewById(R.id.tv_check_all);
            moreIcon = (TextView) itemView.findViewById(R.id.icon_more);
        }

        /**
         * Only the click listener is set here. item.actionJson is read when the tap happens, not
         * at bind time.
         */
        public void bindData(final TrendMoreProgramItem item){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try{
                        // A null or empty actionJson skips both navigation paths, but the
                        // statistics event below is still posted.
                        if(!StringUtils2.isEmpty(item.actionJson)) {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(item.actionJson);
                            // optInt yields 0 when "type" is absent or not numeric. For example,
                            // {"type":67} opens the navigation page, while {"type":3} or {} goes
                            // to handleActionJson.
                            int type = jsonObject.optInt("type", 0);
                            // type 67 opens the navigation page directly, other actions go through CommonSystemUtils
                            if (type == 67) {
                                itemView.getContext().startActivity(NavBarIntentFactory.createIntent(itemView.getContext()));
                            } else {
                                CommonSystemUtils.handleActionJson(itemView.getContext(), item.actionJson);
                            }
                        }
                    }catch(Exception e){
                        // Parse or launch errors are printed and swallowed, and the click
                        // continues to the statistics and exit calls.
                        e.printStackTrace();
                    }
                    // The event sits after the try/catch, so it is posted on every tap: with empty
                    // actionJson, after a failed parse, or after a successful action.
                    TrendCardStatistics.postEvent(itemView.getContext(), "EVENT_FOLLOW_VOICE_RECOMMAND_MORE");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
