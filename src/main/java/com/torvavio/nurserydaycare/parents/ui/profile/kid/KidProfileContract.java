/*
 * Pairs the two roles of the kid profile screen. KidProfileActivity implements View and
 * KidProfilePresenter implements Presenter. The presenter pushes moods, activities and reports
 * into the view, and the view asks for reports by kid id and date.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.kid;

import android.app.ProgressDialog;

import com.torvavio.nurserydaycare.network.models.KidActivity;
import com.torvavio.nurserydaycare.network.models.KidMood;
import com.torvavio.nurserydaycare.network.models.KidReport;

import java.util.List;

public class KidProfileContract {
    interface View{
        void setProgressIndicator(boolean active, String msg, ProgressDialog progressDialog);
        void showErrorMessage(String msg);
        void updateMoods(List<KidMood> moodList);
        void updateActivities(List<KidActivity> activityList);
        void setUpDatePicker();
        void showKidReports(List<KidReport> kidReports);
    }
    interface Presenter{
        void getMoods();
        void getActivities();
        /**
         * date is the year-month-day string the activity builds, with no zero padding.
         */
        void getKidReports(String kidId, String date);
    }

}
