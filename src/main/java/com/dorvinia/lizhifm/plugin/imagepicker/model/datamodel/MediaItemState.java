/*
 * Mutable per-item state for one media entry, shared with the preview models: selection, camera
 * origin, an original-image download's path, progress and flags, and preview display flags.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

//封装了Media的相关状态信息
public class MediaItemState {

    public BaseMedia media;
    public boolean selected;
    public boolean fromCamera;

    public boolean original;//是否选中了原图
    public String originalPath;//原图的缓存路径
    public int progress;//当前原图下载进度
    public boolean loading;//是否正在下载
    public boolean done;//当前原图下载是否完毕

    public boolean selectable = false;//是否可以被选中

    public boolean isLoaded;//预览页已显示出图片（或删除页）
    public boolean loadAsFile;//按文件加载大图，而非按网络图加载
    public boolean isBigImageRequested;//已请求大图
    public boolean isBigImageLoaded;//大图已加载显示

    /**
     * Called after a successful original download, so showItem then reports the item as done and
     * stops showing a percentage.
     */
    public void markDone() {
        progress = 100;
        loading = false;
        done = true;
    }

    /**
     * Called after a failed download, so showItem falls back to the size label instead of a
     * percentage.
     */
    public void reset() {
        progress = 0;
        loading = false;
        done = false;
    }


}
