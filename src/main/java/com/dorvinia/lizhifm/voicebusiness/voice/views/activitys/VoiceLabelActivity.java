/*
 * A two-level label picker. Opened in class mode, it lists label classes from LabelClassStorage.
 * Tapping a class reopens this activity in info mode, which lists that class's labels from
 * LabelCache. Picking a label returns both the class id and the label id, and the class-mode
 * screen passes that result back to its own caller. Each screen first fills its list from local
 * storage, then sends a LabelsScene request, and rebuilds the list when a successful reply with
 * rcode 0 arrives through end().
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.common.base.models.bean.Label;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.models.storage.LabelCache;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.TagButton;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.LabelClassStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.LabelsScene;

import java.util.ArrayList;
import java.util.List;

@RouteNode(path = "/VoiceLabelActivity")
public class VoiceLabelActivity extends BaseActivity implements ITNetSceneEnd {
  /**
   * Intent extra key for the class id. It is used both on the way in (the class to show in info
   * mode) and in the returned result.
   */
  public static final String KEY_LABEL_CLASS = "label_class";
  public static final String KEY_LABEL_INFO = "label_info";
  /**
   * Values of the "show_type" extra. Any other value shows an empty list whose taps do nothing.
   */
  public static final int TYPE_LABEL_CLASS = 2;
  public static final int TYPE_LABEL_INFO = 3;

  private int showType;
  private long labelClassId;

  private Header header;
  private SwipeLoadListView labelListView;

  private LabelAdapter labelAdapter;
  private List<TagButton.TagInfo> labels;

  private LabelsScene labelRequest;


  /**
   * Builds the launch intent. The id is stored under KEY_LABEL_CLASS, and refreshList only reads
   * it in TYPE_LABEL_INFO mode.
   */
  public static Intent intentFor(Context context, String title, int show_type, long id) {
    IntentBuilder builder = new IntentBuilder(context, VoiceLabelActivity.class);
    builder.putExtra("title", title);
    builder.putExtra("show_type", show_type);
    builder.putExtra(KEY_LABEL_CLASS, id);
    return builder.getIntent();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_voice_label, false);
    // The list must exist before initViews, because the adapter reads it, and showType must be
    // read before initData, because refreshList switches on it.
    labels = new ArrayList<TagButton.TagInfo>();
    showType = getIntent().getIntExtra("show_type", TYPE_LABEL_CLASS);
    // initViews runs before initData because refreshList calls labelAdapter.notifyDataSetChanged
    // and needs the adapter to exist.
    initViews();
    initData();
    // Registers for command 75 replies. onDestroy removes the same registration.
    NetworkState.getNetCore().addNetSceneEndListener(75, this);
  }

  private void initData() {
    // Shows whatever is stored locally straight away, then asks the network for fresh data.
    refreshList();
    requestLabels();
  }

  /**
   * Wraps each stored label class in a TagInfo of kind 1 with a 1-based index, so three classes
   * get indexes 1, 2 and 3. A null or empty store gives an empty list.
   */
  private List<TagButton.TagInfo> buildClassTags() {
    List<LabelClass> labelClassLists = LabelClassStorage.getInstance().getAllLabelClass();
    List<TagButton.TagInfo> tagInfos = new ArrayList<TagButton.TagInfo>();
    if (labelClassLists == null || labelClassLists.size() == 0) {
      return tagInfos;
    }
    for (int i = 0; i < labelClassLists.size(); i++) {
      TagButton.TagInfo tagInfo = new TagButton.TagInfo(1, labelClassLists.get(i).id, labelClassLists.get(i).name);
      tagInfo.index = i + 1;
      tagInfos.add(tagInfo);
    }
    return tagInfos;
  }

  /**
   * Same as buildClassTags, but for the labels of one class, and the tags are of kind 2. It
   * returns an empty list when the class is null or has no cached labels.
   */
  private List<TagButton.TagInfo> buildInfoTags(LabelClass labelClass) {
    List<TagButton.TagInfo> tagInfos = new ArrayList<TagButton.TagInfo>();
    if (null == labelClass) return tagInfos;
    List<Label> labels = LabelCache.getInstance().getLabelsByClass(labelClass.id);
    if (labels == null || labels.size() == 0) {
      return tagInfos;
    }
    for (int i = 0; i < labels.size(); i++) {
      TagButton.TagInfo tagInfo = new TagButton.TagInfo(2, labels.get(i).id, labels.get(i).name);
      tagInfo.index = i + 1;
      tagInfos.add(tagInfo);
    }
    return tagInfos;
  }

  private void initViews() {
    header = (Header) findViewById(R.id.header);
    labelListView = (SwipeLoadListView) findViewById(R.id.voice_label_list);
    labelListView.setCanLoadMore(false);
    header.setTitle(getIntent().getStringExtra("title"));
    header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    labelAdapter = new LabelAdapter();
    labelListView.setAdapter(labelAdapter);
    labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps in class mode open the next level; taps in info mode end the picker with a result.
        switch (showType) {
          case TYPE_LABEL_CLASS:
            openLabelInfo(position);
            break;
          case TYPE_LABEL_INFO:
            selectLabelInfo(position);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Relaunches this activity in info mode with request code 4. The class name becomes the title
   * and tagInfo.time is passed as the class id.
   */
  private void openLabelInfo(int position) {
    TagButton.TagInfo tagInfo = labels.get(position);
    startActivityForResult(intentFor(this, tagInfo.name, TYPE_LABEL_INFO, tagInfo.time), 4);
  }

  private void selectLabelInfo(int position) {
    // Guards against a position past the end of the list, since the list may have been rebuilt
    // after the view was drawn.
    if (labels != null && labels.size() > position) {
      setResultData(labelClassId, labels.get(position).time);
    }
  }

  private void requestLabels() {
    // Cancels any earlier request so that only the newest scene is tracked; end() ignores any
    // scene that is not this one.
    if (labelRequest != null) {
      labelRequest.cancelTask();
    }
    labelRequest = new LabelsScene(
        SessionDbHolder.getConfigDb().getValueOrDefault(49, 0).intValue());
    NetworkState.getNetCore().send(labelRequest);
  }

  /**
   * Ends this screen with RESULT_OK and an intent carrying both ids under KEY_LABEL_CLASS and
   * KEY_LABEL_INFO.
   */
  private void setResultData(long labelClassId, long labelInfoId) {
    LogUtils.debug("setResultData labelClassId=%s,labelInfoId=%s", labelClassId, labelInfoId);
    Intent intent = new Intent();
    intent.putExtra(KEY_LABEL_CLASS, labelClassId);
    intent.putExtra(KEY_LABEL_INFO, labelInfoId);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void refreshList() {
    // Clears the list first, so a refresh after a network reply replaces the items rather than
    // appending to them.
    labels.clear();
    switch (showType) {
      case TYPE_LABEL_CLASS:
        labels.addAll(buildClassTags());
        break;
      case TYPE_LABEL_INFO:
        // Also stores the class id in labelClassId, which selectLabelInfo later returns.
        labelClassId = getIntent().getLongExtra(KEY_LABEL_CLASS, 0);
        LabelClass labelClass = LabelClassStorage.getInstance().getLabelClass(labelClassId);
        // In info mode the screen closes when the class is unknown or has no cached labels, so the
        // user never sees an empty label list.
        if (labelClass == null) {
          finish();
          return;
        }
        labels.addAll(buildInfoTags(labelClass));
        if (labels == null || labels.size() <= 0) {
          finish();
          return;
        }
        break;
      default:
        break;
    }
    labelAdapter.notifyDataSetChanged();
  }

  @Override public void finish() {
    super.finish();
  }

  @Override protected void onDestroy() {
    NetworkState.getNetCore().removeNetSceneEndListener(75, this);
    super.onDestroy();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK from the info-mode child (request code 4) is handled. Its intent already
    // holds both ids, so it is passed on unchanged to whoever opened the class list.
    if (resultCode == RESULT_OK && requestCode == 4) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override public void end(int errType, int errCode, String errMsg, NetScene scene) {
    LogUtils.debug("end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
    switch (scene.getCmdId()) {
      case 75:
        // The listener is shared by command id, so the identity check drops replies that belong to
        // other senders of command 75.
        if (scene == labelRequest) {
          // errType 0 or 4 with errCode under 246 counts as a usable reply; every other outcome
          // goes to defaultEnd.
          if ((errType == 0 || errType == 4) && errCode < 246) {
            LZRadioOptionsPtlbuf.ResponseLabels responseLabel =
                ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.LabelsScene) ((LabelsScene) scene).reqResp.getResponse()).response;
            if (responseLabel != null && responseLabel.hasRcode()) {
              switch (responseLabel.getRcode()) {
                case 0:
                  // On rcode 0 the list is rebuilt from local storage; other rcodes leave the
                  // current list as it is.
                  refreshList();
                  break;
                default:
                  break;
              }
            }
          } else {
            defaultEnd(errType, errCode, errMsg, scene);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Reads the activity's labels list directly, so every change to that list must be followed by
   * notifyDataSetChanged.
   */
  private class LabelAdapter extends BaseAdapter {

    @Override public int getCount() {
      return labels.size();
    }

    @Override public Object getItem(int position) {
      return labels.get(position);
    }

    @Override public long getItemId(int position) {
      // The item id is simply the position.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates a fresh row on every call instead of reusing convertView, then adds 16dp of
      // padding on the left and right.
      View view = LayoutInflater.from(VoiceLabelActivity.this)
          .inflate(R.layout.location_list_item, null);
      TextView info = (TextView) view.findViewById(R.id.location_list_item);
      info.setText(labels.get(position).name);
      view.setPadding(DensityUtils2.dpToPx(VoiceLabelActivity.this, 16.0f), 0,
          DensityUtils2.dpToPx(VoiceLabelActivity.this, 16.0f), 0);
      return view;
    }
  }
}
