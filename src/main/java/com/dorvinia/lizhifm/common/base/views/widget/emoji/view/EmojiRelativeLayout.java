/*
 * Shows the loaded emoji in a grid and edits a text through a SendContentListener that the owner
 * sets. The grid labels and the codes list come from the values and keySet of the same map, which
 * iterate in matching order, so a grid position maps to that emoji's code. A tap inserts the code
 * text, not the emoji. The delete key removes one character, or a whole known code, before the
 * cursor.
 */
package com.dorvinia.lizhifm.common.base.views.widget.emoji.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emoji panel: a grid of the loaded emoji and a delete key. A tap appends the emoji's code to
 * the editor that the listener stands for; delete removes the character or code before the cursor.
 */
public class EmojiRelativeLayout extends RelativeLayout {

    private SendContentListener mListener;

    public EmojiRelativeLayout(Context context) {
        this(context, null);
    }

    public EmojiRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_emoji_panel, this);
        // Loads the table here if it has not been loaded yet.
        Map<String, String> emojis = EmojiLoader.getInstance().getEmojis();
        final List<String> codes = new ArrayList<>(emojis.keySet());
        GridView grid = (GridView) findViewById(R.id.emoji_panel_grid);
        grid.setAdapter(new ArrayAdapter<>(context, R.layout.view_emoji_panel_item, R.id.emoji_panel_item, new ArrayList<>(emojis.values())));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Passes the code, such as [smile], which the editor inserts at its cursor.
                    mListener.appendEditText(new SpannableString(codes.get(position)));
                }
            }
        });
        findViewById(R.id.emoji_panel_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBeforeCursor();
            }
        });
    }

    public void setChatContentListner(SendContentListener listener) {
        mListener = listener;
    }

    private void deleteBeforeCursor() {
        if (mListener == null) {
            return;
        }
        Editable text = mListener.getEditText();
        // Deletion ends at the selection start. Both -1 (no cursor) and 0 (cursor at the start)
        // stop the method below.
        int end = mListener.getSelectionStart();
        if (text == null || end <= 0) {
            return;
        }
        int start = end - 1;
        // A ']' just before the cursor may close a code. For "hi[smile]" with the cursor at 9,
        // lastIndexOf('[', 8) is 2, and if "[smile]" is known, the range 2..9 is deleted at once.
        if (text.charAt(start) == ']') {
            int open = text.toString().lastIndexOf('[', start);
            // With no '[' before it, or unknown bracketed text, only the ']' is deleted.
            if (open >= 0 && EmojiLoader.getInstance().getEmojis().containsKey(text.subSequence(open, end).toString())) {
                start = open;
            }
        }
        text.delete(start, end);
    }

    public interface SendContentListener {
        Editable getEditText();

        int getSelectionStart();

        void appendEditText(SpannableString ss);
    }
}
