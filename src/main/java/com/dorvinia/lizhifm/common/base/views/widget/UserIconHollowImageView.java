/*
 * User avatar image that also opens the user's profile on tap. Each setUser overload records the
 * user id and loads the portrait through LZImageLoader. The loaded url is stored as a tag keyed by
 * the view's id, so a repeat call with the same url skips the load. The view registers itself as
 * its own click listener. onClick runs an optional extra callback, logs an analytics event and
 * then routes to the profile, unless routing is disabled or the current page already shows that
 * user.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.views.activitys.IUserId;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 用户头像的自定义控件（该控件支持加载tag默认策略）
 * 1.通过tag中保存的图片地址判断，防止不必要的图片加载
 */
@NBSInstrumented
public class UserIconHollowImageView extends AppCompatImageView implements View.OnClickListener{
    private long userId;
    /**
     * Mirrors whether this view has been removed as its own click listener;
     * setDisableEnterUserPlusActivity keeps the two in step.
     */
    private boolean enterProfileDisabled = false;
    private OnClickOtherEvent otherClickListener;

    public interface OnClickOtherEvent{
        void onClickEvent();
    }

    public UserIconHollowImageView(Context context) {
        this(context, null);
    }

    public UserIconHollowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIconHollowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering here is what makes onClick run; any later setOnClickListener call from
        // outside replaces it and stops the profile routing and the extra callback.
        this.setOnClickListener(this);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * 设置禁止点击进入用户信息页
     * @param enterProfileDisabled 是否
     */
    public void setDisableEnterUserPlusActivity(boolean enterProfileDisabled){
        // Passing false after a disable puts this view back as its click listener.
        if(enterProfileDisabled){
            // Passing false while already enabled leaves the listener alone, so a listener set
            // from outside survives.
            this.setOnClickListener(null);
        } else if (this.enterProfileDisabled) {
            this.setOnClickListener(this);
        }
        this.enterProfileDisabled = enterProfileDisabled;
    }
    /**
     * 设置用户头像
     */
    public void setUser(SimpleUser user) {
        // userId is updated first, so it changes even when the image load is skipped. A null user,
        // or one without a thumb file, shows the default drawable and clears the cached url tag.
        if (null != user) {
            userId = user.userId;
            final Object oldTag = this.getTag(getId());
            String tag;
            if (null != oldTag) {
                // The tag under the view's id must be a String; other code storing anything else
                // there would make this cast throw.
                tag = (String) oldTag;
            } else {
                tag = null;
            }
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                final String file = user.portrait.thumb.file;
                // Loads only when the url changed, e.g. two calls with the same thumb file load
                // once; the tag is updated right after the load is started.
                if (tag == null || !tag.equals(file)) {
                    LZImageLoader.getInstance().displayImage(file, this, ImageOptions.userCover);
                    this.setTag(getId(), file);
                    LogUtils.debug("setUser file = %s ，tag=%s", file, tag);
                }
            } else {
                setDefaultUserIcon();
                this.setTag(getId(), null);
            }
        } else {
            setDefaultUserIcon();
            this.setTag(getId(), null);
        }
    }

    public void setUserOrDefaultUserIcon(SimpleUser user){
        if(null != user){
            setUser(user);
        } else {
            setDefaultUserIcon();
            this.setTag(getId(), null);
        }
    }
    /**
     * 设置用户头像
     */
    public void setUser(User user) {
        if (null != user) {
            // Unlike the SimpleUser form, a user without a thumb file changes only userId and
            // leaves the current image and tag as they are.
            userId = user.id;
            final Object oldTag = this.getTag(getId());
            String tag;
            if (null != oldTag) {
                tag = (String) oldTag;
            } else {
                tag = null;
            }
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                final String file = user.portrait.thumb.file;
                if (tag == null || !tag.equals(file)) {
                    LZImageLoader.getInstance().displayImage(file, this, ImageOptions.userCover);
                    this.setTag(getId(), file);
                    LogUtils.debug("setUser file = %s ", file);
                }
            }
        } else {
            setDefaultUserIcon();
            this.setTag(getId(), null);
        }
    }

    /**
     * 设置用户头像
     */
    public void setUser(LiveUser user) {
        // A missing portrait or null user passes an empty url to the loader instead of setting the
        // default drawable. The tag is cleared.
        if (null != user) {
            userId = user.id;
            final Object oldTag = this.getTag(getId());
            String tag;
            if (null != oldTag) {
                tag = (String) oldTag;
            } else {
                tag = null;
            }
            if (user.portrait != null) {
                final String file = user.portrait;
                if (tag == null || !tag.equals(file)) {
                    LZImageLoader.getInstance().displayImage(file, this, ImageOptions.userCover);
                    this.setTag(getId(), file);
                    LogUtils.debug("setUser file = %s ", file);
                }
            } else {
                LZImageLoader.getInstance().displayImage("", this, ImageOptions.userCover);
                this.setTag(getId(), null);
            }
        } else {
            LZImageLoader.getInstance().displayImage("", this, ImageOptions.userCover);
            this.setTag(getId(), null);
        }
    }


    public void setUserUrl(String url) {
        // A url that StringUtils2.isEmpty reports as empty shows the default drawable; otherwise
        // the same tag check as setUser decides whether to load. userId is left untouched.
        if (StringUtils2.isEmpty(url)) {
            setDefaultUserIcon();
            this.setTag(getId(), null);
        } else {
            final Object oldTag = this.getTag(getId());
            String tag;
            if (null != oldTag) {
                tag = (String) oldTag;
            } else {
                tag = null;
            }

            if (tag == null || !tag.equals(url)) {
                LZImageLoader.getInstance().displayImage(url, this, ImageOptions.userCover);
                this.setTag(getId(), url);
                LogUtils.debug("setUserUrl file = %s ", url);
            }
        }
    }

    public void setDefaultUserIcon() {
        // Does not clear the tag. A caller that uses this directly and later passes the same url
        // to setUserUrl gets no reload, so the default stays.
        setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_user_cover));
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter call is paired with an exit call on each return path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LogUtils.debug("UserIconHollowImageView OnClickListener");
        if(enterProfileDisabled){
            NBSActionInstrumentation.onClickEventExit();
            return ;
        }
        if(this.otherClickListener != null){
            // The extra callback runs before the analytics event and navigation, and even when
            // navigation is then skipped.
            otherClickListener.onClickEvent();
        }
        UmsAgent.onEvent(getContext(), "EVENT_PROFILE");
        // 当前页面已是该用户或在直播间中时不跳转
        if (userId > 0 && (!(getContext() instanceof IUserId) || ((IUserId) getContext()).getPageUserId() != userId)
                && !getContext().getClass().getSimpleName().equals("LiveTalkActivity")) {
            // Navigation needs a positive id, a context that is not an IUserId page already
            // showing this user, and a context whose simple class name differs from the literal.
            // Example: userId 0, the default before any setUser, only logs the event.
            RouteLauncher.openPageByLong(getContext(), userId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUserId(long userId){
        // Sets the id used by onClick without touching the image or tag.
        this.userId = userId;
    }

    public long getUserId(){
        return this.userId;
    }

    public void setOnClickOtherEvent(OnClickOtherEvent listener){
        this.otherClickListener = listener;
    }
}
