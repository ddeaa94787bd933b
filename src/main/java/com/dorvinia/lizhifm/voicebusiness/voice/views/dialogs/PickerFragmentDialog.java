/*
 * Shows a list of strings on a WheelRecyclerView inside a DialogFragment and reports the user's
 * choice. newInstance stores the list and a starting position in the arguments Bundle;
 * onCreateView inflates the layout, loads both into the wheel and wires the OK and cancel buttons.
 * OK passes the selected index and text to the listener set through setListener and then
 * dismisses, while cancel dismisses and then notifies. The lifecycle overrides also report
 * sessions and traces to the NBS instrumentation classes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.WheelRecyclerView;

import java.util.ArrayList;

/**
 * 列表滚轮选择弹窗
 */
@NBSInstrumented
public class PickerFragmentDialog extends DialogFragment {

    private WheelRecyclerView wheelList;
    private TextView okView;
    private TextView cancelView;

    private OnClickListenter listener;

    /**
     * defaultSelect is clamped to at least 1, so 0 or -3 is stored as 1 while 5 stays 5.
     */
    public static PickerFragmentDialog newInstance(ArrayList<String> listName,int defaultSelect){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list_name",listName);
        bundle.putInt("default_select",defaultSelect<1?1:defaultSelect);
        PickerFragmentDialog pickerFragmentDialog = new PickerFragmentDialog();
        pickerFragmentDialog.setArguments(bundle);
        return pickerFragmentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // requestWindowFeature has to precede the dialog's content being set, which DialogFragment
        // does only after onCreateView returns, so the title bar is removed here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.voice_playlist_labels_picker_dialog, null);
        wheelList = (WheelRecyclerView) view.findViewById(R.id.wheel_list);
        okView = (TextView) view.findViewById(R.id.tv_ok);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        // The data is set before the selection is applied, and the getInt fallback of 1 matches
        // the lower bound newInstance enforces.
        wheelList.setData(getArguments().getStringArrayList("list_name"));
        wheelList.setSelect(getArguments().getInt("default_select",1));
        onClick();
        // This closes the tracing that onCreate started for this class, before the view is
        // returned.
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A transparent window background and zero decor padding let the inflated layout show
        // without the default dialog frame. params is read and written back unchanged.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    private void onClick(){
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener!=null){
                    // The listener receives getSelected and getSelectString before dismiss runs;
                    // with no listener set, OK only closes the dialog.
                    listener.onOkListenter(wheelList.getSelected(),wheelList.getSelectString());
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike OK, cancel dismisses before notifying the listener.
                dismiss();
                if (listener!=null){
                    listener.onCancleListenter();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns this for chaining, for example newInstance(names, 2).setListener(l).showDialog(fm).
     * The listener lives only in this field and not in the arguments, so a dialog recreated from
     * its arguments has none until it is set again.
     */
    public PickerFragmentDialog setListener(OnClickListenter listener){
        this.listener = listener;
        return this;
    }

    public void showDialog(FragmentManager fragmentManager){
        show(fragmentManager,"");
    }

    public interface OnClickListenter{
        void onOkListenter(int select,String string);
        void onCancleListenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate runs, and onCreateView later ends it with
        // NBSTraceEngine.exitMethod.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // The session stop is reported with isVisible() read before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),isVisible());
        super.onPause();
    }

}
