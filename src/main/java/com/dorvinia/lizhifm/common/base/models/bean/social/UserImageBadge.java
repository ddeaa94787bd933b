package com.dorvinia.lizhifm.common.base.models.bean.social;

public class UserImageBadge {
}
