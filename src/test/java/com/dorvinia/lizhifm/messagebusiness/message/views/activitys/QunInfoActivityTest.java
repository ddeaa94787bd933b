/*
 * Checks that on the group info screen the creator's vest row is visible and that clicking it
 * starts the vest editor with the same group id. Before the activity is built, the test sets up
 * the app context, storage paths, the message module's database service and the account storage.
 * It then creates the message module's tables, logs in user 7, and stores group 9301 with creator
 * 7 and a role row. The activity's intent comes from QunInfoActivity.intentFor, and the editor's
 * intent must carry the same id 9301.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.messagebusiness.common.service.MessageModuleDBServiceImpl;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QunInfoActivityTest {

    @Test
    public void theCreatorsVestRowOpensTheVestEditorForItsQun() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        // Installs the message module's database service in the static ServiceLocator field before
        // the account storage task runs.
        ServiceLocator.MessageServices.messageModuleDB = new MessageModuleDBServiceImpl();
        new AccountStorageInitTask().runTask();
        // The app's database file may be an earlier test's, opened before the message module's tables were listed.
        HashMap<String, BuildTable> tables = new HashMap<>();
        // Collects the BuildTable entries the message module declares into the map, then runs each
        // statement of each table's onCreate against the app database.
        new MessageModuleDBServiceImpl().initBuildTable(tables);
        for (BuildTable table : tables.values()) {
            for (String sql : table.onCreate()) {
                DatabaseManager.getInstance().execSQL(sql);
            }
        }
        // Logs in user 7, the same id that is set as the group's creator below.
        SessionDbHolder.getSessionDb().login(7L);
        // Stores group 9301 through Qun.copyFrom from a protocol message that sets its title,
        // creator 7 and vest.
        QunStorage.getInstance().addQun(Qun.copyFrom(LZSNSModelsPtlbuf.qun.newBuilder().setId(9301).setTitle("Alto Section")
                .setCreator(7).setVest("Singer").build()));
        // Adds a role row for user 7 in group 9301, alongside the stored group.
        QunUserRoleStorage.getInstance().replace(9301, 7L, 2);

        // setup() runs without visible(), so the check below uses getVisibility rather than
        // isShown.
        QunInfoActivity activity = Robolectric.buildActivity(QunInfoActivity.class,
                QunInfoActivity.intentFor(app, 9301, false)).setup().get();
        TextView vest = activity.findViewById(R.id.qun_info_vest);
        assertEquals(View.VISIBLE, vest.getVisibility());
        vest.performClick();

        // Reads the intent that Robolectric recorded for the activity started for a result by the
        // click.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QunVestUpdateActivity.class.getName(), started.intent.getComponent().getClassName());
        // getLongExtra returns the default 0 when KEY_QUN_ID is missing or not a long, so a wrong
        // extra shows up here as 0.
        assertEquals(9301L, started.intent.getLongExtra(QunVestUpdateActivity.KEY_QUN_ID, 0));
    }
}
