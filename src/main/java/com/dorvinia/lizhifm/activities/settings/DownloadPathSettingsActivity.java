/*
 * Lets the user choose the first storage volume, or the second one if present, for downloads.
 * onCreate finds the views and attaches listeners. loadStoragePaths then lists the volumes, shows
 * each one's total and free space, and works out which volume the current download path belongs
 * to. initSelection shows or hides the second row and draws the check marks. The choice is held in
 * selectedIndex (1 or 2) and saved through AppPreferences.setDownloadPath: an empty string for the
 * first volume, or the second volume's download folder for the second. The lifecycle overrides
 * only report events to the tracing library.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.io.File;

@NBSInstrumented
public class DownloadPathSettingsActivity extends BaseActivity {
    /**
     * Appended to the second volume's root to build its download folder, and also used as the
     * marker showing that a saved path belongs to that volume.
     */
    public static final String EXTERNAL_DOWNLOAD_CACHE_PATH = "/Android/data/com.dorvinia.lizhifm/files/Download/";
    public NBSTraceUnit _nbs_trace;
    private Header headerView;

    // storage views
    private View firstStorageLayout;
    private TextView firstStorageSizeInfo;
    private IconFontTextView firstStorageCheckStatus;
    private View secondStorageLayout;
    private TextView secondStorageSizeInfo;
    private IconFontTextView secondStorageCheckStatus;
    private TextView currentPathText;

    /**
     * The path shown under the options. It comes from the database getter, or from
     * secondStoragePath after the second volume is chosen.
     */
    private String currentPath;
    private String secondStoragePath;
    /**
     * 1 means the first volume and 2 the second. It starts at 1 and becomes 2 only in
     * loadStoragePaths or the second row's click handler.
     */
    private int selectedIndex = 1;
    /**
     * Set by loadStoragePaths when more than one volume is found; initSelection reads it to show
     * or hide the second row.
     */
    private boolean hasSecondStorage = false;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, DownloadPathSettingsActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_path_setting, false);
        // The order matters: the views must exist before listeners are attached, and
        // loadStoragePaths must set hasSecondStorage, currentPath and selectedIndex before
        // initSelection draws from them.
        initViews();
        setListeners();
        loadStoragePaths();
        initSelection();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        headerView = (Header) findViewById(R.id.header);
        firstStorageLayout = findViewById(R.id.download_path_first_sd_layout);
        firstStorageSizeInfo = (TextView) findViewById(R.id.txt_first_download_path_size_info);
        firstStorageCheckStatus = (IconFontTextView) findViewById(R.id.ic_download_path_first_check_status);
        secondStorageLayout = findViewById(R.id.download_path_second_sd_layout);
        secondStorageSizeInfo = (TextView) findViewById(R.id.txt_second_download_path_size_info);
        secondStorageCheckStatus = (IconFontTextView) findViewById(R.id.ic_download_path_second_check_status);

        currentPathText = (TextView) findViewById(R.id.current_download_path);
    }

    private void setListeners() {
        headerView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        firstStorageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the row that is already selected does nothing; the early return still
                // closes the click trace.
                if(selectedIndex == 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                selectedIndex = 1;
                // Saving an empty string selects the first volume. The shown path is then read
                // back from the database getter, which decides what path applies when the
                // preference is empty.
                AppPreferences.setDownloadPath("");
                currentPath = AppDbManager.getInstance().getDatabase().getDownloadPath();
                updateCheckStatus();
                currentPathText.setText(currentPath);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        secondStorageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(selectedIndex == 2) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The tooltip dialog is shown but not waited on: the new path is saved and shown
                // right after it opens.
                showAlertDialog(getResources().getString(R.string.tips),
                        getResources().getString(R.string.download_path_change_path_tooltip));
                selectedIndex = 2;
                AppPreferences.setDownloadPath(secondStoragePath);
                currentPath = secondStoragePath;
                updateCheckStatus();
                currentPathText.setText(currentPath);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void loadStoragePaths() {
        File[] dirs = getStorageDirs();
        // At most two volumes are shown, however many the list holds; an empty list shows no sizes
        // and no second row.
        for(int i = 0; i< dirs.length && i < 2; i ++) {
            showPathSize(i, dirs[i]);
        }
        if (dirs.length > 1) {
            hasSecondStorage = true;
            // Example: a second volume root R gives R +
            // "/Android/data/com.dorvinia.lizhifm/files/Download/".
            secondStoragePath = dirs[1].getAbsolutePath() + EXTERNAL_DOWNLOAD_CACHE_PATH;
        } else {
            hasSecondStorage = false;
        }

        //当前选择的路径
        currentPath = AppDbManager.getInstance().getDatabase().getDownloadPath();
        // The second volume counts as selected only when it exists and the saved path is non-blank
        // and contains the download-folder suffix; otherwise selectedIndex stays 1.
        if (!StringUtils2.isBlankOrNull(currentPath)
                && hasSecondStorage && currentPath.contains(EXTERNAL_DOWNLOAD_CACHE_PATH)) {
            selectedIndex = 2;
        }
    }

    private void initSelection() {
        if (hasSecondStorage) {
            setSecondStorageVisible(true);
        } else {
            setSecondStorageVisible(false);
        }

        // updateCheckStatus runs here even though setSecondStorageVisible may call it, because
        // that call happens only when the index has to be reset.
        updateCheckStatus();
        currentPathText.setText(currentPath);
    }

    /**
     * A null entry is skipped, leaving that row's size text as laid out. Both sizes get two
     * decimals and fill download_path_size_info as total first, then free.
     */
    private void showPathSize(int index, File dir){
        if(dir != null){
            String totalSize = String.format("%.2f",getTotalGb(dir));
            String availableSize = String.format("%.2f",getAvailableGb(dir));
            if(index == 0){
                firstStorageSizeInfo.setText(String.format(getResources().getString(R.string.download_path_size_info),
                        totalSize, availableSize));
            } else {
                secondStorageSizeInfo.setText(String.format(getResources().getString(R.string.download_path_size_info),
                        totalSize, availableSize));
            }
        }
    }

    /**
     * Hiding the second row also falls back to index 1, so a hidden row can never stay checked.
     */
    private void setSecondStorageVisible(boolean visible) {
        if (visible) {
            secondStorageLayout.setVisibility(View.VISIBLE);
        } else {
            secondStorageLayout.setVisibility(View.GONE);
            if (selectedIndex != 1) {
                selectedIndex = 1;
                updateCheckStatus();
            }
        }
    }

    /**
     * Only two states are drawn: index 1 checks the first row, and any other value checks the
     * second.
     */
    private void updateCheckStatus() {
        if (selectedIndex == 1) {
            firstStorageCheckStatus.setText(getResources().getString(R.string.ic_select_check_box));
            firstStorageCheckStatus.setTextColor(getResources().getColor(R.color.color_fe5353));
            secondStorageCheckStatus.setText(getResources().getString(R.string.ic_unselected_check_box));
            secondStorageCheckStatus.setTextColor(getResources().getColor(R.color.color_ccc7c0));
        } else {
            firstStorageCheckStatus.setText(getResources().getString(R.string.ic_unselected_check_box));
            firstStorageCheckStatus.setTextColor(getResources().getColor(R.color.color_ccc7c0));
            secondStorageCheckStatus.setText(getResources().getString(R.string.ic_select_check_box));
            secondStorageCheckStatus.setTextColor(getResources().getColor(R.color.color_fe5353));
        }
    }

    /**
     * 获取存储选择列表
     */
    private File[] getStorageDirs() {
        // Falls back to a one-entry array holding Environment.getExternalStorageDirectory when
        // StorageUtils returns null or throws, so callers get a non-null array. An empty array
        // from StorageUtils is passed through unchanged.
        File[] dirsArray = null;
        try {
            dirsArray = StorageUtils.getExternalStorageDirs(this);
            if (dirsArray == null) {
                File sdDir = Environment.getExternalStorageDirectory();
                dirsArray = new File[1];
                dirsArray[0] = sdDir;
            }
        } catch (Exception e) {
            LogUtils.debug("yks" + e);
            if (dirsArray == null) {
                dirsArray = new File[1];
                File sdDir = Environment.getExternalStorageDirectory();
                dirsArray[0] = sdDir;
            }
        }
        return dirsArray;
    }

    /**
     * Free space is available blocks times block size. Both are cast to double before multiplying,
     * so a large volume cannot overflow int arithmetic. Example: 1,000,000 blocks of 4096 bytes
     * give 4,096,000,000 bytes, and dividing by 1024 three times gives about 3.81, shown as
     * "3.81".
     */
    private double getAvailableGb(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        double sdAvailSize = (double)stat.getAvailableBlocks()
                * (double)stat.getBlockSize();
        double gb = sdAvailSize / 1024 / 1024 / 1024;//单位GB
        return gb;
    }

    /**
     * Same calculation using the total block count, which gives the whole volume size in
     * 1024-based GB.
     */
    private double getTotalGb(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        double sdAvailSize = (double)stat.getBlockCount()
                * (double)stat.getBlockSize();
        double gb = sdAvailSize / 1024 / 1024 / 1024;//单位GB
        return gb;
    }

    /**
     * Each lifecycle override reports its event to the tracing library first and then calls super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // onRestart is the only override that marks both a start and an end, around the super
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
