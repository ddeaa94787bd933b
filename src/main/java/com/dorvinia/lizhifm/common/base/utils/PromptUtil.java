/*
 * Shows a server-sent LZModelsPtlbuf.Prompt as a toast, a one- or two-button dialog, or nothing,
 * and then runs the prompt's action. Every showPrompt overload funnels into the four-argument
 * form, which posts handlePrompt to the main thread. handlePrompt picks the UI from the prompt's
 * type code and routes the confirm step through executeAction. executeAction runs the caller's
 * Runnable first, then parses the action JSON and dispatches it through the host action service.
 * Callers reach the class through a lazily created singleton.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import org.json.JSONException;

@NBSInstrumented
public class PromptUtil {

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PromptUtil instance = null;

    private PromptUtil() {
    }

    public static PromptUtil getInstance() {
        if (instance == null) {
            synchronized (PromptUtil.class) {
                if (instance == null) {
                    instance = new PromptUtil();
                }
            }
        }
        return instance;
    }

    public void showPrompt(LZModelsPtlbuf.Prompt prompt) {
        // Uses the application context, so the dialog types rely on ActivityTracker to find a
        // resumed activity.
        final Context context = AppContext.getContext();
        showPrompt(prompt, context);
    }

    public void showPrompt(int responseCode, LZModelsPtlbuf.Prompt prompt, Context context) {
        showPrompt(prompt, context);
    }

    public void showPrompt(LZModelsPtlbuf.Prompt prompt, Context context) {
        showPrompt(null, prompt, context, null);
    }

    public void showPrompt(String title, LZModelsPtlbuf.Prompt prompt, Runnable runnable) {
        final Context context = AppContext.getContext();
        showPrompt(title, prompt, context, runnable);
    }

    public void showPrompt(LZModelsPtlbuf.Prompt prompt, Context context, Runnable runnable) {
        showPrompt(null, prompt, context, runnable);
    }

    /**
     * 显示 Prompt
     *
     * @param title
     * @param prompt
     * @param context
     * @param runnable
     */
    public void showPrompt(final String title, final LZModelsPtlbuf.Prompt prompt, final Context context, final Runnable runnable) {
        // Posting moves all UI work to the main thread whatever thread the caller is on, and the
        // prompt is handled after showPrompt returns.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                handlePrompt(title, prompt, context, runnable);
            }
        });
    }

    private void handlePrompt(String title, LZModelsPtlbuf.Prompt prompt, final Context context,
                              final Runnable runnable) {
        // A null prompt, a prompt without a type, or a null context is dropped: no UI is shown,
        // and neither the runnable nor the action runs.
        if (prompt == null || !prompt.hasType() || context == null) {
            return;
        }

        int type = prompt.getType();
        switch (type) {
            case Type.TOAST: {
                if (!TextUtils.isEmpty(prompt.getMsg())) {
                    ToastUtils.showLongToast(context, prompt.getMsg());
                }
                executeAction(context, prompt.getAction(), prompt.getMsg(), runnable);
                break;
            }
            case Type.DIALOG_ONE_BUTTON: {
                // A non-Activity context, such as the application context, is replaced by the
                // currently resumed activity, because the dialog is shown through an Activity.
                Context activity = context instanceof Activity ? context : ActivityTracker.getInstance().getResumedActivity();
                // If no Activity is found, the dialog is skipped, and the runnable and the action
                // never run.
                if (activity instanceof Activity) {
                    // The runnable and the action run only from the confirm button; the final
                    // false is passed straight to showConfirmDialogCancelable.
                    Dialog dialog = CommonDialog.showConfirmDialogCancelable(activity,
                            TextUtils.isEmpty(title) ? "" : title,
                            TextUtils.isEmpty(prompt.getMsg()) ? "" : prompt.getMsg(),
                            context.getString(R.string.confirm), new Runnable() {
                                @Override
                                public void run() {
                                    executeAction(context, prompt.getAction(), prompt.getMsg(), runnable);
                                }
                            }, false
                    );
                    showDialog((Activity) activity, dialog);
                }
                break;
            }
            case Type.DIALOG_TWO_BUTTON: {
                Context activity = context instanceof Activity ? context : ActivityTracker.getInstance().getResumedActivity();
                if (activity instanceof Activity) {
                    // The cancel button gets a null callback, so cancelling runs neither the
                    // runnable nor the action.
                    Dialog dialog = CommonDialog.showTwoButtonDialog(
                            activity,
                            TextUtils.isEmpty(title) ? "" : title,
                            TextUtils.isEmpty(prompt.getMsg()) ? "" : prompt.getMsg(),
                            context.getString(R.string.cancel),
                            null,
                            context.getString(R.string.confirm),
                            new Runnable() {
                                @Override
                                public void run() {
                                    executeAction(context, prompt.getAction(), prompt.getMsg(), runnable);
                                }
                            }
                    );
                    showDialog((Activity) activity, dialog);
                }
                break;
            }
            // Type 3 runs the action at once and shows no message at all.
            case Type.NO_DIALOG: {
                executeAction(context, prompt.getAction(), prompt.getMsg(), runnable);
                break;
            }
            // Unknown type codes are handled the same way as TOAST.
            default: {
                if (!TextUtils.isEmpty(prompt.getMsg())) {
                    ToastUtils.showLongToast(context, prompt.getMsg());
                }
                executeAction(context, prompt.getAction(), prompt.getMsg(), runnable);
                break;
            }
        }
    }

    /**
     * Dialogs for a BaseActivity go through CommonDialogBuilder; any other Activity calls
     * Dialog.show directly.
     */
    private void showDialog(Activity activity, Dialog dialog) {
        if (activity instanceof BaseActivity) {
            new CommonDialogBuilder((BaseActivity) activity, dialog).show();
        } else {
            dialog.show();
        }
    }

    private void executeAction(Context context, String json, String msg, Runnable runnable) {

        // The runnable runs before the JSON is parsed, so it still runs when the JSON is empty or
        // malformed.
        if (runnable != null) {
            runnable.run();
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                // An empty message is turned into "" for both the parse and the dispatch.
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(json), TextUtils.isEmpty(msg) ? "" : msg);
                ServiceLocator.HostServices.actionService.action(action, context, TextUtils.isEmpty(msg) ? "" : msg);
            } catch (JSONException e) {
                // For malformed JSON, the raw string is logged and the action is skipped.
                LogUtils.error(e + ",jsonStr=" + json);
            }
        }
    }

    /**
     * The type codes compared against Prompt.getType; for example, 2 shows a dialog with cancel
     * and confirm buttons.
     */
    private interface Type {

        int TOAST = 0;
        int DIALOG_ONE_BUTTON = 1;
        int DIALOG_TWO_BUTTON = 2;
        int NO_DIALOG = 3;
    }

}
