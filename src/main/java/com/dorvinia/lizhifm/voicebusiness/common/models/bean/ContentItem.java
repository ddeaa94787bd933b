package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One recommended entry (a playlist) as a card shows it: title, text, cover or cover icons, a hint
 * line with its icon, and the action (JSON) that a click runs.
 */
public class ContentItem {
    public String title;
    public String content;
    public String cover;
    public List<String> icons = new ArrayList<>();
    public String description;
    public String descriptionIconUrl;
    public String action;
}
