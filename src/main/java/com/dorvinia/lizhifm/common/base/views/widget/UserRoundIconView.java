/*
 * User avatar image using url-tag loading. Each setUser overload records the user id and loads the
 * portrait through LZImageLoader. It loads only when the url differs from the one stored as a tag
 * under the view's id. It has no click handling; getUserId exposes the last id set by a setUser
 * overload.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 用户头像的自定义控件（该控件支持加载tag默认策略）
 * 1.通过tag中保存的图片地址判断，防止不必要的图片加载
 */
public class UserRoundIconView extends AppCompatImageView {
    private long userId;

    public UserRoundIconView(Context context) {
        this(context, null);
    }

    public UserRoundIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserRoundIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Center-crop fills the view with the portrait, cutting off whatever overflows.
        this.setScaleType(ScaleType.CENTER_CROP);
    }


    /**
     * 设置用户头像
     */
    public void setUser(SimpleUser user) {
        // A null user, or one without a thumb file, shows the default drawable. The cached url tag
        // is cleared.
        if (null != user) {
            userId = user.userId;
            final Object oldTag = this.getTag(getId());
            String tag;
            if (null != oldTag) {
                // The tag under the view's id must be a String; storing any other type there would
                // make this cast throw.
                tag = (String) oldTag;
            } else {
                tag = null;
            }
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                final String file = user.portrait.thumb.file;
                // Skips reloading the same url, e.g. a second call with the same thumb file does
                // nothing visible; a null tag always loads.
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
        // Behaves the same as setUser(SimpleUser), whose null branch also shows the default
        // drawable and clears the tag.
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
            userId = user.id;
            final Object oldTag = this.getTag(getId());
            String tag;
            if (null != oldTag) {
                tag = (String) oldTag;
            } else {
                tag = null;
            }
            // A user without a thumb file only updates userId; image and tag keep their previous
            // values.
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
        // A null user or a null portrait string sends an empty url to the loader rather than
        // setting the default drawable, and clears the tag.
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


    /**
     * An empty url shows the default drawable and clears the tag.
     */
    public void setUserUrl(String url) {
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

            // A null tag, as after a clear, always triggers a load.
            if (tag == null || !tag.equals(url)) {
                LZImageLoader.getInstance().displayImage(url, this, ImageOptions.userCover);
                this.setTag(getId(), url);
                LogUtils.debug("setUserUrl file = %s ", url);
            }
        }
    }

    public void setDefaultUserIcon() {
        // Leaves the tag as it is; callers clear it so the next url set is not skipped.
        setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_user_cover));
    }

    public long getUserId(){
        // Zero until a setUser overload runs with a non-null user; setUserUrl never changes it.
        return this.userId;
    }
}
