/*
 * Service contract with two enterPreGameRoomActivity overloads, one taking three ints and one two
 * Strings, each with a Context, and a lookup of UserBadge subtypes for a user id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.werewolf;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import java.util.List;

/**
 * 由 WoreManagerServiceImpl 实现
 */
public interface IWoreManagerService extends IBaseService {
    void enterPreGameRoomActivity(Context context, int userTemporaryType, int secondParam, int thirdParam);

    void enterPreGameRoomActivity(Context context, String first, String second);

    List<? extends UserBadge> getUserBadges(long userId);
}
