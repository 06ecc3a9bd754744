/*
 * Shows the last welcome page with two choice buttons and passes each tap to the hosting activity.
 * onAttach takes the activity as both click listeners. onCreateView inflates the layout, binds the
 * views, fills the page for the last step and wires both buttons. onDestroyView releases the bound
 * views. The host must implement both listener interfaces, or attaching fails.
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
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnCompleteProfileClickedListener;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnNotNowClickedListener;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Constants.ParentConstants;

public class WelcomeEndFragment extends Fragment {

    @BindView(R.id.ivWelcome)
    ImageView ivWelcome;
    @BindView(R.id.tvWelcomeTitle)
    LamarAppCompatTextView tvWelcomeTitle;
    @BindView(R.id.tvWelcomeSummary)
    LamarAppCompatTextView tvWelcomeSummary;
    @BindView(R.id.btnCompleteProfile)
    LamarAppCompatButton btnCompleteProfile;
    @BindView(R.id.btnNotNow)
    LamarAppCompatButton btnNotNow;

    Unbinder unbinder;
    OnCompleteProfileClickedListener mOnCompleteProfileCallback;
    OnNotNowClickedListener mOnNotNowCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast is checked on its own, so the error names the exact interface the host lacks;
        // neither callback can be missing.
        try {
            mOnCompleteProfileCallback = (OnCompleteProfileClickedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnCompleteProfileClickedListener");
        }
        try {
            mOnNotNowCallback = (OnNotNowClickedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnNotNowClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the page view to its container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_welcome_end, container, false);
        // Kept so onDestroyView can clear the bound fields later.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent; only LAST_WELCOME changes the content, and
            // any other value leaves the layout's own image and texts.
            int position = getArguments().getInt("fragment_order");
            switch (position) {
                case ParentConstants.LAST_WELCOME:
                    ivWelcome.setImageResource(R.drawable.welcome3);
                    tvWelcomeTitle.setText(R.string.welcome3_title);
                    tvWelcomeSummary.setText(R.string.welcome3_summary);
                    break;
            }
        }
        // Clicks reach the activity through the references stored in onAttach.
        btnCompleteProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCompleteProfileCallback.onCompleteProfileClickedListener();
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnNotNowCallback.onNotNowClickedListener();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; a second unbind on the same unbinder
        // throws, so it pairs with one bind per onCreateView.
        unbinder.unbind();
    }
}
