/*
 * Base for the app's tab fragments. onCreateView inflates the subclass layout, binds its views
 * with ButterKnife and prepares a non-cancelable progress dialog. The subclass's setup step runs
 * next, and after it the title the subclass names (0 for none) is shown in the host screen's
 * toolbar title. The bindings are released with the view.
 */
package com.torvavio.nurserydaycare.parents.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected ProgressDialog progressDialog;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        afterInflation(view, savedInstanceState);

        // Each tab fragment builds its view again when it is selected, so the title follows the
        // tab. A fragment inside another one (title 0) leaves the host's title alone.
        int title = setToolbarTitle();
        if (title != 0 && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).tvToolbarTitle.setText(title);
        }
        return view;
    }

    public abstract int getLayoutResource();

    public abstract void afterInflation(View resultView, Bundle savedInstanceState);

    /**
     * String resource of the host toolbar's title while this fragment is shown; 0 keeps the
     * current title.
     */
    protected abstract int setToolbarTitle();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
