/*
 * Builds a list-selection dialog with an optional title and message, one row per string item with
 * a check mark on the default index, and a footer row that acts as cancel. The footer, a back or
 * outside cancel, and an item tap each route to the caller's cancel or click listener.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class CommonListDialogHelper {
	 /**
	  * The dialog is returned unshown. items must not be null, because its length bounds the click
	  * positions passed on. A defaultIndex below 0 marks no row.
	  */
	 public static Dialog createCommonListDialog(final Context context, String title, String content, final String[] items, final int defaultIndex, final DialogInterface.OnClickListener listener, final DialogInterface.OnCancelListener cancelListener) {
	        final Dialog dialog;
	        // With a blank title the content argument is not used at all: the title and its
	        // divider line are hidden and the message view is left untouched.
	        if (StringUtils2.isBlankOrNull(title)) {
	            dialog =  new Dialog(context, R.style.CommonDialogNoTitle);
	            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            dialog.setContentView(R.layout.common_list_dialog);
	            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
	            dialog.findViewById(R.id.common_dialog_title_line).setVisibility(View.GONE);
	        } else {
	        	dialog =  new Dialog(context, R.style.CommonDialog);
	            dialog.setContentView(R.layout.common_list_dialog);
	            TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
	            titleView.setText(title);
		        // In the titled branch, an empty content string hides the message view.
		        if (StringUtils2.isEmpty(content)) {
		        	dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);					
				} else {
					dialog.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
					TextView messageTv = (TextView) dialog.findViewById(R.id.dialog_message);
		            messageTv.setText(content);
				}
	        }
	        ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
	        listView.setFooterDividersEnabled(false);
	        // The footer view is clickable, so it gets its own click handler below.
	        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_footer_view, null);
	        listView.addFooterView(view, null, true);
	        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.common_list_dialog_item, R.id.common_list_dialog_item, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Padding is set only on newly inflated rows. Recycled rows keep the padding
                    // from their first inflation.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.common_list_dialog_item, parent, false);
                        convertView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right), 0);
                    }
                    String text = getItem(position);
                    TextView textView = (TextView) convertView.findViewById(R.id.common_list_dialog_item);
                    textView.setText(text);
                    textView.setTextColor(context.getResources().getColor(R.color.color_817b74));
                    textView.setTextColor(context.getResources().getColor(R.color.color_817b74));
                    // Each row's check mark is set on every bind, because recycled rows would
                    // otherwise keep a check mark from another position.
                    if (defaultIndex >= 0 && position == defaultIndex) {
                        convertView.findViewById(R.id.common_list_dialog_item_checkbox).setVisibility(View.VISIBLE);
                    } else {
                    	convertView.findViewById(R.id.common_list_dialog_item_checkbox).setVisibility(View.INVISIBLE);
                    }
                    return convertView;
                }
            });

	        view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// dismiss() does not fire the dialog's cancel listener, so the footer calls
					// cancelListener itself to act like a cancel.
					dialog.dismiss();
	                if (cancelListener != null) {
	                    cancelListener.onCancel(dialog);
	                }
					NBSActionInstrumentation.onClickEventExit();
				}
			});
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					NBSActionInstrumentation.onItemClickEnter(view, position, this);
					// A tap on the item at position 3 leaves the dialog open. Every other position
					// dismisses it before the listener runs.
					if (position != 3) {
						dialog.dismiss();
					}
					
					if (listener != null) {
	                    // The range check keeps footer positions, which come at or after
	                    // items.length, from reaching the click listener.
	                    if (position >= 0 && position < items.length)
	                        listener.onClick(dialog, position);
	                }
					NBSActionInstrumentation.onItemClickExit();
				}
			});


	        // Back-press and outside-touch cancels are forwarded to the caller's cancel listener,
	        // if one was given.
	        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog1) {
	                if (cancelListener != null) {
	                    cancelListener.onCancel(dialog1);
	                }
	            }
	        });


	        return dialog;
	    }
}
