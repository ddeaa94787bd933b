/*
 * Lists timer options and, when a row is tapped, starts a timer through TimerUtil with that
 * option's duration and type, then dismisses itself. The constructor copies the options and makes
 * the dialog ignore outside touches and the back key. It then calls setupList, which installs the
 * adapter and the listener that the adapter's click handler invokes. Each TimerOption carries
 * minutes, a label shown in its row, and a type passed through to TimerUtil.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.dialogs.BaseDialog;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class TimerBottomDialog extends BaseDialog {

    protected ListView listView;
    protected OnItemOptionSelectedListener optionListener;
    /**
     * Holds its own copy, so later changes to the caller's list do not reach the dialog.
     */
    protected List<TimerOption> options = new ArrayList<>();

    public TimerBottomDialog(@NonNull Context context,List<TimerOption> timerOptions) {
        super(context);
        this.options.addAll(timerOptions);
        setTouchOutsideCancelable(false);
        setBackCancelable(false);
        // setupList dereferences listView, so initViews must already have assigned it by this
        // point.
        setupList();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.voice_player_timer_dialog_view, null);
    }

    @Override
    protected void initViews(View dialogView) {
          listView = (ListView) dialogView.findViewById(R.id.pop_listview);
    }

    /**
     * Replaces optionListener every time it runs. The adapter gets a copy of the options as they
     * are at that moment.
     */
    protected void  setupList() {
        listView.setAdapter(new TimerOptionAdapter(context,options));
        optionListener = new  OnItemOptionSelectedListener(){
            @Override
            public void onItemOptionSelected(TimerOption option,int position) {
                // Converts minutes to milliseconds; for example, 30 minutes becomes 1,800,000.
                TimerUtil.getInstance().setTimer(context,option.getMinutes()*60*1000,option.getType());
            }
        };
    }



    public static class TimerOption {
        private int  minutes;
        private String  label;

        public  TimerOption(int minutes,String label,int type) {
            this.minutes = minutes;
            this.label = label;
            this.type = type;
        }

        public int getMinutes() {
            return minutes;
        }

        public String getLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        private  int  type;
    }

    class TimerOptionAdapter extends BaseAdapter {
        /**
         * Copies the list again, so the rows reflect the options as they were when the adapter was
         * created.
         */
        private List<TimerOption> options = new ArrayList<>();
        private Context context;

        public TimerOptionAdapter(Context context,List<TimerOption> options) {
            this.context = context;
            this.options.addAll(options);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TimerOption option = options.get(position);
            // A null entry returns null instead of a row view.
            if (option == null) {
                return null;
            }
            ViewHolder holder;
            // Recycled rows are reused through the ViewHolder tag, and a row is inflated only when
            // no view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.voice_timer_dialog_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(option.getLabel());
            // The click handler is reattached on every bind, so a recycled row acts on the option
            // it now shows.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection listener runs first. The dialog is then dismissed even when no
                    // listener is set.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (optionListener!=null) {
                        optionListener.onItemOptionSelected(option,position);
                    }
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
        }
    }

    public interface OnItemOptionSelectedListener {
        public  void   onItemOptionSelected(TimerOption option,int position);
    }
}
