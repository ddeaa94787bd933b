/*
 * Feeds a country-code list from AccountInfo rows, showing each row's name and grouping rows by
 * the first character of its value. getView asks getSectionForPosition for a row's section key and
 * getPositionForSection for the first row with that key. It draws the section letter, or an image
 * when value is "#", only on that first row. A row whose name equals the country given to the
 * constructor shows the selection image. setCountryCodes replaces the whole list and refreshes the
 * view.
 */
package com.dorvinia.lizhifm.login.common.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.models.bean.AccountInfo;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"DefaultLocale"})
public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {

    // Caches the row's child views in the convertView tag, so recycled rows skip findViewById.
    private class ViewHolder {
        public ImageView letterZnView;
        public View lineView;
        public TextView nameView;
        public TextView letterView;
        public ImageView selectView;
    }

    private Context                context;
    // Starts empty, so getCount is 0 before setCountryCodes is called. setCountryCodes may also
    // set it to null, which getCount and getItem treat as empty.
    private List<AccountInfo> countryCodes = new ArrayList<AccountInfo>();
    // Compared by equality against each row's name. A blank or null value marks no row.
    private String selectedCountry;

    public CountryCodeAdapter(Context context, String country) {
        this.context = context;
        this.selectedCountry = country;
    }

    public int getCount() {
        return this.countryCodes != null ? this.countryCodes.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null for an index at or past the end rather than throwing.
        return (this.countryCodes == null || this.countryCodes.size() <= position) ? null : this.countryCodes.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflated without a parent, so the item layout is not attached to the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_country_code_list_item, null);
            viewholder.nameView = (TextView) convertView.findViewById(R.id.country_code_name);
            viewholder.letterView = (TextView) convertView.findViewById(R.id.country_code_letter);
            viewholder.letterZnView = (ImageView) convertView.findViewById(R.id.country_code_letter_zn);
            viewholder.selectView = (ImageView) convertView.findViewById(R.id.select_country);
            viewholder.lineView = convertView.findViewById(R.id.country_code_line);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        if (this.countryCodes != null && position < this.countryCodes.size()) {
            AccountInfo countryCode = this.countryCodes.get(position);
            if (countryCode != null) {
                viewholder.nameView.setText(countryCode.name);
                // 8 is View.GONE and 0 is View.VISIBLE. The selection image shows only when
                // selectedCountry is non-blank and equal to this row's name.
                if (StringUtils2.isBlankOrNull(this.selectedCountry) || !this.selectedCountry.equals(countryCode.name)) {
                    viewholder.selectView.setVisibility(8);
                } else {
                    viewholder.selectView.setVisibility(0);
                }
                // A row starts a section when it is the first row whose key matches its own. For
                // example, with values "A","A","B", rows 0 and 2 show headers and row 1 does not.
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    if ("#".equals(countryCode.value)) {
                        viewholder.letterView.setVisibility(8);
                        viewholder.letterZnView.setVisibility(0);
                    } else {
                        viewholder.letterView.setVisibility(0);
                        viewholder.letterZnView.setVisibility(8);
                        viewholder.letterView.setText(countryCode.value);
                    }
                    // The divider above a header is hidden on the very first row, where there is
                    // nothing above it.
                    if (position != 0) {
                        viewholder.lineView.setVisibility(0);
                    } else {
                        viewholder.lineView.setVisibility(8);
                    }
                } else {
                    // Non-first rows of a section hide all three header views, which recycled rows
                    // may have left visible.
                    viewholder.letterZnView.setVisibility(8);
                    viewholder.lineView.setVisibility(8);
                    viewholder.letterView.setVisibility(8);
                }
            }
        }
        return convertView;
    }

    public void setCountryCodes(List<AccountInfo> countryCodes) {
        // Keeps the caller's list rather than a copy and redraws. Rows should already be grouped
        // by value so each section is contiguous.
        this.countryCodes = countryCodes;
        notifyDataSetChanged();
    }

    public Object[] getSections() {
        return null;
    }

    // Linear scan for the first row whose uppercased value starts with the char code section, such
    // as 65 for 'A'. Returns -1 if none matches. getView calls it per row, so drawing cost grows
    // with list length.
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (this.countryCodes.get(i) != null) {
                String sortStr = this.countryCodes.get(i).value;
                if (sortStr != null && sortStr.toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the first character of value as its char code, for example 66 for "B", or 0 when
        // the row or its value is null.
        return (this.countryCodes == null || this.countryCodes.get(position) == null || this.countryCodes.get(position).value == null) ? 0 : this.countryCodes.get(position).value.charAt(0);
    }
}
