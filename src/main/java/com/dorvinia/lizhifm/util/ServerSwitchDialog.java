/*
 * Lets a user pick which backend the app talks to, and open a page by numeric id, through dialogs
 * shown over a BaseActivity. Choosing a server from the list, or confirming a typed host, runs an
 * AsyncTask. On a worker thread it clears the default shared preferences and every entry in the
 * app's data directory except the server folder and three config paths. It then writes a host and
 * an integer code for each of those three paths through ServerConfigStore. Back on the UI thread
 * it hides the progress dialog and calls restartApp, so nothing that depends on the new settings
 * runs in this session after the switch. The list index decides the path: fixed hosts go through
 * switchServer, a few indexes write only a preset code, and the last index opens a dialog for a
 * typed host.
 */
package com.dorvinia.lizhifm.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wbtech.cobubclient.common.Persistent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;

/**
 * Stateless holder of static dialog helpers; every method takes the activity it works on, and no
 * field is shared between calls.
 */
public class ServerSwitchDialog {

    /**
     * 显示服务器选择对话框
     *
     * @param activity 活动
     */
    public static void showServerDialog(final BaseActivity activity)
    {

        // The array order is the contract with the click handler below, which branches on the
        // position `which` alone. Adding, removing or moving an entry here shifts every case that
        // follows it.
        String[] listItems = new String[12];
        listItems[0] = activity.getResources().getString(R.string.service_6_11);
        listItems[1] = activity.getResources().getString(R.string.service_docker1);
        listItems[2] = activity.getResources().getString(R.string.service_docker2);
        listItems[3] = activity.getResources().getString(R.string.service_docker3);
        listItems[4] = activity.getResources().getString(R.string.service_docker4);
        listItems[5] = activity.getResources().getString(R.string.service_docker5);
        listItems[6] = activity.getResources().getString(R.string.service_docker8);
        listItems[7] = activity.getResources().getString(R.string.service_docker16);
        listItems[8] = activity.getResources().getString(R.string.service_6_116);
        listItems[9] = activity.getResources().getString(R.string.service_115);
        listItems[10] = activity.getResources().getString(R.string.service_product);
        listItems[11] = activity.getResources().getString(R.string.service_custom);
        // The list dialog is built first by CommonDialog.showListDialog and then wrapped by
        // CommonDialogBuilder, whose show() displays it.
        new CommonDialogBuilder(
                activity,
                CommonDialog.showListDialog(activity,
                                            "选择服务器",
                                            listItems,
                                            new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, final int which)
                                                {
                                                    // Indexes 1 through 7 each map to a fixed host:port.
                                                    // The same string goes to Persistent.saveHost and to
                                                    // switchServer, so both stores end up holding the
                                                    // same host.
                                                    if (which == 1)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.10.20:80");
                                                        switchServer("172.17.10.20:80", activity);
                                                    }
                                                    else if (which == 2)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.10.103:80");
                                                        switchServer("172.17.10.103:80", activity);
                                                    }
                                                    else if (which == 3)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.10.188:80");
                                                        switchServer("172.17.10.188:80", activity);
                                                    }
                                                    else if (which == 4)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.11.174:80");
                                                        switchServer("172.17.11.174:80", activity);
                                                    }
                                                    else if (which == 5)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.11.76:80");
                                                        switchServer("172.17.11.76:80", activity);
                                                    }
                                                    else if (which == 6)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.10.31:80");
                                                        switchServer("172.17.10.31:80", activity);
                                                    }
                                                    else if (which == 7)
                                                    {
                                                        Persistent.saveHost(AppContext.getContext(), "172.17.34.124:80");
                                                        switchServer("172.17.34.124:80", activity);
                                                    }
                                                    else if (which == 11)
                                                    {
                                                        // The last entry, index 11, opens a text dialog in
                                                        // place of a preset. The index is passed on as the
                                                        // mode, so the custom dialog takes its switchServer
                                                        // branch rather than the mode-5 save-only branch.
                                                        showCustomServerDialog(activity, which);
                                                    }
                                                    else
                                                    {
                                                        // The remaining indexes (0, 8, 9 and 10 for the
                                                        // twelve-entry list) select a preset by code alone,
                                                        // with no explicit host. The disk work runs off the
                                                        // UI thread, and a progress dialog covers it.
                                                        new AsyncTask<Void, Void, Void>()
                                                        {

                                                            // Mirrors applyServerConfig in switchServer: it
                                                            // wipes stored state the same way. It then writes a
                                                            // preset code chosen by `which` in place of code 4,
                                                            // and stores an empty host in place of a real one.
                                                            protected Void clearServerAndApply(Void... params) {
                                                                // Clears the preferences from
                                                                // AppContext.getSharedPreferences(0), and commit()
                                                                // writes the change before the next step. Values
                                                                // cached under the old server therefore do not
                                                                // survive into the new one.
                                                                AppContext.getSharedPreferences(0).edit().clear().commit();
                                                                File serverPath =
                                                                        new File(AppContext.getContext().getFilesDir()
                                                                            .getAbsolutePath() + "/server");
                                                                // The server directory is created before the wipe,
                                                                // so it exists and can be named in the keep-list.
                                                                // Without it the folder would not be there to hold
                                                                // server data once the switch is done.
                                                                if (!serverPath.exists())
                                                                {
                                                                    serverPath.mkdirs();
                                                                }

                                                                // Deletes everything under the parent of the files
                                                                // directory, which is the app's data root, except
                                                                // these four paths. Keeping the three
                                                                // ServerConfigStore files lets the codes written
                                                                // next land on the same paths the rest of the app
                                                                // reads.
                                                                FileUtils.clearDirectoryExcept(activity.getFilesDir().getParent() ,
                                                                                      new String[] { serverPath.getAbsolutePath(),
                                                                                              ServerConfigStore.serverMainPath,
                                                                                              ServerConfigStore.serverPushPath,
                                                                                              ServerConfigStore.serverPlayerPath });

                                                                // Maps list position to the code written to all
                                                                // three config files: index 0 writes 1, index 8
                                                                // writes 5, index 9 writes 2 and index 10 writes 3.
                                                                // Any other index writes nothing, though the wipe
                                                                // above has already happened.
                                                                switch (which)
                                                                {
                                                                    case 0:
                                                                        ServerConfigStore.writeIntToFile(1,
                                                                                                         ServerConfigStore.serverMainPath);
                                                                        ServerConfigStore.writeIntToFile(1,
                                                                                                         ServerConfigStore.serverPushPath);
                                                                        ServerConfigStore.writeIntToFile(1,
                                                                                                         ServerConfigStore.serverPlayerPath);
                                                                        // Stores an empty host, so the one left by an
                                                                        // earlier fixed or custom choice is replaced. Only
                                                                        // the code written above remains to identify the
                                                                        // server.
                                                                        ServerConfigStore.saveHost("");
                                                                        break;
                                                                    case 8:
                                                                        ServerConfigStore.writeIntToFile(5,
                                                                                                         ServerConfigStore.serverMainPath);
                                                                        ServerConfigStore.writeIntToFile(5,
                                                                                                         ServerConfigStore.serverPushPath);
                                                                        ServerConfigStore.writeIntToFile(5,
                                                                                                         ServerConfigStore.serverPlayerPath);
                                                                        ServerConfigStore.saveHost("");
                                                                        break;
                                                                    case 9:
                                                                        ServerConfigStore.writeIntToFile(2,
                                                                                                         ServerConfigStore.serverMainPath);
                                                                        ServerConfigStore.writeIntToFile(2,
                                                                                                         ServerConfigStore.serverPushPath);
                                                                        ServerConfigStore.writeIntToFile(2,
                                                                                                         ServerConfigStore.serverPlayerPath);
                                                                        ServerConfigStore.saveHost("");
                                                                        break;
                                                                    case 10:
                                                                        ServerConfigStore.writeIntToFile(3,
                                                                                                         ServerConfigStore.serverMainPath);
                                                                        ServerConfigStore.writeIntToFile(3,
                                                                                                         ServerConfigStore.serverPushPath);
                                                                        ServerConfigStore.writeIntToFile(3,
                                                                                                         ServerConfigStore.serverPlayerPath);
                                                                        ServerConfigStore.saveHost("");
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                                return null;
                                                            }

                                                            // Runs on the UI thread after the wipe and writes
                                                            // are done. The progress dialog is dismissed before
                                                            // restartApp so it is not left attached to a
                                                            // finishing activity.
                                                            protected void onServerSwitched(Void result) {
                                                                activity.dismissProgressDialog();
                                                                restartApp(activity);
                                                            }

                                                            // onPreExecute runs on the UI thread before
                                                            // doInBackground. The progress dialog is therefore
                                                            // visible for the whole file operation.
                                                            @Override
                                                            protected void onPreExecute()
                                                            {
                                                                activity.showProgressDialog("",
                                                                                            false,
                                                                                            null);
                                                            }

                                                            // Runs on the AsyncTask worker thread. File deletion
                                                            // and config writes stay off the UI thread here.
                                                            @Override
                                                            protected Void doInBackground(Void... params)
                                                            {
                                                                return clearServerAndApply(params);
                                                            }
                                                            // Called on the UI thread only after doInBackground
                                                            // returns, which orders the restart after all
                                                            // writes.
                                                            @Override
                                                            protected void onPostExecute(Void result)
                                                            {
                                                                onServerSwitched(result);
                                                            }
                                                        }.execute();
                                                    }

                                                }
                                            }))
                                                .show();
    }

    /**
     * Reuses the rename layout as a one-field host editor. The field is pre-filled with
     * ServerConfigStore.loadHost() so the current host can be edited rather than retyped. The mode
     * decides whether OK only records the host or performs a full switch.
     */
    private static void showCustomServerDialog(final BaseActivity activity,
                                               final int mode)
    {
        final Dialog dialog = new Dialog(activity, R.style.CommonDialog);
        dialog.setContentView(R.layout.dialog_change_program_name);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(activity.getString(R.string.service_custom_title));

        final EditText editText = (EditText) dialog.findViewById(R.id.dialog_program_name);
        String host = ServerConfigStore.loadHost();
        editText.setText(host);
        TextView btnOk = (TextView) dialog.findViewById(R.id.dialog_ok);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                String newName = editText.getText().toString().trim();
                // Rejects input that is blank or lacks a colon, with no message, and the dialog
                // stays open. For example, "myhost" is ignored while "myhost:8080" is accepted;
                // the port part itself is not checked.
                if (StringUtils2.isBlankOrNull(newName) || !newName.contains(":"))
                {
                    return;
                }

                // With mode 5 the host is only saved to Persistent and the dialog closes, with no
                // wipe and no restart. Any other mode goes through switchServer, which clears data
                // and restarts and writes the ServerConfigStore host but not the Persistent one.
                if (mode == 5)
                {
                    Persistent.saveHost(AppContext.getContext(), newName);
                    dialog.dismiss();
                }
                else
                {
                    switchServer(newName, activity);
                }
            }
        });
        // The soft keyboard is hidden with the edit field's window token before dismissing, while
        // that token is still valid.
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示自定义页面对话框
     *
     * @param activity 活动
     */
    public static void showCustomPageDialog(final BaseActivity activity)
    {
        // Shares the layout and style of the custom-server dialog, but the field is left empty.
        // The typed value is treated as a page id.
        final Dialog dialog = new Dialog(activity, R.style.CommonDialog);
        dialog.setContentView(R.layout.dialog_change_program_name);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(activity.getString(R.string.service_custom_page_title));

        final EditText editText = (EditText) dialog.findViewById(R.id.dialog_program_name);
        TextView btnOk = (TextView) dialog.findViewById(R.id.dialog_ok);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Whitespace is trimmed before checking and parsing. An input of "  42 " therefore
                // opens page 42.
                String pageId = editText.getText().toString().trim();
                if (StringUtils2.isBlankOrNull(pageId))
                {
                    return;
                }
                // The -1 default doubles as the failure marker. A non-numeric or out-of-range
                // value is logged and leaves id at -1, so no page opens.
                int id = -1;
                try
                {
                    id = Integer.parseInt(pageId);
                }
                catch (Exception e)
                {
                    LogUtils.error(e);
                }

                // Only ids of zero or more start PageActivity; the empty string is passed as its
                // third argument. Negative input such as "-3" parses but is ignored.
                if (id >= 0)
                {
                    activity.startActivity(PageActivity.intentFor(activity, id, ""));
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies a typed or preset host by wiping local state, storing the host and writing code 4 to
     * all three config files. It then restarts, in the same order as the preset flow in
     * showServerDialog.
     */
    private static void switchServer(String server, final BaseActivity activity)
    {
        // A final local copy, so the anonymous AsyncTask below can read the host from its worker
        // thread.
        final String serv = server;
        new AsyncTask<Void, Void, Void>()
        {

            // Same preference clear, directory creation and selective wipe as the preset path.
            // That step must run first, or the host and codes written afterwards would be deleted
            // with the rest.
            protected Void applyServerConfig(Void... params) {
                // 清除配置
                AppContext.getSharedPreferences(0).edit().clear().commit();
                File serverPath =
                        new File(AppContext.getContext().getFilesDir()
                            .getAbsolutePath() + "/server");
                // Ensures the kept server folder exists before it is listed as an exception to the
                // wipe.
                if (!serverPath.exists())
                {
                    serverPath.mkdirs();
                }
                // Keeps only the server folder and the three config paths under the app's data
                // root; all other stored data is deleted.
                FileUtils.clearDirectoryExcept(activity.getFilesDir().getParent() ,
                                      new String[] { serverPath.getAbsolutePath(),
                                              ServerConfigStore.serverMainPath,
                                              ServerConfigStore.serverPushPath,
                                              ServerConfigStore.serverPlayerPath });

                // The host is stored before the codes. Code 4 is the value this path always pairs
                // with an explicit host, unlike the presets, which store an empty host.
                ServerConfigStore.saveHost(serv);
                ServerConfigStore.writeIntToFile(4, ServerConfigStore.serverMainPath);
                ServerConfigStore.writeIntToFile(4, ServerConfigStore.serverPushPath);
                ServerConfigStore.writeIntToFile(4, ServerConfigStore.serverPlayerPath);
                return null;
            }

            // UI-thread completion: it dismisses the progress dialog, then ends the session
            // through restartApp.
            protected void onServerApplied(Void result) {
                activity.dismissProgressDialog();
                restartApp(activity);
            }

            // Shows the progress dialog on the UI thread before the background work starts.
            @Override
            protected void onPreExecute()
            {
                activity.showProgressDialog("",
                                            false,
                                            null);
            }

            // Worker-thread entry; it only delegates to applyServerConfig.
            @Override
            protected Void doInBackground(Void... params)
            {
                return applyServerConfig(params);
            }
            // Called on the UI thread after the background work returns, so the restart never
            // precedes the file writes.
            @Override
            protected void onPostExecute(Void result)
            {
                onServerApplied(result);
            }
        }.execute();
    }

    /**
     * Shared last step of both switching flows. The work is handed entirely to AppManager.exitApp
     * once the new configuration is on disk.
     */
    private static void restartApp(BaseActivity activity)
    {
        AppManager.exitApp();
    }
}
