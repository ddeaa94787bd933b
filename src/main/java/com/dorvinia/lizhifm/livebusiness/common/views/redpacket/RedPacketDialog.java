/*
 * Presents a full-screen popup with a tappable red-packet image that slides in from below, and
 * reports close, click and never-remind actions. The constructors store the packet id, aspect
 * ratio, image URL and action. initView then builds a transparent root frame with the inflated
 * card centred, sizes the image panel from the screen width and aspect, wires the click handlers
 * and loads the image. show attaches the popup to the activity window.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nineoldandroids.view.ViewHelper;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.StateTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveImageDialogHelper;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.models.db.RedPacketDao;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RedPacketDialog extends PopupWindow {
    private View contentView;
    private RelativeLayout panel;
    private StateTextView neverShowView;
    private int animDuration = 300;
    private long redPacketId;
    private float aspect;
    private String imageUrl;
    private String action;
    private boolean showNeverRemind;
    private RoundedImageView image;
    private Context context;
    private FrameLayout rootLayout;
    private long targetId;
    private String source;

    public RedPacketDialog(Context context, long redPacketId, float aspect, String imageUrl, String action, boolean showNeverRemind) {
        super(context);
        this.context = context;
        this.redPacketId = redPacketId;
        // A non-positive aspect would give a zero or negative panel height, so it becomes 1.
        this.aspect = aspect<=0?1:aspect;
        this.imageUrl = imageUrl;
        this.action = action;
        this.showNeverRemind = showNeverRemind;
        // initView needs redPacketId and aspect already set, because it checks the DAO with the id
        // and sizes the panel with the aspect.
        this.initView(context);
        LogUtils.debug("LiveRedPacketDialog mRedPacketId=%s,mAspect=%s,mShowNeverRemind=%s,mImageUrl=%s,mAction=%s", redPacketId, this.aspect, this.showNeverRemind, imageUrl, action);
    }

    public RedPacketDialog(Context context, long redPacketId, long targetId, String source, float aspect, String imageUrl, String action, boolean showNeverRemind){
        this(context,redPacketId, aspect, imageUrl, action, showNeverRemind);
        // These are set after initView returns, which still works because the listeners read
        // targetId and source only when clicked or dismissed. With the shorter constructor they
        // stay 0 and null.
        this.targetId = targetId;
        this.source = source;
    }

    private void initView(Context context) {
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
        this.contentView = View.inflate(context, R.layout.dialog_live_red_packet, null);
        this.setContentView(rootLayout);
        // -1 is MATCH_PARENT, so the popup covers the whole window; focusable, outside-touchable
        // and the non-null background let outside taps and the back key dismiss it.
        this.setWidth(-1);
        this.setHeight(-1);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(contentView, layoutParams);

        this.panel = (RelativeLayout) contentView.findViewById(R.id.parentPanel);
        image = (RoundedImageView) contentView.findViewById(R.id.image);
        neverShowView = (StateTextView) contentView.findViewById(R.id.never_show_tv);
        // The never-remind option appears only when the DAO reports it for this packet id.
        if (RedPacketDao.getInstance().isShowNeverRemind(redPacketId)) {
            neverShowView.setVisibility(View.VISIBLE);
        } else {
            neverShowView.setVisibility(View.GONE);
        }
        // Panel height is the screen width minus the 76 dp value, times aspect. For example, a
        // width of 1080 px with that value at 228 px and an aspect of 0.5 gives (1080 - 228) * 0.5
        // = 426 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 76)) * aspect));
        panel.setLayoutParams(params);

        // Kept hidden until the animation starts, so the card is not drawn in place before it is
        // moved off screen.
        contentView.setVisibility(View.INVISIBLE);
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Removing the listener first makes the entrance run only once, on the first
                // pre-draw after layout, when the bottom and height are known.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // slide the content up from below the screen while fading in the background
                final int bottom = contentView.getBottom() + contentView.getHeight();
                ViewHelper.setTranslationY(contentView, bottom);
                Animation animation = new Animation(){
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        super.applyTransformation(interpolatedTime, t);
                        // Over 500 ms the background alpha rises linearly from 0 to 100 out of 255
                        // and the offset falls to 0. At interpolatedTime 0.5, the alpha is 50 and
                        // the card sits at half of bottom.
                        rootLayout.setBackgroundColor(Color.argb((int)(100*interpolatedTime),0,0,0));
                        ViewHelper.setTranslationY(contentView, bottom * (1.0f - interpolatedTime));
                    }
                };
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ViewHelper.setTranslationY(contentView, 0);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(500);
                contentView.startAnimation(animation);
                // Returning false cancels this draw pass, so the frame with the card at its start
                // position is skipped.
                return false;
            }
        });

        contentView.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Fires on every dismissal, so the close event is also reported after a click on the image
        // or the never-remind option, since each of these calls dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                LiveEventReporter.reportLiveContent(context,"EVENT_LIVE_ROOM_IMAGE_DIALOG_CLOSE",redPacketId,targetId,source);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LiveEventReporter.reportLiveContent(context,"EVENT_LIVE_ROOM_IMAGE_DIALOG_CLICK",redPacketId,targetId,source);
                // After reporting the click, hands the stored action to LiveImageDialogHelper with
                // the packet id, target and source, then dismisses.
                LiveImageDialogHelper.openWebViewAction(context, redPacketId, targetId, source, action);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        neverShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 从不提示
                LiveEventReporter.reportLiveContent(context,"EVENT_LIVE_ROOM_IMAGE_DIALOG_NEVER",redPacketId,targetId,source);
                // Stores false for this packet id through the DAO before dismissing.
                RedPacketDao.getInstance().updateCancelNeverRemind(redPacketId, false);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Images decode as RGB_565 with a cross-fade, and the default cover drawable is shown if
        // loading fails.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                .crossFade()
                .setErrorResId(R.drawable.ic_default_radio_cover)
                .build();
        LZImageLoader.getInstance().displayImage(imageUrl, image, imageLoaderOptions);
    }

    public void show() {
        try {
            // A context that is not a BaseActivity throws here and is only logged, so nothing is
            // shown; a finishing activity is skipped too.
            BaseActivity baseActivity = (BaseActivity) context;
            if(!baseActivity.isFinishing()) {
                showAtLocation(baseActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
