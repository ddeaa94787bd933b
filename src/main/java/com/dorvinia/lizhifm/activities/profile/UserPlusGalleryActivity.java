/*
 * Shows one user's photo gallery: the first stored picture becomes a blurred background in an
 * image switcher, and the rest page through a scaling ViewPager with a dot indicator. onCreate
 * reads the user id, listens for network scenes with command 88, and calls initViews, which sets
 * up the views and calls loadPictures to read the pictures from the local database through RxDB.
 * When that list is empty a PictureListScene is sent, and its result arrives in end, which loads
 * again from the database. Tapping a page opens the image picker preview for that picture.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.adapter.UserPlusGalleryAdapter;
import com.dorvinia.lizhifm.activities.profile.views.CenterScalePageTransformer;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.model.BitmapSizeTransformation;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixedIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.Indicator;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserPlusGalleryActivity extends BaseActivity implements UserPlusGalleryAdapter.IOnUserPicClickListener, ITNetSceneEnd {

	public NBSTraceUnit _nbs_trace;

	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_IMG_URL = "imgUrl";

	@BindView(R.id.image_switcher)
	ImageSwitcher imageSwitcher;
	@BindView(R.id.placeholder)
	View placeholder;
	@BindView(R.id.btn_close)
	IconFontTextView btnClose;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	@BindView(R.id.indicator_view)
	FixedIndicatorView indicatorView;

	/**
	 * URL of the last background requested; loadImage compares against it so the same image is not
	 * fetched twice.
	 */
	private String imageUrl;
	/**
	 * Passed to BlurTransformation as its first argument.
	 */
	private int cornerRadius = 20;
	/**
	 * Passed to BitmapSizeTransformation, which runs after the center crop and before the blur.
	 */
	private float transformRatio = .2f;

	private LayoutInflater inflater;
	private UserPlusGalleryAdapter adapter;

	private long userId;
	/**
	 * Counts database results acted on; onPicturesLoaded works only while this is below 2, so an
	 * empty first load plus one reload after the network fetch are the most it handles.
	 */
	private int retryCount;

	/**
	 * The id must be positive, or onCreate stops once the layout is bound and nothing is loaded.
	 */
	public static Intent intentFor(Context context, long userId) {
		Intent intent = new Intent(context, UserPlusGalleryActivity.class);
		intent.putExtra(KEY_USER_ID, userId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_user_plus_gallery_activity, false);
		ButterKnife.bind(this);
		StatusBarUtils.setTranslucentStatusBar(this);
		StatusBarUtils.setStatusBarLightMode(this);
		// The status bar is made translucent above, so content draws under it; the top margin
		// pushes the placeholder below it. The cast assumes the placeholder sits in a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeholder.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.topMargin = StatusBarUtils.getStatusBarHeight(this);
		placeholder.setLayoutParams(params);
		// A missing extra yields -1, which the check below treats like any id of zero or less.
		userId = getIntent().getLongExtra(KEY_USER_ID, -1);
		if (userId <= 0) {
			// Each return path must close the trace opened by startTracing.
			NBSTraceEngine.exitMethod();
			return;
		}
		// Registered before initViews because loadPictures may send the scene whose result must
		// reach end; onDestroy removes it with the same command id.
		NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
		initViews();
		EventTracker.reportObjectEvent(this, "EVENT_MY_USERHOME_ALBUMS_CLICK", "clickType", "进入");
		NBSTraceEngine.exitMethod();
	}

	private void initViews() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Makes the views the switcher alternates between; each fills its frame with center crop.
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(UserPlusGalleryActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(layoutParams);
				return imageView;
			}
		});

		// Side pages shrink to 0.64 scale with a 16dp offset; with clipping off and four pages
		// kept on each side, neighbours stay visible beside the current page.
		CenterScalePageTransformer scalePageTransformer = new CenterScalePageTransformer();
		scalePageTransformer.setOffsetDp(16);
		scalePageTransformer.setScale(.64f);

		viewPager.setPageTransformer(true, scalePageTransformer);
		viewPager.setOffscreenPageLimit(4);
		viewPager.setClipChildren(false);
		viewPager.setPageMargin(0);
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		inflater = LayoutInflater.from(this);

		loadPictures();
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default close animation with a slide-up exit.
		overridePendingTransition(0, R.anim.anim_push_up);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
		EventTracker.reportObjectEvent(this, "EVENT_MY_USERHOME_ALBUMS_CLICK", "clickType", "退出");
	}

	private void loadPictures() {
		// getData runs the query, and its result goes to onSucceed; a failure is only logged.
		RxDB.fetchData(new RxDB.RxGetDBDataListener<List<Picture>>() {
			@Override
			public List<Picture> getData() {
				return queryPictures();
			}

			@Override
			public void onSucceed(List<Picture> data) {
				onPicturesLoaded(data);
			}

			@Override
			public void onFail() {
				LzLogger.log("get picture fail");
			}

			public List<Picture> queryPictures() {
				return AppDbManager.getInstance().getDatabase().getAudioStorage().getGalleryGroupList(userId);
			}

			public void onPicturesLoaded(List<Picture> dataList) {
				// Example: first load empty, count becomes 1 and a scene is sent; the reload after
				// end makes it 2 and shows the pages; any later result is ignored.
				if (retryCount < 2) {
					++retryCount;
					if (ListUtils.isEmpty(dataList)) {
						// The scene's result reaches end, which calls loadPictures again.
						NetworkManager.getInstance().getNetworkClient().send(new
								PictureListScene(userId, 0 ,8, 7));
					} else {
						// The first picture's original file becomes the blurred background.
						loadImage(dataList.get(0).photo.original.file);
						// First picture is background
						dataList.remove(0);
						// With one stored picture the list is empty here; finish is requested, yet
						// the adapter below is still set.
						if (ListUtils.isEmpty(dataList)) {
							finish();
						}
						adapter = new UserPlusGalleryAdapter(dataList);
						adapter.setClickListener(UserPlusGalleryActivity.this);
						viewPager.setAdapter(adapter);
						// Held in a final local so the indicator adapter can return it. Example:
						// four stored pictures give three pages and three dots.
						final int count = dataList.size();
						if (count > 1) {
							indicatorView.setVisibility(View.VISIBLE);
							indicatorView.setAdapter(new Indicator.Adapter() {
								@Override
								public int getCount() {
									return count;
								}

								@Override
								public Object getItem(int position) {
									return null;
								}

								@Override
								public View getView(int position, View convertView, ViewGroup parent) {
									// Reuses a given view, otherwise inflates one dot; getItem
									// returns null as dots carry no data.
									return convertView == null ? inflater.inflate(R.layout.grallery_indicator_view, parent, false) : convertView;
								}
							});
						} else {
							indicatorView.setVisibility(View.GONE);
						}
					}
				}
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			private int currentPage;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPage = position;
				// Forwards drag progress so the indicator moves with the finger; onPageSelected
				// then settles it on the chosen page.
				indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				indicatorView.setCurrentItem(position, true);
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void loadImage(String url) {
		if(!url.equals(imageUrl)) {
			imageUrl = url;
			// Center-crops, downsizes by transformRatio, then blurs with a tint; preload has no
			// view target, so the listener puts the result into the switcher and returns true to
			// mark it handled. onException returns false, leaving failures to Glide's default
			// handling.
			Glide.with(this)
					.load(url)
					.bitmapTransform(new Transformation[]{new CenterCrop(this),
							new BitmapSizeTransformation(this, transformRatio),
							new BlurTransformation(cornerRadius, 0x4C000000)
					})
					.listener(new RequestListener() {
						@Override
						public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
						                               boolean isFirstResource) {
							imageSwitcher.setImageDrawable((GlideDrawable) resource);
							return true;
						}
					})
					.preload();
		}
	}

	@Override
	public void end(int errType, int errCode, String errMsg, NetScene scene) {
		// Every scene end is logged, including successes.
		LogUtils.error(this.getClass().getSimpleName() + " end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
		if (scene != null) {
			// Only command 88 is acted on; other commands fall through.
			switch (scene.getCmdId()) {
				case 88:
					PictureListScene pictureListScene = (PictureListScene) scene;
					// Reloads only on errCode 0 for this activity's user, so results for other
					// users do not trigger a reload.
					if (errCode == 0 && pictureListScene.userId == userId) {
						loadPictures();
					}
					break;
			}
		}
	}

	@Override
	public void onUserPicClick(Picture picture) {
		// Wraps the one picture's thumb and original paths in a single-item list for the picker's
		// normal preview, with the original-size option shown.
		if (picture != null) {
			List<BaseMedia> medias = new ArrayList<>();
			BaseMedia baseMedia = new BaseMedia();
			baseMedia.thumbPath = picture.photo.thumb.file;
			baseMedia.originPath = picture.photo.original.file;
			medias.add(baseMedia);
			FunctionConfig functionConfig = new FunctionConfig.Builder()
					.setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
					.setShowOriginOption(true)
					.setTag("")
					.build();
			ImagePicker.getInstance().previewMultipleImage(this, functionConfig, medias);
		}
	}

	/**
	 * This override and the lifecycle overrides below only report the event to the tracing
	 * instrumentation around the super call.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
