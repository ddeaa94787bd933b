/*
 * Shows one-time tutorial overlays on the recording screen, each highlighting one control. Every
 * show method first checks an in-memory flag, then a flag persisted in RecordPrefs. If neither is
 * set, it sets both and builds a full-size TutorialView in the root layout. The view's hole, a
 * rectangle or a circle, is computed from the bounds of the views passed in. hideVisibleTutorial
 * hides tutorials one at a time in a fixed order, and hiding the add-background-music tutorial
 * leads on to the open-mic tutorial. Tutorial views are hidden with GONE and stay in the layout,
 * and their non-null fields stop them from being built again.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordBgMusicView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordWaveLayout;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.TutorialView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class RecordTutorialDelegate {

    /**
     * Supplies the context for TutorialView and dpToPx, and the window used to read the screen
     * width.
     */
    private BaseActivity mActivity;

    /** 录音教程视图 */
    private RelativeLayout mRootView;
    /** 背景音选歌区域教程*/
    private TutorialView mSelectMusicTutorial;
    /**
     * Each is*Shown flag caches the persisted flag. Once true, its show method returns without
     * reading RecordPrefs again.
     */
    private boolean isSelectMusicTutorialShown = false;
    /** 播放模式教程*/
    private TutorialView mPlayerOrderTutorial;
    private boolean isPlayerOrderTutorialShown = false;
    /** 裁剪教程*/
    private TutorialView mCutTutorial;
    private boolean isCutTutorialShown = false;
    /** 滑动裁剪教程*/
    private TutorialView mCutScrollTutorial;
    private boolean isCutScrollTutorialShown = false;
    /** 打开麦克风教程*/
    private TutorialView mOpenMicTutorial;
    private boolean isOpenMicTutorialShown = false;
    /** 添加背景音教程 */
    private TutorialView mAddBgMusicTutorial;
    private boolean isAddBgMusicTutorialShown = false;

    public RecordTutorialDelegate(BaseActivity activity, RelativeLayout rootView) {
        mActivity = activity;
        setContainer(rootView);
    }

    private void setContainer(RelativeLayout rootView) {
        mRootView = rootView;
    }

    /**
     * 显示背景音选歌区域的使用教程
     */
    public void showSelectMusicTutorial(final RecordBgMusicView bgMusicView, View toolView) {
        // The persisted flag is written before the view is built, so the tutorial is offered at
        // most once per preferences store, even if building it fails.
        if (!isSelectMusicTutorialShown) {
            isSelectMusicTutorialShown = RecordPrefs.isFlagSet("RECORD_TUTORIAL_SELECT_MUSIC");
            if (!isSelectMusicTutorialShown) {
                RecordPrefs.setFlagSet("RECORD_TUTORIAL_SELECT_MUSIC");
                isSelectMusicTutorialShown = true;
                if (mSelectMusicTutorial == null) {
                    prepareTutorial(true);
                    DisplayMetrics dm = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    mSelectMusicTutorial = new TutorialView(mActivity, null);
                    String helpText = TutorialView.getTutorialText("RECORD_TUTORIAL_SELECT_MUSIC");
                    mSelectMusicTutorial.setHelpText(helpText);
                    //周围留白区域
                    int margin = DensityUtils2.dpToPx(mActivity.getBaseContext(), 10.0f);
                    int vExtralMargin = DensityUtils2.dpToPx(mActivity.getBaseContext(), 6.0f);
                    // The item top is bgMusicView's top offset by toolView's bottom edge, and the
                    // hole spans one item height. For example, with 10 dp as 30 px, 6 dp as 18 px,
                    // screen width 1080, top 200 + 150 and item height 120, the hole is (30, 332,
                    // 1050, 488).
                    int top = bgMusicView.getTop() + toolView.getBottom();
                    int bottom = top + bgMusicView.getItemHeight();
                    Rect holeRect = new Rect(margin, top - vExtralMargin, screenWidth - margin,
                            bottom + vExtralMargin);
                    mSelectMusicTutorial.setHoleRect(holeRect);
                    mSelectMusicTutorial.setClickable(true);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mSelectMusicTutorial, rp);
                }
            }
        }
    }

    /**
     * 显示播放模式控制区域的使用教程
     */
    public void showPlayerOrderTutorial(final RecordBgMusicView bgMusicView, final View toolView) {
        if (!isPlayerOrderTutorialShown) {
            isPlayerOrderTutorialShown = RecordPrefs.isFlagSet("RECORD_TUTORIAL_PLAYER_ORDER");
            if (!isPlayerOrderTutorialShown) {
                RecordPrefs.setFlagSet("RECORD_TUTORIAL_PLAYER_ORDER");
                isPlayerOrderTutorialShown = true;
                if (mPlayerOrderTutorial == null) {
                    prepareTutorial(true);
                    mPlayerOrderTutorial = new TutorialView(mActivity, null);
                    String helpText = TutorialView.getTutorialText("RECORD_TUTORIAL_PLAYER_ORDER");
                    mPlayerOrderTutorial.setHelpText(helpText);
                    // The hole is a circle around the order control. Its centre x is the rect's
                    // middle, and its centre y adds half of 22 dp plus toolView's bottom.
                    Rect orderControlRect = bgMusicView.getOrderControlRect();
                    int iconH = DensityUtils2.dpToPx(mActivity.getBaseContext(), 22.0f) / 2;
                    int circleCx = orderControlRect.left + orderControlRect.width() / 2;
                    int circleCy = iconH + orderControlRect.top +orderControlRect.height() / 2 + toolView.getBottom();
                    // Radius is half the control height plus 8 dp. For example, with rect (40, 20,
                    // 100, 80), toolView bottom 150, 22 dp as 66 px and 8 dp as 24 px: cx = 70, cy
                    // = 33 + 20 + 30 + 150 = 233, r = 30 + 24 = 54.
                    int circleR = orderControlRect.height() / 2 + DensityUtils2.dpToPx(mActivity.getBaseContext(), 8.0f);
                    mPlayerOrderTutorial.setHoleCircleCxCyAndRadius(circleCx, circleCy, circleR);
                    mPlayerOrderTutorial.setClickable(true);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mPlayerOrderTutorial, rp);
                }
            }
        }
    }

    private void prepareTutorial(boolean enableTutorialCache) {
    }

    /**
     * 显示剪切控件的使用教程
     */
    public void showCutTutorial(RecordWaveLayout waveLayout) {
        if (!isCutTutorialShown) {
            isCutTutorialShown = RecordPrefs.isFlagSet("RECORD_TUTORIAL_CUT");
            if (!isCutTutorialShown) {
                RecordPrefs.setFlagSet("RECORD_TUTORIAL_CUT");
                isCutTutorialShown = true;
                if (mCutTutorial == null) {
                    prepareTutorial(true);
                    mCutTutorial = new TutorialView(mActivity, null);
                    String helpText = TutorialView.getTutorialText("RECORD_TUTORIAL_CUT");
                    mCutTutorial.setHelpText(helpText);
                    // The clip button rect's vertical bounds are shifted down by waveLayout's top.
                    // Its horizontal bounds are used as they are.
                    int height = waveLayout.getTop();
                    Rect clipBtnRect = waveLayout.getClipButtonRect();
                    int top  = height + clipBtnRect.top;
                    int left = clipBtnRect.left;
                    int right = clipBtnRect.right;
                    int bottom = height + clipBtnRect.bottom;
                    // A circle centred on the shifted button, with radius half its height plus 18
                    // dp. For example, bounds left 100, right 160, top 500, bottom 560 give centre
                    // (130, 530) and radius 30 + 18 dp.
                    int circleCx = (right - left)/2 + left;
                    int circleCy = (bottom - top)/2 + top;
                    int circleR = (bottom - top)/2 + DensityUtils2.dpToPx(mActivity, 18.0f);
                    mCutTutorial.setHoleCircleCxCyAndRadius(circleCx, circleCy, circleR);
                    mCutTutorial.setClickable(true);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mCutTutorial, rp);
                }
            }
        }
    }

    /**
     * 显示滑动剪切控件的使用教程
     */
    public void showCutScrollTutorial(final RecordWaveLayout waveLayout, final View toolView) {
        if (!isCutScrollTutorialShown) {
            isCutScrollTutorialShown = RecordPrefs.isFlagSet("RECORD_TUTORIAL_CUT_SCROLL");
            if (!isCutScrollTutorialShown) {
                RecordPrefs.setFlagSet("RECORD_TUTORIAL_CUT_SCROLL");
                isCutScrollTutorialShown = true;
                if (mCutScrollTutorial == null) {
                    mCutScrollTutorial = new TutorialView(mActivity, null);
                    String helpText = TutorialView.getTutorialText("RECORD_TUTORIAL_CUT_SCROLL");
                    mCutScrollTutorial.setHelpText(helpText);
                    // The hole is the clip rect shifted down by toolView's bottom, with no added
                    // margin, so it matches the clip area exactly.
                    Rect r = waveLayout.getClipRect();
                    int top = toolView.getBottom() + r.top;
                    int bottom = toolView.getBottom() + r.bottom;
                    int left = r.left;
                    int right = r.right;
                    Rect holeRect = new Rect(left, top, right, bottom);
                    mCutScrollTutorial.setHoleRect(holeRect);
                    mCutScrollTutorial.setClickable(true);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mCutScrollTutorial, rp);
                }
            }
        }
    }

    /**
     * 显示打开麦克风的使用教程
     */
    public void showOpenMicTutorial(final View moreCtrll, final View closeRecordView) {
        if (!isOpenMicTutorialShown) {
            isOpenMicTutorialShown = RecordPrefs.isFlagSet("RECORD_TUTORIAL_OPEN_MIC");
            if (!isOpenMicTutorialShown) {
                RecordPrefs.setFlagSet("RECORD_TUTORIAL_OPEN_MIC");
                isOpenMicTutorialShown = true;
                if (mOpenMicTutorial == null) {
                    mOpenMicTutorial = new TutorialView(mActivity, null);
                    String helpText = TutorialView.getTutorialText("RECORD_TUTORIAL_OPEN_MIC");
                    mOpenMicTutorial.setHelpText(helpText);
                    // cx holds moreCtrll's top and cy its left. They offset closeRecordView's
                    // vertical and horizontal bounds respectively.
                    int cx = moreCtrll.getTop();
                    int cy = moreCtrll.getLeft();
                    int top = cx + closeRecordView.getTop();
                    int bottom = cx + closeRecordView.getBottom();
                    int left = cy + closeRecordView.getLeft();
                    int right = cy + closeRecordView.getRight();
                    // The circle is centred on the offset closeRecordView, with radius half its
                    // height plus 4 dp. For example, cx 300, cy 0 and child bounds (20, 10, 80,
                    // 70) give (50, 340) with radius 30 + 4 dp.
                    int circleR = (bottom - top)/2 + DensityUtils2.dpToPx(mActivity.getBaseContext(), 4.0f);
                    int circleCx = (right - left)/2 + left;
                    int circleCy = (bottom - top)/2 + top;
                    mOpenMicTutorial.setHoleCircleCxCyAndRadius(circleCx, circleCy, circleR);
                    mOpenMicTutorial.setClickable(true);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mOpenMicTutorial, rp);
                }
            }
        }
    }

    /**
     * 显示添加背景音的使用教程
     */
    public void showAddBgMusicTutorial(final View bgControlView, final View toolView) {
        if (!isAddBgMusicTutorialShown) {
            isAddBgMusicTutorialShown = RecordPrefs.isFlagSet("RECORD_TUTORIAL_ADD_BGMUSIC");
            if (!isAddBgMusicTutorialShown) {
                RecordPrefs.setFlagSet("RECORD_TUTORIAL_ADD_BGMUSIC");
                isAddBgMusicTutorialShown = true;
                if (mAddBgMusicTutorial == null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    mAddBgMusicTutorial = new TutorialView(mActivity, null);
                    String helpText = TutorialView.getTutorialText("RECORD_TUTORIAL_ADD_BGMUSIC");
                    mAddBgMusicTutorial.setHelpText(helpText);
                    //周围留白区域
                    int margin = DensityUtils2.dpToPx(mActivity.getBaseContext(), 6.0f);
                    // Both edges of bgControlView are offset by toolView's bottom, so the hole's
                    // height equals the control's height plus twice the margin.
                    int top = bgControlView.getTop() + toolView.getBottom();
                    int bottom = bgControlView.getBottom() + toolView.getBottom();
                    Rect holeRect = new Rect(margin, top - margin, screenWidth - margin,
                            bottom + margin);
                    mAddBgMusicTutorial.setHoleRect(holeRect);
                    mAddBgMusicTutorial.setClickable(true);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mAddBgMusicTutorial, rp);
                }
            }
        }
    }


    /**
     * 如果已经显示教程，则返回true，并隐藏教程。否则为false
     */
    public boolean hideVisibleTutorial(final View moreCtrll, final View closeRecordView) {
        prepareTutorial(false);
        // Checks run in a fixed order, and each call hides only the first visible tutorial it
        // finds, so several visible tutorials need several calls.
        if (mAddBgMusicTutorial != null && mAddBgMusicTutorial.getVisibility() == View.VISIBLE) {
            mAddBgMusicTutorial.setVisibility(View.GONE);
            // Hiding this tutorial leads on to the open-mic one, but only if that view was never
            // built. showOpenMicTutorial still checks its own flags, so it may show nothing.
            if (mOpenMicTutorial == null) {
                showOpenMicTutorial(moreCtrll, closeRecordView);
            }
            return true;
        }
        if (mOpenMicTutorial != null && mOpenMicTutorial.getVisibility() == View.VISIBLE) {
            mOpenMicTutorial.setVisibility(View.GONE);
            return true;
        }

        if (mCutTutorial != null && mCutTutorial.getVisibility() == View.VISIBLE) {
            mCutTutorial.setVisibility(View.GONE);
            return true;
        }

        if (mPlayerOrderTutorial != null && mPlayerOrderTutorial.getVisibility() == View.VISIBLE) {
            mPlayerOrderTutorial.setVisibility(View.GONE);
            return true;
        }

        if (mSelectMusicTutorial != null && mSelectMusicTutorial.getVisibility() == View.VISIBLE) {
            mSelectMusicTutorial.setVisibility(View.GONE);
            return true;
        }

        if (mCutScrollTutorial != null && mCutScrollTutorial.getVisibility() == View.VISIBLE) {
            mCutScrollTutorial.setVisibility(View.GONE);
            return true;
        }
        // False means no tutorial was visible; every branch that hides one returns true.
        return false;
    }
}
