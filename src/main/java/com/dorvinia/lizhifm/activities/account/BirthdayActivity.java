package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

import java.util.Calendar;

/**
 * Picks the user's birthday. The result carries "birthday" (ms), "age" (whole years) and
 * "constellation" (the sign's name).
 */
public class BirthdayActivity extends BaseActivity {

    private static final String KEY_BIRTHDAY = "birthday";
    /**
     * The day of each month on which the next sign begins (January: Aquarius from the 20th).
     */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private DatePicker datePicker;

    /**
     * A null birthday opens the picker on today.
     */
    public static Intent intentFor(Context context, Long birthday) {
        Intent intent = new Intent(context, BirthdayActivity.class);
        if (birthday != null) {
            intent.putExtra(KEY_BIRTHDAY, birthday.longValue());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_birthday);
        datePicker = findViewById(R.id.birthday_picker);
        Calendar calendar = Calendar.getInstance();
        if (getIntent().hasExtra(KEY_BIRTHDAY)) {
            calendar.setTimeInMillis(getIntent().getLongExtra(KEY_BIRTHDAY, 0));
        }
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.birthday_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        Intent data = new Intent();
        data.putExtra(KEY_BIRTHDAY, birthday.getTimeInMillis());
        data.putExtra("age", ageOn(birthday, Calendar.getInstance()));
        data.putExtra("constellation", getResources().getStringArray(R.array.start_constellations)[signIndex(datePicker.getMonth(), datePicker.getDayOfMonth())]);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Whole years from the birthday to the day, one less until this year's birthday has come.
     */
    static int ageOn(Calendar birthday, Calendar day) {
        int age = day.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (day.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (day.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && day.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Index into start_constellations (0 Capricorn ... 11 Sagittarius) of the sign of a month
     * (0-11) and day.
     */
    static int signIndex(int month, int day) {
        int index = day < SIGN_START_DAYS[month] ? month : month + 1;
        return index % 12;
    }
}
