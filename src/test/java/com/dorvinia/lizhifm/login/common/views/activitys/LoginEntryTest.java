/*
 * Builds each login screen under Robolectric and checks where its buttons lead, what extras they
 * pass, and how its fields look after layout, in one case from drawn pixels. setUp readies the app
 * context, the image loader and ButterKnife's debounce before every test. nextStarted reads
 * started activities from the activity's or the application's shadow, and the two assert helpers
 * check fields for hints and, for LZInputText wrappers, a background.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhi.lzauthorize.PhoneIdentificationActivity;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.LoginNavigator;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.views.activitys.authorize.LZAuthorizeActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.CheckSMSCodeActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.RegisterProfileActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ValidatePhoneNumActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;

/** The login entry a guest reaches, its SMS sign-in page, the register entry and the bind-phone follow-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginEntryTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The image loader gets a cache folder under the app's cache directory before any screen
        // that loads images is built.
        LZImageLoader.getInstance().init(app, new File(app.getCacheDir(), "images").getPath());
        // ButterKnife's click debounce is one for the process: an earlier test's click may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Starts made through the activity are recorded on its shadow and starts made through the
     * application context on the app's shadow, so the activity is asked first and the application
     * only when the activity has none.
     */
    private Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void guestEntryOpensTheSmsSignInAndAKeptAccountItsQuickRelogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        LoginNavigator.openAuthorize(host);
        assertEquals(LZAuthorizeActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // Once a login type of 2 is saved, the same call must open LoginCacheActivity instead of
        // the SMS page.
        LoginSpUtil.saveLoginType(host, 2);
        LoginNavigator.openAuthorize(host);
        assertEquals(LoginCacheActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void smsSignInSendsTheTypedNumberUnderTheDefaultCode() {
        LZAuthorizeActivity page = Robolectric.buildActivity(LZAuthorizeActivity.class).setup().get();
        EditText phone = page.findViewById(R.id.edit_phone);
        TextView send = page.findViewById(R.id.btn_send);

        phone.setText("13812345678");
        send.performClick();

        // With no country picked, the code stays +86.
        assertEquals("+86", page.getPhoneCode());
        assertNull(phone.getError());
        assertFalse(send.isEnabled());
        // Send must disable itself and show a countdown starting at 60 followed by the after-send
        // tip.
        assertEquals("60" + page.getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_tips_after_send), send.getText().toString());
    }

    @Test
    public void registerOpensThePhoneCheckInRegisterMode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.intentFor(app)).setup().get();

        login.findViewById(R.id.tv_go_register).performClick();

        Intent next = nextStarted(login);
        assertEquals(ValidatePhoneNumActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing extra fail; the register path must pass 1.
        assertEquals(1, next.getIntExtra("extre_key_from_activity", 0));
    }

    /**
     * Native graphics mode makes drawing produce real pixels, which this test reads back from a
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhoneFieldShowsItsHintOverAnUnderline() {
        // visible() attaches the window so the focused field draws as it would on screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.intentFor(app)).setup().visible().get();
        EditText phone = ((LZInputText) login.findViewById(R.id.it_phone)).getLZEditText();
        phone.requestFocus();
        ScreenTestSetup.layOut(login);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        login.getWindow().getDecorView().draw(new Canvas(screen));

        assertEquals(login.getString(R.string.login_input_phone), phone.getHint().toString());
        int[] at = new int[2];
        phone.getLocationInWindow(at);
        int x = at[0] + phone.getWidth() / 2;
        // The sample column is the field's horizontal centre, and bottom is its last pixel row in
        // window coordinates.
        int bottom = at[1] + phone.getHeight() - 1;
        // The darker red of the last two rows is taken, so the underline passes whichever of those
        // two rows it is drawn on.
        int line = Math.min(Color.red(screen.getPixel(x, bottom)), Color.red(screen.getPixel(x, bottom - 1)));
        // Mid-height must be light (red over 0xe0, 224) while the bottom rows must be dark (red
        // under 0x80, 128).
        assertTrue(Color.red(screen.getPixel(x, at[1] + phone.getHeight() / 2)) > 0xe0);
        assertTrue(line < 0x80);
    }

    @Test
    public void theCodeAndPasswordPagesShowEachFieldsHintOverItsUnderline() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.intentFor(app, new ThirdPlatformUserData())).setup().get();
        assertHintedAndUnderlined(bind, R.id.input_phone_view, R.id.input_check_code);
        assertHintedAndUnderlined(Robolectric.buildActivity(SetPasswordActivity.class, SetPasswordActivity.intentForRegister(app, "86-13900002222", "tok-1", "246810")).setup().get(), R.id.it_password);
        assertHintedAndUnderlined(Robolectric.buildActivity(ChangePasswordActivity.class, ChangePasswordActivity.intentFor(app)).setup().get(), R.id.it_old_password_edit, R.id.it_new_password_edit);
        assertHintedAndUnderlined(Robolectric.buildActivity(ValidatePhoneNumActivity.class, ValidatePhoneNumActivity.intentFor(app, 3)).setup().get(), R.id.input_phone_view);
        CheckSMSCodeActivity sms = Robolectric.buildActivity(CheckSMSCodeActivity.class, CheckSMSCodeActivity.intentFor(app, "86-13700002222", true, 3)).setup().get();
        assertHintedAndUnderlined(sms, R.id.check_code_text);
        assertHintedAndUnderlined(Robolectric.buildActivity(LoginActivity.class, LoginActivity.intentFor(app)).setup().get(), R.id.it_password);
        // These are plain EditTexts without the LZInputText wrapper, so only shown state and hint
        // are checked.
        assertHinted(sms, R.id.check_code_password);
        assertHinted(Robolectric.buildActivity(EmailFindPasswordActivity.class, EmailFindPasswordActivity.intentFor(app, "")).setup().get(), R.id.find_password_input_mail);
        assertHinted(Robolectric.buildActivity(PhoneIdentificationActivity.class).setup().get(), R.id.edit_identify_code);
        assertHintedAndUnderlined(Robolectric.buildActivity(CheckCurrentPhoneNumActivity.class, CheckCurrentPhoneNumActivity.intentFor(app, "86-13812345678", 0)).setup().get(), R.id.it_check_code);

        // the bind page's country code stands in the phone row, before the typed number
        ScreenTestSetup.layOut(bind);
        TextView code = bind.findViewById(R.id.validate_phone_country_code);
        EditText phone = ((LZInputText) bind.findViewById(R.id.input_phone_view)).getLZEditText();
        int[] codeAt = new int[2];
        int[] phoneAt = new int[2];
        code.getLocationInWindow(codeAt);
        phone.getLocationInWindow(phoneAt);
        assertEquals("+86", code.getText().toString());
        // The code must lie fully inside the phone field's height and end before the field's text
        // starts, at its left edge plus left padding; for a field at x 40 with 120 padding, the
        // code must end by x 160.
        assertTrue(codeAt[1] >= phoneAt[1] && codeAt[1] + code.getHeight() <= phoneAt[1] + phone.getHeight());
        assertTrue(codeAt[0] + code.getWidth() <= phoneAt[0] + phone.getPaddingLeft());
        // and so does the new-number page's
        ValidatePhoneNumActivity fresh = Robolectric.buildActivity(ValidatePhoneNumActivity.class, ValidatePhoneNumActivity.intentFor(app, 3)).setup().get();
        ScreenTestSetup.layOut(fresh);
        code = fresh.findViewById(R.id.validate_phone_country_code);
        phone = ((LZInputText) fresh.findViewById(R.id.input_phone_view)).getLZEditText();
        code.getLocationInWindow(codeAt);
        phone.getLocationInWindow(phoneAt);
        assertEquals("+86", code.getText().toString());
        // On this page only vertical overlap is required, not full containment.
        assertTrue(codeAt[1] < phoneAt[1] + phone.getHeight() && phoneAt[1] < codeAt[1] + code.getHeight());
        assertTrue(codeAt[0] + code.getWidth() <= phoneAt[0] + phone.getPaddingLeft());
    }

    @Test
    public void theMailResetTakesAnAddressWithALongTopLevelDomain() {
        EmailFindPasswordActivity reset = Robolectric.buildActivity(EmailFindPasswordActivity.class, EmailFindPasswordActivity.intentFor(app, "")).setup().get();
        ((EditText) reset.findViewById(R.id.find_password_input_mail)).setText("reader@mail.example.travel");

        reset.findViewById(R.id.find_password_done_btn).performClick();

        // isShown is false if the tip or any of its parents is hidden, so an accepted address
        // leaves the tip unseen; .travel has six letters.
        assertFalse(reset.findViewById(R.id.login_tip).isShown());
    }

    @Test
    public void aCodeCheckLostOnTheNetworkIsToldToTheUser() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.intentFor(app, new ThirdPlatformUserData())).setup().get();
        // The presenter sends the check; its scene is then read from a private field so the ending
        // pushed through the net core matches that request.
        bind.presenter.verifyCheckCode("86-13800001111", "246810");

        NetworkState.getNetCore().end(1, -1, "", ReflectionHelpers.getField(bind.presenter, "checkSMSCodeScene"));
        // The ending is handled on the main looper, which is drained before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the code in parentheses at the end of the toast is checked, not its wording.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(0x1c01ff)"));
    }

    /**
     * For plain EditTexts: each must be shown and carry a hint; TextUtils.isEmpty counts a null
     * hint as empty.
     */
    private static void assertHinted(Activity page, int... fields) {
        for (int id : fields) {
            EditText edit = page.findViewById(id);
            assertTrue(edit.isShown());
            assertFalse(TextUtils.isEmpty(edit.getHint()));
        }
    }

    /**
     * Each id names an LZInputText whose inner EditText is checked; the underline counts as
     * present when the field has any background drawable, and a view of another type fails the
     * cast.
     */
    private static void assertHintedAndUnderlined(Activity page, int... fields) {
        for (int id : fields) {
            EditText edit = ((LZInputText) page.findViewById(id)).getLZEditText();
            assertFalse(TextUtils.isEmpty(edit.getHint()));
            assertNotNull(edit.getBackground());
        }
    }

    @Test
    public void theSignUpInfoPageShowsItsAvatarPlaceholderOverTheGenderAndDoneUnderIt() {
        ThirdPlatformUserData data = new ThirdPlatformUserData();
        CompleteUserInfoActivity info = Robolectric.buildActivity(CompleteUserInfoActivity.class,
                CompleteUserInfoActivity.intentFor(app, "86-13900002222", "wxPass2024", "246810", "tok-1", data)).setup().get();
        ScreenTestSetup.layOut(info);

        ImageView avatar = info.findViewById(R.id.register_btn_cover);
        View female = info.findViewById(R.id.rb_female);
        View male = info.findViewById(R.id.rb_male);
        View done = info.findViewById(R.id.register_done_btn);
        assertNotNull(avatar.getDrawable());
        // Density turns the 48 dp minimum into pixels, for example 144 px at density 3.
        float dp = info.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getWidth() >= 48 * dp && avatar.getHeight() >= 48 * dp);
        // Order is checked by edges: the avatar must end above the female option, and the male
        // option above done.
        assertTrue(avatar.getBottom() <= female.getTop());
        assertTrue(male.getBottom() <= done.getTop());
    }

    @Test
    public void theSignUpProfilesAvatarShowsItsPlaceholderAndATapAtItsCentreOffersPhotos() {
        // visible() attaches the window so the tap below reaches the avatar.
        RegisterProfileActivity profile = Robolectric.buildActivity(RegisterProfileActivity.class,
                RegisterProfileActivity.intentFor(app, "86-13900001111", "abc12345", "654321", "tok-1")).setup().visible().get();
        ScreenTestSetup.layOut(profile);
        ImageView avatar = profile.findViewById(R.id.register_btn_cover);
        float dp = profile.getResources().getDisplayMetrics().density;

        assertNotNull(avatar.getDrawable());
        assertTrue(avatar.getWidth() >= 48 * dp && avatar.getHeight() >= 48 * dp);
        assertFalse(TextUtils.isEmpty(((EditText) profile.findViewById(R.id.register_input_nickname)).getHint()));
        // The tap must open a showing dialog that offers a list, found by dialog_list.
        ScreenTestSetup.tap(avatar);
        Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos != null && photos.isShowing());
        assertNotNull(photos.findViewById(R.id.dialog_list));
    }

    @Test
    public void aThirdPlatformsNewAccountSetsItsPasswordOnceTheCodeIsChecked() {
        ThirdPlatformUserData data = new ThirdPlatformUserData();
        // 22 is checked again at the far end, so the platform data must reach the password
        // screen's extras unchanged.
        data.platformId = 22;
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, BindPhoneActivity.intentFor(app, data)).setup().get();
        // the get-code button shows its word before any countdown
        assertEquals(bind.getString(R.string.login_action_get_code), ((TextView) bind.findViewById(R.id.tv_get_check_code)).getText().toString());

        // The success callback is called directly with a token, so no network is needed.
        bind.onVerifyCheckCodeSuccess("tok-1");

        Intent next = nextStarted(bind);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tok-1", next.getStringExtra(SetPasswordActivity.TOKEN));
        // The default -1 makes a missing enter type fail.
        assertEquals(SetPasswordActivity.ENTER_TYPE_BIND_PHONE, next.getIntExtra(SetPasswordActivity.ENTER_TYPE, -1));
        assertEquals(22, ((ThirdPlatformUserData) next.getParcelableExtra(SetPasswordActivity.PLATFORM_DATA)).platformId);
    }
}
