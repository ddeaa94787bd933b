package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.livebusiness.gift.danmu.GiftDanmuMessage;

/**
 * The live room's gift barrage: two LiveDanmuLayout rows (one in mini mode), each showing one
 * message at a time. LiveDanmuPresenter hands it the messages; the listener hears when a row
 * frees up and when a sender's avatar is tapped.
 */
public class LiveDanmuContainer extends LinearLayout {

    public interface Listener {
        void onDanDismiss(int lifeSpan, boolean fromUser);

        void onUserHeadClick(GiftDanmuMessage danmu);

        /**
         * Whether no message waits for a row; a row then keeps its message a little longer.
         */
        boolean isCacheEmpty();
    }

    private static final int ROW_COUNT = 2;

    private final LiveDanmuLayout[] rows = new LiveDanmuLayout[ROW_COUNT];
    private boolean miniMode;
    private long liveId;

    public LiveDanmuContainer(Context context) {
        this(context, null);
    }

    public LiveDanmuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int gap = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ROW_COUNT; i++) {
            rows[i] = new LiveDanmuLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = i == 0 ? 0 : gap;
            addView(rows[i], params);
        }
    }

    public void setListener(Listener listener) {
        for (LiveDanmuLayout row : rows) {
            row.setListener(listener);
        }
    }

    public void setFireWorkListener(LiveLizhiText.FireWorkListener listener) {
        for (LiveDanmuLayout row : rows) {
            row.setFireWorkListener(listener);
        }
    }

    /**
     * A different room empties the rows.
     */
    public void setLiveId(long liveId) {
        if (this.liveId != liveId) {
            stop();
        }
        this.liveId = liveId;
    }

    public void setDanmuLayoutBackgroundColor(int color) {
        for (LiveDanmuLayout row : rows) {
            row.setRowBackgroundColor(color);
        }
    }

    /**
     * Mini mode uses the first row only; a message on the second row finishes its show.
     */
    public void setMiniMode(boolean miniMode) {
        this.miniMode = miniMode;
    }

    /**
     * The row showing that combo, or null.
     */
    public LiveDanmuLayout findShowing(long transactionId) {
        for (LiveDanmuLayout row : rows) {
            GiftDanmuMessage shown = row.getMessage();
            if (shown != null && shown.hasTransaction && shown.transactionId == transactionId) {
                return row;
            }
        }
        return null;
    }

    /**
     * Puts the message on the first free row; false when every usable row is busy.
     */
    public boolean show(GiftDanmuMessage danmu) {
        int usable = miniMode ? 1 : ROW_COUNT;
        for (int i = 0; i < usable; i++) {
            if (!rows[i].isShowing()) {
                danmu.position = i;
                rows[i].show(danmu);
                return true;
            }
        }
        return false;
    }

    public void stop() {
        for (LiveDanmuLayout row : rows) {
            row.clear();
        }
    }
}
