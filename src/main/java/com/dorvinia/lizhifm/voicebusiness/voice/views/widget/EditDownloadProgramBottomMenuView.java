/*
 * Bottom action bar for edit mode with a select-all toggle, a mark-as-played action and a delete
 * action, each reported to an optional listener. The select-all state is kept only in this view:
 * each tap flips it, redraws its icon and sends the new value to the listener. Mark and delete
 * taps are dropped while the bar is disabled, and setBottomMenuEnable both switches that gate and
 * recolours the two actions.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 编辑模式下的底部菜单
 */
public class EditDownloadProgramBottomMenuView extends RelativeLayout {
    private View selectAllView;
    private View markPlayedView;
    private View deleteView;

    private IconFontTextView selectAllIcon;
    private IconFontTextView markPlayedIcon;
    private IconFontTextView deleteIcon;
    private TextView markPlayedText;
    private TextView deleteText;

    /**
     * Starts false and changes only through this view's own tap, so it can drift from the list's
     * real selection if items are picked one by one.
     */
    private boolean allSelected;
    /**
     * Starts false, so mark and delete do nothing until setBottomMenuEnable(true) is called.
     */
    private boolean enabled;

    private OnEditDownloadProgramBottomMenuViewListener mListener;

    public EditDownloadProgramBottomMenuView(Context context) {
        this(context, null);
    }

    public EditDownloadProgramBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_edit_download_bottom_menu, this);
        findViews();
        bindListeners();
    }

    public void setOnEditDownloadProgramBottomMenuViewListener(OnEditDownloadProgramBottomMenuViewListener listener) {
        mListener = listener;
    }

    private void findViews() {
        selectAllView = findViewById(R.id.download_list_select_all);
        markPlayedView = findViewById(R.id.download_list_marked_as_played_linear);
        deleteView = findViewById(R.id.download_list_delete);

        selectAllIcon = (IconFontTextView) findViewById(R.id.ic_edit_download_select_all);
        markPlayedIcon = (IconFontTextView) findViewById(R.id.ic_download_marked_played_text);
        deleteIcon = (IconFontTextView) findViewById(R.id.ic_download_list_delete);
        markPlayedText = (TextView) findViewById(R.id.txt_download_marked_played_text);
        deleteText = (TextView) findViewById(R.id.txt_download_list_delete_text);
    }

    private void bindListeners() {
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first so that the icon and the listener both see the new value.
                allSelected = !allSelected;
                updateSelectAllIcon();
                if (mListener != null) {
                    mListener.onSelectAll(allSelected);
                }
            }
        });
        markPlayedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled bar ignores the tap even when a listener is set.
                if (!enabled) {
                    return;
                }
                if (mListener != null) {
                    mListener.onMarkAsPlay();
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) {
                    return;
                }
                if (mListener != null) {
                    mListener.onDeleteAllSelect();
                }
            }
        });
    }

    private void updateSelectAllIcon() {
        if (allSelected) {
            selectAllIcon.setText(getResources().getString(R.string.ic_s_finish));
            selectAllIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
        } else {
            selectAllIcon.setText(getResources().getString(R.string.ic_unselected_check_box));
            selectAllIcon.setTextColor(getResources().getColor(R.color.color_66625b));
        }
    }

    /**
     * The colours change only through this setter; before the first call, the layout's own colours
     * are shown.
     */
    public void setBottomMenuEnable(boolean enable) {
        this.enabled = enable;
        updateActionColors();
    }

    /**
     * Enabled actions use the accent colour, and disabled ones use the muted colour on both the
     * icon and the text.
     */
    private void updateActionColors() {
        if (this.enabled) {
            markPlayedIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
            markPlayedText.setTextColor(getResources().getColor(R.color.color_fe5353));
            deleteIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
            deleteText.setTextColor(getResources().getColor(R.color.color_fe5353));
        } else {
            markPlayedIcon.setTextColor(getResources().getColor(R.color.color_8066625b));
            markPlayedText.setTextColor(getResources().getColor(R.color.color_8066625b));
            deleteIcon.setTextColor(getResources().getColor(R.color.color_8066625b));
            deleteText.setTextColor(getResources().getColor(R.color.color_8066625b));
        }
    }

    public interface OnEditDownloadProgramBottomMenuViewListener {
        public void onSelectAll(boolean selected);

        public void onMarkAsPlay();

        public void onDeleteAllSelect();
    }
}
