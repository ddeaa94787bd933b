/*
 * Bottom list dialog where the user picks a playback quality for one voice. The constructor takes
 * a snapshot of the current quality type and the available qualities from VoiceQualityManager,
 * blocks back-key and outside-touch dismissal, and installs a QualityAdapter. Each row shows an
 * icon and a description computed for the voice, with a check mark on the current type. A tap
 * passes that type to the click listener; the dialog itself neither stores the choice nor
 * dismisses.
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
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.dialogs.BaseDialog;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.VoiceQualityDialogHelper;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.VoiceQualityManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model.VoiceQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceQualityDialog extends BaseDialog {

    ///
    /// data properies.
    ///
    private int currentQuality;
    private Voice voice;
    private VoiceQualityDialogHelper.IVoiceQualityClickListener clickListener;

    protected ListView listView;

    protected List<VoiceQuality> qualities = new ArrayList<>();

    public VoiceQualityDialog(@NonNull Context context, Voice voice, VoiceQualityDialogHelper.IVoiceQualityClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.voice = voice;
        this.currentQuality = VoiceQualityManager.INSTANCE.getCurVoiceQualityType();
        // Copies the manager's array into the list in the same order the rows will appear.
        qualities.addAll(Arrays.asList(VoiceQualityManager.INSTANCE.getVoiceQualityList()));

        // The dialog cannot be dismissed by tapping outside or pressing back.
        setTouchOutsideCancelable(false);
        setBackCancelable(false);


        // Needs listView to be assigned by initViews before it runs.
        setupAdapter();
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent; the base dialog decides where the returned view goes.
        return LayoutInflater.from(context).inflate(R.layout.voice_common_bottom_list_dialog_view, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.pop_listview);
    }


    protected void setupAdapter() {
        QualityAdapter adapter = new QualityAdapter(qualities, voice, currentQuality, clickListener);
        listView.setAdapter(adapter);
    }

    /**
     * Keeps its own copy of the list, so later changes to the dialog's list do not reach the rows.
     */
    class QualityAdapter extends BaseAdapter {

        private List<VoiceQuality> qualities = new ArrayList<>();
        private Voice voice;
        private int currentQuality;
        private VoiceQualityDialogHelper.IVoiceQualityClickListener clickListener;


        public QualityAdapter(List<VoiceQuality> qualities, Voice voice, int currentQuality, VoiceQualityDialogHelper.IVoiceQualityClickListener clickListener) {
            this.voice = voice;
            this.currentQuality = currentQuality;
            this.clickListener = clickListener;
            this.qualities.addAll(qualities);
        }

        @Override
        public int getCount() {
            return qualities.size();
        }

        @Override
        public Object getItem(int position) {
            return qualities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the list has no other stable key.
            return position;
        }

        /**
         * Reuses convertView through the ViewHolder stored in its tag, so the views are looked up
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final VoiceQuality quality = qualities.get(position);
            View view = null;
            if (quality == null) {
                return view;
            }
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.dialog_program_quality_list_item, null);

                viewHolder.checkBox = (TextView) convertView.findViewById(R.id.common_list_dialog_item_checkbox);
                viewHolder.title = (TextView) convertView.findViewById(R.id.common_list_dialog_item);
                viewHolder.icon = (IconFontTextView) convertView.findViewById(R.id.icon_tv);
                viewHolder.rootView = convertView.findViewById(R.id.rootView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibility, text and colours are set on every bind because a recycled row may carry
            // another quality's state.
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.icon.setText(quality.getShortNameResId());
            viewHolder.title.setText(quality.getDescription(voice));

            viewHolder.icon.setTextColor(AppResources.getColor(quality.getIconColorRes(voice)));
            viewHolder.title.setTextColor(AppResources.getColor(quality.getTextColorRes(voice)));
            // The check mark is set to GONE explicitly for the same reason: a recycled row may
            // still show it from its previous quality.
            if (quality.getType() == currentQuality) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, capturing this position's quality; the
            // listener receives a null view and only the type.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) {
                        clickListener.onClick(null, quality.getType());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView checkBox;
            TextView title;
            IconFontTextView icon;
            View rootView;
        }
    }
}
