package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel;

/**
 * What the preview that can remove pictures tells the preview screen to show.
 */
public interface IRemovePresenter {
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
