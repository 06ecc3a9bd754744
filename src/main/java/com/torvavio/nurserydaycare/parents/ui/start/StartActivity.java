/*
 * Entry screen offering a login button and a website button. onCreate sets the layout, binds the
 * views with ButterKnife, creates a StartPresenter and wires each button to one presenter action.
 * Binding must come before the listener setup, because the button fields are null until then.
 */
package com.torvavio.nurserydaycare.parents.ui.start;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;

public class StartActivity extends AppCompatActivity {

    @BindView(R.id.btnLogin)
    LamarAppCompatButton btnLogin;
    @BindView(R.id.btnVisitWebsite)
    LamarAppCompatButton btnVisitWebsite;
    private StartContract.UserActionsListener mActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // The presenter keeps this activity and uses it to open the login screen or the browser.
        mActionListener = new StartPresenter(this);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.login();
            }
        });
        btnVisitWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.visitWebsite();
            }
        });
    }
}
