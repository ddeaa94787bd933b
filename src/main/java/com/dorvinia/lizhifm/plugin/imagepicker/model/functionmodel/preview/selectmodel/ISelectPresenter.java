package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel;

/**
 * What the selecting preview tells the preview screen to show: bars, title, the selection and the
 * original-size choice.
 */
public interface ISelectPresenter {
    void isShowSelectBar(boolean show);

    void isShowTitleBar(boolean show);

    void setOriginSize(String size);

    void setHasSelectState(boolean hasState);

    void setOriginSelectState(boolean origin);

    void setTitleData(String title);

    void onSelectNumChange(boolean selected, String selectedNum);
}
