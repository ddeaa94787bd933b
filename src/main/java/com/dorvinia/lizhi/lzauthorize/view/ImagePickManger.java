package com.dorvinia.lizhi.lzauthorize.view;

/**
 * Holds the image picker that the host app hands the authorize screens, for choosing a head
 * image at registration.
 */
public class ImagePickManger {

    private static final ImagePickManger INSTANCE = new ImagePickManger();

    private ImagePicker imagePicker;

    public interface ImagePicker {

        void selectImage(PickerListener listener);
    }

    public interface PickerListener {

        void onImageSelected(String path);
    }

    public static ImagePickManger getInstance() {
        return INSTANCE;
    }

    public void setImagePicker(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }
}
