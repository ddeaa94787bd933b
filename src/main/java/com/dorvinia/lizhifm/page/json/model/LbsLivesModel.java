package com.dorvinia.lizhifm.page.json.model;

/**
 * Page model "lbsLives": the nearby-lives entry, shown as its image and title; a click runs its
 * action, which opens the nearby lives.
 */
public class LbsLivesModel extends ImageModel {
}
