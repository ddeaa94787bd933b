/*
 * Builds Android dialogs from the app's shared layouts and styles: confirm and message boxes,
 * two-button prompts, a progress spinner, single-choice lists and an audio-quality picker. Each
 * public method creates a new Dialog, fills the title, message and button texts from its
 * arguments, and wires click, cancel and dismiss handlers to the caller's callbacks. It returns
 * the dialog without showing it, so the caller must call show(). Many methods are thin overloads
 * that fill in defaults and delegate down a chain, for example showTwoButtonDialog to
 * showTwoButtonDialogCancelable to showFullDialog. The button dialogs finish in applyDialogLayout
 * for centering and a fixed width, while the progress, list and quality dialogs skip it. The class
 * keeps no state between calls; each returned Dialog owns its own listeners.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public final class CommonDialog {
	//确认对话框
	public final static Dialog showConfirmDialog(final BaseActivity activity, String title, String dialog_message, final Runnable run) {
		// Built on a BaseActivity rather than a plain Context because the OK handler passes that
		// activity, together with the dialog, to CommonDialogBuilder.
		final Dialog prompt_dialog = new Dialog(activity, R.style.CommonDialog);
		prompt_dialog.setContentView(R.layout.confirm_dialog);
		// The title is written only when isBlankOrNull is false; otherwise the title view keeps
		// whatever the confirm_dialog layout gives it.
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		// An empty message hides its view with GONE, so the layout collapses around it instead of
		// keeping a blank line.
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		// Here the dismissal goes through CommonDialogBuilder before run executes, so the callback
		// runs after the close is requested; the WithOk variants below use the opposite order.
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every click handler brackets its work between onClickEventEnter and
				// onClickEventExit; the exit call must be reached on each path so the pair stays
				// balanced.
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				new CommonDialogBuilder(activity, prompt_dialog).dismiss();
				if (run != null) {
					run.run();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// applyDialogLayout is called after setContentView, so it centres the window and sets the
		// shared width once the content is in place.
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//确认ok对话框
	public final static Dialog showConfirmDialogWithOk(Context context, String title, String dialog_message, String ok, final Runnable run) {
		final Dialog prompt_dialog = new Dialog(context, R.style.CommonDialog);
		prompt_dialog.setContentView(R.layout.confirm_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		// Custom OK text also makes the dialog non-cancelable, so the back key cannot close it.
		// With null or empty ok, as showMessageDialog passes, Dialog's default cancelable setting
		// is kept.
		if (!StringUtils2.isEmpty(ok)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_ok)).setText(ok);
			prompt_dialog.setCancelable(false);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				// The callback runs first and the dialog is dismissed afterwards, so the callback
				// executes while the dialog is still showing.
				if (run != null) {
					run.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//消息对话框
	public final static Dialog showMessageDialog(Context context, String title, String dialog_message) {
		// Passing null for both ok and run means the OK label comes from the layout, the dialog
		// stays cancelable, and tapping OK only dismisses it.
		return showConfirmDialogWithOk(context, title, dialog_message, null, null);
	}

	//通用两个按钮
	public final static Dialog showCommonDialog(final BaseActivity activity, String title, String dialog_message, final Runnable run) {
		final Dialog prompt_dialog = new Dialog(activity, R.style.CommonDialog);
		// The common_dialog layout provides both dialog_ok and dialog_cancel, and the two
		// listeners below look up both of them.
		prompt_dialog.setContentView(R.layout.common_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				new CommonDialogBuilder(activity, prompt_dialog).dismiss();
				if (run != null) {
					run.run();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// In this variant the cancel button only closes the dialog; the method offers no callback
		// for it.
		prompt_dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				new CommonDialogBuilder(activity, prompt_dialog).dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//通用确认按钮
	public final static Dialog showCommonDialogWithOk(Context context, String title, String dialog_message, String ok, final Runnable run) {
		final Dialog prompt_dialog = new Dialog(context, R.style.CommonDialog);
		prompt_dialog.setContentView(R.layout.common_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		// Unlike showConfirmDialogWithOk, custom OK text here leaves cancelability unchanged.
		if (!StringUtils2.isEmpty(ok)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_ok)).setText(ok);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (run != null) {
					run.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		prompt_dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//可取消的确认按钮对话框
	public final static Dialog showCancelableConfirmDialog(Context context, String title, String dialog_message, String ok, final Runnable run) {
		// The chain is showCancelableConfirmDialog, then showConfirmDialogCancelable with
		// cancelAble true, then showConfirmDialogWithDismiss with a null dismissCallback.
		return showConfirmDialogCancelable(context, title, dialog_message, ok, run, true);
	}

	//可设置是否可取消的确认对话框
	public final static Dialog showConfirmDialogCancelable(final Context ctx, String title, String dialog_message, final String button_text, final Runnable okCallback, final boolean cancelAble) {
		return showConfirmDialogWithDismiss(ctx, title, dialog_message, button_text, okCallback, null, cancelAble);
	}

	//带关闭回调的确认对话框
	public final static Dialog showConfirmDialogWithDismiss(Context context, String title, String dialog_message, final String ok, final Runnable okCallback, final Runnable dismissCallback, final boolean cancelAble) {
		final Dialog prompt_dialog = new Dialog(context, R.style.CommonDialog);
		prompt_dialog.setContentView(R.layout.confirm_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		if (!StringUtils2.isEmpty(ok)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_ok)).setText(ok);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (okCallback != null) {
					okCallback.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// cancelAble only controls whether the back key can close the dialog; the OK button closes
		// it either way.
		prompt_dialog.setCancelable(cancelAble);
		// The dismiss listener fires on every dismissal, including the one after OK. An OK tap
		// therefore runs okCallback first and dismissCallback second, while a back-key cancel
		// (when allowed) runs only dismissCallback.
		prompt_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissCallback != null) {
					dismissCallback.run();
				}
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//单个按钮，可取消
	public final static Dialog showSingleButtonDialog(final Context ctx, String title, final String button_text, Runnable okCallback, final boolean cancelAble) {
		// Passing a null dismissCallback makes this showCountdownDialog with only an OK action.
		return showCountdownDialog(ctx, title, button_text, okCallback, null, cancelAble);
	}

	//带有监听的确认框
	public final static Dialog showCountdownDialog(final Context ctx, String title, final String button_text, final Runnable okCallback, final Runnable dismissCallback, final boolean cancelAble) {
		final Dialog prompt_dialog = new Dialog(ctx, R.style.CommonDialog);
		// Only the title and the OK label come from the arguments; this layout takes no message
		// parameter.
		prompt_dialog.setContentView(R.layout.countdown_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (!StringUtils2.isEmpty(button_text)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_ok)).setText(button_text);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (okCallback != null) {
					okCallback.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		prompt_dialog.setCancelable(cancelAble);
		prompt_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissCallback != null) {
					dismissCallback.run();
				}
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//默认按钮文字的两按钮对话框
	public final static Dialog showSimpleDialog(Context context, String dialog_title, String dialog_message, Runnable ok) {
		// A null ok keeps the layout's OK label; the cancel button just dismisses.
		return showCommonDialogWithOk(context, dialog_title, dialog_message, null, ok);
	}

	//有两个按钮的消息框
	public final static Dialog showTwoButtonDialog(Context context, String title, String dialog_message, String cancel, Runnable cancelCallback, String ok, Runnable okCallback) {
		// Fixes cancelAble to true; showTwoButtonDialogCancelable then adds a null dismissCallback
		// on the way to showFullDialog.
		return showTwoButtonDialogCancelable(context, title, dialog_message, cancel, cancelCallback, ok, okCallback, true);
	}

	//两个按钮的对话框
	public final static Dialog showTwoButtonDialogCancelable(Context context, String title, String dialog_message, String cancel, Runnable cancelCallback, String ok, Runnable okCallback, boolean cancelAble) {
		return showFullDialog(context, title, dialog_message, cancel, cancelCallback, ok, okCallback, null, cancelAble);
	}

	//带有监听的对话框
	public final static Dialog showFullDialog(Context context, String title, String dialog_message, final String cancel, final Runnable cancelCallback, final String ok, final Runnable okCallback, final Runnable dismissCallback, final boolean cancelAble) {
		final Dialog prompt_dialog = new Dialog(context, R.style.CommonDialog);
		prompt_dialog.setContentView(R.layout.common_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		} else {
			// Unlike the other builders, a blank title hides the title view instead of leaving the
			// layout's text in place.
			prompt_dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		}
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		// Button labels here are tested with isBlankOrNull, while the earlier builders test the OK
		// text with isEmpty.
		if (!StringUtils2.isBlankOrNull(ok)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_ok)).setText(ok);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (okCallback != null) {
					okCallback.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		if (!StringUtils2.isBlankOrNull(cancel)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
		}
		// A cancel tap runs cancelCallback, dismisses the dialog, and then the dismiss listener
		// runs dismissCallback, giving the order cancelCallback then dismissCallback.
		prompt_dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (cancelCallback != null) {
					cancelCallback.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// A back-key cancel skips both button callbacks and reaches only dismissCallback, through
		// the dismiss listener.
		prompt_dialog.setCancelable(cancelAble);
		prompt_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissCallback != null) {
					dismissCallback.run();
				}
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//取消监听器的对话框
	public final static Dialog showDialogWithCancelListener(Context context, String title, String dialog_message, final String cancel, final Runnable cancelCallback, final String ok, final Runnable okCallback, final Runnable cancelListener) {
		// Works like showFullDialog without a dismiss callback but with a separate cancel
		// listener, and it does not hide a blank title.
		final Dialog prompt_dialog = new Dialog(context, R.style.CommonDialog);
		prompt_dialog.setContentView(R.layout.common_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtils2.isEmpty(dialog_message)) {
			prompt_dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) prompt_dialog.findViewById(R.id.dialog_message)).setText(dialog_message);
		}
		if (!StringUtils2.isBlankOrNull(ok)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_ok)).setText(ok);
		}
		prompt_dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (okCallback != null) {
					okCallback.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		if (!StringUtils2.isBlankOrNull(cancel)) {
			((TextView) prompt_dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
		}
		prompt_dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (cancelCallback != null) {
					cancelCallback.run();
				}
				if (prompt_dialog != null) {
					prompt_dialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Cancelable is forced on so the system cancel path, which reaches cancelListener, is
		// always available. A cancel-button tap runs cancelCallback; a back-key cancel runs
		// cancelListener.
		prompt_dialog.setCancelable(true);
		prompt_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// cancelListener runs before the dialog passed in as arg0 is dismissed.
				if (cancelListener != null) {
					cancelListener.run();
				}
				if (arg0 != null) {
					arg0.dismiss();
				}
			}
		});
		applyDialogLayout(prompt_dialog);
		return prompt_dialog;
	}

	//可取消点击选项框
	public final static Dialog showCommonClickDialog(Context context, String title, String message, String cancel, OnCommonDialogClickListener cancelListener, String ok, OnCommonDialogClickListener okListener, boolean canCelable) {
		// Buttons here never close the dialog themselves. Each one only forwards the dialog to its
		// listener, so the listener must dismiss it, and a null listener leaves that button with
		// no effect.
		final Dialog dialog = new Dialog(context, R.style.CommonDialog);
		dialog.setContentView(R.layout.common_dialog);
		if (!StringUtils2.isBlankOrNull(title)) {
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtils2.isEmpty(message)) {
			dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		}
		if (!StringUtils2.isBlankOrNull(ok)) {
			((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
		}
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (okListener != null) {
					okListener.onClick(dialog, "");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		if (!StringUtils2.isBlankOrNull(cancel)) {
			((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
		}
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				if (cancelListener != null) {
					cancelListener.onClick(dialog, "");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// canCelable still decides whether the back key can close the dialog, regardless of the
		// buttons.
		dialog.setCancelable(canCelable);
		applyDialogLayout(dialog);
		return dialog;
	}

	/**
	 * Receives the dialog whose button was tapped and a value string, which showCommonClickDialog
	 * fills with an empty string.
	 */
	public static interface OnCommonDialogClickListener {
		public void onClick(Dialog dialog, String value);
	}

	//加载进度对话框
	public final static Dialog showProgressDialog(Context context, int context_id, String tips, boolean canCancel, final Runnable cancelCallBack) {
		// A width of 0 skips the width branch, so the dialog style decides the width.
		return showProgressDialogWithWidth(context, 0, context_id, tips, canCancel, cancelCallBack);
	}

	//带有宽度的进度条对话框
	public final static Dialog showProgressDialogWithWidth(Context context, int width, int context_id, String tips, boolean canCancel, final Runnable cancelCallBack) {
		// context_id is used as a style resource: zero or negative falls back to CommonDialog.
		// Example: showProgressDialog(ctx, 0, ...) uses CommonDialog.
		Dialog progressDialog = new Dialog(context, context_id <= 0 ? R.style.CommonDialog : context_id);
		progressDialog.setCancelable(canCancel);
		// Touches outside never close the progress dialog; only the back key can, and only when
		// canCancel is true.
		progressDialog.setCanceledOnTouchOutside(false);
		// The width is written into the window attributes before setContentView. This dialog does
		// not go through applyDialogLayout, so this branch is the only place its width is set.
		if (width > 0) {
			Window window = progressDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			window.setAttributes(params);
		}
		progressDialog.setContentView(R.layout.dialog_progress_loading_view);
		if (!StringUtils2.isBlankOrNull(tips)) {
			((TextView) progressDialog.findViewById(R.id.progress_text)).setText(tips);
		}
		// Cancelling still closes the dialog whether or not a callback is given; the callback only
		// adds a notification. A null callback clears any listener.
		if (cancelCallBack != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancelCallBack.run();
				}
			});
		} else {
			progressDialog.setOnCancelListener(null);
		}

		return progressDialog;
	}

	//显示带有选项效果的列表
	public final static Dialog showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
		// selectedIndex -1 means no row shows the check mark, and no cancel listener is attached.
		return showSingleChoiceDialogWithCancel(context, title, items, -1, listener, null);
	}

	/**
	 * 显示单选框列表对话框
	 * @param context       上下文
	 * @param title         对话框标题
	 * @param items         选项值
	 * @param selectedIndex 选中的选项索引
	 * @param listener      监听事件
	 * @return Dialog
	 */
	public final static Dialog showSingleChoiceDialog(Context context, String title, String[] items, int selectedIndex, DialogInterface.OnClickListener listener) {
		return showSingleChoiceDialogWithCancel(context, title, items, selectedIndex, listener, null);
	}

	/**
	 * 显示单选框列表对话框
	 * @param context        上下文
	 * @param title          对话框标题
	 * @param items          选项值
	 * @param selectedIndex  选中的选项索引
	 * @param listener       监听事件
	 * @param cancelListener 取消对话框监听
	 * @return Dialog
	 */
	public final static Dialog showSingleChoiceDialogWithCancel(Context context, String title, String[] items, int selectedIndex, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		return showListDialogWithMessage(context, title, null, items, selectedIndex, listener, cancelListener);
	}

	/**
	 * 显示列表对话框
	 * @param context        上下文
	 * @param title          对话框标题
	 * @param message        描述
	 * @param items          选项值
	 * @param selectedIndex  选中的选项索引
	 * @param listener       监听事件
	 * @param cancelListener 取消对话框监听
	 * @return Dialog
	 */
	public final static Dialog showListDialogWithMessage(Context context, String title, String message, String[] items, int selectedIndex, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {

		// showFooter is fixed to true, so every dialog built through this overload gets the footer
		// row.
		return showChoiceListDialog(context, title, message, items, true, selectedIndex, listener, cancelListener);
	}

	/**
	 * 带单选框列表对话框
	 * @param context        上下文
	 * @param title          对话框标题
	 * @param message        描述
	 * @param items          选项值
	 * @param showFooter     是否显示底部区域
	 * @param selectedIndex  选中的选项索引
	 * @param listener       监听事件
	 * @param cancelListener 取消对话框监听
	 * @return Dialog
	 */
	public final static Dialog showChoiceListDialog(final Context context, String title, String message, final String[] items, boolean showFooter, final int selectedIndex, final DialogInterface.OnClickListener listener, final DialogInterface.OnCancelListener
			cancelListener) {

		final Dialog dialog;
		// With no title, a no-title style is used and FEATURE_NO_TITLE is requested, which Android
		// requires before setContentView. The title and its divider line are hidden. The message
		// argument is ignored in this branch, so a message only appears together with a title.
		if (StringUtils2.isBlankOrNull(title)) {
			dialog = new Dialog(context, R.style.CommonDialogNoTitle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.common_list_dialog);
			dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			dialog.findViewById(R.id.common_dialog_title_line).setVisibility(View.GONE);
		} else {
			dialog = new Dialog(context, R.style.CommonDialog);
			dialog.setContentView(R.layout.common_list_dialog);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			if (StringUtils2.isEmpty(message)) {
				dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
			} else {
				// Visibility is set to VISIBLE explicitly instead of relying on the layout's
				// default.
				dialog.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
				((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			}
		}
		final ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
		listView.setFooterDividersEnabled(false);

		if (showFooter) {
			View footerView = LayoutInflater.from(context).inflate(R.layout.dialog_list_footer_view, null);
			// The footer is added before setAdapter, as older ListView versions require. It ends
			// up at position items.length, after all the items.
			listView.addFooterView(footerView, null, true);
			// A footer tap dismisses the dialog and then calls cancelListener.onCancel directly.
			// dismiss() alone does not trigger the OnCancelListener set below, so without this
			// call the caller would not be notified.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dialog.dismiss();
					if (cancelListener != null) {
						cancelListener.onCancel(dialog);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		// The overridden getView inflates its own item layout, so the ArrayAdapter resource ids
		// mainly tell it where the item text goes.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.common_list_dialog_item, R.id.common_list_dialog_item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so padding is applied only when a row is first inflated,
				// while the text and check mark are reset on every call.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.common_list_dialog_item, parent, false);
					convertView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right), 0);
				}
				((TextView) convertView.findViewById(R.id.common_list_dialog_item)).setText(getItem(position));
				// The check mark uses INVISIBLE rather than GONE, so every row keeps the same
				// space for it. Example: selectedIndex 2 with four items shows the mark on row 2
				// only, and -1 shows none.
				if (selectedIndex >= 0 && position == selectedIndex) {
					convertView.findViewById(R.id.common_list_dialog_item_checkbox).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.common_list_dialog_item_checkbox).setVisibility(View.INVISIBLE);
				}
				return convertView;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// The dialog closes before the listener is called, so the listener cannot keep it
				// open.
				dialog.dismiss();
				// The bounds check keeps out the footer, whose position equals items.length, and
				// any other out-of-range position. Example: with three items the footer is at 3,
				// and 3 < 3 fails.
				if (listener != null && position >= 0 && position < items.length) {
					listener.onClick(dialog, position);
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		// A back-key cancel is forwarded to cancelListener. No setCancelable call is made here, so
		// Dialog's default cancelable behaviour applies.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancel(dialog);
				}
			}
		});

		return dialog;
	}

	/**
	 * 显示列表对话框
	 * @param context  上下文
	 * @param title    对话框标题
	 * @param itemsRes 选项值 R.array. 资源文件
	 * @param listener 监听事件
	 * @return Dialog
	 */
	public final static Dialog showListDialogByResId(Context context, String title, int itemsRes, DialogInterface.OnClickListener listener) {
		// Loads the string array resource and delegates; getStringArray throws
		// Resources.NotFoundException if the id does not name an array.
		return showListDialog(context, title, context.getResources().getStringArray(itemsRes), listener);
	}

	/**
	 * 节目音质选择对话框
	 * @param context   上下文
	 * @param items     选项值
	 * @param hasSq     是否有sq
	 * @param listener  监听事件
	 * @param select_id 已经选择的值
	 * @return Dialog
	 */
	public final static Dialog showQualityDialog(final Context context, final String[] items, final boolean hasSq, final DialogInterface.OnClickListener listener, int select_id) {
		// This dialog sets no title or message from arguments and skips applyDialogLayout, so its
		// size comes from the style and layout.
		final Dialog dialog = new Dialog(context, R.style.CommonDialog);
		dialog.setContentView(R.layout.dialog_select_download_program_quality);

		final ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
		listView.setFooterDividersEnabled(false);

		View footerView = LayoutInflater.from(context).inflate(R.layout.dialog_list_footer_view, null);
		// The footer is always added, and it is added before the adapter for the same ListView
		// ordering reason as in showChoiceListDialog.
		listView.addFooterView(footerView, null, true);

		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_program_quality_list_item, R.id.common_list_dialog_item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.dialog_program_quality_list_item, parent, false);
					convertView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right), 0);
				}

				final TextView text = (TextView) convertView.findViewById(R.id.common_list_dialog_item);
				final IconFontTextView iconFontTextViewTitle = (IconFontTextView) convertView.findViewById(R.id.icon_tv);
				final TextView iconTitle = (TextView) convertView.findViewById(R.id.common_list_dialog_item_checkbox);
				text.setText(getItem(position));

				final Resources res = context.getResources();
				// Row labels depend only on position. Row 0 gets the SQ icon, coloured with the
				// alternate pair when hasSq is false. Row 1 gets HQ. Rows 3 and 4 show no icon but
				// keep its space (INVISIBLE), and row 4 gets its own text colour. Row 2 and any
				// row past 4 get LQ. Example: with five items, the icons are SQ, HQ, LQ, none,
				// none.
				if (position == 0) {
					iconFontTextViewTitle.setVisibility(View.VISIBLE);
					iconFontTextViewTitle.setText(R.string.player_quality_sq);
					if (!hasSq) {
						iconFontTextViewTitle.setTextColor(res.getColor(R.color.color_e6e1d2));
						text.setTextColor(res.getColor(R.color.color_a6a29c));
					} else {
						iconFontTextViewTitle.setTextColor(res.getColor(R.color.color_fe5353));
						text.setTextColor(res.getColor(R.color.btn_text_color_selector));
					}
				} else if (position == 1) {
					iconFontTextViewTitle.setVisibility(View.VISIBLE);
					iconFontTextViewTitle.setText(R.string.player_quality_hq);
					iconFontTextViewTitle.setTextColor(res.getColor(R.color.color_56c181));
					text.setTextColor(res.getColor(R.color.btn_text_color_selector));
				} else if (position == 3 || position == 4) {
					iconFontTextViewTitle.setVisibility(View.INVISIBLE);
					iconFontTextViewTitle.setTextColor(res.getColor(R.color.color_56c181));
					text.setTextColor(res.getColor(R.color.btn_text_color_selector));

					if (position == 4) {
						text.setTextColor(res.getColor(R.color.color_ffc341));
					}
				} else { // 其余选项显示lq标识
					iconFontTextViewTitle.setVisibility(View.VISIBLE);
					iconFontTextViewTitle.setText(R.string.player_quality_lq);
					iconFontTextViewTitle.setTextColor(res.getColor(R.color.color_56c181));
					text.setTextColor(res.getColor(R.color.btn_text_color_selector));
				}

				// select_id is compared with the position directly; a value matching no row shows
				// no mark. Here the mark uses GONE, unlike the INVISIBLE used in the generic list.
				if (position == select_id) {
					iconTitle.setVisibility(View.VISIBLE);
				} else {
					iconTitle.setVisibility(View.GONE);
				}
				return convertView;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);

				// A row tap does not dismiss the dialog; only the footer closes it. Row 0 is
				// ignored when hasSq is false, and the early return calls onItemClickExit first so
				// the instrumentation pair stays balanced.
				if (position < items.length && position >= 0) {
					if (position == 0 && !hasSq) {
						NBSActionInstrumentation.onItemClickExit();
						return;
					}

					if (listener != null) {
						listener.onClick(dialog, position);
					}
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		// The footer only dismisses; this dialog reports no cancel callback.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		return dialog;
	}

	public interface OnMultiselectClickListener {
		public void onClick(Dialog dialog, int[] which);
	}

	/**
	 * Centres the window and sets its width from the dialog_layout_width dimension. getDimension
	 * returns pixels as a float, and the int cast truncates it, so 300.75 becomes 300. The height
	 * is left as the window already has it.
	 */
	private static void applyDialogLayout(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) dialog.getContext().getResources().getDimension(R.dimen.dialog_layout_width);
		dialogWindow.setAttributes(lp);
	}

}
