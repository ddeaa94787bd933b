package com.dorvinia.lizhifm.page.json.model;

/**
 * Page model "miniPropRanks": the prop ranks entry, shown as its image and title; a click runs its
 * action, which opens the ranks.
 */
public class MiniPropRanks extends ImageModel {
}
