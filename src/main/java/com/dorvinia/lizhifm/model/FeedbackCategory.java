package com.dorvinia.lizhifm.model;

import java.io.Serializable;

/**
 * A kind of feedback in the feedback config; its problems are listed under its id.
 */
public class FeedbackCategory implements Serializable {
    public int cid;
    public String title;
    public String desc;
}
