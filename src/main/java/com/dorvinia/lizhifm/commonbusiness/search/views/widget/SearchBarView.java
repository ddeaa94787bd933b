/*
 * Inflates the search bar layout and connects its edit box, clear button, search, back and scanner
 * controls to a single OnSearchHeaderViewListener. Every text change updates the clear button and
 * the cursor, and then tells the listener. The keyboard search key and the search button both go
 * through search(), which asks the listener to verify the text before calling onSearch. Set the
 * listener early, because until then searches, back and scanner taps do nothing.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * The search screen's bar: back, the keyword box with its clear button, scan and search. Text
 * changes, searches, back and scan are handed to the listener.
 */
public class SearchBarView extends RelativeLayout {

    /**
     * These views are looked up from R.layout.view_search_bar in the constructor; that layout must
     * provide every id used there.
     */
    private EditText editText;
    private View clearView;
    private OnSearchHeaderViewListener listener;
    /** When set, content put in by code leaves the cursor at its end, so the whole tag group shows. */
    private boolean measureTagGroupText;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_search_bar, this);
        editText = findViewById(R.id.search_bar_edit);
        clearView = findViewById(R.id.search_bar_clear);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including text set by code, so the clear button always
                // follows the current content.
                refreshSearchState();
                if (listener != null) {
                    listener.onSearchContentChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the watcher, which hides the clear button and
                // reports the empty text to the listener.
                editText.setText("");
            }
        });
        findViewById(R.id.search_bar_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.search_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        findViewById(R.id.search_bar_scanner).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScannerClick();
                }
            }
        });
    }

    /**
     * Nothing happens without a listener or when verifyCanBySearch returns false, for example when
     * the listener rejects empty text.
     */
    private void search() {
        String content = getSearchContent();
        if (listener != null && listener.verifyCanBySearch(content)) {
            listener.onSearch(content);
        }
    }

    public void setOnSearchHeaderViewListener(OnSearchHeaderViewListener listener) {
        this.listener = listener;
    }

    public void setMeasureTagGroupText(boolean measureTagGroupText) {
        this.measureTagGroupText = measureTagGroupText;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getSearchContent() {
        return editText.getText().toString();
    }

    public void setSearchContent(String content) {
        setSearchContent(content, false);
    }

    /** Replaces the box's text, or with append adds content after it, separated by a space. */
    public void setSearchContent(String content, boolean append) {
        // A null content becomes empty text instead of failing in the concatenation.
        String text = content == null ? "" : content;
        String current = getSearchContent();
        // Appending only happens when the box has non-blank text: with "  rock " in the box and
        // "jazz" passed in, the result is "rock jazz"; with a blank box, it is just "jazz".
        if (append && !StringUtils2.isBlankOrNull(current)) {
            text = current.trim() + " " + text;
        }
        // setText triggers the watcher, so the listener gets onSearchContentChanged for text put
        // in by code as well.
        editText.setText(text);
        if (measureTagGroupText) {
            editText.setSelection(editText.length());
        }
    }

    public void setSearchHint(String hint) {
        editText.setHint(hint);
    }

    /** Shows the clear button only while there is text, and keeps the cursor at the text's end. */
    public void refreshSearchState() {
        // An empty box hides the clear button; any character shows it.
        clearView.setVisibility(editText.length() > 0 ? VISIBLE : GONE);
        editText.setSelection(editText.length());
    }

    /**
     * verifyCanBySearch decides whether onSearch is called at all, so it should return false for
     * text that must not be searched.
     */
    public interface OnSearchHeaderViewListener {
        void onSearchContentChanged(CharSequence charSequence);

        boolean verifyCanBySearch(String keyword);

        void onSearch(String content);

        void onBackClick();

        void onScannerClick();
    }
}
