/*
 * Wires the data-bound layout to an ImageSelectorViewModel. onCreate builds the two adapters, the
 * folder popup and the view model, then sends clicks, activity results and permission results to
 * the view model. The view model's select listener is set on the grid and is also called directly
 * in take-photo mode. Permission results pass through EasyPermission to onPermissionGranted, which
 * asks the view model to open the camera, and onDestroy releases the view model.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.ALbumFolderAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.ImageListAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ActivityImageSelectorBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.permissions.EasyPermission;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImageSelectorViewModel;

import java.util.List;

/**
 * The picture grid of the image picker (ImagePickerIntents opens it by name): a folder switcher,
 * the camera cell, preview, original-size choice and done; the view model does the work. Select
 * mode 2 ("take photo") asks for the camera at once; a granted camera permission opens it.
 */
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {

    /**
     * The number of columns in the picture grid.
     */
    private static final int SPAN_COUNT = 4;

    private ActivityImageSelectorBinding binding;
    private ImageSelectorViewModel viewModel;
    private AlbumFolderPopupWindow folderWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any binding field below is used.
        binding = (ActivityImageSelectorBinding) DataBindingUtil.setContentView(this, R.layout.activity_image_selector);
        ImageListAdapter listAdapter = new ImageListAdapter();
        ALbumFolderAdapter folderAdapter = new ALbumFolderAdapter(this);
        folderWindow = new AlbumFolderPopupWindow(this, folderAdapter);
        // The view model gets both adapters so it can fill the grid and the folder list.
        viewModel = new ImageSelectorViewModel(this, listAdapter, folderAdapter);
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        binding.recyclerView.setAdapter(listAdapter);
        // This same listener instance is called below in mode 2, so taking a photo there goes
        // through the same path as the grid's listener.
        ImageListAdapter.OnImageSelectChangedListener selectListener = viewModel.createSelectListener();
        listAdapter.setOnImageSelectChangedListener(selectListener);
        folderWindow.setOnItemClickListener(new ALbumFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LocalMediaFolder folder, List<BaseMedia> images) {
                // Switches the folder in the view model, then closes the popup. The images
                // argument is not used.
                viewModel.onFolderSelected(folder);
                folderWindow.animateDismiss();
            }
        });
        binding.icBack.setOnClickListener(this);
        binding.doneText.setOnClickListener(this);
        binding.folderText.setOnClickListener(this);
        binding.llFolder.setOnClickListener(this);
        binding.originImageIcon.setOnClickListener(this);
        binding.originImageText.setOnClickListener(this);
        // Runs last in onCreate, so the listener, views and adapters are all wired before the
        // camera is requested.
        if (viewModel.selectMode == 2) {
            selectListener.onTakePhoto();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.icBack) {
            finish();
        } else if (v == binding.doneText) {
            viewModel.confirmSelect();
        } else if (v == binding.folderText) {
            // A tap on folderText opens a preview of everything. This is separate from llFolder,
            // which toggles the popup.
            viewModel.openPreviewAll();
        } else if (v == binding.llFolder) {
            // The same tap opens the folder popup or closes it, depending on whether it is
            // showing.
            if (folderWindow.isShowing()) {
                folderWindow.animateDismiss();
            } else {
                // The popup drops down right below the toolbar, with no offset.
                folderWindow.showAsDropDown(binding.toolbar, 0, 0);
            }
        } else if (v == binding.originImageIcon || v == binding.originImageText) {
            // Flips the observable origin-size flag. The icon and the text both do this.
            viewModel.originSelected.set(!viewModel.originSelected.get());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with its codes, and the view model decides what it means.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermission with this activity as the callback that hears granted
        // or denied.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Any granted request, whatever its requestCode, opens the camera through the view model.
        viewModel.onCameraClick();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // The camera stays closed; the grid and its back button stay as they are.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view model when the screen ends, after the superclass has run its own
        // teardown.
        viewModel.destroy();
    }
}
