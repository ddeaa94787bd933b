/*
 * RecyclerView adapter that lists local album folders, showing each folder's name and a cover
 * taken from its first image. setFolders swaps in the whole list and redraws it. Each bound row
 * gets a click handler that records the row as the selected index, redraws every row, and passes
 * the folder and its images to the registered listener. Any exception while binding a row is
 * logged and swallowed, so one bad folder leaves only that row incomplete.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ALbumFolderAdapter extends RecyclerView.Adapter {
	private Context context;

	private List<LocalMediaFolder> folders = new ArrayList<>();

	/**
	 * Position of the last clicked folder. It starts at 0 and is written only when a row is
	 * clicked while a listener is set.
	 */
	private int selectedIndex = 0;

	public ALbumFolderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置相册列表
	 *
	 * @param folders
	 */
	public void setFolders(List<LocalMediaFolder> folders) {
		// A null list is ignored and the current folders stay shown. A non-null list is kept by
		// reference, so later changes the caller makes to it show up on the next redraw.
		if (folders != null) {
			this.folders = folders;
			notifyDataSetChanged();
		}
	}

	/**
	 * Inflates one folder row and wraps it in the holder that caches the cover and name views.
	 */
	public ALbumFolderAdapter.AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.item_album_folder, parent, false);
		ALbumFolderAdapter.AlbumViewHolder viewHolder = new ALbumFolderAdapter.AlbumViewHolder(inflate);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ALbumFolderAdapter.AlbumViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Placeholder used both when the image source is missing and when the load fails, so a cover
	 * never stays blank.
	 */
	private ImageLoaderOptions loaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setFallbackResId(R.mipmap.ic_placeholder)
			.setErrorResId(R.mipmap.ic_placeholder)
			.build();

	public void bindHolder(final AlbumViewHolder holder, final int position) {
		// Any failure while binding one folder is logged, so a single bad folder cannot crash the
		// list. A null first-image path leaves the placeholder cover.
		try {
			final LocalMediaFolder folder = folders.get(position);
			String firstImagePath = folder.getFirstImagePath();
			// The cover is loaded only if the first image path is non-null and the file still
			// exists on disk; otherwise the placeholder branch runs.
			File imagePathFile = firstImagePath != null ? new File(firstImagePath) : null;
			if (imagePathFile != null && imagePathFile.exists()) {
				LZImageLoader.getInstance().displayImage(imagePathFile.getAbsolutePath(), holder.cover, loaderOptions);
			} else {
				// The recycled cover view's loader task is cleared before the placeholder is set,
				// so the placeholder stays in place.
				LZImageLoader.getInstance().clearTask(holder.cover);
				holder.cover.setImageResource(R.mipmap.ic_placeholder);
			}
			holder.name.setText(folder.getName());

			// The click handler captures this bind's folder and position; notifyDataSetChanged
			// rebinds every row, so each handler is refreshed with current values.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Without a listener the click does nothing, and selectedIndex is not updated
					// either.
					if (itemClickListener != null) {
						/**
						 * 记录当前选中的文件夹
						 */
						selectedIndex = position;
						notifyDataSetChanged();
						itemClickListener.onItemClick(folder, folder.getImages());
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	/**
	 * Holds the row view plus its cover and name views, looked up once when the holder is created.
	 */
	class AlbumViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		ImageView cover;
		TextView name;

		public AlbumViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.cover = (ImageView) itemView.findViewById(R.id.album_cover);
			this.name = (TextView) itemView.findViewById(R.id.album_name);
		}
	}

	@Override
	public int getItemCount() {
		return folders.size();
	}

	/**
	 * Receives the clicked folder together with its image list.
	 */
	public interface OnItemClickListener {
		void onItemClick(LocalMediaFolder folder, List<BaseMedia> images);
	}

	private OnItemClickListener itemClickListener;

	/**
	 * 设置文件夹点击监听
	 *
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
