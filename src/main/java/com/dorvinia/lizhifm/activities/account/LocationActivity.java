/*
 * One activity class serves both pages. With no province extra it lists provinces; with one, it
 * lists that province's cities. At level 2 or more, a province tap starts a second instance of
 * this class with request code 1, and that page's result is passed straight back. Otherwise a tap
 * ends the page with the result at once.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.util.LocationXmlParser;

import java.util.List;

/**
 * Picks a place from assets/location.xml (LocationXmlParser): the provinces, then, at level 2,
 * the chosen province's cities. The result carries "country", "province" and "city".
 */
public class LocationActivity extends BaseActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";

    /**
     * level 1 picks a province, level 2 a province and then its city. A given province opens on
     * its cities.
     */
    public static Intent intentFor(Context context, String title, int level, String province, String city) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_LEVEL, level);
        intent.putExtra(KEY_PROVINCE, province);
        intent.putExtra(KEY_CITY, city);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_location);
        ((TextView) findViewById(R.id.location_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        final String province = getIntent().getStringExtra(KEY_PROVINCE);
        final List<String> places = province == null ? LocationXmlParser.getProvinces() : LocationXmlParser.getCities(province);
        ListView listView = findViewById(R.id.location_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String place = places.get(position);
            // The level extra defaults to 1, so a caller that omits it gets a province-only pick.
            if (province == null && getIntent().getIntExtra(KEY_LEVEL, 1) >= 2) {
                // The child page gets the province as both its title and its province extra, with
                // level 2, so it lists cities and returns on the first tap.
                startActivityForResult(intentFor(this, place, 2, place, null), 1);
            } else {
                Intent data = new Intent();
                data.putExtra("country", getString(R.string.start_location_country));
                data.putExtra(KEY_PROVINCE, province == null ? place : province);
                // Example: choosing province P at level 1 returns province P and city "". Choosing
                // city C on P's page returns province P and city C.
                data.putExtra(KEY_CITY, province == null ? "" : place);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The city picked on the next page goes back as this page's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the city page is cancelled, this page stays open on the province list so another
        // province can be chosen.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
