/*
 * Backs a list of country names in which each group of entries sharing a first sort letter gets a
 * header at its first index. setCountryCodes swaps in the list and refreshes. getView then binds
 * each row, showing a check mark on the entry whose name equals the name given at construction. It
 * uses getSectionForPosition and getPositionForSection together to decide whether a row opens a
 * letter group. Rows of the '#' group show an image header instead of letter text.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.CountryCode;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号列表，按首字母分组
 */
@SuppressLint("DefaultLocale")
public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;// 上下文
    private List<CountryCode> countryCodes;//国家区号列表
    /**
     * Compared with each entry's name to mark the current choice; a blank or null value marks no
     * row.
     */
    private String selectedCountryName;

    public CountryCodeAdapter(Context context, String selectedCountryName) {
        this.context = context;
        countryCodes = new ArrayList<>();
        this.selectedCountryName = selectedCountryName;
    }

    @Override
    public int getCount() {
        return (countryCodes != null) ? countryCodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return (countryCodes != null && countryCodes.size() > position) ? countryCodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are looked up once per inflated row and cached on its tag, so recycled rows
            // skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_country_code_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.country_code_name);
            holder.letterView = (TextView) convertView.findViewById(R.id.country_code_letter);
            holder.letterZnView = (ImageView) convertView.findViewById(R.id.country_code_letter_zn);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select_country);
            holder.lineView = convertView.findViewById(R.id.country_code_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (countryCodes != null) {
            CountryCode codyCode = null;
            if (position < countryCodes.size()) {
                codyCode = countryCodes.get(position);
            } else {
                // A position past the end of a list that has shrunk returns the recycled view
                // without rebinding it.
                return convertView;
            }
            if (null != codyCode) {
                holder.nameView.setText(codyCode.name);

                if (!StringUtils2.isBlankOrNull(selectedCountryName) && selectedCountryName.equals(codyCode.name)) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                }

                // 根据position获取分类的首字母的Char ascii值
                int section = getSectionForPosition(position);

                // 如果当前位置等于该分类首字母的Char的位置 ，则认为此位置为该索引的初始位置
                if (position == getPositionForSection(section)) {
                    // For a list with sortLetters A, A, B, positions 0 and 2 are the first index
                    // of their letter and get a header, while position 1 hides all three header
                    // views. Headers appear only at a letter's first index, so entries sharing a
                    // letter must be adjacent for every group to get one.
                    if ("#".equals(codyCode.sortLetters)) {
                        holder.letterView.setVisibility(View.GONE);
                        holder.letterZnView.setVisibility(View.VISIBLE);
                    } else {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterZnView.setVisibility(View.GONE);
                        holder.letterView.setText(codyCode.sortLetters);
                    }
                    // The divider line is hidden above the first group and shown above each later
                    // group header.
                    if (position == 0) {
                        holder.lineView.setVisibility(View.GONE);
                    } else {
                        holder.lineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.letterZnView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                    holder.letterView.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    public void setCountryCodes(List<CountryCode> codes) {
        // Keeps the given list itself, not a copy; a null list makes getCount return 0 and getView
        // bind nothing.
        this.countryCodes = codes;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan on every call, and getView calls it once per row. It compares the
        // upper-cased first character of sortLetters with the section code and returns -1 when no
        // entry matches.
        for (int i = 0; i < getCount(); i++) {
            if (null != countryCodes.get(i)) {
                String sortStr = countryCodes.get(i).sortLetters;
                if (null != sortStr) {
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }

        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character of sortLetters as the section code, for example 'B'
        // gives 66. Returns 0 when the list, the entry or its sortLetters is null.
        return countryCodes != null && countryCodes.get(position) != null &&
                countryCodes.get(position).sortLetters != null ? countryCodes.get(position).sortLetters.charAt(0) : 0;
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView letterView;
        public ImageView letterZnView;
        public ImageView selectView;
        public View lineView;
    }
}
