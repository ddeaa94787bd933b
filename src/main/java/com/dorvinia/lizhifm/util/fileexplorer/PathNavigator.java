/*
 * Drives the path bar and folder navigation of a file browser whose views, list items, context and
 * path conversions all come from an IFileInteractionListener. Navigation state is the pair
 * currentPath and rootPath. Clicks on list items, dropdown entries, the up button or back change
 * currentPath and then call refresh, which redraws the bar and asks the listener to reload the
 * list. The listener may claim a dropdown navigation or an up-level action first, and then this
 * class leaves its own state alone. setRootPath must run before refresh or navigateUp, because
 * both call rootPath.equals.
 */
package com.dorvinia.lizhifm.util.fileexplorer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

/**
 * manipulate the path navigator
 */

public class PathNavigator {

    /**
     * Supplies every view and item; it also gets the first chance to handle dropdown navigation
     * and going up a level.
     */
    private IFileInteractionListener interactionListener;

    private View navigationBar;

    /**
     * currentPathView shows the display form of currentPath; pathPaneArrow's text switches with
     * the dropdown's visibility in setDropdownVisible.
     */
    private TextView currentPathView, pathPaneArrow;

    private View dropdownNavigation;

    /**
     * currentPath is the folder the list shows; rootPath is the floor for going up, since
     * navigateUp refuses and the up button hides when the two are equal.
     */
    private String currentPath, rootPath;

    private Context context;

    private FileOperator fileOperator;

    /**
     * Load-more is turned off in initListView, and the list is scrolled to its end after a folder
     * is created.
     */
    private SwipeLoadListView filePathList;

    /**
     * Shared by the current path pane and the up-level button, so the action is chosen by view id.
     */
    private View.OnClickListener pathPaneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.current_path_pane) {
                // The pane's width is passed so the dropdown matches the bar; tapping again while
                // it is open closes it instead.
                showDropdown(v.getWidth());
            } else if (id == R.id.path_pane_up_level) {
                navigateUp();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener dropdownItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The tag is the real path of one prefix of the current path, set in showDropdown.
            String filePath = (String) v.getTag();
            assert (filePath != null);
            setDropdownVisible(false);

            // A true result means the listener navigated on its own, so currentPath is not changed
            // and no refresh runs here.
            if (interactionListener.onNavigation(filePath)) {
                // handled
            } else {
                // An empty path falls back to the root folder.
                if (filePath.isEmpty()) {
                    currentPath = rootPath;
                } else {
                    currentPath = filePath;
                }
                refresh();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Views are looked up through the listener at once, so it must already be able to return them;
     * context is read afterwards but only used later by the dropdown and the dialog.
     */
    public PathNavigator(IFileInteractionListener listener) {
        assert (listener != null);
        this.interactionListener = listener;
        initViews();
        this.fileOperator = new FileOperator();
        context = interactionListener.getContext();
    }

    public FileItem getItem(int index) {
        return interactionListener.getItem(index);
    }

    private void initViews() {
        findViews();
        initListView();
    }

    private void findViews() {
        navigationBar = interactionListener.getViewById(R.id.navigation_bar);
        currentPathView = (TextView) interactionListener.getViewById(R.id.current_path_view);
        pathPaneArrow = (TextView) interactionListener.getViewById(R.id.path_pane_arrow);
        interactionListener.getViewById(R.id.current_path_pane).setOnClickListener(pathPaneClickListener);
        dropdownNavigation = interactionListener.getViewById(R.id.dropdown_navigation);
        bindClickListener(navigationBar, R.id.path_pane_up_level);
    }

    /**
     * Looks inside parentView when one is given, otherwise asks the listener; a missing view is
     * skipped, so a layout without the button still works.
     */
    private void bindClickListener(View parentView, int android_id) {
        View t = null;
        if (parentView != null) {
            t = parentView.findViewById(android_id);
        } else {
            t = interactionListener.getViewById(android_id);
        }
        if (t != null) {
            t.setOnClickListener(pathPaneClickListener);
        }
    }

    protected void showDropdown(int dropdownWidth) {
        // Acts as a toggle: a visible dropdown is closed and not rebuilt.
        if (dropdownNavigation.getVisibility() == View.VISIBLE) {
            setDropdownVisible(false);
            return;
        }

        LinearLayout linearLayout = (LinearLayout) dropdownNavigation.findViewById(R.id.dropdown_navigation_list);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dropdownNavigation.getLayoutParams();
        params.width = dropdownWidth;
        dropdownNavigation.setLayoutParams(params);
        // Entries are rebuilt from currentPath on every opening, so the old ones are removed
        // first.
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }

        boolean first = true;
        int marginLeft = 0;
        int spiltPos = 0;
        String displayPath = interactionListener.getDisplayPath(currentPath);
        // Walks the display path slash by slash. For "/sdcard/Music/" the empty piece before the
        // first slash becomes "/" and is not added; then "sdcard" is added with no indent, no
        // split line and the sdcard icon; then "Music" with indent 20 and the folder icon. A piece
        // after the last slash never gets an entry, so "/sdcard/Music" lists only "sdcard".
        while (spiltPos != -1 && !displayPath.equals("/")) {
            int splitEnd = displayPath.indexOf("/", spiltPos);
            if (splitEnd == -1) {
                break;
            }
            View listItem = LayoutInflater.from(context).inflate(R.layout.dropdown_item, null);
            listItem.findViewById(R.id.spilt_line).setVisibility(marginLeft == 0 ? View.GONE : View.VISIBLE);
            listItem.findViewById(R.id.list_item).setPadding(marginLeft, 0, 0, 0);
            ((ImageView) listItem.findViewById(R.id.item_icon)).setImageResource(first ? R.drawable.ic_sdcard
                : R.drawable.ic_folder);
            // An empty piece comes from a leading slash and is shown as "/".
            String item = displayPath.substring(spiltPos, splitEnd).isEmpty() ? "/"
                : displayPath.substring(spiltPos, splitEnd);
            ((TextView) listItem.findViewById(R.id.path_name)).setText(item);
            listItem.setOnClickListener(dropdownItemClickListener);

            // Tagged with the real path of everything before this slash, which the item click
            // listener navigates to.
            listItem.setTag(interactionListener.getRealPath(displayPath.substring(0, splitEnd)));
            spiltPos = splitEnd + 1;
            // The "/" entry is dropped and does not use up the indent or the sdcard icon, which go
            // to the first entry actually added.
            if (!"/".equals(item)) {
                marginLeft += 20;
                linearLayout.addView(listItem);
                first = false;
            }
        }

        // With no entries, as for a display path of "/", the dropdown stays hidden.
        if (linearLayout.getChildCount() > 0) {
            setDropdownVisible(true);
        }
    }

    /**
     * @return true if success
     */
    public boolean navigateUp() {
        // Success means the listener took the action or the path moved one level up; false tells
        // onBackPressed that back was not used.
        boolean result = true;
        setDropdownVisible(false);
        // If the listener handles this operation, it counts as success and currentPath stays as it
        // is.
        if (interactionListener.onOperation(3)) {
            return true;
        }
        if (!rootPath.equals(currentPath)) {
            try {
                // File.getParent drops the last segment, for example "/sdcard/Music" becomes
                // "/sdcard".
                currentPath = new File(currentPath).getParent();
                refresh();
            } catch (Exception e) {
                LzLogger.error(e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The OK button creates the folder under currentPath and refreshes on success; both buttons
     * hide the soft keyboard before closing the dialog.
     */
    public void showCreateFolderDialog() {
        final Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(R.layout.dialog_change_program_name);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(context
            .getString(R.string.operation_create_folder));
        final EditText editText = (EditText) dialog.findViewById(R.id.dialog_program_name);
        editText.setHint(context
            .getString(R.string.operation_create_folder_message));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String folderName = editText.getText().toString();
                boolean success = createFolder(folderName);
                if (success) {
                    refresh();
                }
                InputMethodManager imm = (InputMethodManager) (context
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                InputMethodManager imm = (InputMethodManager) (context
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * An empty name does nothing and returns false; a failed create shows an alert and also
     * returns false.
     */
    private boolean createFolder(String dir) {
        boolean created = false;
        if (!TextUtils.isEmpty(dir)) {
            if (fileOperator.createFolder(currentPath, dir)) {
                // The new folder is added as one item through the listener, then the list jumps to
                // its last row, where the new folder is expected to be.
                interactionListener.addSingleFile(FileUtils.toFileItem(FileUtils.newFile(currentPath, dir)));
                filePathList.setSelection(filePathList.getCount() - 1);
                created = true;
            } else {
                new AlertDialog.Builder(context).setMessage(context.getString(R.string.fail_to_create_folder))
                    .setPositiveButton(R.string.confirm, null).create().show();
            }
        }
        return created;
    }

    /**
     * The bar is updated before the listener reloads the list for the same currentPath.
     */
    public void refresh() {
        updateNavigationViews();
        interactionListener.onRefreshFileList(currentPath);
    }

    /**
     * At root the up button becomes INVISIBLE, keeping its space, while the arrow is GONE.
     */
    private void updateNavigationViews() {
        //back
        interactionListener.getViewById(R.id.path_pane_up_level).setVisibility(
            rootPath.equals(currentPath) ? View.INVISIBLE : View.VISIBLE);
        interactionListener.getViewById(R.id.path_pane_arrow).setVisibility(
            rootPath.equals(currentPath) ? View.GONE : View.VISIBLE);
        // The text is only replaced when currentPath is not null.
        if (currentPath != null) {
            currentPathView.setText(interactionListener.getDisplayPath(currentPath));
        }
    }

    private void initListView() {
        filePathList = (SwipeLoadListView) interactionListener.getViewById(R.id.file_path_list);
        filePathList.setCanLoadMore(false);
        filePathList.setLongClickable(true);
        filePathList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                onFileItemClick(parent, view, position, id);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

    }

    /**
     * The listener is not asked first here; the item's path is joined as a child of currentPath
     * and the view refreshes.
     */
    public void onFileItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = interactionListener.getItem(position);
        setDropdownVisible(false);

        if (item == null) {
            LogUtils.error("file does not exist on position:" + position);
        } else {
            currentPath = joinPath(currentPath, item.path);
            refresh();
        }
    }

    /**
     * The current path is reset to the new root too; the caller must call refresh to show it.
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
        this.currentPath = rootPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Only stores the path; nothing is redrawn until refresh.
     */
    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Adds a separator only when needed, for example "/sdcard" and "Music" give "/sdcard/Music",
     * while "/" and "Music" give "/Music".
     */
    private String joinPath(String a, String b) {
        if (a.endsWith(File.separator)) {
            return a + b;
        } else {
            return a + File.separator + b;
        }
    }

    /**
     * @return true if success
     */
    public boolean onBackPressed() {
        // Back first closes an open dropdown; otherwise it goes up a level, and returns false only
        // when navigateUp fails, so the caller can handle back itself.
        if (dropdownNavigation.getVisibility() == View.VISIBLE) {
            setDropdownVisible(false);
        } else if (!navigateUp()) {
            return false;
        }

        return true;
    }

    private void setDropdownVisible(boolean visible) {
        dropdownNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The arrow text is chosen from the view's actual visibility after the change.
        pathPaneArrow.setText(dropdownNavigation.getVisibility() == View.VISIBLE ? R.string.ic_back_android
            : R.string.ic_down);
    }
}
