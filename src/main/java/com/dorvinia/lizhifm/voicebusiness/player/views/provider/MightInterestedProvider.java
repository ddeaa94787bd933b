/*
 * Renders one recommended voice per row with a SimilarVoiceListItem built in code, and reports
 * clicks on it. bindItem first calls bind, which copies the voice, position and title from the
 * MightInterestedItem into the holder and pushes voice and user data into the view. It then stores
 * the item's listener on the holder. The single click listener set up in the holder's constructor
 * reads that stored state at click time, so it acts on the most recent successful bind.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.items.MightInterestedItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SimilarVoiceListItem;

import java.util.ArrayList;
import java.util.List;

public class MightInterestedProvider extends LayoutProvider<MightInterestedItem, MightInterestedProvider.MightInterestedViewHolder> {
   @Override
   protected void bindItem(@NonNull MightInterestedViewHolder holder, @NonNull MightInterestedItem item, int position) {
      // bind fills voice, position and reportJson, which the click handler reads later. The
      // listener is then replaced on every bind, so a null item listener turns off the item
      // callback but not the click report.
      holder.bind(item);
      holder.setVoiceClickListener(item.listener);
   }

   @NonNull
   @Override
   protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
      return new MightInterestedViewHolder(new SimilarVoiceListItem(parent.getContext()));
   }

   static class MightInterestedViewHolder extends RecyclerView.ViewHolder {
      /**
       * Holds item.title, which reportClick sends as the reportJson parameter.
       */
      private String reportJson;
      private int position;
      private Voice voice;
      private OnMightInterestedVoiceClickListener voiceClickListener;

      public MightInterestedViewHolder(SimilarVoiceListItem itemView) {
         super(itemView);
         initClickListener();
      }

      private void initClickListener() {
         itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               NBSActionInstrumentation.onClickEventEnter(v, this);
               if (itemView instanceof SimilarVoiceListItem) {
                  SimilarVoiceListItem similarVoiceListItem = (SimilarVoiceListItem) v;
                  if (voiceClickListener != null) {
                     // The listener receives the position the view itself reports, while
                     // reportClick sends the position copied from the item in bind, so the two
                     // come from different sources.
                     voiceClickListener.onItemClick(voice, similarVoiceListItem.getPosition());
                  }
                  // Reporting runs even when no listener is set, but reportClick skips it while no
                  // voice has been bound.
                  reportClick();
               }
               NBSActionInstrumentation.onClickEventExit();
            }
         });
      }

      private void reportClick() {
         if (voice == null) {
            return;
         }
         List<EventParam> params = new ArrayList<>(3);
         params.add(new EventParam("voiceId", voice.voiceId));
         params.add(new EventParam("position", position));
         params.add(new EventParam("reportJson", reportJson));
         String reportString = EventTracker.toJsonString(params);
         EventTracker.reportEventWithCount(itemView.getContext(), "EVENT_VOICE_SIMILAR_VOICE_CLICK", reportString);
      }

      public void bind(MightInterestedItem item) {
         // On a null item or a null voice, the previous row's fields and view content stay as they
         // were.
         if (item == null || item.voice == null) {
            return;
         }
         UserVoice userVoice = item.voice;
         this.reportJson = item.title;
         this.position = item.position;
         voice = userVoice.voice;
         // The view is filled only when the nested user is present; otherwise the voice and report
         // fields are updated but the view keeps its earlier content.
         if (itemView instanceof SimilarVoiceListItem && userVoice.user != null && userVoice.user.user != null) {
            User user = User.fromSimpleUser(userVoice.user.user);
            ((SimilarVoiceListItem) itemView).bindData(userVoice.voice, user);
         }
      }

      public void setVoiceClickListener(OnMightInterestedVoiceClickListener voiceClickListener) {
         this.voiceClickListener = voiceClickListener;
      }
   }

   public interface OnMightInterestedVoiceClickListener {
      void onItemClick(Voice voice, int position);
   }
}
