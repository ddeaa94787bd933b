package com.dorvinia.lizhifm.template.common.views.widget;

import android.content.Context;
import android.view.View;

/**
 * Flips a root view about its vertical axis between two faces: the front view (shown at first)
 * and the back view. Each flip turns the root 90 degrees, swaps the faces, and turns the last 90
 * degrees, each half taking the given duration. toggle() opens (to the back) or closes (to the
 * front); a toggle during a flip is ignored.
 */
public class Rotate3DViewBuilder {

    public interface AnimationTransformListener {
        void onCloseAnimStart();

        void onOpenAnimEnd();

        void onCloseAnimEnd();
    }

    private final View rootView;
    private final View frontView;
    private final View backView;
    private final long duration;
    private boolean open;
    private boolean animating;
    private AnimationTransformListener listener;

    private Rotate3DViewBuilder(Builder builder) {
        rootView = builder.rootView;
        frontView = builder.frontView;
        backView = builder.backView;
        duration = builder.duration;
        // Moves the virtual camera away so the turning face is not clipped by the screen.
        rootView.setCameraDistance(builder.context.getResources().getDisplayMetrics().density * 8000);
    }

    public void setAnimationTransformListener(AnimationTransformListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (animating) {
            return;
        }
        animating = true;
        final boolean opening = !open;
        if (!opening && listener != null) {
            listener.onCloseAnimStart();
        }
        rootView.animate().rotationY(opening ? 90 : -90).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                frontView.setVisibility(opening ? View.GONE : View.VISIBLE);
                backView.setVisibility(opening ? View.VISIBLE : View.GONE);
                rootView.setRotationY(opening ? -90 : 90);
                rootView.animate().rotationY(0).setDuration(duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                        open = opening;
                        if (listener != null) {
                            if (opening) {
                                listener.onOpenAnimEnd();
                            } else {
                                listener.onCloseAnimEnd();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops a running flip and drops the listener.
     */
    public void release() {
        rootView.animate().cancel();
        listener = null;
    }

    public static class Builder {
        private final Context context;
        private View rootView;
        private View frontView;
        private View backView;
        private long duration;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setFrontView(View frontView) {
            this.frontView = frontView;
            return this;
        }

        public Builder setBackView(View backView) {
            this.backView = backView;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Rotate3DViewBuilder build() {
            return new Rotate3DViewBuilder(this);
        }
    }
}
