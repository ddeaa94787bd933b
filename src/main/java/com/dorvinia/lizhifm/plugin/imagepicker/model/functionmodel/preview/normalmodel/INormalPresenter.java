package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel;

/**
 * What the normal preview (look at pictures, download the original, save) tells the preview screen to show.
 */
public interface INormalPresenter {
    void isDelete(boolean delete);

    void progress(String progress);

    void isLoading(boolean loading);

    void isDone(boolean done);

    void notifyAdapterDataSetChanged();

    void isLocal(boolean local);

    void isShowSelectBar(boolean show);

    void isShowTitleBar(boolean show);

    void hasOriginalCache(boolean hasCache);

    void setTitleData(String title);
}
