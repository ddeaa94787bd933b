/*
 * Shows the introduction and agreement step of station creation: an intro image, HTML agreement
 * text and a checkbox glyph. The agreed flag is flipped on each checkbox tap and kept across
 * recreation through the saved-state Bundle. Tapping the agreement text opens the agreement page.
 * The agree button sends users who are not logged in to login, and sends logged-in users to one of
 * three pages chosen by an identity status value read from the session store.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate.StationPropertyActivity;

public class StationIntroductionFragment extends BaseFragment{
    @BindView(R.id.station_instruction_content_img_view)
    ImageView infoContent;
    @BindView(R.id.station_instruction_agreement_text)
    TextView agreementText;
    @BindView(R.id.station_instruction_agreement_image)
    IconFontTextView agreementCheckBox;
    @BindView(R.id.station_intruction_agreement_agree_bt)
    ShapeTextView agreeButton;

    private boolean agreed = false;

    public static StationIntroductionFragment newInstance() {
        return new StationIntroductionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_station_instruction, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is restored before binding, but the checkbox is updated only after binding,
        // when the view fields exist.
        if (savedInstanceState != null) {
            agreed = savedInstanceState.getBoolean(KEY_IS_ACCEPTE_THE_AGREEMENT, false);
        }
        ButterKnife.bind(this, view);
        setupAgreementViews();
        // Only the agreed state is reapplied; otherwise the checkbox keeps the look it has in the
        // layout.
        if (agreed) {
            agreementCheckBox.setText(R.string.ic_checkbox_selected);
            trackLifecycle(R.color.color_50e3c2);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onViewCreated reads, so a recreated fragment gets the
        // flag back.
        outState.putBoolean(KEY_IS_ACCEPTE_THE_AGREEMENT, agreed);
        super.onSaveInstanceState(outState);
    }

    private void setupAgreementViews() {
        // From API 24 the flagged fromHtml is used; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24){
            agreementText.setText(Html.fromHtml(AppContext.getContext().getString(R.string.station_intruction_agreement_text),
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            agreementText.setText(Html.fromHtml(AppContext.getContext().getString(R.string.station_intruction_agreement_text)));
        }
        // Loads the fixed intro image into infoContent with 8dp corners on all sides, converted to
        // pixels for this context.
        ImageLoaderHelper.builder().url(STATION_INFO_CONTENT_URL).roundedCorners(RoundedCornersTransformation.CornerType.ALL, DensityUtils2.dpToPx(getContext(), 8f)).into(infoContent);
    }

    @OnClick(R.id.station_instruction_agreement_image)
    public void onAgreementCheckBoxClicked() {
        if (agreed) {
            agreementCheckBox.setText(R.string.ic_checkbox_no_selected);
        } else {
            agreementCheckBox.setText(R.string.ic_checkbox_selected);
        }
        // The colour is chosen from the value before the flip. When agreed is true, the glyph
        // becomes unchecked and black; when it is false, the glyph becomes checked with
        // color_50e3c2.
        trackLifecycle(agreed ? R.color.black : R.color.color_50e3c2);
        agreed = !agreed;
    }

    @OnClick(R.id.station_intruction_agreement_agree_bt)
    public void onAgreeBtnClicked(){
        checkLoginThenProceed();
    }

    @OnClick(R.id.station_instruction_agreement_text)
    public void onAgreementTextClicked(){
        // Opens a page from two string resources, the agreement string and its title.
        RouteLauncher.openPageByTwoStrings(getContext(), getContext().getString(R.string.station_instruction_agreement),
                getContext().getString(R.string.station_intruction_agreement_title));
    }

    /**
     * Despite its name, this only sets the checkbox text colour. Context.getColor exists from API
     * 23; older versions go through Resources.
     */
    private void trackLifecycle(@ColorRes int checkBoxColor){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            agreementCheckBox.setTextColor(getContext().getColor(checkBoxColor));
        } else {
            agreementCheckBox.setTextColor(getContext().getResources().getColor(checkBoxColor));
        }
    }

    private void checkLoginThenProceed() {
        // Does not check the agreed flag, so the next step opens whether or not the box is ticked.
        if (!isLoggedIn()) {
            startLoginActivity();
        } else {
            navigateToNextStep();
        }
    }

    private void navigateToNextStep() {
        // A missing session value counts as 0.
        int identityStatus = SessionDbHolder.getSessionDb()
                .getValueOrDefault(65, Integer.valueOf(0)).intValue();
        // A value of 2 opens StationPropertyActivity, 0 or 3 opens the identity upload page, and
        // any other value opens the authorised-state page; both route calls pass 1.
        if (identityStatus == 2) {
            getContext().startActivity(StationPropertyActivity.intentFor(getContext()));
        } else if (identityStatus == 0 || identityStatus == 3) {
            RouteLauncher.openUploadIdentityPage(getContext(), 1);
        } else {
            RouteLauncher.openAuthorizedStatePage(getContext(), 1);
        }
    }

    private static final String STATION_INFO_CONTENT_URL = "https://upload-images.jianshu.io/upload_images/3538120-432efd97ecb129ef?imageMogr2/auto-orient/strip%7CimageView2/2/w/250";
    /**
     * Bundle key for the agreed flag, used by both onSaveInstanceState and onViewCreated.
     */
    private static final String KEY_IS_ACCEPTE_THE_AGREEMENT = "KEY_IS_ACCEPTE_THE_AGREEMENT";
}
