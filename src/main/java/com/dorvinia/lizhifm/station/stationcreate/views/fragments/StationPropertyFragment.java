/*
 * Runs the station property step, where the user edits a station's name, intro, cover and
 * attribute tags. The working LzStation comes from one of three places: the fragment arguments, a
 * draft stored in StationDao for this station and user, or a new object; saved instance state then
 * overrides its fields. Text watchers, the image picker and the tag view write edits into that
 * station. updateSaveButtonState then enables the host activity's header button and saves the
 * draft once a name, an intro and tags are present. The tag list comes from a StationDetailScene
 * sent through the net core, and its result reaches end() only because the listener is registered
 * in onViewCreated before initStationData sends the request.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;
import com.dorvinia.lizhifm.station.common.utils.StringUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.stationcreate.model.network.itscene.StationDetailScene;
import com.dorvinia.lizhifm.station.stationcreate.model.b.response.RecommendCategoryTagsResponse;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;
import com.dorvinia.lizhifm.station.stationcreate.model.db.StationDao;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate.StationPropertyActivity;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.tagsview.StationAttributeTagView;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 电台的属性界面
 */
public class StationPropertyFragment extends BaseStationFragment implements ITNetSceneEnd {

    @BindView(R.id.et_station_name)
    EditText stationNameEditText;
    @BindView(R.id.et_station_intro)
    EditText stationIntroEditText;
    @BindView(R.id.ic_take_photo)
    IconFontTextView takePhotoIcon;
    @BindView(R.id.iv_station)
    AppCompatImageView stationBgIcon;
    @BindView(R.id.station_attribute_tagview)
    StationAttributeTagView tagView;
    @BindView(R.id.tv_station_intro_nums)
    TextView stationIntroNumsTextView;
    @BindView(R.id.get_tag_data_fail)
    View getTagDataFailView;
    @BindView(R.id.fragment_property_content)
    ConstraintLayout fragmentPropertyContent;

    @BindView(R.id.tv_select_attribute)
    TextView tvSelectAttribute;

    private Unbinder unbinder;
    private View rootView;
    private LzStation station;
    /**
     * Holds the tag request in flight; end() matches the finished scene to it by identity, so
     * results of a replaced request are ignored.
     */
    private StationDetailScene categoryTagsScene;
    /**
     * -1 means a new station is being created; a positive id is copied from the arguments when an
     * existing station is edited, and initStationData uses it to look up a stored draft.
     */
    private long stationId = -1;
    /**
     * Set only when an existing station is edited and no draft is stored; the submitted tags are
     * then shown read-only and updateSelectedTags treats the tag requirement as met.
     */
    private boolean attributeLocked = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and reused if the view is recreated, but the argument-based
        // station below is rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_station_property, null, false);
        }
        if (getArguments() != null) {
            // Copies the Station model's fields into a fresh LzStation; initStationData may still
            // replace this object with a stored draft.
            Station stationModel = getArguments().getParcelable(StationPropertyActivity.KEY_STATION);
            stationId = stationModel.stationId;
            station = new LzStation();
            station.stationName = stationModel.name;
            station.coverPath = stationModel.cover;
            station.tags = stationModel.categoryTags;
            station.intro = stationModel.intro;
            station.stationId = stationId;
        }

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because setupInputListeners and initStationData both use the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        //注册监听
        registerNetSceneEnd();

        setupInputListeners();

        initStationData(savedInstanceState);
    }



    /**
     * 页面恢复之前保存当前数据
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in initStationData, which overwrites the
        // draft's values with them.
        outState.putString("KEY_COVER",station.coverPath);
        outState.putString("KEY_NAME",station.stationName);
        outState.putStringArrayList("KEY_TAG", (ArrayList<String>) station.tags);
        outState.putString("KEY_DES",station.intro);
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses the working station. With no stored draft and stationId -1, it creates a new station
     * for the current uid. With no draft and a positive id, it keeps the argument station, locks
     * the attributes and pushes its fields into the views. In every other case it takes the first
     * stored draft. Saved state then replaces cover, name, tags and intro, and the method finishes
     * by requesting tags and checking login.
     */
    private void initStationData(Bundle savedInstanceState) {
        tvSelectAttribute.setVisibility(View.VISIBLE);
        tagView.setVisibility(View.VISIBLE);
        // Drafts are looked up by the pair of station id and current uid.
        List<LzStation> list = StationDao.getInstance().queryByStationAndUser(stationId, SessionDbHolder.getSessionDb().getUid());
        if (ListUtils.isEmpty(list) && stationId == -1) {
            station = new LzStation();
            station.userId = SessionDbHolder.getSessionDb().getUid();
        } else if (ListUtils.isEmpty(list) && stationId > 0) {
            //编辑电台时需要填充数据
            if (station!=null){
                //获取已提交的电台属性数据，后续不能修改
                attributeLocked = true;
                station.userId = SessionDbHolder.getSessionDb().getUid();
                restoreStationFields(station.coverPath, station.tags, station.intro, station.stationName);
            }
        } else {
            station = list.get(0);
        }

        // After recreation the saved values win over those from the draft or the arguments,
        // including values that were saved as null.
        if (savedInstanceState!=null){
            station.coverPath = savedInstanceState.getString("KEY_COVER");
            station.stationName = savedInstanceState.getString("KEY_NAME");
            station.tags = savedInstanceState.getStringArrayList("KEY_TAG");
            station.intro = savedInstanceState.getString("KEY_DES");
        }

        // setText runs the watchers registered in setupInputListeners, which write the text back
        // into station and refresh the save button.
        stationNameEditText.setText(station.stationName);
        stationIntroEditText.setText(station.intro);
        //请求标签数据
        requestCategoryTags();
        //检查登录与认证状态
        openCategoryPage();
    }

    /**
     * Cancels the previous request before sending, so only the newest scene is kept in
     * categoryTagsScene and handled in end().
     */
    private void requestCategoryTags() {
        if (categoryTagsScene != null) {
            categoryTagsScene.cancelTask();
        }
        categoryTagsScene = new StationDetailScene();
        NetworkState.getNetCore().send(categoryTagsScene);
    }

    private void registerNetSceneEnd() {
        // The listener key must be the same one unregisterNetSceneEnd removes; otherwise end()
        // would keep being called after the view is destroyed.
        NetworkState.getNetCore().addNetSceneEndListener(5678, this);
    }

    private void unregisterNetSceneEnd() {
        NetworkState.getNetCore().removeNetSceneEndListener(5678, this);
    }

    /**
     * Fills the tag view with the server's tags and allows at most three to be selected. Each
     * selection change refreshes the save button, which copies the selection into station.tags.
     * When the attributes are locked, it shows the cannot-modify text, reselects the station's
     * tags and then locks selection.
     */
    private void bindRecommendTags(List<String> recommendTags) {
        tagView.setTags(recommendTags);

        //容许添加标签的个数
        tagView.setMaxSelectedNums(3);

        tagView.setOnTagChangeListener(new StationAttributeTagView.OnAttributeTagChangeListener() {
            @Override
            public void onTagChange(String text, boolean isSelected) {
                updateSaveButtonState();
            }
        });

        //编辑电台，电台属性锁定
        if (attributeLocked) {
            tvSelectAttribute.setText(getString(R.string.station_cannot_modify_station_attribute));
            //还原已选中的电台属性
            if (station != null && !ListUtils.isEmpty(station.tags)) {
                tagView.setSelectedTags(station.tags);
            }
            tagView.lockSelection();
        }
    }

    @OnClick(R.id.ic_take_photo)
    public void takePhoto(){
        openImagePicker();
    }

    /**
     * 选择相片
     */
    private void openImagePicker() {
        // The picker is asked for a single image with crop and camera enabled. The callback still
        // loops over a list: for each item that has a display path, it copies size, dimensions,
        // format and the origin flag into station, so when there are several items the last one
        // wins.
        FunctionConfig configuration = new FunctionConfig.Builder()
                .setSelectMode(SelectMode.SELECT_MODE_SINGLE).setEnableCrop(true).setShowCamera(true).build();
        ImagePicker.getInstance().selectImage(getActivity(), configuration, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                for (BaseMedia media : mediaList) {
                    if (media != null && media.getDisplayPath() != null) {
                        station.coverWidth = media.width;
                        station.coverHeight = media.height;
                        station.coverSize = media.size;
                        station.coverFormat = media.format;
                        station.coverOriginal = media.isOrigin;
                        station.coverPath = media.getDisplayPath();
                        showStationCover(station.coverPath);
                    }
                }
            }
        });
    }

    private void showStationCover(String objectKey) {
        objectKey = "file://" + objectKey;
        ImageLoaderHelper.builder().url(objectKey).centerCrop().into(stationBgIcon);
        saveStation(station);
    }

    private void setupInputListeners() {
        setupNameInput();
        setupIntroInput();
    }

    //电台名称的输入限制
    private void setupNameInput() {
        stationNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names longer than 20 characters are cut, e.g. a pasted 25-character name loses
                // its last 5. The delete runs this watcher again, which then sees 20 characters
                // and stores them.
                if (s.length() > 20) {
                   s.delete(20, s.length());
                }
                station.stationName = s.toString();
                updateSaveButtonState();

            }
        });

        // Although it is set up here, this listener is on the intro field. It stops the parent
        // from intercepting touches so the intro box can scroll itself, and returning false leaves
        // the normal EditText handling in place.
        stationIntroEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //禁止父控件拦截触摸事件，由输入框自己处理滑动
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Any inserted text that StringUtils.isValidText rejects is dropped: returning "" discards
        // the insertion and shows a toast, while returning null keeps the input as typed. Empty
        // sources, such as deletions, skip the check.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = null;
                if (!source.equals("")) {
                    if (!StringUtils.isValidText(source.toString())) {
                        ToastUtils.showShortToast(getContext(), getString(R.string.station_property_toast_msg_type));
                        speChat = "";
                    }
                }
                return speChat;
            }
        };
        // setFilters replaces any filters already set on the name field with this single one.
        stationNameEditText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, and unregistering stops end() from being called
        // once the views are gone.
        if (unbinder != null) {
            unbinder.unbind();
        }

        //解注册监听
        unregisterNetSceneEnd();
    }

    /**
     *  更新选中的标签
     * @return 属性已锁定或已选中标签时返回true
     */
    private boolean updateSelectedTags() {
        // Side effect: when not locked, the current selection is copied into station.tags.
        // Returns false when nothing is selected.
        if (!attributeLocked) {
            final List<String> selectedTags = tagView.getSelectedTags();
            if (selectedTags != null && selectedTags.size() != 0) {
                station.tags = selectedTags;
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Enables the header button only when station exists, its name and intro are non-empty and
     * updateSelectedTags passes; only in that last case is the draft saved. Because of the order,
     * the tag view's selection is copied into station.tags only after name and intro are filled
     * in. Nothing happens while activity is null.
     */
    private void updateSaveButtonState() {
        if (activity != null) {
            if (station == null) {
                activity.updateHeaderRightButtonStatus(false);
            } else if (StringUtils2.isEmpty(station.stationName)) {
                activity.updateHeaderRightButtonStatus(false);
            } else if (StringUtils2.isEmpty(station.intro)) {
                activity.updateHeaderRightButtonStatus(false);
            } else if (!updateSelectedTags()) {
                activity.updateHeaderRightButtonStatus(false);
            } else {
                activity.updateHeaderRightButtonStatus(true);
                saveStation(station);
            }

        }
    }

    //电台简介的输入限制
    private void setupIntroInput() {
        stationIntroEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The intro is capped at 200 characters: typing past the cap shows a toast and
                // deletes the excess, so 203 characters become 200 and the counter shows 200.
                if (s.length() > 200) {
                    ToastUtils.showShortToast(getContext(),getString(R.string.station_property_toast_msg_num));
                    s.delete(200, s.length());
                }
                int length = s.length();
                stationIntroNumsTextView.setText(getString(R.string.station_introduction_max_input_nums,length));
                station.intro = s.toString();
                updateSaveButtonState();

            }
        });
    }



    /**
     * 清空电台数据
     */
    public void clearStation() {
        // After this, station is null, so updateSaveButtonState keeps the button disabled. Stored
        // drafts are deleted by the current uid rather than by station id.
        station = null;
        StationDao.getInstance().deleteByUserId(SessionDbHolder.getSessionDb().getUid());
    }

    /**
     * The failure view and the content are always shown in opposite states.
     */
    private void setTagLoadFailed(boolean isFailed) {
        if (isFailed) {
            getTagDataFailView.setVisibility(View.VISIBLE);
            fragmentPropertyContent.setVisibility(View.GONE);
        } else {
            getTagDataFailView.setVisibility(View.GONE);
            fragmentPropertyContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only the current tag request. On network success with rcode 0 and at least one tag,
     * it decodes every tag as UTF-8, binds the tags and shows the content. Zero tags, or rcode 1,
     * show the failure view. Other rcodes, a missing rcode or a failed request leave the views as
     * they are.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == categoryTagsScene) {
            if (isRequestSuccess(errType, errCode)) {
                StationDetailScene sceneData = (StationDetailScene) scene;
                RecommendCategoryTagsResponse response = (RecommendCategoryTagsResponse) sceneData.request.getResponse();
                LZPodcastBusinessPtlbuf.ResponseStationRecommendCategoryTags response213 = response.response213;
                if (response213.hasRcode()) {
                    int code = response213.getRcode();
                    switch (code) {
                        case 0:
                            LogUtils.info("dev CategoryTags success");
                            int count = response213.getCategoryTagsCount();
                            LogUtils.info("dev CategoryTags count is %s ", count);
                            if (count > 0) {
                                List<ByteString> bytes = response213.getCategoryTagsList().asByteStringList();
                                List<String> tags = new ArrayList<>();
                                for (ByteString item : bytes) {
                                    // A tag whose bytes are empty or cannot be decoded comes back
                                    // as null and is added to the list that way.
                                    String tx = decodeByteString(item, "UTF-8");
                                    tags.add(tx);
                                }
                                // 至此tags即为tag列表
                                bindRecommendTags(tags);
                                setTagLoadFailed(false);
                            } else {
                                setTagLoadFailed(true);
                            }
                            break;
                        case 1:
                            LogUtils.info("dev CategoryTags failed,errType is :" + errType + ", errorCode is :" + errCode);
                            setTagLoadFailed(true);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    //恢复到之前保存的内容
    private void restoreStationFields(String cover,List<String> tags, String des,String name) {
        // A field the station does not have (null or empty) is left as it is. Setting text runs
        // the watchers, and the final button refresh may save the draft.
        if (!StringUtils2.isEmpty(cover)){
            //电台封面
            ImageLoaderHelper.builder().url(cover).centerCrop().into(stationBgIcon);
        }

        if (tags !=null){
            //还原已选中的电台属性
            tagView.setSelectedTags(tags);
        }

        if (!StringUtils2.isEmpty(des)){
            //电台简介
            stationIntroEditText.setText(des);
        }

        if (!StringUtils2.isEmpty(name)){
            //电台名称
            stationNameEditText.setText(name);
        }
        updateSaveButtonState();

    }

    // 判断网络是否成功的方法
    private boolean isRequestSuccess(int errType, int errCode) {
        // A request counts as successful when errType is 0 or 4 and errCode is below 246, e.g. (4,
        // 10) passes but (0, 246) fails.
        return ((errType == 0 || errType == 4) && errCode < 246);
    }

    /**
     * 根据指定的编码格式解析bytestring
     *
     * @param byteString 指定的字节数组
     * @param unicode    编码格式，如UTF-8，GBK，ISO8859-1
     * @return Unicode字符串
     */
    public static String decodeByteString(ByteString byteString, String unicode) {
        // A null or empty charset name falls back to GB2312.
        if (StringUtils2.isEmpty(unicode)) {
            unicode = "GB2312";
        }

        return decodeBytes(byteString.toByteArray(), unicode);
    }

    /**
     * 根据指定的编码格式解析bytes数组
     *
     * @param buffer  指定的字节数组
     * @param unicode 编码格式，如UTF-8，GBK，ISO8859-1
     * @return Unicode字符串
     */
    public static String decodeBytes(byte[] buffer, String unicode) {
        String result = null;

        // Null and empty arrays both give null, not "".
        if (buffer == null || buffer.length == 0) {
            return result;
        }

        final ByteBuffer byteBuffer = ByteBuffer.allocate(buffer.length);
        byteBuffer.put(buffer);
        byteBuffer.flip();// 为get准备,把limit设为position，position=0

        Charset charset;
        try {
            // An unknown charset name makes forName throw, and the decoder from newDecoder reports
            // malformed bytes by throwing. In both cases the exception is printed and null is
            // returned.
            charset = Charset.forName(unicode);
            result = charset.newDecoder().decode(byteBuffer.asReadOnlyBuffer()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 未登录时跳转登录，已登录时按认证状态跳转对应页面
     */
    public void openCategoryPage() {
        // A user who is not logged in is sent to login for a result with request code 111. A
        // logged-in user's session value 65 (default 0) decides the rest: 2 stays on this page, 0
        // or 3 opens the identity upload page, and any other value opens the authorization state
        // page.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult((Activity) getContext(), 111);
        } else {
            int isVerify = SessionDbHolder.getSessionDb().getValueOrDefault(65, 0);
            if (isVerify != 2) {
                if (isVerify == 0 || isVerify == 3) {
                    RouteLauncher.openUploadIdentityPage(getContext(),1);
                } else {
                    RouteLauncher.openAuthorizedStatePage(getContext(),1);
                }
            }
        }
    }
}
