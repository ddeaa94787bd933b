/*
 * Lets a new user pick an avatar, a name and a gender, then registers using the phone and code
 * from the starting intent. onCreate refuses to run without both extras. It then builds a
 * RegisterUserContract presenter with this activity as its view before the views are found. Avatar
 * picks go through ImagePickManger to startCrop, which shows the image and gives its path to the
 * presenter. Gender taps go to presenter.selectGender, and showGenderCheck redraws the two
 * options. register checks the name before calling presenter.registerPersonInfo. Birth date,
 * country, province and city are returned as fixed zero or empty values.
 */
package com.dorvinia.lizhi.lzauthorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.lzauthorize.contract.RegisterUserContract;
import com.dorvinia.lizhi.lzauthorize.presenter.RegisterUserPresenter;
import com.dorvinia.lizhi.lzauthorize.view.ImagePickManger;
import com.dorvinia.lizhi.lzauthorize.widgets.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;

@NBSInstrumented
public class RegisterUserActivity extends Activity implements TextWatcher, RegisterUserContract.View {
    public NBSTraceUnit _nbs_trace;
    ImageView headImage;
    private EditText nameEdit;
    private IconFontTextView menCheck;
    private IconFontTextView womenCheck;
    RegisterUserContract.Presenter presenter;

    private String phone;
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_oauth_activity_register_user);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        // A null or empty value in either extra aborts creation. exitMethod runs before the throw
        // so the tracing span is still closed.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            NullPointerException exception = new NullPointerException("phone or code can't be null!");
            NBSTraceEngine.exitMethod();
            throw exception;
        }
        // presenter.onCreate runs before initViews, so the view fields are still null during that
        // call.
        presenter = new RegisterUserPresenter(this, this);
        presenter.onCreate();
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        headImage = findViewById(R.id.img_head);
        nameEdit = findViewById(R.id.edit_name);
        menCheck = findViewById(R.id.check_men);
        womenCheck = findViewById(R.id.check_women);
        nameEdit.addTextChangedListener(this);
        // Uses the same crop options as startCrop, so the default avatar and a picked one look
        // alike.
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .circleCrop()
                .dontCrossFade()
                .build();
        LZImageLoader.getInstance().displayImage(R.mipmap.component_oauth_user_head_default, headImage, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    public void selectHead(View view) {
        // show the picked image as the avatar and pass it on to the presenter
        ImagePickManger.getInstance().getImagePicker().selectImage(this::startCrop);
    }

    /** Shows the picked image cropped round as the avatar and hands it to the presenter. */
    public void startCrop(String imagePath) {
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .circleCrop()
                .dontCrossFade()
                .build();
        LZImageLoader.getInstance().displayImage(imagePath, headImage, options);
        // The presenter is given the same path that was just displayed.
        presenter.selectHead(imagePath);
    }

    @Override
    public String getName() {
        return nameEdit.getText().toString().trim();
    }

    @Override
    public long getBirthData() {
        // Fixed values. The presenter receives 0 and empty strings for these fields.
        return 0;
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getProvice() {
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public void showGenderCheck(boolean isMen) {
        // true draws men as selected (black, checked glyph) and women as unselected (faded,
        // unchecked glyph); false draws the reverse.
        if (isMen) {
            menCheck.setTextColor(resolveColor(R.color.black));
            menCheck.setText(R.string.component_oauth_icon_checkbox_circle_checked);
            womenCheck.setTextColor(resolveColor(R.color.black_20));
            womenCheck.setText(R.string.component_oauth_icon_checkbox_circle_uncheck);
        } else {
            womenCheck.setTextColor(resolveColor(R.color.black));
            womenCheck.setText(R.string.component_oauth_icon_checkbox_circle_checked);
            menCheck.setTextColor(resolveColor(R.color.black_20));
            menCheck.setText(R.string.component_oauth_icon_checkbox_circle_uncheck);
        }

    }

    @Override
    public void setPresenter(RegisterUserContract.Presenter presenter) {

    }


    private int resolveColor(@ColorRes int id) {
        return getResources().getColor(id);
    }

    public void selectMen(View view) {
        // The presenter receives 0 for men and 1 for women.
        presenter.selectGender(0);
    }

    public void selectWomen(View view) {
        presenter.selectGender(1);
    }

    public void register(View view) {
        String name = getName();
        // Checks run in order: empty, any space, then length. Because the name is trimmed, only
        // inner spaces are rejected. Example: "Ann Lee" fails the space check, and 31 characters
        // fail the length check.
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_nonnull));
        } else if (name.contains(" ")) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_has_space));
        } else if (name.length() > 30) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_out_limit));
        } else {
            // phone and code are the intent extras checked in onCreate.
            presenter.registerPersonInfo(phone, code);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = getName();
        // The warning uses the same limit as register(), which rejects names over 30.
        if (!TextUtils.isEmpty(name) && name.length() > 30) {
            nameEdit.setError(getString(R.string.component_oauth_tips_name_out_limit));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super.onRestart so the restart is timed as one unit.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
