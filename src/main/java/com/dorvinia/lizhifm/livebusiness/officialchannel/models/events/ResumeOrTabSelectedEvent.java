package com.dorvinia.lizhifm.livebusiness.officialchannel.models.events;

/**
 * The channel page resumed or its tab was selected.
 */
public class ResumeOrTabSelectedEvent {
}
