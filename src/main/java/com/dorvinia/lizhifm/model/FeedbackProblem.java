package com.dorvinia.lizhifm.model;

import java.io.Serializable;

/**
 * A problem that feedback of a kind can report, as the feedback config lists it.
 */
public class FeedbackProblem implements Serializable {
    public int proId;
    public String desc;
}
