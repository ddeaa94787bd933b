// Stand-in for the Android data binding library (android.databinding), whose runtime Maven Central does not serve.
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text != null && text.equals(old)) || (text == null && old.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
