/*
 * Builds a dialog that lists each quality the manager offers, marks the one matching a given type,
 * and passes the tapped row's type to a caller-supplied listener. The short overload takes that
 * type from the manager's online-play setting, and the long overload does the work. getView writes
 * each row's quality type into its view tag, and the item click handler reads that tag back, so
 * the two must stay in step. A footer row acts as a cancel button and only dismisses the dialog.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model.VoiceQuality;

/**
 * 选择节目音质对话框帮助类
 */
public class VoiceQualityDialogHelper {

	/**
	 * Receives the dialog itself, so the callee decides whether to dismiss it. audioQualityType is
	 * the tapped row's getType() value, for example 2 for the high row.
	 */
	public interface IVoiceQualityClickListener {
		void onClick(DialogInterface dialog, int audioQualityType);
	}

	/**
	 * 创建一个音质选择对话框
	 * 
	 * @param context
	 * @param voice
	 * @param listener
	 * @return
	 */
	public static final Dialog createVoiceQualityDialog(final Context context, final Voice voice,
			final IVoiceQualityClickListener listener) {
		// getCurVoiceQualityType returns the online-play quality, read from preferences while the
		// manager's cache is still -1.
		int type = VoiceQualityManager.INSTANCE.getCurVoiceQualityType();
		return createVoiceQualityDialog(context, voice, listener, type);
	}

	/**
	 * 创建一个音质选择对话框
	 * 
	 * @param context
	 * @param voice
	 * @param listener
	 * @param type
	 *            当前音质类型
	 * @return
	 */
	public static final Dialog createVoiceQualityDialog(final Context context, final Voice voice,
			final IVoiceQualityClickListener listener, final int type) {
		// Rows follow the manager's array order: super, high, low. The same array backs the
		// adapter, and getView indexes it by position.
		VoiceQuality[] qualities = VoiceQualityManager.INSTANCE.getVoiceQualityList();
		final Dialog dialog = new Dialog(context, R.style.CommonDialog);
		dialog.setContentView(R.layout.dialog_select_download_program_quality);
		ListView dialogList = (ListView) dialog.findViewById(R.id.dialog_list);
		dialogList.setFooterDividersEnabled(false);
		// 添加dialog取消按钮
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_footer_view, null);
		// Its tag is not an Integer, so the item click handler never forwards a footer click to
		// the listener.
		dialogList.addFooterView(view, null, true);
		dialogList.setAdapter(new ArrayAdapter<VoiceQuality>(context,
				com.dorvinia.lizhifm.common.R.layout.dialog_program_quality_list_item,
				com.dorvinia.lizhifm.common.R.id.common_list_dialog_item, qualities) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Padding is applied only to freshly inflated rows, because recycled rows already
				// carry it.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.dialog_program_quality_list_item,
							parent, false);
					int leftPadding = context.getResources()
							.getDimensionPixelOffset(R.dimen.dialog_layout_left);
					int rightPadding = context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right);
					convertView.setPadding(leftPadding, 0, rightPadding, 0);
				}
				VoiceQuality item = qualities[position];
				// A null entry is tagged -1, and because -1 is an Integer the click handler still
				// forwards it to the listener.
				if (item == null) {
					convertView.setTag(-1);
				} else {
					Resources resources = context.getResources();
					TextView title = (TextView) convertView.findViewById(com.dorvinia.lizhifm.common.R.id.common_list_dialog_item);
					IconFontTextView icon = (IconFontTextView) convertView
							.findViewById(com.dorvinia.lizhifm.common.R.id.icon_tv);
					TextView check = (TextView) convertView.findViewById(com.dorvinia.lizhifm.common.R.id.common_list_dialog_item_checkbox);
					icon.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
					icon.setText(qualities[position].getShortNameResId());
					title.setText(item.getDescription(voice));
					icon.setTextColor(resources.getColor(item.getIconColorRes(voice)));
					title.setTextColor(resources.getColor(item.getTextColorRes(voice)));
					// Only the row whose type equals the passed type shows its check mark; with
					// type 2, only the high row is checked. Both branches are needed because rows
					// are recycled.
					if (item.getType() == type) {
						check.setVisibility(View.VISIBLE);
					} else {
						check.setVisibility(View.GONE);
					}
					convertView.setTag(Integer.valueOf(item.getType()));
				}
				return convertView;
			}
		});
		dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The enter and exit calls bracket the handler for the NBS instrumentation
				// library, so keep any new logic between them.
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// An item click does not dismiss the dialog; that is left to the listener.
				if (listener != null && view.getTag() instanceof Integer) {
					listener.onClick(dialog, (Integer) view.getTag());
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The cancel footer only dismisses, and the listener is not told.
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return dialog;
	}

}
