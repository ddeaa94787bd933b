/*
 * Holds one folder of local media for the picker: a name, a path, the first image path, a folder
 * id and the list of media in it, plus a main-folder flag and the public fields isEnd and post,
 * which callers may set directly. It is Serializable, so serializing it also serializes the images
 * list, and every BaseMedia in that list must then be serializable too.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹实体类
 */
public class LocalMediaFolder implements Serializable {
    private String name;//名称
    private String path;//路径
    private String firstImagePath;//第一张图片的路径
    private int imageNum = 0;//图片数量
    private int folderId;
    /**
     * Starts as an empty list, so getImages returns non-null unless setImages is given null.
     */
    private List<BaseMedia> images = new ArrayList<>();
    public boolean isMain = false;//是否是主文件夹

    public boolean isEnd = false;
    public int post = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    /**
     * The count comes from the size of the images list, not from the imageNum field, and is 0 when
     * the list is null.
     */
    public int getImageNum() {
        return images != null ? images.size() : 0;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public List<BaseMedia> getImages() {
        return images;
    }

    public void setImages(List<BaseMedia> images) {
        this.images = images;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getPost() {
        return post;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }
}
