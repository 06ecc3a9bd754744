/*
 * Shows one child's profile header and that child's daily reports for a chosen date. On start it
 * reads the Kid from the intent extras, fills the header views and asks the presenter for moods.
 * The presenter then loads activities and calls back setUpDatePicker, which requests reports for
 * the stored day, month and year. Moods, activities and reports live in three lists created here
 * and handed to ReportsRecyclerAdapter, so every update refills those lists in place. Picking a
 * date or pulling to refresh issues a new request, and the results arrive in showKidReports.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.kid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;

import com.torvavio.nurserydaycare.network.models.Kid;
import com.torvavio.nurserydaycare.network.models.KidActivity;
import com.torvavio.nurserydaycare.network.models.KidMood;
import com.torvavio.nurserydaycare.network.models.KidReport;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.adapters.ReportsRecyclerAdapter;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KidProfileActivity extends BaseActivity implements KidProfileContract.View, DatePickerDialog.OnDateSetListener {

    KidProfilePresenter presenter;
    Activity mActivity;
    /**
     * Read from the "kid_object" extra. setUpDatePicker and onDateSet read its id, so the screen
     * needs this extra to be present.
     */
    Kid kid;
    List<KidMood> moods;
    List<KidActivity> kidActivities;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * Selected date in Calendar form, where month is 0-based, the same way DatePickerDialog
     * reports it.
     */
    int day, month, year;
    @BindView(R.id.ivKid)
    RoundedImageView ivKid;
    @BindView(R.id.tvKidName)
    TextView tvKidName;
    @BindView(R.id.tvProgramName)
    TextView tvProgramName;
    @BindView(R.id.tvNannyName)
    TextView tvNannyName;
    @BindView(R.id.btnDate)
    AppCompatButton btnDate;
    ReportsRecyclerAdapter adapter;
    @BindView(R.id.lvRecyclerView)
    RecyclerView recyclerReports;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_no_items)
    TextView tv_no_items;
    /**
     * The same list object the adapter holds; showKidReports refills it and then notifies the
     * adapter.
     */
    private List<KidReport> kidReports;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_kid_profile;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {

        mActivity = this;
        Bundle bundle = getIntent().getExtras();
        moods = new ArrayList<>();
        kidActivities = new ArrayList<>();
        presenter = new KidProfilePresenter(mActivity, this);
        kidReports = new ArrayList<>();
        // The adapter keeps references to these three lists, so later updates clear and refill
        // them rather than reassigning the fields.
        adapter = new ReportsRecyclerAdapter(this, kidReports, moods, kidActivities);
        recyclerReports.setAdapter(adapter);
        if (bundle != null) {

            kid = bundle.getParcelable("kid_object");
            Utils.downloadImage(this, kid.getAvatar(), ivKid);
            tvKidName.setText(kid.getName());
            if (kid.getNanny() != null) {
                tvNannyName.setText(getResources().getString(R.string.nanny_full_name, kid.getNanny().getFirstName(), kid.getNanny().getLastName()));
            }
            // Starts the chain of moods, then activities, then setUpDatePicker, then reports.
            presenter.getMoods();
        }
        // Runs before any response arrives, so reports for the current date are requested right
        // away; the presenter chain calls it again later.
        setUpDatePicker();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the whole chain again from moods. The spinner is stopped in
                // onItemsLoadComplete once reports arrive.
                presenter.getMoods();
            }
        });
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
    }

    @Override
    protected int setToolbarTitle() {
        return 0;
    }

    @Override
    public void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog) {

    }

    @Override
    public void updateMoods(List<KidMood> moods) {
        this.moods.clear();
        // Changes the list shared with the adapter without a redraw; the list is redrawn on the
        // next showKidReports.
        this.moods.addAll(moods);
    }

    @Override
    public void updateActivities(List<KidActivity> kidActivities) {
        this.kidActivities.clear();
        this.kidActivities.addAll(kidActivities);
    }

    @Override
    public void setUpDatePicker() {
        // Today's date is read only on the first call. Later calls, made after activities load,
        // reuse the date last chosen in onDateSet.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }
        // Setup the new date picker instance
        datePickerDialog = new DatePickerDialog(this, this, year, month, day);
        // Stops the user from picking any date after the current moment.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The date is sent as year-month-day with month moved from 0-based and no zero padding, so
        // Calendar month 0 and day 5 end in "-1-5".
        presenter.getKidReports(kid.getId(), year + "-" + (month + 1) + "-" + day);
    }

    @Override
    public void showKidReports(List<KidReport> kidReports) {
        this.kidReports.clear();
        this.kidReports.addAll(kidReports);
        adapter.notifyDataSetChanged();
        onItemsLoadComplete();
    }

    /**
     * Shows the empty-state text when the refilled report list has no items and hides it
     * otherwise, then ends any pull-to-refresh animation.
     */
    void onItemsLoadComplete() {
        if (kidReports.size() == 0) {
            try {
                tv_no_items.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                tv_no_items.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Stop refresh animation
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

    }

    @Override
    protected boolean viewBackButton() {
        return true;
    }

    /**
     * Stores the picked date so that a later setUpDatePicker builds the dialog on it, then
     * requests that day's reports; month is 0-based here as well.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.day = dayOfMonth;
        this.month = month;
        this.year = year;
        presenter.getKidReports(kid.getId(), year + "-" + (month + 1) + "-" + day);
    }
}
