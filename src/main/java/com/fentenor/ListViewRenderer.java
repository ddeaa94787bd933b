/*
 * Checks whether a change to a list view still needs to be applied. When the base check rejects a
 * property, it compares the requested value with the value in the view's current JSON and returns
 * false when they match; color values are parsed before the comparison. Rendering a change does
 * nothing here.
 */
package com.fentenor;

import android.graphics.Color;
import android.view.View;

import org.json.JSONObject;

public class ListViewRenderer extends BaseViewRenderer {
	private boolean isColorProperty(String property) {
		return ViewAttributeIds.getAttributeId(property) == 1013;
	}
	
	@Override
	boolean isSimpleAction(View v, PropertyItem property) {
		boolean simpleProperty = super.isSimpleAction(v, property);
		if(!simpleProperty){
			JSONObject currentJson = ViewJsonProvider.getInstance().toJson(v, null);
			AdhocLog.error("RenderListView","invalid -------- current json = "+currentJson);
			String p = property.getPropertyName();
			String value = property.getValue();
			String currentValue = currentJson.optString(p);
			AdhocLog.error("RenderListView","invalid -------- property = "+p + "////value = "+value+"/////currentValue = "+currentValue);
			if(isColorProperty(p)) {
				AdhocLog.error("RenderListView","invalid -------- turn color = "+Color.parseColor(value));
				// The current JSON value must be a decimal integer string, and the requested value
				// must be a color string that Color.parseColor accepts; otherwise a runtime
				// exception is thrown. For example, "#FF0000" parses to -65536, so it matches a
				// current value of "-65536".
				if(Color.parseColor(value) == Integer.parseInt(currentValue))
					return false;
			}else if(value.equals(currentValue)){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean shouldRender(RevertData revertData) {
		AdhocLog.error("RenderListView","isNeedRevert -------- ");
		return super.shouldRender(revertData);
	}

	@Override
	void renderChange(RevertData revertData) {
	}

}
