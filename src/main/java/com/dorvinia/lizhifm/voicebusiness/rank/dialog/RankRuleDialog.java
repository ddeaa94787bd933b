/*
 * Shows a dialog explaining the ranking rules for one of two rank types, with a main title and up
 * to two named rule sections. Content comes from a JSON string in AppConfig extras, parsed into
 * RuleInfo and RuleTip objects. Anything the JSON leaves out falls back to string resources chosen
 * by ruleType: 1 for anchor, any other value for program. All of this runs in onCreate, after the
 * layout is inflated and bound, because the text views exist only from then on.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RankRuleDialog extends Dialog {
  @BindView(R.id.close_btn)
  View mCloseBtn;
  @BindView(R.id.rank_title_tv)
  TextView mRankTitleTv;
  @BindView(R.id.rank_tab_1_name)
  TextView mRankTabName1;
  @BindView(R.id.rank_tab_1_rule)
  TextView mRankTabRule1;
  @BindView(R.id.rank_tab_1_rule_desc)
  TextView mRankTabRuleDesc1;
  @BindView(R.id.rank_tab_2_name)
  TextView mRankTabName2;
  @BindView(R.id.rank_tab_2_rule)
  TextView mRankTabRule2;
  @BindView(R.id.rank_tab_2_rule_desc)
  TextView mRankTabRuleDesc2;
  /**
   * 1 selects the anchor rules. Any other value selects the program rules, both for the config key
   * and for the fallback text.
   */
  private int ruleType;
  /**
   * These are parallel arrays indexed by tip position. Entry i of each array holds the views for
   * section i+1, which lets showRuleInfo fill the sections in one loop.
   */
  private TextView[] tabNameViews;
  private TextView[] tabRuleViews;
  private TextView[] tabRuleDescViews;

  public RankRuleDialog(@NonNull Context context, int ruleType) {
    super(context, R.style.CommonDialog);
    Window windows = this.getWindow();
    if (windows != null) {
      windows.setBackgroundDrawableResource(R.drawable.rank_rule_dialog_shape_bg);
    }

    this.ruleType = ruleType;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.dialog_rank_rule);
    ButterKnife.bind(this);
    this.setCanceledOnTouchOutside(true);
    this.setupTabViews();
  }

  private void setupTabViews() {
    // Must run after ButterKnife.bind, or the arrays would hold null views.
    this.tabNameViews = new TextView[]{this.mRankTabName1, this.mRankTabName2};
    this.tabRuleViews = new TextView[]{this.mRankTabRule1, this.mRankTabRule2};
    this.tabRuleDescViews = new TextView[]{this.mRankTabRuleDesc1, this.mRankTabRuleDesc2};
    RuleInfo info = this.parseRuleInfo(this.ruleType);
    this.showRuleInfo(info, this.ruleType);
  }

  private void showRuleInfo(RuleInfo info, int ruleType) {
    // A blank or missing mainTitle falls back to a resource title picked by ruleType.
    if (!StringUtils2.isBlankOrNull(info.getMainTitle())) {
      this.mRankTitleTv.setText(info.getMainTitle());
    } else if (ruleType == 1) {
      this.mRankTitleTv.setText(this.getContext().getString(R.string.rank_anchor_voice_rank));
    } else {
      this.mRankTitleTv.setText(this.getContext().getString(R.string.rank_program_voice_rank));
    }

    ArrayList<RuleTip> tips = info.getTips();
    // Defaults fill both sections only when no tips were parsed. A config that has tips never
    // mixes in default text.
    if (ListUtils.isEmpty(tips)) {
      this.showDefaultRules(ruleType);
    } else {
      // Tips past the second are ignored because only two sections exist. With a single tip,
      // section two stays as the layout defines it. Example: tips [{title A, content B}] shows A
      // and B in section one and hides its desc, since desc stayed null.
      for (int i = 0; i < tips.size() && i < this.tabNameViews.length; ++i) {
        RuleTip tip = tips.get(i);
        if (tip != null) {
          this.tabNameViews[i].setText(tip.title);
          this.tabNameViews[i].setVisibility(View.VISIBLE);
          this.tabRuleViews[i].setText(tip.content);
          this.tabRuleViews[i].setVisibility(View.VISIBLE);
          if (!StringUtils2.isBlankOrNull(tip.desc)) {
            this.tabRuleDescViews[i].setText(tip.desc);
            this.tabRuleDescViews[i].setVisibility(View.VISIBLE);
          } else {
            this.tabRuleDescViews[i].setVisibility(View.GONE);
          }
        }
      }
    }

  }

  private void showDefaultRules(int ruleType) {
    // The anchor defaults give both sections a desc line. The program defaults hide the second
    // desc.
    if (ruleType == 1) {
      this.mRankTabName1.setText(this.getContext().getString(R.string.rank_anchor_star_rank));
      this.mRankTabName1.setVisibility(View.VISIBLE);
      this.mRankTabRule1.setText(this.getContext().getString(R.string.rank_anchor_rule_dialog_content_star_def));
      this.mRankTabRule1.setVisibility(View.VISIBLE);
      this.mRankTabRuleDesc1.setText(this.getContext().getString(R.string.rank_program_rule_dialog_desc_hot_def));
      this.mRankTabRuleDesc1.setVisibility(View.VISIBLE);
      this.mRankTabName2.setText(this.getContext().getString(R.string.rank_anchor_rising_star_rank));
      this.mRankTabName2.setVisibility(View.VISIBLE);
      this.mRankTabRule2
          .setText(this.getContext().getString(R.string.rank_anchor_rule_dialog_content_rising_star_def));
      this.mRankTabRule2.setVisibility(View.VISIBLE);
      this.mRankTabRuleDesc2.setText(this.getContext().getString(R.string.rank_program_rule_dialog_desc_hot_def));
      this.mRankTabRuleDesc2.setVisibility(View.VISIBLE);
    } else {
      this.mRankTabName1.setText(this.getContext().getString(R.string.rank_program_tab_hot_rank));
      this.mRankTabName1.setVisibility(View.VISIBLE);
      this.mRankTabRule1.setText(this.getContext().getString(R.string.rank_program_rule_dialog_content_hot_def));
      this.mRankTabRule1.setVisibility(View.VISIBLE);
      this.mRankTabRuleDesc1.setText(this.getContext().getString(R.string.rank_program_rule_dialog_desc_hot_def));
      this.mRankTabRuleDesc1.setVisibility(View.VISIBLE);
      this.mRankTabName2.setText(this.getContext().getString(R.string.rank_program_tab_soar_rank));
      this.mRankTabName2.setVisibility(View.VISIBLE);
      this.mRankTabRule2.setText(this.getContext().getString(R.string.rank_program_rule_dialog_content_soar_def));
      this.mRankTabRule2.setVisibility(View.VISIBLE);
      this.mRankTabRuleDesc2.setVisibility(View.GONE);
    }

  }

  // Reads the rule text configured remotely for the given rank type.
  private RuleInfo parseRuleInfo(int ruleType) {
    String json;
    // Key 3014 is read for ruleType 1 and key 3015 otherwise, and the value is cast to String.
    if (ruleType == 1) {
      json = (String) AppConfig.getInstance().getExtra(3014);
    } else {
      json = (String) AppConfig.getInstance().getExtra(3015);
    }

    RuleInfo info = new RuleInfo();
    // Expected shape: an object with an optional mainTitle and an optional tips array. Each tips
    // element is an object with optional title, content and desc fields.
    if (!StringUtils2.isBlankOrNull(json)) {
      try {
        JSONObject root = NBSJSONObjectInstrumentation.init(json);
        if (root.has("mainTitle")) {
          info.setMainTitle(root.getString("mainTitle"));
        }

        if (root.has("tips")) {
          JSONArray tipArray = root.getJSONArray("tips");
          if (tipArray != null && tipArray.length() > 0) {
            ArrayList<RuleTip> tipList = new ArrayList<>(tipArray.length());

            for (int i = 0; i < tipArray.length(); ++i) {
              RuleTip tip = new RuleTip();
              // getJSONObject throws when an element is not an object. The catch below then drops
              // the whole tip list, but a mainTitle already read is kept.
              JSONObject tipObj = tipArray.getJSONObject(i);
              if (tipObj != null && tipObj.has("title")) {
                tip.title = tipObj.getString("title");
              }

              if (tipObj != null && tipObj.has("content")) {
                tip.content = tipObj.getString("content");
              }

              if (tipObj != null && tipObj.has("desc")) {
                tip.desc = tipObj.getString("desc");
              }

              tipList.add(tip);
            }

            if (!ListUtils.isEmpty(tipList)) {
              info.setTips(tipList);
            }
          }
        }
      } catch (JSONException e) {
        // On any parse error the partly filled info is still returned, so showRuleInfo falls back
        // for whatever is missing.
        e.printStackTrace();
      }
    }

    return info;
  }

  @OnClick({R.id.close_btn})
  public void onDialogCloseClick() {
    this.dismiss();
  }

  /**
   * Fields stay null when absent from the JSON. setText accepts null and shows empty text.
   */
  class RuleTip {
    public String title;
    public String content;
    public String desc;
  }

  class RuleInfo {
    private String mainTitle;
    private ArrayList<RankRuleDialog.RuleTip> tips;

    RuleInfo() {
    }

    public String getMainTitle() {
      return this.mainTitle;
    }

    public void setMainTitle(String mainTitle) {
      this.mainTitle = mainTitle;
    }

    public ArrayList<RankRuleDialog.RuleTip> getTips() {
      return this.tips;
    }

    public void setTips(ArrayList<RankRuleDialog.RuleTip> tips) {
      this.tips = tips;
    }
  }
}
