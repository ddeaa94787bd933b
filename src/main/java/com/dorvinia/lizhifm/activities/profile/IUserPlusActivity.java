/*
 * Callbacks for setting a user cover, gallery presence and the shown page.
 */
package com.dorvinia.lizhifm.activities.profile;

public interface IUserPlusActivity {
    void setUserCover(String cover);

    void setHasUserGallery(boolean hasGallery);

    void slideToPage(int targetPosition);
}
