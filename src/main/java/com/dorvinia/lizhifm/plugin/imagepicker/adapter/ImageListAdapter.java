/*
 * RecyclerView adapter for the grid of pictures in the current folder, with an optional camera
 * tile in front of them. setCurrentFolder marks whether the folder changed, and setMedia then
 * rebuilds the items, clearing the selection if the folder changed. The flag keeps its value until
 * setCurrentFolder is called again, so call setCurrentFolder first. Selection lives in
 * selectedMedia and is matched by display path. Toggling a picture updates its badge, may set the
 * maxReached flag, and reports the new list through the listener. Each bind recomputes the
 * picture's selected state and badge from that list, and binding the last item asks the listener
 * to load more.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ItemCameraBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ItemPictureBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.PreviewItemViewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.CameraUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class ImageListAdapter extends RecyclerView.Adapter {

	/**
	 * 最大选择数
	 */
	private int maxCount;

	/**
	 * 选择类型 单选还是多选
	 */
	private int selectMode;

	/**
	 * 是否显示拍照
	 */
	private boolean showCamera = true;

	/**
	 * 是否可预览（仅多选时）
	 */
	private boolean canPreview = true;

	/**
	 * 判断是否达到最大值
	 */
	private boolean maxReached;


	/**
	 * 选择状态改变的监听器
	 */
	private OnImageSelectChangedListener listener;

	/**
	 * 判断文件夹是否改变
	 */
	private boolean folderChanged = false;

	/**
	 * 当前显示文件夹
	 */
	private LocalMediaFolder currentFolder;


	/**
	 * 图片模型数据
	 */
	private List<PreviewItemViewModel> items = new ArrayList<>();

	/**
	 * 选择媒体文件列表
	 */
	private List<BaseMedia> selectedMedia = new ArrayList<>();


	/**
	 * 获取选择媒体文件列表
	 *
	 * @return
	 */
	public List<BaseMedia> getSelectedMedia() {
		return selectedMedia;
	}

	/**
	 * 选择状态更改监听器
	 */
	public interface OnImageSelectChangedListener {

		/**
		 * 选择状态发生改变回调
		 *
		 * @param selected
		 */
		void onChange(List<BaseMedia> selected);

		/**
		 * 点击图片回调
		 */
		void onPictureClick(ImageView imageView, BaseMedia media, int position);

		/**
		 * 点击拍照回调
		 */
		void onTakePhoto();

		/**
		 * 需要加载更多回调
		 */
		void onLoadMore(LocalMediaFolder media, int position);
	}

	/**
	 * 设置选择状态更改监听器
	 *
	 * @param listener
	 */
	public void setOnImageSelectChangedListener(OnImageSelectChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置当前文件夹
	 *
	 * @param currentFolder
	 */
	public void setCurrentFolder(LocalMediaFolder currentFolder) {
		/**
		 * 判断是否改变
		 */
		if (this.currentFolder == null || currentFolder == null) {
			// A null on either side, including the first call, counts as a change, so the next
			// setMedia clears the selection.
			folderChanged = true;
		} else {
			// Folders are compared only by id; passing the same folder again leaves the current
			// selection intact.
			folderChanged = this.currentFolder.getFolderId() != currentFolder.getFolderId();
		}
		this.currentFolder = currentFolder;
	}

	/**
	 * 设置选项
	 *
	 * @param maxCount
	 * @param selectMode
	 * @param showCamera
	 * @param canPreview
	 */
	public void setOptions(int maxCount, int selectMode, boolean showCamera, boolean canPreview) {
		this.selectMode = selectMode;
		this.maxCount = maxCount;
		this.showCamera = showCamera;
		this.canPreview = canPreview;
	}

	/**
	 * 设置媒体数据
	 *
	 * @param data
	 */
	public void setMedia(List<BaseMedia> data) {
		// The previous items are dropped before the new list is built, so each call replaces the
		// whole grid rather than appending to it.
		items.clear();
		if (folderChanged) {
			/**
			 * 切换文件夹时清空已选列表
			 */
			selectedMedia.clear();
		}
		/**
		 * 组合camera item，类型 1 为拍照项
		 */
		if (showCamera) {
			// When the camera tile is shown it is always item 0, which shifts every picture's
			// adapter position up by one.
			PreviewItemViewModel item = new PreviewItemViewModel(1);
			items.add(item);
		}
		for (BaseMedia m : data) {
			PreviewItemViewModel item = new PreviewItemViewModel(m);
			items.add(item);
		}
		notifyDataSetChanged();
		if (listener != null) {
			// The listener is told about the selection on every setMedia, even when nothing
			// changed, so its count display stays current.
			listener.onChange(selectedMedia);
		}
	}

	/**
	 * 设置选择媒体列表
	 *
	 * @param medias
	 */
	public void setSelectedMedia(List<BaseMedia> medias) {
		if (medias != null) {
			// The caller's list is adopted by reference; later toggles add to and remove from that
			// same list. A null list is ignored.
			selectedMedia = medias;
			notifyDataSetChanged();
			if (listener != null) {
				listener.onChange(selectedMedia);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the item's mode; 1 marks the camera tile and selects its layout in
		// createHolder.
		return items.get(position).mode;
	}

	public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
		final ViewDataBinding binding;
		/**
		 * 填充页面，类型 1 为拍照项
		 */
		if (viewType == 1) {
			binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
					R.layout.item_camera, parent, false);
		} else {
			binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
					R.layout.item_picture, parent, false);
		}
		final BindingViewHolder viewHolder = new BindingViewHolder(binding);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((BindingViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void bindHolder(final BindingViewHolder holder, final int position) {
		if (getItemViewType(position) == 1) {
			((ItemCameraBinding) holder.getBinding()).getRoot().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (listener != null) {
						listener.onTakePhoto();
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			/**
			 * 图片
			 */
			final ItemPictureBinding binding = (ItemPictureBinding) holder.getBinding();
			final PreviewItemViewModel item = items.get(position);

			// Binding the last item triggers onLoadMore every time that row is bound, including
			// rebinds after notifyDataSetChanged.
			if (items.size() == position + 1) {
				/**
				 * 该最后一个item 加载新数据
				 */
				if (listener != null) {
					listener.onLoadMore(currentFolder, position);
				}
			}
			// Selected state and badge are recomputed before data binding, so a recycled row never
			// shows another picture's badge.
			updateSelectState(item);
			binding.setMediaItem(item);
			binding.setSelectedIndex(selectMode);
			// maxReached goes to the layout so that, once the limit is hit, the layout can show
			// items as disabled.
			binding.setSelectable(maxReached);
			binding.executePendingBindings();
			// The select frame only gets a toggle handler when selectMode is 0; other modes have
			// no toggle here.
			if (selectMode == 0) {
				binding.selectFrame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						toggleSelect(item);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
			binding.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					/**
					 * 多选时需允许预览
					 */
					if ((selectMode != 0 || canPreview) && listener != null) {
						// The reported index excludes the camera tile: with the camera shown,
						// adapter position 5 maps to media index 4.
						listener.onPictureClick(binding.image, item.media, showCamera ? position - 1 : position);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * 反选添加
	 *
	 * @param item
	 */
	private void toggleSelect(PreviewItemViewModel item) {
		// At the limit only a new selection is refused. For example, with maxCount 9 and 9 items
		// selected, tapping a new picture shows a toast and returns, while tapping a selected one
		// still deselects it.
		boolean state = !item.getSelected();
		/**
		 * 达到最大限制值
		 */
		if (selectedMedia.size() >= maxCount && state) {
			String message = ResourceUtils.getStringById(R.string.message_max_num, String.valueOf(maxCount));
			/**
			 * 提示最大长度
			 */
			Toast.makeText(CameraUtils.getAppContext(), message, Toast.LENGTH_LONG).show();
			return;
		}

		item.setSelected(state);
		if (!state) {
			// Matching is by display path, not object identity. The loop breaks right after
			// remove, so the iterator is never advanced after the list is changed.
			for (BaseMedia media : selectedMedia) {
				if (media.getDisplayPath().equals(item.media.getDisplayPath())) {
					selectedMedia.remove(media);
					// The full refresh renumbers the other badges through updateSelectState. For
					// example, if A, B and C are selected and A is removed, B becomes 1 and C
					// becomes 2.
					item.setBadgeText(0);
					/**
					 * 去除最后一条数据触发的刷新列表
					 */
					notifyDataSetChanged();

					/**
					 * 取消选择，最多元素不再处于禁止状态
					 */
					if (maxReached) {
						maxReached = false;
						notifyDataSetChanged();
					}
					break;
				}
			}
		} else {
			// A new pick goes to the end of the list, so its badge is the new list size. For
			// example, a third pick shows badge 3.
			selectedMedia.add(item.media);
			item.setBadgeText(selectedMedia.size());
			/**
			 * 是否超过最大值
			 */
			if (selectedMedia.size() >= maxCount) {
				/**
				 * 达到最大值不允许再点击item
				 */
				maxReached = true;
				/**
				 * 触发刷新
				 */
				notifyDataSetChanged();
			}
		}
		if (listener != null) {
			listener.onChange(selectedMedia);
		}
	}

	/**
	 * 更新选中态
	 *
	 * @param item
	 */
	public void updateSelectState(PreviewItemViewModel item) {
		BaseMedia media = item.media;
		boolean hasMatch = false;
		// The loop variable hides the field of the same name, so the list is read through
		// this.selectedMedia.
		for (int i = 0; i < selectedMedia.size(); i++) {
			BaseMedia selectedMedia = this.selectedMedia.get(i);
			/**
			 * 判断是否在选中列表中
			 */
			if (selectedMedia.getDisplayPath().equals(media.getDisplayPath())) {
				item.setSelected(true);
				// The badge is the item's 1-based position in the selection list, so it follows
				// the order in which items were picked.
				item.setBadgeText(i + 1);
				hasMatch = true;
				break;
			}
		}

		if (!hasMatch) {
			item.setSelected(false);
			item.setBadgeText(0);
		}
	}
}
