/*
 * Lets a user build a list of at most five program tags, starting from a tag array passed in the
 * intent, and returns the chosen list as an activity result. Tags come in three ways: typed (Enter
 * key, editor action or the add button), tapped from recommended tags that a subclass feeds
 * through showRecommendTags, or taken from the incoming array. They leave when deleted from the
 * input tag group, whose listener keeps selectedTags in step. Every addition goes through addTag's
 * validation, which updates both the displayed tag group and selectedTags. Saving reports the tags
 * not in the original array, each with the reportData of a same-named recommended tag. Leaving
 * with an altered list asks first, using a prompt text a subclass supplies.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 节目编辑活动的节目标签编辑基础类
 */
public abstract class BaseChoiceTagActivity extends NeedLoginOrRegisterActivity {
  public static final String INTENT_KEY_TAGS = "INTENT_KEY_TAGS"; // 传给该Activity的标签集合(之前选过的标签)
  public static final String INTENT_KEY_PROGRAM_NAME = "INTENT_KEY_PROGRAM_NAME"; // 传给该Activity的节目名称
  public static final String RESULT_KEY_TAGS = "RESULT_KEY_TAGS"; // 当前选择的标签集合，返回页获取值的键名


  private Header header;
  private TextView addButton;
  private EditText inputEdit;
  private TextView maybeWantView;
  private TagGroup inputTagGroup;
  private TagGroup recommendTagGroup;
  /**
   * Snapshot of the incoming tags. It is compared against selectedTags on back press and used in
   * saveSelectedTags to tell new tags from original ones.
   */
  private String[] intentTags;
  protected String programName;
  //当前已选择的标签
  private List<String> selectedTags = new LinkedList<>();
  //特定埋点需要上报的数据
  private List<ProgramTag> programTags = new LinkedList<>();

  /**
   * The intent is read first, then views are looked up, then listeners attached. The incoming tags
   * reach the views only through a posted task, which runs after all three steps finish.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_choice_tag, false);
    loadIntentTags();
    initViews();
    bindListeners();
  }

  private void loadIntentTags() {
    programName = getIntent().getStringExtra(INTENT_KEY_PROGRAM_NAME);
    // The caller must supply this array; without it inTags.length throws.
    String[] inTags = getIntent().getStringArrayExtra(INTENT_KEY_TAGS);

    //拷贝一份新的进来，后面比较不能用同一份数据哦！
    intentTags = new String[inTags.length];
    System.arraycopy(inTags, 0, intentTags, 0, inTags.length);
    // addTag touches inputTagGroup, which initViews assigns only after this method returns, so
    // adding the tags is posted to the main thread's queue and runs after onCreate completes. Each
    // tag goes through addTag, so an incoming list is held to the same five-tag, length, emoji and
    // duplicate rules.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        for (String tag : intentTags) {
          addTag(tag);
        }
      }
    });
  }


  private void saveSelectedTags() {
    // Text still in the input box is first submitted synchronously through the add button's
    // handler, so it lands in the result; if addTag rejects it, it is left out.
    if (!StringUtils2.isEmpty(inputEdit.getText().toString())) {
      addButton.performClick();
    }
    String[] tags = new String[selectedTags.size()];
    for (int i = 0; i < selectedTags.size(); i++) {
      tags[i] = selectedTags.get(i);
    }
    Intent intent = new Intent();
    intent.putExtra(RESULT_KEY_TAGS, tags);
    setResult(RESULT_OK, intent);

    //新添加的标签(不在传入的标签中)
    List<ProgramTag> createdTags = new LinkedList<>();
    // A tag is new when no entry of intentTags equals it. With incoming {"a","b"} and selected
    // ["b","c"], only "c" is reported.
    for (String tag : selectedTags) {
      boolean isIntentTag = false;
      for (String inTag : intentTags) {
        if (tag.equals(inTag)) {
          isIntentTag = true;
          break;
        }
      }
      if (!isIntentTag) {
        ProgramTag programTag = new ProgramTag();
        programTag.name = tag;
        createdTags.add(programTag);
      }
    }
    //从推荐标签中找到同名的标签，补齐其reportData
    for (ProgramTag createdTag : createdTags) {
      // New tags default to an empty reportData. One whose name matches a recommended tag from
      // showRecommendTags takes that tag's reportData, and the first match wins.
      createdTag.reportData = "";
      for (ProgramTag programTag : programTags) {
        if (createdTag.name.equals(programTag.name)) {
          createdTag.reportData = programTag.reportData;
          break;
        }
      }
    }
    VoiceCobubUtils.postEventAudioLabelChosen(this, "EVENT_AUDIO_LABEL_CHOSEN", createdTags, 1, 1);
  }

  private void initViews() {
    header = (Header) findViewById(R.id.header);
    addButton = (TextView) findViewById(R.id.btn_add);
    inputEdit = (EditText) findViewById(R.id.edit_input);
    maybeWantView = (TextView) findViewById(R.id.maybe_you_want);
    inputTagGroup = (TagGroup) findViewById(R.id.input_tag);
    recommendTagGroup = (TagGroup) findViewById(R.id.recommond_tag);
    // The soft keyboard is requested 200 ms later on the input box's view queue, and only when the
    // input method service is available.
    inputEdit.postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.showSoftInput(inputEdit, 0);
        }
      }
    }, 200);
  }

  @Override
  public void onBackPressed() {
    boolean isChanged = false;
    // The lists count as equal only with the same length and the same tags in the same order; that
    // case, held in isChanged, leaves at once. Reordering counts as different: deleting "a" from
    // {"a","b"} and re-adding it gives ["b","a"] and opens the save prompt.
    if (intentTags.length == selectedTags.size()) {
      isChanged = true;
      for (int i = 0; i < intentTags.length; i++) {
        if (!intentTags[i].equals(selectedTags.get(i))) {
          isChanged = false;
          break;
        }
      }
    }
    if (isChanged) {
      super.onBackPressed();
    } else {
      // The message text comes from the subclass through getSaveTipsResId. One callback saves the
      // selection as the result and finishes; the other leaves through the normal back handling
      // without setting a result.
      showPosiNaviDialog(getString(R.string.program_tag_save_tips),
          getString(getSaveTipsResId()),
          getString(R.string.program_tag_save_tips_cancel),
          getString(R.string.program_tag_save_tips_ok),
          new Runnable() {
            @Override
            public void run() {
              saveSelectedTags();
              finish();
            }
          },
          new Runnable() {
            @Override
            public void run() {
              // This calls the superclass directly, because calling this class's onBackPressed
              // would rerun the comparison and reopen the dialog.
              BaseChoiceTagActivity.super.onBackPressed();
            }
          },
          true);
      UmsAgent.b(BaseChoiceTagActivity.this, "EVENT_ISSUE_SAVE_LABEL_DIALOG");
    }
  }

  private void bindListeners() {
    // The header's left button goes through the same comparison as the system back key.
    header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        onBackPressed();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The right button saves and finishes whether or not anything changed.
    header.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        saveSelectedTags();
        finish();
        UmsAgent.b(BaseChoiceTagActivity.this, "EVENT_ISSUE_SAVE_LABEL");
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    inputEdit.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // Empty input dims the add button and switches its color; any text restores full opacity.
        // Clearing the box with setText("") re-enters this watcher with length 0, so the button
        // dims again.
        addButton.setAlpha(editable.length() == 0 ? 0.3f : 1);
        addButton.setTextColor(editable.length() == 0 ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.color_fe5353));
        // A lone newline is discarded. Text of three or more characters ending in a newline is
        // submitted without that newline. The box is cleared only if addTag accepts it; otherwise
        // the text stays for editing.
        if (editable.length() == 1 && editable.toString().equals("\n")) {
          inputEdit.setText("");
        } else if (editable.length() > 2
            && editable.toString().substring(editable.length() - 1).equals("\n")) {
          if (addTag(editable.toString().substring(0, editable.length() - 1))) {
            inputEdit.setText("");
          }
        }
      }
    });
    inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Any editor action submits the box contents. Returning false leaves the default action
        // handling in place.
        if (addTag(inputEdit.getText().toString())) {
          inputEdit.setText("");
        }
        return false;
      }
    });
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (addTag(inputEdit.getText().toString())) {
          inputEdit.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    inputTagGroup.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
      @Override
      public void onAppend(TagGroup tagGroup, String tag) {
      }

      @Override
      public void onDelete(TagGroup tagGroup, String tag) {
        // Deleting a chip from the input group is the only path that removes from selectedTags.
        // remove drops the first equal entry, which is the only one, since addTag rejects
        // duplicates.
        selectedTags.remove(tag);
      }
    });
    recommendTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
      @Override
      public void onTagClick(String tag) {
        // The result is ignored, so a rejected recommended tag only produces addTag's toast.
        addTag(tag);
      }
    });
  }

  /**
   * 添加新标签
   *
   * @return true , tag添加成功
   */
  private boolean addTag(String tag) {
    // Checks run in this order: five tags already chosen, more than 30 bytes, emoji present,
    // already chosen, then empty after trimming. Every failure but the last shows a toast. Because
    // the count check comes first, at five tags even an empty submission shows the too-many toast.
    tag = tag.trim();
    if (selectedTags.size() == 5) {
      ToastUtils.showShortToast(BaseChoiceTagActivity.this,
          getString(R.string.program_tag_toast_tag_too_more));
      return false;
    }

    // getBytes uses the platform default charset, UTF-8 on Android. The limit is therefore 30
    // ASCII letters but only 10 CJK characters at 3 bytes each; 11 such characters give 33 bytes
    // and are refused.
    if (tag.getBytes().length > 30) {
      ToastUtils.showShortToast(BaseChoiceTagActivity.this,
          getString(R.string.program_tag_toast_word_too_more));
      return false;
    }

    if (StringUtils2.containsEmoji(tag)) {
      ToastUtils.showShortToast(BaseChoiceTagActivity.this,
          getString(R.string.program_tag_toast_tag_do_not_be_emoji));
      return false;
    }

    for (String selectedTag : selectedTags) {
      if (selectedTag.equals(tag)) {
        ToastUtils.showShortToast(BaseChoiceTagActivity.this,
            getString(R.string.program_tag_toast_tag_do_not_be_same));
        return false;
      }
    }

    // Empty or blank input is refused silently, and only after the other checks have passed.
    if (tag.length() == 0) {
      return false;
    }

    // The group is rebuilt from its current tags plus the new one at the end, so its order matches
    // selectedTags.
    String[] existTags = inputTagGroup.getTags();
    List<String> newTags = new ArrayList<>();
    if (existTags.length != 0) {
      newTags.addAll(Arrays.asList(existTags));
    }
    newTags.add(tag);
    inputTagGroup.setTags(newTags);
    selectedTags.add(tag);

    return true;
  }

  /**
   * 显示推荐标签列表 , 并把推荐标签的属性赋值
   */
  protected void showRecommendTags(List<LZModelsPtlbuf.programTag> tags) {
    // The list is cleared first so new recommendations replace old ones for the reportData lookup.
    // A null or empty list leaves programTags empty but neither clears the tags already shown nor
    // hides maybeWantView.
    programTags.clear();
    if (tags != null && !tags.isEmpty()) {
      final List<String> tagNames = new LinkedList<>();
      for (LZModelsPtlbuf.programTag tag : tags) {
        ProgramTag programTag = new ProgramTag();
        programTag.name = tag.getName();
        programTag.reportData = tag.getReportData();
        programTags.add(programTag);
        tagNames.add(tag.getName());
      }
      // Showing the names and maybeWantView is posted to the main thread's queue, while the
      // exposure event below is sent at once with the full list.
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          recommendTagGroup.setTags(tagNames);
          maybeWantView.setVisibility(View.VISIBLE);
        }
      });
      //上报曝光数据
      VoiceCobubUtils.postEventIssueLabelExposure(BaseChoiceTagActivity.this,
          "EVENT_ISSUE_LABEL_EXPOSURE", programTags, 1, 1);
    }

  }

  /**
   * 因为不同的 标签页 保存标签时有不同的弹窗提示 , 所以抽象这个方法
   *
   * @return 需要显示弹窗文案的资源id
   */
  @StringRes
  protected abstract int getSaveTipsResId();
}
