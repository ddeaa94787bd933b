/*
 * Shows one user's gallery in edit mode, with the first picture as a round avatar and the rest in
 * a horizontal list. Pictures are read from the local database; a server list request, whose
 * completion arrives through end(), triggers a re-read. Picking an image starts an upload scene
 * and shows the local file at once. Upload success or failure events clear those local entries and
 * re-request the list. Long-pressing a picture and confirming the delete sends a delete scene, or
 * removes a picture that exists only locally.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.lizhipai.analytics.ProfileEvents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.adapter.GalleryAdapter;
import com.dorvinia.lizhifm.activities.settings.events.ChangeUserAuthEvent;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadHolder;
import com.dorvinia.lizhifm.common.base.holder.upload.result.PhotoUploadWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadGalleryImageScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestUploadGalleryImageScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.DeleteGalleryImageResponse;
import com.dorvinia.lizhifm.network.scene.DeleteGalleryImageScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册列表界面，编辑模式
 */
public class UserGalleryEdit1Fragment extends BaseFragment implements GalleryAdapter.IGalleryHandler, ITNetSceneEnd {

    /**
     * View references are set in onViewCreated; the code below assumes they exist whenever
     * refreshGallery runs.
     */
    private RecyclerView recyclerView;
    private GalleryAdapter galleryAdapter;
    private ImageView avatarView;
    private RoundImageView medalView;
    private TextView uploadingView;
    private TextView takePhotoView;

    /**
     * Id of the gallery owner, read from the "user_id" argument; every database query and list
     * request uses it.
     */
    private long userId;

    /**
     * Scene of the upload in flight, or null once the user cancels its progress dialog; end() acts
     * only on a scene identical to it.
     */
    private RequestUploadGalleryImageScene replaceScene;
    private DeleteGalleryImageScene deleteScene;

    /**
     * Pictures picked locally but not yet confirmed by an upload event; refreshGallery appends
     * them to the database list until an upload event clears them.
     */
    private List<Picture> addedPictures = new ArrayList<>();

    /**
     * Picker settings: one image at a time, camera allowed, with cropping.
     */
    private FunctionConfig pickerConfig = new FunctionConfig.Builder()
            .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
            .setShowCamera(true)
            .setEnableCrop(true)
            .build();

    /**
     * Pass the user id this way, because onCreate reads it from the arguments under the "user_id"
     * key.
     */
    public static UserGalleryEdit1Fragment newInstance(long userId) {
        UserGalleryEdit1Fragment fragment = new UserGalleryEdit1Fragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getLong("user_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners and the list request start before the view exists, so the list response can
        // arrive any time after this; onDestroyView removes the listeners and the EventBus
        // registration.
        registerSceneListeners();
        requestGalleryList();
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_user_gallery_edit1,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        avatarView = view.findViewById(R.id.iv_avatar);
        medalView = view.findViewById(R.id.iv_user_medal);
        uploadingView = view.findViewById(R.id.tv_uploading);
        takePhotoView = view.findViewById(R.id.ic_take_photo);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        galleryAdapter = new GalleryAdapter(getContext());
        galleryAdapter.setHandler(this);
        recyclerView.setAdapter(galleryAdapter);
        // First paint uses whatever the database already holds; the server response refreshes it
        // again later.
        refreshGallery();

        avatarView.setOnClickListener(new GalleryEditClickListener(this));
    }

    /**
     * Clicking the avatar is refused while the uploading label is visible. Otherwise the picker
     * opens in portrait mode, replacing the current avatar's localId taken from the view tag, or 0
     * if no avatar picture is tagged.
     */
    final void onAvatarClick(View view1) {
        if (uploadingView.getVisibility() == View.VISIBLE) {
            ToastUtils.showShortToast(getContext(),
                    getString(R.string.uploading_wait));
        } else if (avatarView.getTag(R.id.tag_url) instanceof Picture) {
            pickImage(((Picture) avatarView.getTag(R.id.tag_url)).localId, true);
        } else {
            pickImage(0, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterSceneListeners();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the avatar and list from the database plus addedPictures, and does nothing to them
     * if the user is not in the database. Element 0 becomes the avatar and is removed. If fewer
     * than 7 remain, an add placeholder is put at index 0. For example, 5 pictures give an avatar
     * plus a list of add, p2, p3, p4, p5.
     */
    private void refreshGallery() {
        if (AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId) != null) {
            List<Picture> pictures = AppDbManager.getInstance().getDatabase().getAudioStorage().getGalleryGroupList(userId);
            if (!ListUtils.isEmpty(addedPictures)) {
                pictures.addAll(addedPictures);
            }
            if (pictures == null) {
                pictures = new ArrayList<>();
            }
            // A local file path as the avatar means its upload has not finished, so the uploading
            // label replaces the take-photo label.
            if (!ListUtils.isEmpty(pictures) && FileUtils.isLocalFile(pictures.get(0).photo.original.file)) {
                showUploading();
            } else {
                showTakePhoto();
            }
            if (!ListUtils.isEmpty(pictures)) {
                if (pictures.get(0) != null && pictures.get(0).photo != null && pictures.get(0).photo.original != null) {
                    // The tag is cleared before loading and set afterwards, so onAvatarClick reads
                    // the picture now shown.
                    avatarView.setTag(R.id.tag_url,null);
                    ImageLoaderOptions optionsCircle = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .circleCrop()
                            .build();
                    LZImageLoader.getInstance().displayImage(pictures.get(0).photo.original.file,avatarView,optionsCircle);
                    avatarView.setTag(R.id.tag_url,pictures.get(0));
                }
                // The avatar is removed from the list even when its photo data is incomplete and
                // nothing was displayed.
                pictures.remove(0);
            } else {
                //头像为空默认一张默认头像
                ImageLoaderOptions optionsCircle = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .circleCrop()
                        .build();
                LZImageLoader.getInstance().displayImage(R.drawable.image_view_pager_default,avatarView,optionsCircle);
            }
            //列表少于7张时，在首位加一个添加图片按钮
            if (pictures.size() < 7) {
                Picture picture = new Picture();
                picture.photo = new Photo();
                // The adapter and onPicClick recognise this marker path as the add button rather
                // than a real photo.
                picture.photo.original.file = "*#add_pic";
                pictures.add(0, picture);
            }
            galleryAdapter.setPictures(pictures);
            galleryAdapter.notifyDataSetChanged();
        }

        // The medal image comes from session value 4001 and is shown only when a session exists
        // and is logged in.
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        if (sessionDB != null && sessionDB.isLoggedIn()) {
            String medalUrl = (String) sessionDB.getValue2(4001);
            LZImageLoader.getInstance().displayImage(medalUrl,medalView);
        }
    }

    private void showUploading() {
        takePhotoView.setVisibility(View.GONE);
        uploadingView.setVisibility(View.VISIBLE);
    }

    private void showTakePhoto() {
        takePhotoView.setVisibility(View.VISIBLE);
        uploadingView.setVisibility(View.GONE);
    }

    private void registerSceneListeners() {
        // Command ids 89, 96 and 88 are the upload, delete and list scenes handled in end(); the
        // same three must be removed in unregisterSceneListeners.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(89, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(96, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
    }

    private void unregisterSceneListeners() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(89, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(96, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
    }

    private void requestGalleryList() {
        //请求相册列表
        PictureListScene scene = new PictureListScene(this.userId, 0, 8, 7);
        NetworkManager.getInstance().getNetworkClient().send(scene);
    }

    /**
     * Sends the upload scene and shows a cancellable progress dialog. Cancelling stops the scene
     * and sets replaceScene to null, so a late end() no longer matches and shows no result. Any
     * exception is logged and reported as an upload-apply error instead of being rethrown.
     */
    private void uploadImage(final BaseMedia uri, long replacePictureId, boolean setPortrait) {
        try {
            replaceScene = new RequestUploadGalleryImageScene(uri, replacePictureId, setPortrait, 0);
            NetworkManager.getInstance().getNetworkClient().send(replaceScene);

            showProgressDialog2("", true, new Runnable() {
                @Override
                public void run() {
                    NetworkManager.getInstance().getNetworkClient().cancel(replaceScene);
                    replaceScene = null;
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            UploadEventReporter.getInstance().reportUploadApplyError("ITRequestUploadGalleryImageScene", e.getMessage());
        }
    }

    /**
     * Same pattern as uploadImage, for deleting a server-side picture by its list id. The dialog
     * cancel nulls deleteScene so end() ignores the late response.
     */
    protected void deleteGalleryImage(int galleryType, long pictureId) {
        try {
            deleteScene = new DeleteGalleryImageScene(galleryType, pictureId);
            NetworkManager.getInstance().getNetworkClient().send(deleteScene);
            showProgressDialog2("", true, new Runnable() {
                @Override
                public void run() {
                    NetworkManager.getInstance().getNetworkClient().cancel(deleteScene);
                    deleteScene = null;
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error(getClass().getSimpleName() + " end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        if(scene != null) {
            switch (scene.getCmdId()) {
                case 96:
                    if (scene == deleteScene) {
                        dismissProgressDialog();
                        // Accepted only when errType is 0 or 4 and errCode is below 246; anything
                        // else goes to the activity's default error handling.
                        if ((errType == 0||errType == 4) && errCode < 246) {
                            LZUserPtlbuf.ResponseDeleteGalleryImage response = ((DeleteGalleryImageResponse) deleteScene.request.getResponse()).responseDeleteGalleryImage;
                            if (response != null) {
                                switch (response.getRcode()) {
                                    case 0:
                                        // rcode 0 redraws from the database, which the delete is
                                        // expected to have updated; rcode 1 shows a delete-error
                                        // toast.
                                        refreshGallery();
                                        break;
                                    case 1:
                                        if (getActivity() != null) {
                                            ToastUtils.showLongToast(getActivity(),
                                                    getResources().getString(R.string.user_profile_detail_delete_error));
                                        }
                                        break;
                                }
                            }
                        } else {
                            if (getBaseActivity() != null) {
                                getBaseActivity().defaultEnd(errType, errCode, errMsg, scene);
                            }
                        }
                    }
                    break;
                case 89:
                    if (scene == this.replaceScene) {
                        dismissProgressDialog();
                        if (errType == 0||errType == 4) {
                            LZUserPtlbuf.ResponseUploadGalleryImage response = ((UploadGalleryImageScene) replaceScene.request.getResponse()).responseUploadGalleryImage;
                            if (response != null) {
                                // A server prompt is shown whenever present, even when errCode
                                // then leads to the network-error toast.
                                if (response.hasPrompt()){
                                    ToastUtils.showLongToast(AppContext.getContext(),response.getPrompt().getMsg());
                                }
                                if (errCode < 246) {
                                    switch (response.getRcode()) {
                                        // rcode 0 means the request was accepted and the upload is
                                        // under way, so the toast says uploading; completion later
                                        // comes from the PhotoUploadWrapper or PhotoUploadHolder
                                        // events.
                                        case 0:
                                            LogUtils.error(getClass().getSimpleName() + " REQUEST_UPLOAD_GALLERY_IMAGE");
                                            ToastUtils.showLongToast(getActivity(),
                                                    getResources().getString(R.string.user_profile_detail_uploading));
                                            break;
                                        case 1:
                                            ToastUtils.showLongToast(getActivity(),
                                                    getResources().getString(R.string.user_profile_detail_data_error));
                                            break;
                                        case 2:
                                            ToastUtils.showLongToast(getActivity(),
                                                    getResources().getString(R.string.user_profile_detail_delete_error));
                                            break;
                                    }
                                } else {
                                    ToastUtils.showNetworkError(AppContext.getContext(), false, errType, errCode, errMsg, scene);
                                }
                            }
                        } else {
                            ToastUtils.showNetworkError(AppContext.getContext(), false, errType, errCode, errMsg, scene);
                        }
                    }
                    break;
                case 88:
                    PictureListScene sence = (PictureListScene) scene;
                    // Only a zero errCode for this fragment's own userId triggers a redraw; list
                    // results for other users are ignored.
                    if (errCode == 0) {
                        if (sence.userId == userId) {
                            refreshGallery();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onPicLongClick(String url, int position) {
        ProfileEvents.reportEditAlbumsClick();
        // Long-press opens the more-options dialog for this adapter position.
        trackLifecycle(position);
    }

    @Override
    public void onPicClick(String url, int position) {
        ProfileEvents.reportEditAlbumsClick();
        if (FileUtils.isLocalFile(url)) {
            ToastUtils.showShortToast(getContext(),
                    getString(R.string.uploading_wait));
        } else {
            // Converts an adapter position to an index in the full gallery, whose index 0 is the
            // avatar. With the add button at 0, position 1 is the second picture and stays 1.
            // Without it, position 0 is the second picture, so 1 is added.
            if (galleryAdapter.getPictures().get(0).photo.original.file.equals("*#add_pic")) {
                UserUtils.previewUserPictures(getContext(), userId, position);
            } else {
                UserUtils.previewUserPictures(getContext(), userId, position + 1);
            }
        }
    }

    @Override
    public void addPic() {
        ProfileEvents.reportEditAlbumsClick();
        // Adding uses replace id 0 and non-portrait mode, so the picture joins the list instead of
        // the avatar.
        pickImage(0, false);
    }

    /**
     * Shows a one-entry option list. Choosing it opens a confirmation only if the entry equals the
     * delete string resource. Confirming deletes the adapter's picture at pos, read when the user
     * confirms.
     */
    private void trackLifecycle(final int pos) {
        final String[] more = new String[]{
                "\u5220\u9664\u56fe\u7247"
        };
        Dialog dialogListDialog = CommonDialog.showListDialog(getActivity(),
                getResources().getString(R.string.radio_list_item_more), more, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (more[which].equals(getResources().getString(R.string.user_profile_detail_delete))) {
                            showAlert(getResources().getString(R.string.user_profile_detail_delete),
                                    getResources().getString(R.string.user_profile_detail_delete_content),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            deletePicture(galleryAdapter.getPicture(pos));
                                        }
                                    });
                        }
                    }
                });
        new CommonDialogBuilder(getBaseActivity(),dialogListDialog).show();
    }

    /**
     * Any upload stored for the picture's localId is cancelled first. A positive listId means the
     * server holds the picture, so a delete scene is sent. Otherwise only the local record is
     * removed and the view redrawn at once.
     */
    private void deletePicture(final Picture picture) {
        if (picture != null) {
            LogUtils.error(getClass().getSimpleName() + " onDeleteGalleryImage picture.id=%s", picture.listId);
            PhotoUpload photoUpload = AppDbManager.getInstance().getDatabase().getPhotoStorage().getByPhotoGroupId(picture.localId);
            UploadManager2.getInstance().cancelUpload(photoUpload,true);
            if (picture.listId > 0) {
                deleteGalleryImage(0, picture.listId);
            } else {
                AppDbManager.getInstance().getDatabase().getAudioStorage().deleteById(picture.localId);
                refreshGallery();
            }
        }
    }

    /**
     * Builds a local-only picture for the current session user; listId 0 marks it as not yet on
     * the server.
     */
    private Picture createPicture(String path) {
        Picture picture = new Picture();
        // Assumes a session exists; pickImage adds the picture whether or not the user is logged
        // in.
        picture.groupId = SessionDbHolder.getSessionDb().getUid();
        picture.listId = 0;
        picture.photo = new Photo();
        picture.photo.original = new Photo.Image();
        picture.photo.original.file = path;
        return picture;
    }

    private void pickImage(final long replacePictureId, final boolean setPortrait) {
        ImagePicker.getInstance().selectImage(getContext(), pickerConfig, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> medias) {
                // Each selected file that exists is handled; entries with no display path or a
                // missing file are skipped.
                for (BaseMedia media : medias) {
                    if (media != null && media.getDisplayPath() != null) {
                        File file = new File(media.getDisplayPath());
                        if (file.exists()) {
                            // Without a session the picture still appears locally, but no
                            // upload starts (as in UserGalleryEditFragment) and no upload event will clear it.
                            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                                uploadImage(media, replacePictureId, setPortrait);
                            }
                            // Non-portrait picks join the list through addedPictures. Portrait
                            // picks show the local file directly in the avatar and switch to the
                            // uploading label, which blocks further avatar clicks.
                            if(!setPortrait){
                                addedPictures.add(createPicture(file.getAbsolutePath()));
                                refreshGallery();
                            }else{
                                showUploading();
                                ImageLoaderOptions optionsCircle = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                                        .circleCrop()
                                        .build();
                                LZImageLoader.getInstance().displayImageWithoutChangeUrl(file.getAbsolutePath(),avatarView,optionsCircle);
                            }
                            LogUtils.error(getClass().getSimpleName() + " reset mReplacePictureId=0,mSetPortrait=false");
                        }
                    }
                }
            }
        });
    }

    /**
     * Success and failure events both restore the take-photo label, drop the local placeholders
     * and re-request the list, so the server's state replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageSuccessEvent(PhotoUploadWrapper wrapper) {
        showTakePhoto();
        addedPictures.clear();
        requestGalleryList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadImageFailEvent(PhotoUploadHolder wrapper) {
        showTakePhoto();
        addedPictures.clear();
        requestGalleryList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeUserAuthEvent(ChangeUserAuthEvent event){
        if(event != null
                && event.userId == userId
                && medalView != null
                && !StringUtils2.isEmpty(event.url)){
            LZImageLoader.getInstance().displayImage(event.url,medalView);
        }
    }
}
