/*
 * Shows two lists in one ListView: pending uploads first, then saved voices, with flat positions
 * mapped across both. getView recycles DraftProgramItem rows and tells each one whether it is the
 * first of its section. That lets the first upload, at position 0, and the first voice, at the
 * position equal to the upload count, be drawn differently. The setters replace a section and
 * refresh, while appendVoices adds to the voice section.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DraftProgramItem;

import java.util.ArrayList;
import java.util.List;

public class DraftProgramAdapter extends BaseAdapter{

	private List<Voice> voices = new ArrayList<Voice>();
	private List<VoiceUpload> uploads = new ArrayList<VoiceUpload>();
	private Context context;
	private DraftProgramItem.DraftProgramItemListener listener;

	public DraftProgramAdapter(Context context,final DraftProgramItem.DraftProgramItemListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public int getCount() {
		return voices.size() + uploads.size();
	}

	/**
	 * Maps a flat position onto the two lists. For example, with 2 uploads and 3 voices, position
	 * 1 is uploads[1], position 3 is voices[1], and positions outside 0..4 return null.
	 */
	public Object getItem(int position) {
		if (position >= 0 && position < uploads.size()) {
			return uploads.get(position);
		} else if (position >= uploads.size() && position < (uploads.size() + voices.size())) {
			return voices.get(position - uploads.size());
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DraftProgramItem item = null;
		if (convertView == null) {
			item = new DraftProgramItem(context);
			item.setListener(listener);
		} else {
			item = (DraftProgramItem) convertView;
		}
		if (getItem(position) instanceof Voice) {
			Voice voice = (Voice) getItem(position);
			// The first voice follows the last upload, so with 2 uploads, position 2 starts the
			// voice section and gets true.
			if (position == uploads.size()) {
				item.setProgam(voice,true);
			} else {
				item.setProgam(voice,false);
			}
		}else if(getItem(position) instanceof VoiceUpload){
			VoiceUpload upload = (VoiceUpload) getItem(position);
			if (position == 0) {
				item.setUpload(upload,true);
			} else {
				item.setUpload(upload,false);
			}
		}

		return item;
	}

	public void setVoices(List<Voice> data) {
		voices.clear();
		if (data != null && data.size() > 0) {
			voices.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	public void setUploads(List<VoiceUpload> data){
		uploads.clear();
		if (data != null && data.size() > 0) {
			uploads.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setVoices, this skips the refresh when nothing is added.
	 */
	public void appendVoices(List<Voice> data){
		if (data != null && data.size() > 0) {
			voices.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clearVoices(){
		voices.clear();
		notifyDataSetChanged();
	}


}
