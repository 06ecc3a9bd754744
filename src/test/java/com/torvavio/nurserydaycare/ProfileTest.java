/*
 * Robolectric tests of the parent's profile tab and the screens it opens: the kid grid, creating a
 * kid with a picked picture, a kid's profile showing the reports of a chosen day, and editing the
 * parent's address and avatar. Each test sets up a parent and kids in api before signing in;
 * profileTab then starts the main tabs activity and selects the profile item. grid and kidAt wait
 * for rows to load before tests click them. pickImage goes through the real ImagePickerActivity
 * and hands its result back to the calling screen. Uploaded pictures are checked by reading the
 * stored bytes from api.files by the last part of their url.
 */
package com.torvavio.nurserydaycare;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvavio.nurserydaycare.network.models.Kid;
import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.create.kid.CreateKidActivity;
import com.torvavio.nurserydaycare.parents.ui.create.kid.CreateKidPresenter;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.profile.kid.KidProfileActivity;
import com.torvavio.nurserydaycare.parents.ui.profile.parent.edit.EditProfileActivity;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import imagepicker.ImagePickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab, adding a kid, a kid's profile with its daily reports, and editing the parent's profile. */
public class ProfileTest extends AppTest {

    /**
     * Bytes written to .png files and stored as the parent's avatar; uploads are compared against
     * files holding them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static MainTabsSuperActivity profileTab() {
        // The activity is started without signing in here, so every caller signs in first.
        MainTabsSuperActivity main = start(MainTabsSuperActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static RecyclerView grid(Activity main, int kids) {
        RecyclerView grid = main.findViewById(R.id.lvRecyclerView);
        // Waits until the adapter holds exactly the given count of kids, then returns the grid.
        waitFor(kids + " kids", () -> grid.getAdapter().getItemCount() == kids);
        return grid;
    }

    private static View kidAt(RecyclerView grid, int position) {
        // Rows are bound only after layout, so it waits until a holder exists at the position
        // before returning its view.
        waitFor("the row", () -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the screen's image view, lets the gallery permission through and picks a new picture in the picker. */
    private static File pickImage(Activity screen, int imageView) throws IOException {
        // Storage permissions are granted first so that the tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, imageView);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must ask for the picker with request code 42141, and receiveResult later
        // delivers the result under that same request.
        assertEquals(42141, started.requestCode);
        Intent request = started.intent;
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());
        // A new file named by System.nanoTime is written to the app's pictures folder, so each
        // call adds an image of its own for the picker to list.
        File image = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.nanoTime() + ".png");
        Files.write(image.toPath(), PNG);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        // The picker's list is the first child of its content view; clicking item 0 picks the
        // image and sets the picker's result, which is handed back to the screen as if the picker
        // had finished.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    private static byte[] file(String url) {
        // Maps a stored url to its bytes by the name after the last slash: a url ending in /a.png
        // reads the key a.png, or null when it is absent.
        return api.files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void profileTabShowsTheParentAndAllKidsAndItsMenu() {
        String phone = newParent();
        api.parents.get(phone).addProperty("avatar", api.storeFile("avatar.png", PNG));
        JsonObject active = api.addKid(phone, "يوسف", true);
        api.addKid(phone, "مريم", false);
        signIn(phone, true);
        MainTabsSuperActivity main = profileTab();
        assertEquals("هند خالد", ((TextView) main.findViewById(R.id.tvParent)).getText().toString());
        ImageView avatar = main.findViewById(R.id.ivParent);
        // The avatar counts as loaded only once Glide has set a GlideDrawable.
        waitFor("the avatar", () -> avatar.getDrawable() instanceof GlideDrawable);
        RecyclerView grid = grid(main, 2);
        // Kid 1 was added inactive, so tapping it only shows the kid_disabled toast and opens
        // nothing; kid 0 opens its profile with that kid as the kid_object extra.
        kidAt(grid, 1).performClick();
        assertEquals(main.getString(R.string.kid_disabled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
        kidAt(grid, 0).performClick();
        KidProfileActivity kid = next(main, KidProfileActivity.class);
        assertEquals(active.get("id").getAsString(), ((Kid) kid.getIntent().getParcelableExtra("kid_object")).getId());
        assertEquals("يوسف", ((TextView) kid.findViewById(R.id.tvKidName)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        next(main, EditProfileActivity.class);
        // Logout only asks here; the dialog is checked for the confirm_logout message and left
        // open.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.confirm_logout), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void addAKidFromTheGridWithItsPicture() throws IOException {
        String phone = newParent();
        signIn(phone, true);
        MainTabsSuperActivity main = profileTab();
        grid(main, 0);
        click(main, R.id.fab);
        CreateKidActivity create = next(main, CreateKidActivity.class);
        EditText name = create.findViewById(R.id.etKidName);
        // Create with an empty name sets an error on the name field and sends no kid to the
        // server.
        click(create, R.id.btnCreate);
        assertNotNull(name.getError());
        assertTrue(api.kidsOfParent.get(phone).isEmpty());

        name.setText("سلمى");
        ((DatePicker) create.findViewById(R.id.dateBirth)).updateDate(2023, 4, 9);
        ((Spinner) create.findViewById(R.id.spinnerGender)).setSelection(1);
        File image = pickImage(create, R.id.llKidImage);
        click(create, R.id.btnCreate);
        waitFor("the screen to close", create::isFinishing);
        JsonObject kid = api.kidsOfParent.get(phone).get(0);
        assertEquals("سلمى", kid.get("name").getAsString());
        assertEquals("2023-05-09", kid.get("dateOfBirth").getAsString());
        assertEquals("Female", kid.get("gender").getAsString());
        // The uploaded avatar's bytes on the server must equal those of the picked file.
        assertArrayEquals(Files.readAllBytes(image.toPath()), file(kid.get("avatar").getAsString()));
        assertEquals(create.getString(R.string.kid_created), ShadowToast.getTextOfLatestToast());

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // Switching to home and back reloads the profile tab, so the grid must now show the new
        // kid.
        tabs.setSelectedItemId(R.id.action_home);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setSelectedItemId(R.id.action_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("سلمى", ((TextView) kidAt(grid(main, 1), 0).findViewById(R.id.tvPerson)).getText().toString());
        // Calls the presenter directly, with a null second argument and a nationality, which is
        // then stored with the second kid.
        new CreateKidPresenter(create, create).createKid("عمر", null, "2022-01-15", "Male", "سعودي");
        waitFor("a kid with a nationality", () -> api.kidsOfParent.get(phone).size() == 2);
        assertEquals("سعودي", api.kidsOfParent.get(phone).get(1).get("nationality").getAsString());
    }

    @Test
    public void kidProfileShowsTheReportsOfThePickedDay() {
        String phone = newParent();
        String kidId = api.addKid(phone, "يوسف", true).get("id").getAsString();
        api.addReport(kidId, "2025-03-05T09:15:00", "1", "2", "شرب الحليب");
        api.addReport(kidId, "2025-03-05T11:00:00", "5", "3", "لعب في الفصل");
        api.addReport(kidId, "2025-03-06T09:00:00", "2", "9", "أكل الفطور");
        api.addReport(kidId, "2025-03-06T12:00:00", "4", "1", "نام ساعة");
        signIn(phone, true);
        MainTabsSuperActivity main = profileTab();
        kidAt(grid(main, 1), 0).performClick();
        KidProfileActivity profile = next(main, KidProfileActivity.class);
        TextView none = profile.findViewById(R.id.tv_no_items);
        // The profile opens on the current day, which has no reports, so the empty text shows
        // first.
        waitFor("no reports today", () -> none.getVisibility() == View.VISIBLE);

        click(profile, R.id.btnDate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0: updateDate(2025, 2, 5) picks 5 March 2025, the day
        // of the first two reports.
        dialog.updateDate(2025, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView timeline = profile.findViewById(R.id.lvRecyclerView);
        waitFor("the reports", () -> timeline.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, none.getVisibility());
        View first = kidAt(timeline, 0);
        assertEquals("شرب الحليب", ((TextView) first.findViewById(R.id.tvReport)).getText().toString());
        ImageView mood = first.findViewById(R.id.ivMood), activity = first.findViewById(R.id.ivActivity);
        // Both icons of the first report must load through Glide.
        waitFor("the mood and activity icons", () -> mood.getDrawable() instanceof GlideDrawable
                && activity.getDrawable() instanceof GlideDrawable);

        // the next day's first report has a mood that matches no mood: its row shows none
        click(profile, R.id.btnDate);
        dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2025, 2, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same row view is rebound to the new day's first report, so the wait is on its text,
        // and the old mood icon must be gone afterwards.
        TextView report = first.findViewById(R.id.tvReport);
        waitFor("the next day's reports", () -> "أكل الفطور".equals(report.getText().toString()));
        assertNull(mood.getDrawable());
    }

    private static String parentWithAddress() {
        // Gives the parent in api an email and the address جدة before sign-in, so the edit screen
        // and editAddress start from them.
        String phone = newParent();
        api.parents.get(phone).addProperty("email", "hind@example.com");
        api.parents.get(phone).addProperty("address", "جدة");
        signIn(phone, true);
        return phone;
    }

    private static EditProfileActivity editProfile() {
        MainTabsSuperActivity main = profileTab();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return next(main, EditProfileActivity.class);
    }

    private static void editAddress(EditProfileActivity edit, String address) {
        click(edit, R.id.btnEditAddress);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The address dialog's EditText is the first child of the AppCompat dialog's custom view;
        // it must open filled with the current address before the new one is typed and confirmed.
        EditText field = (EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("جدة", field.getText().toString());
        field.setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editProfileSavesTheAddressAndANewAvatar() throws IOException {
        String phone = parentWithAddress();
        EditProfileActivity edit = editProfile();
        assertEquals("هند", ((TextView) edit.findViewById(R.id.tvFirstName)).getText().toString());
        assertEquals("خالد", ((TextView) edit.findViewById(R.id.tvLastName)).getText().toString());
        assertEquals("hind@example.com", ((TextView) edit.findViewById(R.id.tvEmail)).getText().toString());
        editAddress(edit, "الرياض");
        // Saving closes the screen and updates both the server's parent and the parent kept in
        // shared preferences.
        waitFor("the screen to close", edit::isFinishing);
        assertEquals("الرياض", api.parents.get(phone).get("address").getAsString());
        assertEquals("الرياض", SharedPrefsUtils.getParentFromSharedPreferences(edit).getAddress());
        assertEquals(edit.getString(R.string.account_updated), ShadowToast.getTextOfLatestToast());

        // A fresh edit screen picks a new avatar; the pick alone uploads it and closes the screen,
        // and the saved avatar url must match the server's and hold the picked bytes.
        EditProfileActivity again = start(EditProfileActivity.class);
        File image = pickImage(again, R.id.ivParent);
        waitFor("the screen to close", again::isFinishing);
        String avatar = SharedPrefsUtils.getParentFromSharedPreferences(again).getAvatar();
        assertEquals(avatar, api.parents.get(phone).get("avatar").getAsString());
        assertArrayEquals(Files.readAllBytes(image.toPath()), file(avatar));
    }

    @Test
    public void editProfileShowsTheServersError() {
        String phone = parentWithAddress();
        // The nationality is removed from the server copy and from the saved parent, so the update
        // is sent without it and the server answers with its error; the screen stays open and the
        // saved address stays جدة.
        api.parents.get(phone).remove("nationality");
        SharedPrefsUtils.saveParentToSharedPreferences(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(api.parents.get(phone), Parent.class));
        EditProfileActivity edit = editProfile();
        editAddress(edit, "الرياض");
        waitFor("the error", () -> "الجنسية مطلوبة".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("جدة", SharedPrefsUtils.getParentFromSharedPreferences(edit).getAddress());
    }

    @Test
    public void aTokenThatStaysRejectedShowsTheErrorOnTheEditAndOnAKidsProfile() {
        String phone = parentWithAddress();
        Kid kid = new Gson().fromJson(api.addKid(phone, "يوسف", true), Kid.class);
        MainTabsSuperActivity main = profileTab();
        grid(main, 1);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        EditProfileActivity edit = next(main, EditProfileActivity.class);
        synchronized (api) {
            // The tokens are dropped only after the grid and the edit screen have loaded, so only
            // the later requests fail.
            api.tokens.values().removeIf(phone::equals);
        }
        editAddress(edit, "الرياض");
        String denied = "Authorization has been denied for this request.";
        waitFor("the edit's error", () -> denied.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        ShadowToast.reset();
        // The kid profile is built straight from an intent that holds the kid; its moods and
        // reports requests each show the denied error, which gives two toasts.
        Robolectric.buildActivity(KidProfileActivity.class, new Intent().putExtra("kid_object", kid)).setup();
        waitFor("the moods' and the reports' errors", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
    }
}
