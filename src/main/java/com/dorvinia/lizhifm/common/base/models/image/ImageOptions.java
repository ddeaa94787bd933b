/*
 * Holds shared, prebuilt ImageLoaderOptions presets for loading covers and backgrounds. Each
 * preset is built once, when the class loads, through the same builder chain. The presets differ
 * in decode format (RGB_565 for most, ARGB_8888 for radioCover), in disk caching (all or none), in
 * crop shape, in corner radius, and in the drawable used as placeholder and error image. Corner
 * radii are converted from dp with ScreenUtils.dpToPx during class initialisation, so that
 * conversion must work by the time any preset is first touched.
 */
package com.dorvinia.lizhifm.common.base.models.image;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;

/**
 * 图片配置
 */
public final class ImageOptions {

	
	/**
	 * 用户封面
	 */
	public final static ImageLoaderOptions userCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setPlaceholderResId(R.drawable.default_user_cover)
			.setErrorResId(R.drawable.default_user_cover)
			.dontAnimate()
			.centerCrop()
			.setErrorResId(R.drawable.default_user_cover)
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.build();


	/**
	 * 用户封面(小)
	 */
	public final static ImageLoaderOptions userCoverSmall = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setErrorResId(R.drawable.default_user_cover)
			.setPlaceholderResId(R.drawable.default_user_cover)
			.centerCrop()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.build();


	/**
	 * 电台封面
	 */
	public final static ImageLoaderOptions radioCornerCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.setCornerRadius(ScreenUtils.dpToPx(4.0f))
			.setPlaceholderResId(R.drawable.ic_default_radio_corner_cover_shape)
			.setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
			.build();


	/**
	 * 电台封面
	 */ 
	public final static ImageLoaderOptions radioCornerCoverAlt = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheNone()
			.centerCrop()
			.setCornerRadius(ScreenUtils.dpToPx(4.0f))
			.setPlaceholderResId(R.drawable.ic_default_radio_corner_cover_shape)
			.setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
			.build();


	/**
	 * 电台封面
	 */
	public final static ImageLoaderOptions radioCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.ARGB_8888)
			.diskCacheAll()
			.centerCrop()
			.setPlaceholderResId(R.drawable.ic_default_radio_cover_shape)
			.build();

	/**
	 * Works like the 4 dp radio cover, but with an 8 dp corner radius and the default voice
	 * background as placeholder and error image.
	 */
	public final static ImageLoaderOptions voiceMainBg= new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.setCornerRadius(ScreenUtils.dpToPx(8.0f))
			.setPlaceholderResId(R.drawable.voice_main_default_voice_bg)
			.setErrorResId(R.drawable.voice_main_default_voice_bg)
			.build();

	/**
	 * Identical to voiceMainBg except for diskCacheNone, so these images are not kept in the disk
	 * cache.
	 */
	public final static ImageLoaderOptions voiceMainBgRounded = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheNone()
			.centerCrop()
			.setCornerRadius(ScreenUtils.dpToPx(8.0f))
			.setPlaceholderResId(R.drawable.voice_main_default_voice_bg)
			.setErrorResId(R.drawable.voice_main_default_voice_bg)
			.build();


	/**
	 * Crops to a circle and uses the default player circle drawable as both placeholder and error
	 * image.
	 */
	public final static ImageLoaderOptions playerCircle = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.circleCrop()
			.centerCrop()
			.diskCacheAll()
			.setPlaceholderResId(R.drawable.ic_default_player_circle)
			.setErrorResId(R.drawable.ic_default_player_circle)
			.build();

	/**
	 * Gives a rounded 4 dp preview with disk caching and its own placeholder and error drawable.
	 */
	public final static ImageLoaderOptions barragePreview = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.setCornerRadius(ScreenUtils.dpToPx(4.0f))
			.setPlaceholderResId(R.drawable.default_barrage_preview)
			.setErrorResId(R.drawable.default_barrage_preview)
			.build();

	/**
	 * Sets no placeholder or error drawable, only the decode format, disk caching and center crop.
	 */
	public final static ImageLoaderOptions plainCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.build();
}
