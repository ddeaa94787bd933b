/*
 * Program comment message storage built on GeneralCommentMessage. It adds, deletes, lists and
 * clears messages and counts unread ones. Messages are marked read either all at once or for one
 * jockey id, and ProgramMessageDBListener instances are registered for changes.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;

import java.util.List;

public interface IProgramMessageStorage {

    void updateProgramMsgReadState(long jockeyId);

    int getUnReadCount();

    void removeAllMsg();

    void updateMsgReadState();

    void deleteProgramMessage(GeneralCommentMessage generalCommentMessage);

    void addProgramMessage(GeneralCommentMessage generalCommentMessage);

    void removeChangeListener(ProgramMessageDBListener programMessageDBLitener);

    List<GeneralCommentMessage> getProgramMessages();

    void addChangeListener(ProgramMessageDBListener listener);
}
