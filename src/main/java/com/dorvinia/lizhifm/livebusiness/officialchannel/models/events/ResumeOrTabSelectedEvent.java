package com.dorvinia.lizhifm.livebusiness.officialchannel.models.events;

/**
 * The channel page resumed (false) or its tab was selected (true).
 */
public class ResumeOrTabSelectedEvent {
    public boolean isTabSelected;
}
