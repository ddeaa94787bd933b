package com.dorvinia.lizhi.lzauthorize.contract;

import com.dorvinia.lizhi.lzauthorize.presenter.IPresenter;
import com.dorvinia.lizhi.lzauthorize.view.IView;

/**
 * Registration of a new account after the phone's SMS code: name, gender, head and birthday.
 */
public interface RegisterUserContract {

    interface View extends IView<Presenter> {

        String getName();

        long getBirthData();

        String getCountry();

        String getProvice();

        String getCity();

        void showGenderCheck(boolean isMen);
    }

    interface Presenter extends IPresenter {

        void selectHead(String path);

        /** 0 is a man, 1 a woman. */
        void selectGender(int gender);

        void registerPersonInfo(String phone, String code);
    }
}
