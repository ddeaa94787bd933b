/*
 * Shows a fixed row of boxes that mirror the characters typed into a hidden EditText the size of
 * one box, so the user appears to type straight into the boxes. Each text change redraws every box
 * from the full text. Typed characters fill boxes from the left, the next box stays enabled and
 * empty, and the rest are disabled. Tapping any box focuses the hidden field and opens the soft
 * keyboard, and showing or hiding the view opens or closes the keyboard. When the text reaches
 * four characters, the listener, if one is set, receives the whole string.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class InputBoxesView extends FrameLayout {

    @BindView(R.id.input_boxes_layout)
    LinearLayout inputBoxesLayout;
    @BindView(R.id.fake_edittext)
    EditText fakeEdittext;

    /**
     * One TextView per character slot; box i shows character i of the hidden field's text.
     */
    TextView[] boxes;
    /**
     * May stay null; renderInputText checks it before each call.
     */
    private OnInputTextFinishedListener finishListener;
    private int inputType;
    private int boxSize;
    private int boxMargin;
    private int boxCount;

    public InputBoxesView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public InputBoxesView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public InputBoxesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    /**
     * The four fields must be set before setupBoxes reads them. inflate must run before
     * ButterKnife.bind so the bound views exist. The watcher is added last, once the boxes array
     * is filled.
     */
    private void initView(Context context, AttributeSet attrs) {
        inputType = InputType.TYPE_CLASS_NUMBER;
        // Boxes are 48dp squares with 20dp gaps, so four boxes take 4 × 48 + 3 × 20 = 252dp of
        // width.
        boxSize = ScreenUtils.dpToPx(context, 48);
        boxCount = 4;
        boxMargin = ScreenUtils.dpToPx(context, 20);
        inflate(context, R.layout.view_input_boxes, this);
        ButterKnife.bind(this);
        setupBoxes(context);
        addTextWatcher();

    }

    private void setupBoxes(Context context) {
        //根据输入类型确定最后呈现的样式
        fakeEdittext.setInputType(inputType);
        //透明edittext大小和样式要和text一样
        fakeEdittext.getLayoutParams().width = fakeEdittext.getLayoutParams().height = boxSize;
        // The row height matches one box, as does the hidden field, which is made one box square.
        inputBoxesLayout.getLayoutParams().height = boxSize;

        boxes = new TextView[boxCount];
        // All boxes share one listener. Whichever box is tapped, focus goes to the hidden field,
        // which is what actually receives the keys.
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                fakeEdittext.requestFocus();
                //获取焦点后自动唤出键盘
                InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fakeEdittext, 0);
            }
        };
        for (int i = 0; i < boxCount; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setBackgroundResource(R.drawable.selector_round_corner_4dp_rect_n_fe5353_x_4c66625b);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setInputType(inputType);
            boxes[i].setTextSize(30);
            boxes[i].setTextColor(context.getResources().getColor(R.color.color_fe5353));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            // Only the first box starts enabled, which is the same state renderInputText produces
            // for empty text.
            if (i == 0) {
                boxes[i].setEnabled(true);
            } else {
                boxes[i].setEnabled(false);
                // The margin goes only before the boxes after the first, so there is no gap at the
                // left edge.
                params.leftMargin = boxMargin;
            }
            inputBoxesLayout.addView(boxes[i], params);
            boxes[i].setOnClickListener(listener);
        }

    }

    private void addTextWatcher() {

        fakeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Redraws on every change, deletions included, using the full current text rather
                // than the changed range.
                renderInputText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void renderInputText(CharSequence inputText) {
        LogUtils.info(
            "InputBoxesView renderSmsCode inputText = %s", inputText);
        // Four matches boxCount. Every box is written here, since the text may arrive all at
        // once, and the listener receives the full text.
        if (inputText.length() == 4) {
            // Example: "1234" puts one character in each box, enables all four, then hands "1234"
            // to the listener.
            for (int i = 0; i < boxCount; i++) {
                boxes[i].setText(String.valueOf(inputText.charAt(i)));
                boxes[i].setEnabled(true);
            }
            if (finishListener != null) {

                finishListener.onInputTextFinished(inputText.toString());
            }
        } else {
            // Example with "12": boxes 0 and 1 show 1 and 2 and are enabled, box 2 is cleared and
            // enabled as the next slot, and box 3 is cleared and disabled. Empty text leaves only
            // box 0 enabled.
            int i = 0;
            for (; i < inputText.length(); i++) {
                boxes[i].setText(String.valueOf(inputText.charAt(i)));
                boxes[i].setEnabled(true);
            }
            boxes[i].setText("");
            boxes[i].setEnabled(true);
            i++;
            for (; i < boxCount; i++) {
                boxes[i].setText("");
                boxes[i].setEnabled(false);
            }
        }
    }

    /**
     * Reads the hidden field, which holds the real input, not the boxes.
     */
    public String getInputText() {
        return fakeEdittext.getText().toString();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible focuses the hidden field and asks for the keyboard. Any other value
        // hides the keyboard using the field's window token.
        if (visibility == View.VISIBLE) {
            //获取焦点后自动唤出键盘
            fakeEdittext.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(fakeEdittext, 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fakeEdittext.getWindowToken(), 0);
        }
    }

    public void setOnInputTextFinishedListener(OnInputTextFinishedListener listener) {
        this.finishListener = listener;
    }

    /**
     * Called from renderInputText each time the text changes to exactly four characters.
     */
    public interface OnInputTextFinishedListener {

        void onInputTextFinished(String inputText);
    }
}
