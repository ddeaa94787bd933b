package com.dorvinia.lizhifm.common.base.models.bean.ad;

import java.util.List;

public class ThirdAdUrls {
    public List<String> clickUrls;
    public String imageUrl;
    public List<String> exposeUrls;
}
