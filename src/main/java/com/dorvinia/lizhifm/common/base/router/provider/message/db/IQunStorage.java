/*
 * Qun table contract. It adds a Qun and returns a long, fetches or deletes by id, and finds the
 * first created qun for a session id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;

public interface IQunStorage {
    long addQun(Qun qunTable);

    Qun getQun(long qunId);

    void deleteQuns(long id);

    Qun getFirstCreateQun(long sessionId);
}
