/*
 * Shows one of the first two welcome pages, with a skip button that reports the page's order to
 * the hosting activity. onAttach takes the activity as the skip listener. onCreateView reads the
 * order from the arguments, fills in the image and texts for it and wires the button.
 * onDestroyView releases the bound views.
 */
package com.torvavio.nurserydaycare.parents.ui.welcome_pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnSkipClickedListener;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Constants.ParentConstants;

public class WelcomeStartFragment extends Fragment {

    @BindView(R.id.ivWelcome)
    ImageView ivWelcome;
    @BindView(R.id.tvWelcomeTitle)
    LamarAppCompatTextView tvWelcomeTitle;
    @BindView(R.id.tvWelcomeSummary)
    LamarAppCompatTextView tvWelcomeSummary;
    @BindView(R.id.btnSkip)
    LamarAppCompatButton btnSkip;
    Unbinder unbinder;
    /**
     * Order read from the arguments; it stays 0 when there are no arguments, so skip then reports
     * the first page.
     */
    int position;
    OnSkipClickedListener mSkipCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching fails with a message naming the interface when the host does not implement
            // it.
            mSkipCallback = (OnSkipClickedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnSkipClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_welcome_start, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // getInt yields 0 for a missing key; orders other than the two start pages leave the
            // layout's own image and texts.
            position = getArguments().getInt("fragment_order");
            switch (position) {
                case ParentConstants.FIRST_WELCOME:
                    ivWelcome.setImageResource(R.drawable.welcome1);
                    tvWelcomeTitle.setText(R.string.welcome1_title);
                    tvWelcomeSummary.setText(R.string.welcome1_summary);
                    break;
                case ParentConstants.SECOND_WELCOME:
                    ivWelcome.setImageResource(R.drawable.welcome2);
                    tvWelcomeTitle.setText(R.string.welcome2_title);
                    tvWelcomeSummary.setText(R.string.welcome2_summary);
                    break;

            }
        }
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the value is the one set in the last
                // onCreateView.
                mSkipCallback.onSkipClickedListener(position);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the fields bound in onCreateView; the unbinder throws if it is called twice.
        unbinder.unbind();
    }
}
