package com.dorvinia.lizhifm.page.json.model;

/**
 * Page model "andNewVersion": the new-version banner (an image with its title); a click runs its
 * action, which opens the update.
 */
public class NewVersionModel extends ImageModel {
}
