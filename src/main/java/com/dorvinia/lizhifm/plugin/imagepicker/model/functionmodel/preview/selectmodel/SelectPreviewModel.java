/*
 * Holds the state behind a full-screen preview pager where the user picks images: the page items,
 * the ordered selection, the original-quality flag and the visibility of the title and bottom
 * bars. Every change is pushed to the presenter. The constructor maps the incoming selection onto
 * the page items and then renders the starting page. After that, page changes arrive through
 * showPage, taps arrive through onSelectClick, toggleOrigin and toggleBars, and finishWithResult
 * ends the activity with the selection. A picked image's number is its 1-based position in
 * selectedMedia, so the order of additions is the order the numbers show.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.CameraUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ImageFileUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择预览界面的Model，提供数据
 * 通过ISelectPresenter更新UI，toggleBars()切换标题栏和底栏的显示隐藏
 */

public class SelectPreviewModel extends BasePreviewModel {

    /**
     * Both bars start shown and only toggleBars changes them, flipping both together, so the two
     * flags always hold the same value.
     */
    private boolean selectBarVisible = true;
    private boolean titleBarVisible = true;
    private boolean selectOrigin = false;
    /**
     * Ordered selection whose entries are the page items' own media objects, which notifySelectNum
     * relies on when it finds an entry by reference.
     */
    private List<BaseMedia> selectedMedia;
    private int maxNum;
    private int currentPosition;

    private List<MediaItemState> items;
    private final ISelectPresenter presenter;
    private final Activity activity;

    public SelectPreviewModel(Activity activity, ISelectPresenter presenter, List<MediaItemState> items, List<BaseMedia> selectedMedia, int maxSelectNum, int position, boolean selectOrigin) {
        this.activity = activity;
        this.presenter = presenter;
        this.items = items;
        // A fresh list is built rather than keeping the caller's list, because restoreSelection
        // fills it with the matching item.media references instead of the incoming objects.
        this.selectedMedia = new ArrayList<>();
        this.maxNum = maxSelectNum;
        this.currentPosition = position;
        this.selectOrigin = selectOrigin;
        // Must run before initView, because showPage reads item.selected and selectedMedia to draw
        // the first page's selection number.
        restoreSelection(items, selectedMedia);
        initView(presenter, position);
    }

    /**
     * The first item with an equal originPath wins. The stored reference is item.media, not the
     * incoming object, so the identity comparison in notifySelectNum matches the item shown on the
     * page.
     */
    private void restoreSelection(List<MediaItemState> items, List<BaseMedia> selectedMedia) {
        for (BaseMedia selected : selectedMedia) {
            for (MediaItemState item : items) {
                // A selected entry with no page of the same originPath is dropped, so the restored
                // selection can be shorter than the list passed in.
                if (item.media.originPath.equals(selected.originPath)) {
                    this.selectedMedia.add(item.media);
                    item.selected = true;
                    break;
                }
            }
        }
    }


    private void initView(ISelectPresenter presenter, int current) {
        showPage(current);
        presenter.isShowSelectBar(selectBarVisible);
        presenter.isShowTitleBar(titleBarVisible);
        updateSelectState();
    }


    @Override
    public void showPage(int position) {
        currentPosition = position;
        // A released list or an out-of-range position leaves the presenter untouched, but
        // currentPosition is still updated. The title shows the 1-based position: position 0 of 12
        // items gives "1/12".
        if (items != null && items.size() > position) {
            MediaItemState itemState = items.get(position);
            //更新原始图大小显示
            presenter.setOriginSize(ResourceUtils.getStringById(R.string.origin_image_size, ImageFileUtils.formatFileSize(itemState.media.size)));
            //更新选择数字显示
            notifySelectNum(itemState.media, itemState.selected);
            //更新原图选择是否选中显示
            presenter.setOriginSelectState(selectOrigin);
            //更新标题显示
            presenter.setTitleData((position + 1) + "/" + items.size());
        }
    }

    @Override
    public void toggleBars() {
        //切换标题栏，底栏显示
        titleBarVisible = !titleBarVisible;
        selectBarVisible = !selectBarVisible;
        presenter.isShowTitleBar(titleBarVisible);
        presenter.isShowSelectBar(selectBarVisible);
    }

    @Override
    public void release() {
        // After release both lists are null, so showPage, onSelectClick and finishWithResult do
        // nothing, and updateSelectState reports that nothing is selected.
        if (items != null) {
            items.clear();
            items = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    /**
     * 选择事件
     */
    public void onSelectClick() {
        // The new state is the inverse of the page's current flag: tapping an unselected page asks
        // to add it, and tapping a selected page removes it.
        if (items != null && items.size() > currentPosition) {
            MediaItemState itemState = items.get(currentPosition);
            //如果对象在selectList里，则从selectList中删除；反之添加且添加已选择数目+1
            boolean checked = !itemState.selected;
            //判断是否达到了最大选择数
            if (!checkMaxReached(checked, selectedMedia.size())) {
                /**
                 * 不仅items里要更新，而且加入到已选择的List里
                 * notifySelectNum会对所有选择图片遍历确定selectNum，可以优化
                 */
                setItemSelected(itemState, checked);
                // The item flag is set first, then selectedMedia changes and the number is redrawn
                // from the new list. With maxNum 9 and 9 already picked, tapping an unselected
                // page hits the limit, shows the toast and changes nothing, while tapping a
                // selected page still removes it.
                setMediaSelected(itemState.media, checked);
            }
        }
    }

    public void toggleOrigin() {
        selectOrigin = !selectOrigin;
        presenter.setOriginSelectState(selectOrigin);
    }

    /**
     * isFinish true means confirm: every selected original that has a path must still exist on
     * disk, or a toast is shown and the activity stays open. An empty selection is then replaced
     * by the page on screen. isFinish false returns the selection as it stands with isDone false.
     * Both paths use RESULT_OK.
     */
    public void finishWithResult(boolean isFinish) {
        if (items != null && items.size() > currentPosition) {
            if (isFinish) {
                /**
                 * 1.已选图片的原图不存在时提示并返回
                 * 2.没有选择，选择当前选中的图
                 */
                for (int i = 0; i < selectedMedia.size(); i++) {
                    BaseMedia m = selectedMedia.get(i);
                    // A blank or null path skips the existence check.
                    if (!StringUtils2.isBlankOrNull(m.originPath) && !new File(m.originPath).exists()) {
                        Toast.makeText(CameraUtils.getAppContext(), ResourceUtils.getStringById(R.string.origin_image_not_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (selectedMedia.size() == 0) {
                    selectedMedia.add(items.get(currentPosition).media);
                }
            }
            //返回结果
            Intent i = new Intent();
            // The cast holds because the constructor always creates selectedMedia as an ArrayList.
            i.putExtra("outputList", (ArrayList<BaseMedia>) selectedMedia);
            i.putExtra("isDone", isFinish);
            i.putExtra("selectOrigin", selectOrigin);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }

    /**
     * 除了加入/删除selectList外，还是更新图片选择的数字的关键地点
     */
    private void setMediaSelected(BaseMedia m, boolean isSelect) {
        if (isSelect) {
            selectedMedia.add(m);
        } else {
            // Removing shifts later entries down one place, so their numbers drop by one the next
            // time their page is shown.
            selectedMedia.remove(m);
        }
        updateSelectState();
        //更新显示的数字
        notifySelectNum(m, isSelect);
    }

    /**
     * The number is the 1-based index of m in selectedMedia, found by reference, so the third
     * image added shows "3". When isSelect is false, or m is not in the list, the text stays
     * empty.
     */
    private void notifySelectNum(BaseMedia m, boolean isSelect) {
        /**
         * 通过selectMedia中mediaItem的位置确定选择图片数字
         */
        String selectNumS = "";
        if (isSelect) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i) == m) {
                    selectNumS = String.valueOf(i + 1);
                }
            }
        }
        presenter.onSelectNumChange(isSelect, selectNumS);
    }


    /**
     * 只更新当前图片选择状态
     */
    private void setItemSelected(MediaItemState itemState, boolean isSelect) {
        itemState.selected = isSelect;
    }


    /**
     * 更新是否已有选择图片的状态显示
     */
    private void updateSelectState() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            presenter.setHasSelectState(true);
        } else {
            presenter.setHasSelectState(false);
        }
    }

    /**
     * 选择的图片是否达到上限，--当增多时判断是否有已选择数已满
     *
     * @param isSelect    选择状态
     * @param selectCount 当前已选择数
     * @return true：已选满，不在进行选择操作 false，继续选择
     */
    private boolean checkMaxReached(boolean isSelect, int selectCount) {
        // Only additions are limited: with 9 of maxNum 9 selected an add is refused, while a
        // removal always passes. The toast text gets maxNum as its argument.
        if (selectCount >= maxNum && isSelect) {
            Toast.makeText(CameraUtils.getAppContext(), ResourceUtils.getStringById(R.string.message_max_num, String.valueOf(maxNum)), Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }
}
