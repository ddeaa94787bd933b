/*
 * Base for loading indicators that draw onto a host View and drive themselves with nineoldandroids
 * animators. setTargetView must be called before anything that reads the size or redraws.
 * initAnimators stores the list that applyAnimStatus later starts, ends or cancels.
 */
package com.dorvinia.lizhifm.pay.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

public abstract class BaseIndicatorController {
  public enum AnimStatus{
        START,
        END,
        CANCEL
    };
    private View targetView;
    private List<Animator> animators ;

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int getTargetWidth(){
        return targetView.getWidth();
    }

    public int getTargetHeight(){
        return targetView.getHeight();
    }

    public void invalidateTarget(){
        // postInvalidate lets animator callbacks request a redraw from any thread.
        targetView.postInvalidate();
    }

    public void initAnimators(){
        animators = createAnimators();
    }

    public void applyAnimStatus(AnimStatus animStatus){
        // Before initAnimators runs there is nothing to control, so the call does nothing.
        if(animators!=null){
            for(int i=0,size=animators.size();i<size;i++){
                Animator animator = animators.get(i);
                boolean started = animator.isStarted() ;

                switch (animStatus){
                    case START:
                        // START leaves animators that are already running alone, and only running
                        // animators are ended or cancelled, so repeated calls are harmless.
                        if(!started){
                            animator.start();
                        }
                        break;
                    case END:
                        if(started){
                            animator.end();
                        }
                        break;
                    case CANCEL:
                        if(started){
                            animator.cancel();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 绘制
     * @param canvas
     * @param paint
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 创建动画
     */
    public abstract List<Animator> createAnimators();
}
