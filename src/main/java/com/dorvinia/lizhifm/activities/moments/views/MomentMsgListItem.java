/*
 * Renders one moment notification row: bindMessage copies the sender's portrait and name, a
 * formatted time, an optional cover image and either the message text or a like icon into child
 * views inflated from a fixed layout. A click on the row opens the moment the message refers to.
 * The row is its own click listener, so bindMessage must have stored a non-null message before a
 * click reaches onClick.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.MomentActivity;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.MomentMessage;

@NBSInstrumented
public class MomentMsgListItem extends RelativeLayout implements View.OnClickListener {
    /**
     * Assigned only by the one-argument constructor, after the chained constructor has run;
     * bindMessage and onClick read it for date formatting, resources and starting the activity.
     */
    private Context context;
    private MomentMessage message;

    private UserIconHollowImageView portraitView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private ImageView coverView;

    public MomentMsgListItem(Context context) {
        this(context, null);
        this.context = context;
    }

    public MomentMsgListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.activity_moment_msg_list_item, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        // 16dp padding on the left and right, plus 1px at the bottom.
        setPadding(ScreenUtils.dpToPx(context, 16.0f), 0, ScreenUtils.dpToPx(context, 16.0f), 1);
        initViews();
    }

    private void initViews() {
        portraitView = findViewById(R.id.moment_msg_list_item_portrait);
        nameView = findViewById(R.id.moment_msg_list_item_name);
        timeView = findViewById(R.id.moment_msg_list_item_time);
        contentView = findViewById(R.id.moment_msg_list_item_content);
        coverView = findViewById(R.id.moment_msg_list_item_cover);
        setOnClickListener(this);
    }

    public void bindMessage(MomentMessage msg) {
        message = msg;
        if (message != null) {
            // setUser runs only when the sender, its portrait and the original are all non-null;
            // otherwise the portrait view is left as it was.
            if (message.fromUser != null && message.fromUser.portrait != null && message.fromUser.portrait.original != null) {
                portraitView.setUser(message.fromUser);
            }
            if (message.image != null) {
                LZImageLoader.getInstance().displayImage(message.image, coverView);
            }

            nameView.setText(message.fromUser != null ? message.fromUser.name : "");
            timeView.setText(DateFormatter.formatChatTime(context, message.time));

            // Type 0 shows the text with no icon; type 1 shows empty text with a 24dp liked icon
            // on its left; any other type leaves both the text and the icon untouched.
            if (message.type == 0) {
                contentView.setText(message.content);
                contentView.setCompoundDrawables(null, null, null, null);
            } else if (message.type == 1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.btn_liked_n);
                drawable.setBounds(0, 0, ScreenUtils.dpToPx(context, 24.0f),
                        ScreenUtils.dpToPx(context, 24.0f));
                contentView.setCompoundDrawables(drawable, null, null, null);
                contentView.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only clicks on the row itself open a moment, and the momentId comes from the last bound
        // message.
        if (v == this) {
            context.startActivity(MomentActivity.intentFor(context, message.momentId));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
