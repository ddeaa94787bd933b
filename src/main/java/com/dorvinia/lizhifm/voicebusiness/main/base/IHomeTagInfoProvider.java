package com.dorvinia.lizhifm.voicebusiness.main.base;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

/**
 * The screen that holds a tag page and knows which home tag it shows.
 */
public interface IHomeTagInfoProvider {
    HomeTagInfo getCurrentHomeTagInfo();
}
