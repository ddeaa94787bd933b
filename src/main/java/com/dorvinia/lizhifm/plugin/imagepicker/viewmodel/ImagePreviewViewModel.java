/*
 * Runs the full-screen image preview. It reads the launching Intent, builds one MediaItemState per
 * media item, picks a normal, select or remove function model from the preview_model extra, and
 * wires the pager adapter. The function model reports back through the presenter interfaces, and
 * those setters only push values into the observable fields the layout binds to. UI actions are
 * forwarded to the function model only when it is the matching kind; otherwise they are ignored.
 * The mediaItems list and position are shared by the adapter callbacks, the page listener and the
 * function model, and setMedia refills that list in place instead of replacing it.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.viewmodel;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePickerDispatcher;
import com.dorvinia.lizhifm.plugin.imagepicker.ViewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.PhotoPreviewAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel.INormalPresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel.NormalPreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel.IRemovePresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel.RemovePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel.ISelectPresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel.SelectPreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImagePreviewActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewViewModel
        implements ViewModel, INormalPresenter, IRemovePresenter, ISelectPresenter {
    /**
     * Selects the function model in createPresenter: 1 normal, 2 select, 3 remove; the Intent
     * default is 1.
     */
    public int previewModel;
    public ObservableBoolean showTitleBar = new ObservableBoolean(false);
    public ObservableBoolean showSelectBar = new ObservableBoolean(false);
    public ObservableBoolean originSelectState = new ObservableBoolean(false);
    public ObservableBoolean selectChecked = new ObservableBoolean(false);
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean done = new ObservableBoolean(false);
    public ObservableBoolean deleteState = new ObservableBoolean(false);
    public ObservableBoolean local = new ObservableBoolean(false);
    public ObservableBoolean originLoaded = new ObservableBoolean(false);
    public ObservableBoolean showOriginButton = new ObservableBoolean(true);
    public ObservableBoolean showLoading = new ObservableBoolean(false);
    public ObservableBoolean hasOriginalCache = new ObservableBoolean(false);
    public ObservableBoolean hasSelectState = new ObservableBoolean(false);
    public ObservableField<String> titleData = new ObservableField<>();
    public ObservableField<String> selectNumText = new ObservableField<>("");
    public ObservableField<String> originSize = new ObservableField<>();
    public ObservableField<String> progressText =
            new ObservableField<>("\u67e5\u770b\u539f\u56fe");
    private final ImagePreviewActivity activity;
    private final PhotoPreviewAdapter adapter;
    /**
     * The same list object is passed to the function model's constructor and to the adapter.
     */
    private List<MediaItemState> mediaItems = new ArrayList<>();
    /**
     * Stays null when preview_model is not 1, 2 or 3.
     */
    public BasePreviewModel functionModel;
    /**
     * Index of the page on screen, updated by the page listener and used to index mediaItems.
     */
    public int position;
    /**
     * When true, the items come from ImageSelectorViewModel's static selectedMedia list instead of
     * the Intent parcel.
     */
    public boolean bigData;
    public boolean enableSelectOrigin;

    public ImagePreviewViewModel(ImagePreviewActivity activity, PhotoPreviewAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        // Order matters: createPresenter passes mediaItems and position, which readIntent fills,
        // and bindAdapter reads previewModel.
        init();
    }

    private void init() {
        Intent intent = activity.getIntent();
        readIntent(intent);
        createPresenter(intent);
        bindAdapter();
    }

    private void readIntent(Intent intent) {
        position = intent.getIntExtra("position", 0);
        previewModel = intent.getIntExtra("preview_model", 1);
        // In select mode the dispatcher is not told the position and showOriginButton keeps its
        // default of true.
        if (previewModel != 2) {
            ImagePickerDispatcher.notifyPositionSelected(position);
            showOriginButton.set(ImagePickerDispatcher.getConfig().getShowOriginOption());
        }
        bigData = intent.getBooleanExtra("big_data", false);
        enableSelectOrigin = intent.getBooleanExtra("extra_enable_select_origin",
                false); // default false
        List<BaseMedia> medias;
        if (bigData) {
            medias = ImageSelectorViewModel.selectedMedia;
        } else {
            medias = intent.getParcelableArrayListExtra("previewSelectList");
            // Fallback order: the Intent list, then the dispatcher's selectedImages if it is
            // non-null, then ImagePicker.previewMedia.
            if (medias == null) {
                // 如果未从对应的activity中注入预览数据，就获取ImagePickerDispatcher或ImagePicker里的数据
                if (ImagePickerDispatcher.selectedImages == null) {
                    medias = ImagePicker.previewMedia;
                } else {
                    medias = ImagePickerDispatcher.selectedImages;
                }
            }
        }

        // If every source was null, setMedia returns early and mediaItems stays empty.
        setMedia(medias);
    }

    private void createPresenter(Intent intent) {
        switch (previewModel) {
            case 1:
                functionModel = new NormalPreviewModel(activity, this, mediaItems, position);
                break;
            case 2:
                // The same extra is read again as the selected list, apart from the items built in
                // readIntent, so with bigData the items come from selectedMedia while this list
                // still comes from the Intent.
                ArrayList<BaseMedia> selectedList =
                        intent.getParcelableArrayListExtra("previewSelectList");
                int maxSelectNum = intent.getIntExtra("maxSelectNum", 9);
                boolean originModel =
                        intent.getBooleanExtra("extra_select_origin_model", false);
                functionModel = new SelectPreviewModel(activity, this, mediaItems, selectedList,
                        maxSelectNum, position, originModel);
                break;
            case 3:
                functionModel = new RemovePreviewModel(activity, this, mediaItems, position);
                break;
        }
    }

    public void bindAdapter() {
        if (adapter == null) return;
        // The load-stage listener is installed only outside select mode. Both callbacks act only
        // when the reported page is the one on screen, so loads on neighbouring pages do not
        // toggle the spinner.
        if (previewModel != 2) {
            adapter.setStageListener(new PhotoPreviewAdapter.LoadStageListener() {
                @Override
                public void onBigImageLoadComplete(int position) {
                    if (position == ImagePreviewViewModel.this.position) {
                        originLoaded.set(mediaItems.get(ImagePreviewViewModel.this.position).original);
                        showLoading.set(false);
                    }
                }

                @Override
                public void onThumbLoading(int position) {
                    if (position == ImagePreviewViewModel.this.position) {
                        showLoading.set(true);
                    }
                }
            });
        }
        adapter.setLoadStage(previewModel);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the case where no function model was created.
                if (functionModel != null) functionModel.onImageClick();
            }
        });
        adapter.setItems(mediaItems);
    }

    /**
     * A null list leaves the current items untouched, and null entries are skipped. Each entry
     * wraps item.copy(), so the path rewrites below apply to the copy.
     */
    public void setMedia(List<BaseMedia> medias) {
        if (medias == null) {
            return;
        }
        mediaItems.clear();
        for (BaseMedia item : medias) {
            if (item == null) continue;
            MediaItemState state = new MediaItemState();
            state.media = item.copy();
            // 复制并处理一下路径。在此同时判断缓存，如果有缓存就使用缓存路径进行预览。这样不需要做后续的加载即可。
            if (previewModel != 2) {
                if (state.media != null && state.media.thumbPath != null) {
                    //  删除起始的file://
                    state.media.thumbPath = state.media.thumbPath.replaceFirst("^file://", "");
                    // The cache is looked up only for paths outside the external storage path with
                    // a nonzero size. On a hit, both paths point at the cached file and done is
                    // true, so onPageSelected shows no spinner.
                    if (state.media != null
                            && !state.media.thumbPath.contains(GlideImageLoader.externalStoragePath)
                            && state.media.size != 0) {
                        String cachedPath =
                                GlideImageLoader.getInstance().getCachedFilePath(state.media.thumbPath);
                        if (cachedPath != null) {
                            state.media.thumbPath = cachedPath;
                            state.originalPath = cachedPath;
                            state.done = true;
                        }
                    }
                }
            }
            mediaItems.add(state);
        }
    }

    /**
     * Keeps item order; onFinish uses it to report the items left in remove mode.
     */
    private ArrayList<BaseMedia> toMediaList(List<MediaItemState> states) {
        ArrayList<BaseMedia> result = new ArrayList<>();
        for (MediaItemState item : states) {
            result.add(item.media);
        }
        return result;
    }

    public PreviewViewPager.OnPageChangeListener createPageListener() {
        return new PreviewViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The spinner shows only when the item is not from the camera, not in external
                // storage, not deleted and not done. For example, an item found in the cache by
                // setMedia has done true and shows none.
                if (previewModel != 2) {
                    ImagePickerDispatcher.notifyPositionSelected(pos);
                }
                position = pos;
                functionModel.onPositionChanged(pos);
                MediaItemState state = mediaItems.get(position);
                originLoaded.set(state.original);
                if (!state.fromCamera
                        && !state.media.isInExternalStorage()
                        && !state.media.isDelete
                        && !state.done) {
                    showLoading.set(true);
                } else {
                    showLoading.set(false);
                }
            }
        };
    }

    @Override
    public void destroy() {
        functionModel.destroy();
    }

    public void cancelOriginalDownload() {
        // 关闭下载任务
        GlideImageLoader.getInstance().cancelDownload(position);
        mediaItems.get(position).reset();

        functionModel.onPositionChanged(position);
    }

    // Select Model:
    public void onSelectClick() {
        if (functionModel instanceof SelectPreviewModel) {
            ((SelectPreviewModel) functionModel).onSelectClick();
        }
    }

    public void onOriginClick() {
        if (functionModel instanceof SelectPreviewModel) {
            ((SelectPreviewModel) functionModel).toggleOrigin();
        }
    }

    /**
     * The select model builds its own result. In remove mode (3) the remaining items go to the
     * dispatcher before finishing, and normal mode just finishes.
     */
    public void onFinish(boolean done) {
        if (functionModel instanceof SelectPreviewModel) {
            ((SelectPreviewModel) functionModel).finishWithResult(done);
        } else {
            if (previewModel == 3) {
                ImagePickerDispatcher.notifyImagesSelected(toMediaList(mediaItems));
            }
            activity.finish();
        }
    }

    // Remove Model:
    public void onRemoveClick() {
        if (functionModel instanceof RemovePreviewModel) {
            ((RemovePreviewModel) functionModel).removeCurrent();
        }
    }

    /**
     * 查看原图入口
     */
    public void viewOriginal(int model) {
        // Only the normal and remove models download originals, and the model argument is
        // forwarded unchanged; select mode ignores the call.
        if (functionModel instanceof NormalPreviewModel) {
            ((NormalPreviewModel) functionModel).downloadOriginal(model);
        } else if (functionModel instanceof RemovePreviewModel) {
            ((RemovePreviewModel) functionModel).downloadOriginal(model);
        }
    }

    public void saveCurrentMedia() {
        // Saves the item at the current page index.
        if (functionModel instanceof NormalPreviewModel) {
            ((NormalPreviewModel) functionModel).saveMedia(mediaItems.get(position));
        } else if (functionModel instanceof RemovePreviewModel) {
            ((RemovePreviewModel) functionModel).saveMedia(mediaItems.get(position));
        }
    }

    /**
     * The presenter callbacks from here down only copy their argument into the matching observable
     * for data binding.
     */
    @Override
    public void isDelete(boolean delete) {
        deleteState.set(delete);
    }

    @Override
    public void progress(String progress) {
        progressText.set(progress);
    }

    @Override
    public void isLoading(boolean loading) {
        this.loading.set(loading);
    }

    @Override
    public void isDone(boolean done) {
        this.done.set(done);
    }

    @Override
    public void notifyAdapterDataSetChanged() {
        adapter.refresh();
    }

    @Override
    public void isLocal(boolean local) {
        this.local.set(local);
    }

    @Override
    public void isShowSelectBar(boolean show) {
        this.showSelectBar.set(show);
    }

    @Override
    public void isShowTitleBar(boolean show) {
        this.showTitleBar.set(show);
    }

    @Override
    public void hasOriginalCache(boolean hasCache) {
        hasOriginalCache.set(hasCache);
    }

    @Override
    public void setOriginSize(String size) {
        this.originSize.set(size);
    }

    @Override
    public void setHasSelectState(boolean hsaState) {
        this.hasSelectState.set(hsaState);
    }

    // Select Model:
    @Override
    public void setOriginSelectState(boolean origin) {
        this.originSelectState.set(origin);
    }

    @Override
    public void setTitleData(String title) {
        this.titleData.set(title);
    }

    @Override
    public void onSelectNumChange(boolean selected, String selectedNum) {
        this.selectNumText.set(selectedNum);
        this.selectChecked.set(selected);
    }
}
