/*
 * Shows a growing list of Voice programs, each drawn by a SimpleProgramListItem. Pages are
 * appended through addVoices and emptied through clearVoices, and both redraw the list. Rows hand
 * the fragment listener to their item widget when one was given.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SimpleProgramListItem;

import java.util.LinkedList;
import java.util.List;

public class SimpleProgramAdapter extends BaseAdapter {

    private Context context;
    private DownloadAndCollectListAdapter.FragmentProgramListener fragmentProgramListener;
    /**
     * 主要列表，供外部使用
     */
    private List<Voice> voices = new LinkedList<Voice>();

    public SimpleProgramAdapter(Context context, DownloadAndCollectListAdapter.FragmentProgramListener programFragmentUIListener) {
        this.context = context;
        this.fragmentProgramListener = programFragmentUIListener;
    }

    @Override
    public int getCount() {
        return voices.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing, and getItemId gives 0 for
        // them.
        return position < getCount() ? voices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < getCount() ? voices.get(position).voiceId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getProgramView(position, convertView);
    }

    public View getProgramView(int position, View convertView) {
        View programView = null;
        // A recycled item is cleared before reuse, so a row whose voice is null shows an empty
        // item rather than stale data.
        if (convertView instanceof SimpleProgramListItem) {
            programView = (SimpleProgramListItem) convertView;
            ((SimpleProgramListItem) programView).clearVoice();
        }
        if (programView == null) {
            programView = new SimpleProgramListItem(context);
        }
        Voice voice = (Voice) getItem(position);
        if (voice != null) {
            // The listener is set on every bind, before the voice, and only when a voice exists.
            if (fragmentProgramListener != null) {
                ((SimpleProgramListItem) programView).setFragmentProgramListener(fragmentProgramListener);
            }
            ((SimpleProgramListItem) programView).setProgram(voice);
        }
        return programView;
    }


    public void addVoices(List<Voice> voices) {
        this.voices.addAll(voices);
        super.notifyDataSetChanged();
    }

    /**
     * Returns the live list, and changes made through it are not followed by a redraw until
     * something calls notifyDataSetChanged.
     */
    @NonNull
    public List<Voice> getVoices() {
        return voices;
    }

    public void clearVoices() {
        voices.clear();
        super.notifyDataSetChanged();
    }

}
