/*
 * Shows the station-creation failure page: a layout with a hint text and a close button. Tapping
 * close calls finishAll on the host activity, but only when the host is a BaseStationActivity. The
 * hint text comes from showFailHint, which subclasses override to change the message. The other
 * lifecycle overrides only report to the tracing instrumentation before calling super.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;

/**
 * 电台创建失败的界面
 */
@NBSInstrumented
public class StationCreateFailedFragment extends Fragment {
  @BindView(R.id.tv_fail_hint)
  TextView tvFailHint;

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Inflating with a null parent means the root's layout params are not resolved against a
    // container.
    View layout = inflater.inflate(R.layout.fragment_station_create_fail, null);
    // The returned unbinder is not kept, so the bound field is never cleared by this class.
    ButterKnife.bind(this, layout);
    // Closes the trace opened in onCreate.
    NBSTraceEngine.exitMethod();
    return layout;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.btn_close_all_station_activity).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // If the host is not a BaseStationActivity, the tap does nothing.
        if(getActivity() instanceof BaseStationActivity){
          ((BaseStationActivity)getActivity()).finishAll();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // Runs after binding in onCreateView, so tvFailHint is already set when the override reads it.
    showFailHint();
  }

  protected void showFailHint() {
    tvFailHint.setText(R.string.station_open_failed_hint);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPause() {
    // Both session calls pass the class name, so a subclass is reported under its own name.
    NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
    super.onPause();
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
    super.onStart();
  }

}
