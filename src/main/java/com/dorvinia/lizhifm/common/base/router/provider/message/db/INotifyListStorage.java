/*
 * System notification storage. It counts unread notices, marks them read, adds or removes all of
 * them, and registers NotifyDBListener instances for changes.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;

public interface INotifyListStorage {

    int getUnReadCount();

    boolean updateNotifyReadState();

    void removeAllNotify();

    void addNotify(SystemMessage systemMessage);

    void removeChangeListener(NotifyDBListener notifyDBListener);

    void addChangeListener(NotifyDBListener notifyListener);
}
