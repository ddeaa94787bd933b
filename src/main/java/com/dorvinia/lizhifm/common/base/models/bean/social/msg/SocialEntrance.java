/*
 * Holds an entry point's image, text, title and action, with flag and type codes.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

public class SocialEntrance {
    public static final int FLAG_END_LOGIN = 0;
    public static final int TYPE_ACTION = 1;
    public String imageUrl;
    public String text;
    public String title;
    public String action;
    public int flag;
    public int type;
}
