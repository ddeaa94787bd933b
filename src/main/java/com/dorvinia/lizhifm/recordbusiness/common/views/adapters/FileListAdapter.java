/*
 * Lists files and folders by name, with a folder icon on directories, from a private copy of the
 * list passed to setFiles. Rows are recycled through a FileHolder stored in each view's tag.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.lizhifm.recordbusiness.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private List<File> files = new ArrayList<>();
    private Context context;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    public void setFiles(List<File> files) {
        // A null argument is ignored and the old rows stay; an empty list clears them. Because the
        // entries are copied, later changes to the caller's list don't reach the adapter.
        if (files != null) {
            this.files.clear();
            this.files.addAll(files);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getItemId gives 0 for them.
        if (position < 0 || position >= files.size()) {
            return null;
        }
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= files.size()) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_song_file_item, null);
            holder = new FileHolder();
            holder.folderIcon = (TextView) convertView.findViewById(R.id.img_folder);
            holder.fileNameView = (TextView) convertView.findViewById(R.id.text_file_name);
            // The holder stored in the tag saves repeated findViewById calls when the view is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }
        holder.bind((File) getItem(position));
        return convertView;
    }

    class FileHolder {
        TextView folderIcon;
        TextView fileNameView;

        public void bind(File file) {
            // The directory check runs on each bind, so it queries the file system for every row
            // shown.
            if (file.isDirectory()) {
                folderIcon.setVisibility(View.VISIBLE);
            } else {
                folderIcon.setVisibility(View.GONE);
            }
            fileNameView.setText(file.getName());
        }
    }
}
