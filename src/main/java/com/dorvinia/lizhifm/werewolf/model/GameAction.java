/*
 * Carries one operation sent to the server: an int action type plus an ordered list of target user
 * ids, which is empty when no targets are given.
 */
package com.dorvinia.lizhifm.werewolf.model;

import java.util.ArrayList;
import java.util.List;

public class GameAction {
    protected int type;
    protected List<Long> targets;

    public GameAction(int type) {
        this.type = type;
        targets = new ArrayList<>();
    }

    /**
     * Each user id passed is appended in argument order, so calling with no ids gives the same
     * empty list as the one-argument constructor.
     */
    public GameAction(int type, long... users) {
        this(type);
        for (long user : users) {
            targets.add(user);
        }
    }

    public int getType() {
        return type;
    }

    public List<Long> getTargets() {
        return targets;
    }
}
