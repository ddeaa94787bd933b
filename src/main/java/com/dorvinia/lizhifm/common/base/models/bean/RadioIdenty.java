/*
 * Holds one title entry of a radio, built from a protocol message or from JSON, and supplies a
 * comparator that orders entries by weight.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Comparator;

import org.json.JSONObject;

public class RadioIdenty {
	public long radioId;
	public float weight;
	public String identy;
	public String icon;

	public static RadioIdenty copyFrom(long radioId, LZModelsPtlbuf.radioIdenty radioIdenty) {
		RadioIdenty r = new RadioIdenty();
		r.radioId = radioId;
		r.weight = radioIdenty.getWeight();
		r.identy = radioIdenty.getIdenty();
		r.icon = radioIdenty.getIcon();
		return r;
	}

	public static Comparator<RadioIdenty> getComparator() {
		return new Comparator<RadioIdenty>() {

			@Override
			public int compare(RadioIdenty r1, RadioIdenty r2) {
				// Uses the sign of the float difference: weights 1.5 and 2.0 give -0.5 and so -1.
				float s = r1.weight - r2.weight;
				return s == 0 ? 0 : (s > 0 ? 1 : -1);
			}
		};
	}

	/**
	 * Absent keys leave the defaults of weight 0 and null strings. Any exception, including a null
	 * jsonObject or a value of the wrong type, is logged and yields null.
	 */
	public static RadioIdenty parseJson(long radioId, JSONObject jsonObject) {
		try {
			RadioIdenty ri = new RadioIdenty();
			ri.radioId = radioId;
			if (jsonObject.has("weight")) {
				ri.weight = (float) jsonObject.getDouble("weight");
			}
			if (jsonObject.has("identy")) {
				ri.identy = jsonObject.getString("identy");
			}
			if (jsonObject.has("icon")) {
				ri.icon = jsonObject.getString("icon");
			}
			return ri;
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return null;
	}
}
