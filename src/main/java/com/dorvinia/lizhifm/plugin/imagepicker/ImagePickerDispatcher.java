/*
 * Static bridge from the picker pages to the listeners and config held in static fields of
 * ImagePicker. Each notify method checks its listener for null and calls it inside a try/catch, so
 * an exception thrown by host code is printed and never reaches the picker page. Every notify
 * method except notifySaveImage also logs the event first. getConfig returns
 * ImagePicker.currentConfig when one is set and otherwise falls back to a default built lazily and
 * cached here. selectedImages takes the list reference that ImagePicker.previewMedia held when
 * this class loaded, so a later reassignment of that field is not seen here.
 */
package com.dorvinia.lizhifm.plugin.imagepicker;

import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 触发暴露的监听器回调
 * 暴露通用配置
 */
public class ImagePickerDispatcher {
	/**
	 * 跨页面传递数据，相片地址
	 */
	public static List<BaseMedia> selectedImages = ImagePicker.previewMedia;

	/**
	 * 触发图片选中回调
	 *
	 * @param medias
	 */
	public static void notifyImagesSelected(List<BaseMedia> medias) {
		LogUtils.error("onImageSelected " + medias);
		if (ImagePicker.selectListener != null) {
			try {
				// A listener exception is caught and printed, so a failing host callback does not
				// break the selection flow.
				ImagePicker.selectListener.onImageSelected(medias);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 触发图片从预览页面滑动回调
	 *
	 * @param position
	 */
	public static void notifyPositionSelected(int position) {
		LogUtils.error("onImageSelectedPosition " + position);
		if (ImagePicker.previewListener != null) {
			try {
				ImagePicker.previewListener.onImageSelectedPosition(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 触发取消下载原图回调
	 */
	public static void notifyCancelDownloadOrigin() {
		LogUtils.error("onCancelDownloadOriginButtonClick ");
		if (ImagePicker.previewListener != null) {
			try {
				ImagePicker.previewListener.onCancelDownloadOriginButtonClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 触发查看原图回调
	 */
	public static void notifyLookOrigin() {
		LogUtils.error("onLookOriginButtonClick ");
		if (ImagePicker.previewListener != null) {
			try {
				ImagePicker.previewListener.onLookOriginButtonClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 触发保存图片回调
	 */
	public static void notifySaveImage() {
		// Unlike the other notify methods, no log line is written before the callback.
		if (ImagePicker.previewListener != null) {
			try {
				ImagePicker.previewListener.onSaveImageButtonClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取通用配置
	 */
	public static FunctionConfig getConfig() {
		// With no config from the caller, the shared default is returned, so callers never receive
		// null from here.
		if (ImagePicker.currentConfig == null) {
			return getDefaultConfig();
		}
		return ImagePicker.currentConfig;
	}

	/**
	 * Cached default config, created on the first call to getDefaultConfig.
	 */
	private static FunctionConfig defaultConfig;

	/**
	 * 获取默认配置
	 *
	 * @return
	 */
	public static FunctionConfig getDefaultConfig() {
		// Built once and then reused, so every caller without its own config shares the same
		// instance; the builder gets no options and so carries only its own defaults.
		if (defaultConfig == null) {
			defaultConfig = new FunctionConfig.Builder()
					.build();
		}
		return defaultConfig;
	}
}
