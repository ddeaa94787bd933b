/*
 * Wires the search bar's back button, its search button and the keyboard's search action to one
 * listener. Both search paths go through search(), which sends the trimmed text from the field.
 * Clicks made before a listener is set are dropped.
 */
package com.dorvinia.lizhifm.template.common.views.widget.delegate;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.template.R;

/** The search bar of the template search: back, the keyword field and its search button. */
public class TemplateSearchBarDelegate {

    public interface OnSearchBarEventListener {
        void onBack();

        void onSearch(String keywords);
    }

    private final EditText inputView;
    private OnSearchBarEventListener listener;

    public TemplateSearchBarDelegate(Activity activity, View searchBarView) {
        inputView = (EditText) searchBarView.findViewById(R.id.template_search_input);
        searchBarView.findViewById(R.id.template_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        searchBarView.findViewById(R.id.template_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchBarEventListener(OnSearchBarEventListener listener) {
        this.listener = listener;
    }

    private void search() {
        if (listener != null) {
            // The trimmed text can be empty and is still sent; for example, input of two spaces
            // arrives as an empty string.
            listener.onSearch(inputView.getText().toString().trim());
        }
    }
}
