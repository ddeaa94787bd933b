/*
 * Shows a fixed-size popup listing album folders in a RecyclerView bound to a caller-supplied
 * adapter, sliding the list in when shown as a drop-down and out before closing. The constructor
 * inflates the layout, configures the window, binds the adapter and clears the window's
 * touch-modal setting through reflection. Touching the content, or calling animateDismiss, plays
 * the exit animation once and then dismisses on a later message. The shown flag set in
 * showAsDropDown is cleared 200 ms after dismiss, so isFolderShowing stays true briefly after the
 * window has closed.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.adapter.ALbumFolderAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.lang.reflect.Method;

/**
 * 文件夹列表视图
 */
public class AlbumFolderPopupWindow extends PopupWindow {

    /**
     * 宽度
     */
    public static final int WIDTH = DensityUtils2.dpToPx(216f);

    /**
     * 高度
     */
    public static final int HEIGHT = DensityUtils2.dpToPx(288f);

    /**
     * 上下文
     */
    private Context context;
    /**
     * 视图
     */
    private View contentView;

    /**
     * 文件夹视图列表
     */
    private RecyclerView albumList;

    private ALbumFolderAdapter adapter;

    /**
     * True from the start of the exit animation until it ends, so repeated touches or calls start
     * only one animation.
     */
    private boolean dismissing = false;

    /**
     * Reports whether showAsDropDown has run; it is not reset by animateDismiss itself but only by
     * the delayed task in dismiss.
     */
    private boolean shown = false;

    public AlbumFolderPopupWindow(Context context, ALbumFolderAdapter adapter) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.window_folder, null);
        setContentView(contentView);
        // windows 窗口配置
        setWidth(WIDTH);
        setHeight(HEIGHT);
        setFocusable(true);
        setOutsideTouchable(true);

        update();
        this.adapter = adapter;
        initAlbumList();
        // Must run after the window is configured; a failure here is only logged.
        setTouchModalCompat(this, false);
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The isShown check keeps touches on a content view that is not visible from
                // starting the exit animation.
                if (contentView != null && contentView.isShown()) {
                    animateDismiss();
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * 初始化文件列表
     */
    public void initAlbumList() {
        albumList = (RecyclerView) contentView.findViewById(R.id.album_list);
        albumList.setLayoutManager(new LinearLayoutManager(context));
        albumList.setAdapter(adapter);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_down_in);
        albumList.startAnimation(animation);
        shown = true;
    }

    public void setOnItemClickListener(ALbumFolderAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void animateDismiss() {
        if (!dismissing) {
            dismissing = true;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_up_out);
            albumList.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissing = false;
                    // Dismissal is posted rather than called inside the animation callback; the
                    // Handler uses the looper of the thread running the callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public boolean isFolderShowing() {
        return shown;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing shown 200 ms later keeps isFolderShowing true for that short span after the
        // window has gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown = false;
            }
        }, 200);
    }

    /**
     * 通过反射调用 PopupWindow 的隐藏方法 setTouchModal
     */
    public static void setTouchModalCompat(PopupWindow window, boolean touchModal) {
        if (window != null) {
            try {
                // Any exception, such as the hidden method being absent, is printed and ignored,
                // leaving the window's default.
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(window, touchModal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
