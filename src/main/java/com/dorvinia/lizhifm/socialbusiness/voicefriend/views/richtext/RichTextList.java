/*
 * Holds RichText paragraphs in list order.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext;

import java.util.ArrayList;
import java.util.List;

public class RichTextList {
    public List<RichText> paragraphs = new ArrayList<>();
}
