/*
 * Hosts the main tabs. It builds five fragments once, swaps the selected one into main_container
 * on each bottom-navigation selection, and starts on the home tab. After setting up the UI it
 * registers the device for push notifications. It takes the token stored under notification_token,
 * or, when none is stored, fetches one from FirebaseInstanceId and saves it. When no server_id is
 * stored it sends a new registration with that token; otherwise it updates the stored server_id. A
 * logout request from a child screen arrives at onLogoutClickedListener, which asks for
 * confirmation and then hands off to MainTabSuperPresenter.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torvavio.nurserydaycare.helpers.BottomNavigationViewHelper;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.parents.ui.camera.CameraFragment;
import com.torvavio.nurserydaycare.parents.ui.events.EventsFragment;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnLogoutClickedListener;
import com.torvavio.nurserydaycare.parents.ui.kids.KidsFragment;
import com.torvavio.nurserydaycare.parents.ui.profile.parent.ProfileFragment;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainTabsSuperActivity extends BaseActivity implements OnLogoutClickedListener, MainTabSuperContract.View {

    /**
     * The index order is set by prepareFragments: 0 profile, 1 camera, 2 home, 3 news feed, 4
     * chat. The navigation switch depends on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    Activity mActivity;
    /**
     * Created in afterInflation, so a logout confirmed before inflation would find it null.
     */
    public MainTabSuperPresenter mainTabSuperPresenter = null;

    RestClient restClient;
    private NurseryService nurseryService;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {

        mActivity = this;

        restClient = new RestClient(this);
        nurseryService = restClient.getNurseryService();
                /*
            Run presenter with activity context
        */
        mainTabSuperPresenter = new MainTabSuperPresenter(mActivity, this);

        // Must run before setSelectedItemId below, because that selection calls the listener,
        // which reads this list.
        prepareFragments();

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        // Disabling shift mode
        BottomNavigationViewHelper.disableShiftMode(navigation);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment selectedFragment = null;
                switch (item.getItemId()) {
                    case R.id.action_chat:
                        // The chat item shows the KidsFragment stored at index 4.
                        selectedFragment = fragments.get(4);
                        break;
                    case R.id.action_news_feed:
                        selectedFragment = fragments.get(3);
                        break;
                    case R.id.action_home:
                        selectedFragment = fragments.get(2);
                        break;
                    case R.id.action_camera:
                        selectedFragment = fragments.get(1);
                        break;
                    case R.id.action_profile:
                        selectedFragment = fragments.get(0);
                        break;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Replacing reuses the same fragment instances, so each tab keeps one fragment
                // object across every switch.
                transaction.replace(R.id.main_container, selectedFragment);
                transaction.commit();
                // Returning true marks the tapped item as selected.
                return true;
            }
        });

        // setSelectedItemId calls the listener set above, which commits the home fragment at
        // startup.
        navigation.setSelectedItemId(R.id.action_home);

        /*
        Check if token is already saved
         */
        String refreshedToken = SharedPrefsUtils.getStringFromSharedPreferences(mActivity, "notification_token", null);

        // The two branches differ only in where the token comes from; both then choose between a
        // new registration and an update.
        if (refreshedToken != null) {
            String registrationId = SharedPrefsUtils.getStringFromSharedPreferences(mActivity, "server_id", null);

            // With no server_id, a new registration is sent with the push token; with one, the
            // update call gets the stored server_id instead of the token.
            if (registrationId == null) {
                Utils.sendRegistrationToServer(mActivity, nurseryService, refreshedToken);
            } else {

                Utils.updateRegistrationId(mActivity, nurseryService, registrationId);
            }


        } else {
            // getToken can return null before a token exists; that null is then saved and passed
            // on to the registration call.
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            SharedPrefsUtils.saveStringInSharedPreference(this, "notification_token", refreshedToken);


            String registrationId = SharedPrefsUtils.getStringFromSharedPreferences(mActivity, "server_id", null);

            if (registrationId == null) {
                Utils.sendRegistrationToServer(mActivity, nurseryService, refreshedToken);
            } else {

                Utils.updateRegistrationId(mActivity, nurseryService, registrationId);
            }
        }

    }

    @Override
    protected int setToolbarTitle() {
        // The toolbar shows the fixed home string on every tab.
        return R.string.home;
    }

    @Override
    protected boolean viewBackButton() {
        return false;
    }

    private void prepareFragments() {
        ProfileFragment profileFragment = ProfileFragment.newInstance(R.string.title_my_profile);
        CameraFragment cameraFragment = CameraFragment.newInstance(R.string.title_camera);
        HomeFragment homeFragment = HomeFragment.newInstance(R.string.title_home);
        EventsFragment newsFeedFragment = EventsFragment.newInstance(R.string.title_news_feed);
        KidsFragment chatFragment = KidsFragment.newInstance(R.string.title_chat, false);


        fragments.add(profileFragment);
        fragments.add(cameraFragment);
        fragments.add(homeFragment);
        fragments.add(newsFeedFragment);
        fragments.add(chatFragment);
    }

    @Override
    public void onLogoutClickedListener() {
        // Only OK starts the logout request; Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mainTabSuperPresenter.deleteUserNotification(mActivity);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();
            }
        });
        builder.setMessage(R.string.confirm_logout);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void finishActivity() {
    }
}
