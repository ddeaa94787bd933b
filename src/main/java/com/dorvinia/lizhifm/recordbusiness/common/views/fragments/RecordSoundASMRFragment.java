/*
 * Shows a switch that turns the ASMR effect on and off. A tap flips the switch, tells an optional
 * listener and, when an audio mix client exists, posts an EventBus BoolHolder. The subscriber then
 * sets the mix client's ASMR flag and keeps the switch in step. The fragment is registered with
 * EventBus from onCreate until onDestroy.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.BoolHolder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordSoundASMRFragment extends BaseFragment {

   LinearLayout headerLayout;

   SwitchButton asmrSwitch;

   FrameLayout asmrSwitchLayout;

   RecordASMRListener asmrListener;

   public void setAsmrListener(RecordASMRListener asmrListener ) {
      this.asmrListener = asmrListener;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EventBus.getDefault().register(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }


   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_sound_asmr, container, false);
      bindViews(view);

      // Trace: if the switch was checked, it becomes unchecked, and both the listener and the
      // event get true. That is the value before the tap, so the flag passed on is the opposite of
      // the new checked state.
      asmrSwitchLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            boolean checked = asmrSwitch.isChecked();
            asmrSwitch.setChecked(!checked);
            if (null != asmrListener) {
               asmrListener.onASMRSwitchClicked(checked);
            }

            if (RecordManager.getInstance().getAudioMixClient() != null) {
               // The event is posted only when a mix client exists, and the subscriber below
               // reaches that client directly.
               EventBus.getDefault().post(new BoolHolder(checked));
            }
            NBSActionInstrumentation.onClickEventExit();
         }
      });
      return view;
   }

   private void bindViews(View view) {
      headerLayout = (LinearLayout) view.findViewById(R.id.ll_header);
      asmrSwitch = (SwitchButton) view.findViewById(R.id.asmr_switch);
      asmrSwitchLayout = (FrameLayout) view.findViewById(R.id.record_asmr_switch_layout);
   }

   /**
    * Any BoolHolder posted on the default bus lands here, not only this fragment's own. Setting
    * the switch to the inverse of the flag matches the state a tap just produced.
    */
   @Subscribe
   public void onASMRSwitchEvent(BoolHolder event) {
      asmrSwitch.setChecked(!event.getEnabled());
      RecordManager.getInstance().getAudioMixClient().setAsmrEnabled(event.getEnabled());
      // Turning the effect on also turns on monitoring and saves the live-listen preference.
      // Turning it off leaves both unchanged.
      if (event.getEnabled()) {
         RecordManager.getInstance().getAudioMixClient().setMonitor(true);
         RecordPrefs.setLiveListenEffect(true);
      }
   }

   public interface RecordASMRListener {
      void onASMRSwitchClicked(boolean isoff);
   }
}
