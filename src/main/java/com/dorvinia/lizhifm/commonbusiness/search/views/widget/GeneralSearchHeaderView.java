/*
 * A search bar header that inflates a layout with a search icon, a text input, a clear icon and a
 * cancel label, then wires their events. Every text change shows or hides the clear icon depending
 * on whether the text is blank, then passes the full text to the registered listener. Tapping
 * cancel only notifies the listener. Tapping clear empties the input, which runs the same
 * text-change path. The listener is optional and is checked for null in each callback.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 搜索页头部，放搜索框
 */

public class GeneralSearchHeaderView extends RelativeLayout {

  private IconFontTextView searchIcon;
  private EditText searchEdit;
  private IconFontTextView deleteIcon;
  private TextView cancelView;
  private OnGeneralSearchHeaderViewListener listener;

  /**
   * Callbacks to the host. The content-change callback fires on every edit, including with an
   * empty string after the clear icon is tapped.
   */
  public interface OnGeneralSearchHeaderViewListener {

    void onSearchContentChange(String searchContent);

    void onSearchCancel();
  }

  public void setOnGeneralSearchHeaderViewListener(OnGeneralSearchHeaderViewListener liseteners) {
    this.listener = liseteners;
  }

  /**
   * Gives callers the input itself, so they can set hints, request focus or read the text
   * directly.
   */
  public EditText getEditSearchContent() {
    return searchEdit;
  }

  public GeneralSearchHeaderView(Context context) {
    super(context);
  }

  /**
   * Inflates the header layout into this view before initViews runs, because initViews finds every
   * child by id inside that layout.
   */
  public GeneralSearchHeaderView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_general_search_header, this);
    initViews();
  }

  private void initViews() {
    searchIcon = findViewById(R.id.ic_search);
    deleteIcon = findViewById(R.id.ic_delete);
    searchEdit = findViewById(R.id.search_edit_input);
    cancelView = findViewById(R.id.search_cancel);

    cancelView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (listener != null) {
          listener.onSearchCancel();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    deleteIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Setting empty text triggers onTextChanged. That hides this icon and reports an empty
        // string to the listener, so no separate notification is needed here.
        searchEdit.setText("");
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The blank check runs on the whole current text, not on the changed range described by
        // the index arguments.
        if (StringUtils2.isBlankOrNull(charSequence.toString())) {
          deleteIcon.setVisibility(GONE);
        } else {
          deleteIcon.setVisibility(VISIBLE);
        }
        // Reported after the icon is updated, once per change, so the listener sees every
        // intermediate string. For example, typing "ab" delivers "a" and then "ab".
        if (listener != null) {
          listener.onSearchContentChange(charSequence.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }
}
