/*
 * Feeds UserDataIntroductionView a UserPlus converted from a protobuf userPlus whose extra
 * property carries a JSON tag string. It checks that each of the three tags becomes one child of
 * llMessageLayout of the expected kind. The view is only bound, never measured, because only
 * children and text are checked.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDataIntroductionViewTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aProfilesTagsShowAsTheGenderGlyphTextAndLevelTags() {
        Application app = RuntimeEnvironment.getApplication();
        // the profile answer (op 5131) with its tag string, as the user data page hands it on
        UserPlus userPlus = UserPlus.copyFrom(LZModelsPtlbuf.userPlus.newBuilder()
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(2002).setName("Ada"))
                .setExProperty(LZModelsPtlbuf.userPlusExProperty.newBuilder()
                        .setTagsStr("[{\"name\":\"女\"},{\"name\":\"Music\"},{\"level\":{\"icon\":\"https://example.org/l.png\",\"num\":\"Lv3\"}}]"))
                .build());
        // The tag string holds three entries: a name-only entry for the glyph, the name "Music"
        // and a level object with an icon and num.
        UserDataIntroductionView view = new UserDataIntroductionView(app);
        // A fresh User with default fields goes in as the second argument.
        view.setData(userPlus, new User());

        // One child per tag entry: three entries give three children.
        assertEquals(3, view.llMessageLayout.getChildCount());
        // The first entry becomes an IconFontTextView rather than a plain text tag.
        assertTrue(view.llMessageLayout.getChildAt(0) instanceof IconFontTextView);
        assertEquals("Music", ((TextView) view.llMessageLayout.getChildAt(1)).getText().toString());
        // The level entry inflates a layout whose tv_title shows its num, "Lv3"; the icon address
        // is not checked.
        assertEquals("Lv3", ((TextView) view.llMessageLayout.getChildAt(2).findViewById(com.dorvinia.lizhifm.R.id.tv_title)).getText().toString());
    }
}
