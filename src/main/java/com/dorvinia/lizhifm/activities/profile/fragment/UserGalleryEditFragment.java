/*
 * Shows a user's picture gallery as a four-column grid. When editing was allowed and the shown
 * user is the logged-in one, the user can add, replace, set as portrait or delete pictures. The
 * grid is always filled from the local database in reloadPictures. Server calls for the picture
 * list, upload and delete go through the shared network client, and their results arrive in end,
 * which mostly just reloads from the database. A tap leads to showPictureMenu, whose choices set
 * replacePictureId and setPortrait before pickImage. The picker callback reads both fields for the
 * upload and then resets them.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadGalleryImageScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestUploadGalleryImageScene;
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
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.views.GridViewForScrollView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a scene-end listener and notification observer in addListeners, and unregistered
 * in onDestroyView.
 */
public class UserGalleryEditFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, NotificationObserver, ITNetSceneEnd {
    private UserGalleryAdapter adapter;
    private long userId;
    private boolean editable;
    /**
     * Local id of the picture that the next picked image replaces, or 0 when the image is added as
     * a new picture.
     */
    private long replacePictureId;
    /**
     * Whether the next upload should become the portrait; the picker callback also forces it on
     * when the user's stored gallery is empty.
     */
    private boolean setPortrait;
    /**
     * True when the database holds 8 or more pictures, so no add cell is appended and every cell
     * opens the picture menu.
     */
    private boolean galleryFull;
    /**
     * Picker settings: one image at a time, camera offered, cropping enabled.
     */
    FunctionConfig pickConfig = new FunctionConfig.Builder().setSelectMode(
            SelectMode.SELECT_MODE_SINGLE).setShowCamera(true).setEnableCrop(true).build();

    /**
     * onCreate reads these arguments back under the same two keys.
     */
    public static UserGalleryEditFragment newInstance(long userId, boolean editable) {
        UserGalleryEditFragment fragment = new UserGalleryEditFragment();
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putBoolean("editable", editable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getLong("user_id");
        editable = getArguments().getBoolean("editable");
        // Ids of 0 or below finish the host activity instead of loading a gallery.
        if (userId <= 0) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        GridViewForScrollView gridView = new GridViewForScrollView(getContext());
        gridView.setNumColumns(4);
        int PIC_SPACE = ScreenUtils.dpToPx(getContext(), 8.0F);
        gridView.setHorizontalSpacing(PIC_SPACE);
        gridView.setVerticalSpacing(PIC_SPACE);
        // With stretched columns, each width is what remains after padding and gaps; e.g. a
        // 360dp-wide grid has 360 - 2*8 - 3*8 = 320dp left, which gives 80dp per column.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setPadding(PIC_SPACE, 0, PIC_SPACE, 0);
        adapter = new UserGalleryAdapter();
        gridView.setAdapter(adapter);
        // This listener is the one the grid uses: the owner in edit mode gets the menu, and
        // everyone else gets the preview opened at the tapped picture.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (canEdit()) {
                    showPictureMenu(position, galleryFull);
                } else {
                    UserUtils.previewUserPictures(getContext(), userId, position);
                }
            }
        });
        // Listeners are registered before the list request is sent, so its result is delivered to
        // end.
        addListeners();
        // The reply itself is not read here; end only calls reloadPictures once a list scene for
        // this userId succeeds.
        requestGalleryList();
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the database whenever the fragment becomes visible again.
        reloadPictures();
    }

    @Override
    public void onDestroyView() {
        // Undoes every registration made in addListeners, so end and onNotify stop reaching this
        // fragment once its view is gone.
        removeListeners();
        super.onDestroyView();
    }

    // 89: upload gallery image, 96: delete gallery image, 88: picture list
    private void addListeners() {
        // Every id registered here needs a matching remove in removeListeners and a case in end.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(89, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(96, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(89, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
        // An upload-success notification triggers a fresh picture list request.
        NotificationCenter.getInstance().addObserver("uploadPictureSuccess", this);
    }

    private void removeListeners() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(89, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(96, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(89, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
        NotificationCenter.getInstance().removeObserver("uploadPictureSuccess", this);
    }


    /**
     * Does nothing until the user exists in local user storage. With fewer than 8 pictures, the
     * owner in edit mode gets an extra add cell; e.g. 5 pictures give 6 cells with galleryFull
     * false, and 8 pictures give 8 cells with galleryFull true.
     */
    private void reloadPictures() {
        if (AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId) != null) {
            List<Picture> pictures = AppDbManager.getInstance().getDatabase().getAudioStorage().getGalleryGroupList(userId);
            if (pictures.size() < 8) {
                if (canEdit()) {
                    // placeholder item that opens the image picker
                    Picture addPicture = new Picture();
                    // getView and showPictureMenu treat an item of this type as the add cell
                    // rather than a real picture.
                    addPicture.type = 10008;
                    pictures.add(addPicture);
                }
                galleryFull = false;
            } else {
                galleryFull = true;
            }
            LogUtils.debug(this + " , " + pictures);
            // The adapter keeps this list itself, and the next reload replaces it.
            adapter.setPictures(pictures);
        }
    }

    /**
     * Needs both the editable argument and the shown user being the logged-in user.
     */
    private boolean canEdit() {
        return editable && UserUtils.isLoginUser(userId);
    }

    /**
     * Unlike the grid's own listener, this path checks only the login state, not the editable
     * flag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            if (UserUtils.isLoginUser(userId)) {
                showPictureMenu(position, galleryFull);
            } else {
                UserUtils.previewUserPictures(getContext(), userId, position);
            }
        }
    }

    /**
     * The last cell is the add cell only while the gallery is not full. E.g. with 3 pictures plus
     * the add cell (count 4), position 3 opens the picker and position 1 opens the menu; with a
     * full gallery, every position opens the menu.
     */
    private void showPictureMenu(final int position, boolean full) {
        if (full || position != adapter.getCount() - 1) {
            String[] mMoreItem;
            // Position 0 holds the portrait, so it gets its own option list.
            if (position == 0) {
                mMoreItem = getResources().getStringArray(R.array.user_profile_detail_more_options_portrait);
            } else {
                mMoreItem = getResources().getStringArray(R.array.user_profile_detail_more_options);
            }
            final String[] mPortraitsMoreItem = mMoreItem;
            final Dialog dialog = CommonDialog.showListDialog(getActivity(), getResources().getString(R.string.radio_list_item_more), mMoreItem,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Options are matched by their text against string resources, so the
                            // array entries must equal those strings exactly.
                            if (mPortraitsMoreItem[i].equals(getResources().getString(R.string.user_profile_detail_replace_portrait))) {
                                replacePortrait(adapter.getPicture(position), true);
                            } else if (mPortraitsMoreItem[i].equals(getResources().getString(R.string.user_profile_detail_check))) {
                                UserUtils.previewUserPictures(getContext(), userId, position);
                            } else if (mPortraitsMoreItem[i].equals(getResources().getString(R.string.user_profile_detail_replace))) {
                                replacePortrait(adapter.getPicture(position), false);
                            } else if (mPortraitsMoreItem[i].equals(getResources().getString(R.string.user_profile_detail_delete))) {
                                // The delete itself runs only from the confirm action of the
                                // alert.
                                showAlert(
                                        getResources().getString(R.string.user_profile_detail_delete),
                                        getResources().getString(R.string.user_profile_detail_delete_content),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                deletePicture(adapter.getPicture(position));
                                            }
                                        });
                            }
                        }
                    });
            new CommonDialogBuilder(getBaseActivity(), dialog).show();
        } else {
            // A new picture: clear any pending replacement and portrait flag before picking.
            replacePictureId = 0;
            setPortrait = false;
            pickImage();
        }
    }

    /**
     * Cancels any upload tied to this picture first. A positive listId means the server knows the
     * picture, so it is deleted there; otherwise only the local record is removed.
     */
    private void deletePicture(Picture picture) {
        LogUtils.error(getClass().getSimpleName() + " onDeleteGalleryImage picture.id=%s", picture.listId);
        PhotoUpload photoUpload = AppDbManager.getInstance().getDatabase().getPhotoStorage().getByPhotoGroupId(picture.localId);
        UploadManager2.getInstance().cancelUpload(photoUpload, true);
        if (picture.listId > 0) {
            // Sent with group id 0; the reply is handled in end under command 96.
            deleteImage(0, picture.listId);
        } else {
            // A local-only picture needs no server call, so the grid redraws at once.
            AppDbManager.getInstance().getDatabase().getAudioStorage().deleteById(picture.localId);
            reloadPictures();
        }
    }

    /**
     * A null picture (a position past the list) still opens the picker when a portrait is wanted,
     * with nothing to replace; otherwise the method returns without picking.
     */
    private void replacePortrait(Picture picture, boolean setPortrait) {
        if (picture != null) {
            replacePictureId = picture.localId;
            this.setPortrait = setPortrait;
            LogUtils.error(getClass().getSimpleName() + " onReplacePortrait picture.id=%s,localId=%s,mReplacePictureId=%s", picture.listId, picture.localId, replacePictureId);
        } else if (setPortrait) {
            replacePictureId = 0;
            this.setPortrait = setPortrait;
        } else {
            return;
        }
        pickImage();
    }

    /**
     * For each selected image whose file exists, uploads it if a session is logged in, using the
     * pending replacement and portrait fields.
     */
    private void pickImage() {
        ImagePicker.getInstance().selectImage(getContext(), pickConfig, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> list) {
                for (BaseMedia baseMedia : list) {
                    if (baseMedia != null && baseMedia.getDisplayPath() != null) {
                        File file = new File(baseMedia.getDisplayPath());
                        if (file.exists()) {
                            SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                            if (sessionDBHelper.isLoggedIn()) {
                                List<Picture> pictures = AppDbManager.getInstance().getDatabase().getAudioStorage().getGalleryGroupList(sessionDBHelper.getUid());
                                // The first picture of an empty gallery always becomes the
                                // portrait; e.g. with 0 stored pictures, setPortrait is true even
                                // for a plain add.
                                setPortrait = setPortrait || pictures.size() == 0;
                                LogUtils.error(getClass().getSimpleName() + " onActivityResult mReplacePictureId=%s,mSetPortrait=%s", replacePictureId, setPortrait);
                                uploadImage(baseMedia, replacePictureId, setPortrait);
                            }
                            // The reset runs after each file, even when no one is logged in, so a
                            // later pick never inherits an old replacement or portrait choice.
                            replacePictureId = 0;
                            setPortrait = false;
                            LogUtils.error(getClass().getSimpleName() + " reset mReplacePictureId=0,mSetPortrait=false");
                        }
                    }
                }
            }
        });
    }


    private void requestGalleryList() {
        // The reply is handled in end under command 88.
        NetworkManager.getInstance().getNetworkClient().send(new PictureListScene(userId, 0, 8, 7));
    }

    /**
     * Kept so end can match replies by identity against scenes from others with the same command
     * id, and so the progress dialog can cancel them.
     */
    private RequestUploadGalleryImageScene uploadScene;
    private DeleteGalleryImageScene deleteScene;

    private void uploadImage(BaseMedia media, long replaceId, boolean setPortrait) {
        // If creating or sending the scene throws, the error is logged and reported, and no
        // progress dialog appears.
        try {
            uploadScene = new RequestUploadGalleryImageScene(media, replaceId, setPortrait, 0);
            NetworkManager.getInstance().getNetworkClient().send(uploadScene);
            // Cancelling the dialog cancels the scene and clears the field, so a late reply no
            // longer matches in end.
            showProgressDialog2("", true, new Runnable() {
                @Override
                public void run() {
                    NetworkManager.getInstance().getNetworkClient().cancel(uploadScene);
                    uploadScene = null;
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            UploadEventReporter.getInstance().reportUploadApplyError("ITRequestUploadGalleryImageScene", e.getMessage());
        }
    }

    /**
     * Follows the same send, dialog and cancel pattern as uploadImage, but failures are only
     * logged.
     */
    protected void deleteImage(int groupId, long imageId) {
        try {
            deleteScene = new DeleteGalleryImageScene(groupId, imageId);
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


    /**
     * Dispatches on the command id of the finished scene; ids with no case are ignored.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene s) {
        LogUtils.error(getClass().getSimpleName() + " end errType=%s,errCode=%s,scene=%s", errType, errCode, s);
        if (s != null) {
            switch (s.getCmdId()) {
                // upload gallery image
                case 89: {
                    // Only the upload this fragment sent is handled; other upload results just
                    // fall through.
                    if (s == uploadScene) {
                        dismissProgressDialog();
                        // Only errType 0 or 4 leads to reading the response; any other value shows
                        // the generic network error.
                        if (errType == 0 || errType == 4) {
                            // This local variable shadows the uploadScene field, which is read
                            // here through this.
                            UploadGalleryImageScene uploadScene = (UploadGalleryImageScene) this.uploadScene.request.getResponse();
                            LZUserPtlbuf.ResponseUploadGalleryImage response = uploadScene.responseUploadGalleryImage;
                            if (response != null) {
                                // Any server prompt is shown before, and regardless of, the result
                                // code.
                                if (response.hasPrompt()) {
                                    ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                                }
                                // errCode must be below 246 for the result code to be read;
                                // otherwise the generic network error is shown.
                                if (errCode < 246) {
                                    // rcode 0 reloads the grid, 1 and 2 show error toasts, and any
                                    // other code shows nothing.
                                    switch (response.getRcode()) {
                                        case 0: {
                                            LogUtils.error(getClass().getSimpleName() + " REQUEST_UPLOAD_GALLERY_IMAGE");
                                            ToastUtils.showLongToast(getActivity(), getResources().getString(R.string.user_profile_detail_success));
                                            reloadPictures();
                                            break;
                                        }
                                        case 1: {
                                            ToastUtils.showLongToast(getActivity(), getResources().getString(R.string.user_profile_detail_data_error));
                                            break;
                                        }
                                        case 2: {
                                            ToastUtils.showLongToast(getActivity(), getResources().getString(R.string.user_profile_detail_delete_error));
                                            break;
                                        }
                                    }
                                } else {
                                    ToastUtils.showNetworkError(AppContext.getContext(), false, errType, errCode, errMsg, s);
                                }
                            }
                        } else {
                            ToastUtils.showNetworkError(AppContext.getContext(), false, errType, errCode, errMsg, s);
                        }
                    }
                    break;
                }
                // delete gallery image
                case 96: {
                    // Only the delete this fragment sent is handled.
                    if (s == deleteScene) {
                        dismissProgressDialog();
                        // On failure, the host activity's defaultEnd reports the error, but only
                        // while the fragment is attached.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            DeleteGalleryImageResponse scene = (DeleteGalleryImageResponse) deleteScene.request.getResponse();
                            LZUserPtlbuf.ResponseDeleteGalleryImage responseDeleteGalleryImage = scene.responseDeleteGalleryImage;
                            if (responseDeleteGalleryImage != null) {
                                // rcode 0 reloads the grid and 1 shows an error toast; any other
                                // code shows nothing.
                                switch (responseDeleteGalleryImage.getRcode()) {
                                    case 0: {
                                        reloadPictures();
                                        break;
                                    }
                                    case 1: {
                                        if (getActivity() != null) {
                                            ToastUtils.showLongToast(getActivity(), getResources().getString(R.string.user_profile_detail_delete_error));
                                        }
                                        break;
                                    }
                                }
                            }
                        } else if (getBaseActivity() != null) {
                            getBaseActivity().defaultEnd(errType, errCode, errMsg, s);
                        }
                    }
                    break;
                }
                // picture list
                case 88: {
                    // Replies for other users are skipped; list scenes sent from elsewhere for
                    // this user also trigger a reload.
                    PictureListScene scene = (PictureListScene) s;
                    if (errCode == 0
                            && scene.userId == userId) {
                        reloadPictures();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public Context getObserverContext() {
        // The context the notification center ties to this observer.
        return getContext();
    }

    @Override
    public void onNotify(String key, Object o) {
        // This is the only key registered in addListeners.
        if ("uploadPictureSuccess".equals(key)) {
            requestGalleryList();
        }
    }

    /**
     * Feeds the grid from the list that reloadPictures hands to setPictures, including the add
     * cell when one was appended.
     */
    class UserGalleryAdapter extends BaseAdapter {
        private List<Picture> pictures = new ArrayList<>();

        @Override
        public Object getItem(int i) {
            return getPicture(i);
        }

        public void setPictures(List<Picture> pictures) {
            this.pictures = pictures;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        public Picture getPicture(int position) {
            // Returns null for positions at or past the end; replacePortrait handles that null.
            return getCount() <= position ? null : pictures.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Each item's id is simply its position.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // The ViewHolder constructor sets itself as the view's tag, so a recycled view returns
            // its holder here.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_profile_img_list_item, viewGroup, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Picture picture = getPicture(i);
            // The add cell shows only the add icon.
            if (picture.type == 10008) {
                holder.profileAddImg.setVisibility(View.VISIBLE);
                holder.profileImg.setVisibility(View.GONE);
                holder.isPortraitView.setVisibility(View.GONE);
            } else {
                // A real picture must have photo.original set, since it is read without a null
                // check.
                final String url = picture.photo.original.file;
                holder.profileAddImg.setVisibility(View.GONE);
                holder.profileImg.setVisibility(View.VISIBLE);

                // The portrait badge appears only on the first cell, and only for the owner in
                // edit mode.
                holder.isPortraitView.setVisibility(i == 0 && canEdit() ? View.VISIBLE : View.GONE);

                if (!StringUtils2.isBlankOrNull(url)) {
                    // The weak reference points at the same view as profileImg, which was set when
                    // the holder was built.
                    RoundedImageView roundedImageView = holder.imageRef.get();
                    LZImageLoader.getInstance().displayImage(url, roundedImageView);
                } else {
                    // A blank or null URL falls back to the default cover image.
                    holder.profileImg.setImageResource(R.drawable.default_user_cover);
                }
            }
            return convertView;
        }

        /**
         * ButterKnife fills these fields through the generated ViewHolder binding.
         */
        class ViewHolder {
            @BindView(R.id.profile_img)
            RoundedImageView profileImg;
            @BindView(R.id.profile_add_img)
            IconFontTextView profileAddImg;
            @BindView(R.id.is_portrait_view)
            IconFontTextView isPortraitView;
            WeakReference<RoundedImageView> imageRef;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                // Taken after bind, so it references the bound profileImg.
                this.imageRef = new WeakReference<>(profileImg);
                view.setTag(this);
            }
        }
    }

}
