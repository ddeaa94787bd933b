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
			.placeholder(R.drawable.default_user_cover)
			.error(R.drawable.default_user_cover)
			.dontAnimate()
			.centerCrop()
			.error(R.drawable.default_user_cover)
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.build();


	/**
	 * 用户封面(小)
	 */
	public final static ImageLoaderOptions userCoverSmall = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.error(R.drawable.default_user_cover)
			.placeholder(R.drawable.default_user_cover)
			.centerCrop()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.build();


	/**
	 * 电台封面
	 */
	public final static ImageLoaderOptions radioCornerCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.cornerRadius(ScreenUtils.dpToPx(4.0f))
			.placeholder(R.drawable.ic_default_radio_corner_cover_shape)
			.error(R.drawable.ic_default_radio_corner_cover_shape)
			.build();


	/**
	 * 电台封面
	 */ 
	public final static ImageLoaderOptions radioCornerCoverAlt = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheNone()
			.centerCrop()
			.cornerRadius(ScreenUtils.dpToPx(4.0f))
			.placeholder(R.drawable.ic_default_radio_corner_cover_shape)
			.error(R.drawable.ic_default_radio_corner_cover_shape)
			.build();


	/**
	 * 电台封面
	 */
	public final static ImageLoaderOptions radioCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.ARGB_8888)
			.diskCacheAll()
			.centerCrop()
			.placeholder(R.drawable.ic_default_radio_cover_shape)
			.build();

	/**
	 * Differs from voiceMainBgRounded only in caching to disk. RGB_565 uses 2 bytes per pixel
	 * instead of 4 for ARGB_8888, but it has no alpha channel.
	 */
	public final static ImageLoaderOptions voiceMainBg= new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.cornerRadius(ScreenUtils.dpToPx(8.0f))
			.placeholder(R.drawable.voice_main_default_voice_bg)
			.error(R.drawable.voice_main_default_voice_bg)
			.build();

	/**
	 * Same as voiceMainBg except diskCacheNone. Change both together if the corner radius or
	 * drawables change.
	 */
	public final static ImageLoaderOptions voiceMainBgRounded = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheNone()
			.centerCrop()
			.cornerRadius(ScreenUtils.dpToPx(8.0f))
			.placeholder(R.drawable.voice_main_default_voice_bg)
			.error(R.drawable.voice_main_default_voice_bg)
			.build();


	/**
	 * Circular player artwork. The placeholder and error use the same drawable, so a failed load
	 * looks the same as one still loading.
	 */
	public final static ImageLoaderOptions playerCircle = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.circleCrop()
			.centerCrop()
			.diskCacheAll()
			.placeholder(R.drawable.ic_default_player_circle)
			.error(R.drawable.ic_default_player_circle)
			.build();

	/**
	 * Barrage preview with 4dp corners. dpToPx converts the radius at class load, so it scales
	 * with screen density.
	 */
	public final static ImageLoaderOptions barragePreview = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.cornerRadius(ScreenUtils.dpToPx(4.0f))
			.placeholder(R.drawable.default_barrage_preview)
			.error(R.drawable.default_barrage_preview)
			.build();

	/**
	 * Unlike the other options, this one sets no placeholder or error drawable.
	 */
	public final static ImageLoaderOptions plainCover = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
			.decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
			.diskCacheAll()
			.centerCrop()
			.build();
}
