package com.fentenor;

import android.view.View;

/**
 * Takes over rendering one view change (ViewRenderUtils.renderView hands it the view and change).
 */
public interface RenderCallback {
    void render(View view, ViewChange viewChange);
}
