/*
 * Contract between the centre locator screen and its presenter. The view draws clubs with the
 * picked centre marked and the active list type, shows messages and progress, and closes. The
 * presenter takes the partners and visitors taps and a club pick.
 */
package com.obveria.locator.presentation.presenters;

import com.obveria.api.Club;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface LocatorPresenter extends BasePresenter {

    interface View extends BaseView {
        /**
         * centerId is the club to mark as picked; visitors tells whether the visitors list or the
         * partners list is shown.
         */
        void showClubs(List<Club> clubs, int centerId, boolean visitors);

        void showMessage(String message);

        void close();
    }

    void onPartnersClicked();

    void onVisitorsClicked();

    void onClubClicked(Club club);
}
