/*
 * Robolectric tests that sign a new parent in, open the main tabs activity and drive its bottom
 * navigation. They check what each tab loads from the data held in api, and how each tab reacts
 * when that data changes or the token is refused. Most tests follow one path: tabs signs in and
 * starts the activity, tab clicks a bottom item and returns the fragment in the main container,
 * and row, rows, emptyTextShown and swipe read or drive that fragment's list. Tests that empty or
 * change api's lists put the old content back in a finally block or in dropPost, since the static
 * api is shared by every test. Edits to api.stream and api.files are made while holding api's
 * lock.
 */
package com.torvavio.nurserydaycare;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.notifications.MyFirebaseInstanceIDService;
import com.torvavio.nurserydaycare.parents.ui.camera.CameraFragment;
import com.torvavio.nurserydaycare.parents.ui.events.EventsFragment;
import com.torvavio.nurserydaycare.parents.ui.home.HomeFragment;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.kids.KidsFragment;
import com.torvavio.nurserydaycare.parents.ui.profile.parent.ProfileFragment;
import com.torvavio.nurserydaycare.parents.ui.services.ServiceDetailsActivity;
import com.torvavio.nurserydaycare.parents.ui.start.StartActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.LibraryPlayerActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.MyPlayerActivity;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityFileManager;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs after sign-in: navigation, home, cameras, news feed, push registration and logout. */
public class MainTabsTest extends AppTest {

    /**
     * The bytes stored as the video file of the post that post makes; the play and download tests
     * compare the saved file with them byte for byte.
     */
    static final byte[] VIDEO = "a video of the park trip".getBytes(StandardCharsets.UTF_8);
    /**
     * The post added by post(phone), kept so that saved can build its file name and dropPost can
     * take it out of the feed.
     */
    private JsonObject post;

    /**
     * Runs after each test so that a video post put first in the shared feed does not show up in
     * later tests' feeds; it locks on api like the other edits of api.stream.
     */
    @After
    public void dropPost() {
        synchronized (api) {
            api.stream.remove(post);
        }
    }

    /**
     * Signs the parent of this phone in, and only then starts and returns the main tabs activity.
     */
    static MainTabsSuperActivity tabs(String phone) {
        signIn(phone, true);
        return start(MainTabsSuperActivity.class);
    }

    /**
     * Clicks the bottom navigation item with the given id. It then runs the main looper until
     * idle, because fragment transactions are committed later, and only after that can the
     * fragment in the main container be read. It asserts that fragment's type and returns it cast.
     * Calling it for the tab already shown still passes the type check.
     */
    static <T extends Fragment> T tab(MainTabsSuperActivity tabs, int item, Class<T> type) {
        tabs.findViewById(R.id.bottom_navigation).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = tabs.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(type.getSimpleName() + " shown", type.isInstance(shown));
        return type.cast(shown);
    }

    /**
     * Every tab checked here uses the same list id, lvRecyclerView, inside its own view.
     */
    static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.lvRecyclerView);
    }

    /** The row at a position of the tab's list, laid out. */
    static View row(Fragment tab, int position) {
        // A RecyclerView in a test has no size until measured, and binds no view holders until
        // laid out, so it is sized to 1080 by 1920 pixels first; a position that does not fit in
        // that height has no holder, and reading itemView then throws.
        list(tab).measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list(tab).layout(0, 0, 1080, 1920);
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter's items rather than laid-out rows, so it works before any layout.
     */
    static int rows(Fragment tab) {
        return list(tab).getAdapter().getItemCount();
    }

    /**
     * True only when the no-items text is VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    static boolean emptyTextShown(Fragment tab) {
        return tab.getView().findViewById(R.id.tv_no_items).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as far as SwipeRefreshLayout starts a refresh. */
    static SwipeRefreshLayout swipe(Fragment tab) {
        // SwipeRefreshLayout calls its listener only at the end of a real drag, so the spinner is
        // set on by hand and the listener kept in the private mListener field is called directly,
        // the same call a finished pull makes.
        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    @Test
    public void eachBottomItemShowsItsTabAndHomeIsFirst() {
        MainTabsSuperActivity tabs = tabs(newParent());
        // Home is checked before any click, as the tab shown at start; the last step checks a
        // return to home from another tab.
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        tab(tabs, R.id.action_profile, ProfileFragment.class);
        tab(tabs, R.id.action_camera, CameraFragment.class);
        tab(tabs, R.id.action_news_feed, EventsFragment.class);
        tab(tabs, R.id.action_chat, KidsFragment.class);
        tab(tabs, R.id.action_home, HomeFragment.class);
    }

    @Test
    public void homeShowsTheAdsAndProductsAndOpensAProduct() {
        MainTabsSuperActivity tabs = tabs(newParent());
        HomeFragment home = tab(tabs, R.id.action_home, HomeFragment.class);
        ViewPager carousel = tabs.findViewById(R.id.carousel_pager);
        // Both the ad pager and the product list load from api; the pager must have one page per
        // ad and the list 4 rows.
        waitFor("the ads and products", () -> carousel.getAdapter().getCount() == api.ads.size() && rows(home) == 4);
        View indicator = tabs.findViewById(R.id.pageIndicatorView);
        // Measured with no limits so the indicator reports the width its dots need; a width of 0
        // would mean the pages never reached it.
        indicator.measure(UNSPECIFIED, UNSPECIFIED);
        assertTrue("a dot per ad", indicator.getMeasuredWidth() > 0);
        assertFalse(emptyTextShown(home));
        // The fourth product, at position 3, opens the service details screen, whose title,
        // description and third option header come from that product.
        row(home, 3).performClick();
        View details = next(tabs, ServiceDetailsActivity.class).getWindow().getDecorView();
        assertEquals("باقة الأنشطة", text(details, R.id.tvToolbarTitle));
        assertEquals("خدمة باقة الأنشطة", text(details, R.id.tvDescription));
        assertEquals("خيار 3", text(details, R.id.tvThirdHeader));
    }

    @Test
    public void noProductsShowsTheEmptyText() {
        // The products are copied out and put back in finally, so api is restored even when the
        // wait fails.
        List<JsonObject> saved = new ArrayList<>(api.products);
        api.products.clear();
        try {
            HomeFragment home = tab(tabs(newParent()), R.id.action_home, HomeFragment.class);
            waitFor("the empty text", () -> emptyTextShown(home));
            assertEquals(0, rows(home));
        } finally {
            api.products.addAll(saved);
        }
    }

    @Test
    public void camerasLoadAndASwipeRefreshesToNoCameras() {
        CameraFragment cameras = tab(tabs(newParent()), R.id.action_camera, CameraFragment.class);
        // The rows > 0 part keeps the wait from passing on an empty list before the load.
        waitFor("the cameras", () -> rows(cameras) == api.cameras.size() && rows(cameras) > 0);
        assertFalse(emptyTextShown(cameras));
        // The cameras are cleared only after the first load, so it is the swipe's reload that must
        // empty the list.
        List<JsonObject> saved = new ArrayList<>(api.cameras);
        api.cameras.clear();
        try {
            SwipeRefreshLayout swipe = swipe(cameras);
            waitFor("the empty text", () -> emptyTextShown(cameras) && rows(cameras) == 0);
            // The fragment itself must turn the spinner off once the empty reload ends.
            assertFalse(swipe.isRefreshing());
        } finally {
            api.cameras.addAll(saved);
        }
    }

    @Test
    public void aTokenThatStaysRejectedSignsOutAndShowsTheError() {
        String phone = newParent();
        MainTabsSuperActivity tabs = tabs(phone);
        synchronized (api) {
            // Dropping every token that maps to this phone makes each later request of this parent
            // fail with the server's authorization error.
            api.tokens.values().removeIf(phone::equals);
        }
        tab(tabs, R.id.action_camera, CameraFragment.class);
        String denied = "Authorization has been denied for this request.";
        waitFor("the error", () -> denied.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPrefsUtils.isLoggedIn(tabs));
        // After the reset the toast count starts at 0: the feed and kids tabs add one error each,
        // and home adds two, one for the ads and one for the products, which gives 4.
        ShadowToast.reset();
        tab(tabs, R.id.action_news_feed, EventsFragment.class);
        waitFor("the feed's error", () -> ShadowToast.shownToastCount() == 1);
        tab(tabs, R.id.action_chat, KidsFragment.class);
        waitFor("the kids' error", () -> ShadowToast.shownToastCount() == 2);
        tab(tabs, R.id.action_home, HomeFragment.class);
        waitFor("the ads' and products' errors", () -> ShadowToast.shownToastCount() == 4);
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anRtspCameraOpensThePlayerAndAnyOtherIsUnreachable() {
        MainTabsSuperActivity tabs = tabs(newParent());
        CameraFragment cameras = tab(tabs, R.id.action_camera, CameraFragment.class);
        waitFor("the cameras", () -> rows(cameras) == api.cameras.size() && rows(cameras) > 0);
        int rtsp = api.cameras.get(0).get("url").getAsString().startsWith("rtsp://") ? 0 : 1, other = 1 - rtsp;
        // A camera with any other url shows the not-reachable toast and starts no screen.
        row(cameras, other).performClick();
        assertEquals(tabs.getString(R.string.server_not_reachable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tabs).getNextStartedActivity());
        row(cameras, rtsp).performClick();
        // The player must get the camera's url as its video URI and have the video started.
        VideoView video = next(tabs, MyPlayerActivity.class).findViewById(R.id.video_view);
        assertEquals(api.cameras.get(rtsp).get("url").getAsString(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    /** Puts a video post of a new kid of the parent first in the feed. */
    private void post(String phone) {
        // The kid is added active, and the post gets a description, no picture and the stored
        // video file.
        post = api.addPost(api.addKid(phone, "سلمى", true), "رحلة الحديقة", null, api.storeFile("trip.mp4", VIDEO));
    }

    @Test
    public void theFeedLoadsAndASwipeBringsANewPost() {
        String phone = newParent();
        // A picture post of another kid, made before the tabs start, so that the first load
        // already has a row with a picture.
        JsonObject picture = api.addPost(api.addKid(phone, "ليان", true), "صورة الفصل", api.storeFile("class.png", new byte[0]), null);
        EventsFragment feed = tab(tabs(phone), R.id.action_news_feed, EventsFragment.class);
        waitFor("the feed", () -> rows(feed) == api.stream.size() && rows(feed) > 0);
        ImageView image = row(feed, 0).findViewById(R.id.ivFeedItem);
        waitFor("the picture", () -> image.getDrawable() != null);
        // The video post is added after the first load, so only the swipe's reload can bring it in
        // at position 0.
        post(phone);
        swipe(feed);
        waitFor("the new post", () -> rows(feed) == api.stream.size());
        assertEquals("رحلة الحديقة", text(row(feed, 0), R.id.tvDescription));
        // the row that showed the picture now shows the new post, which has none
        assertNull(((ImageView) row(feed, 0).findViewById(R.id.ivFeedItem)).getDrawable());
        // The picture post is removed here because dropPost removes only the post field.
        synchronized (api) {
            api.stream.remove(picture);
        }
    }

    @Test
    public void anEmptyFeedShowsItsMessage() {
        List<JsonObject> saved;
        // The whole feed is copied and cleared under api's lock, and restored under it in finally.
        synchronized (api) {
            saved = new ArrayList<>(api.stream);
            api.stream.clear();
        }
        try {
            EventsFragment feed = tab(tabs(newParent()), R.id.action_news_feed, EventsFragment.class);
            waitFor("the message", () -> emptyTextShown(feed));
            // The message must be the feed's own no_feeds_available string.
            assertEquals(feed.getString(R.string.no_feeds_available), text(feed.getView(), R.id.tv_no_items));
        } finally {
            synchronized (api) {
                api.stream.addAll(saved);
            }
        }
    }

    /** The parent's video post, first row of the feed tab, with storage granted. */
    private View firstPost(MainTabsSuperActivity tabs) {
        // Both storage permissions are granted before the feed opens, so play and download do not
        // stop at a permission request.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventsFragment feed = tab(tabs, R.id.action_news_feed, EventsFragment.class);
        // Waits until every post in api.stream is listed before row 0 is read.
        waitFor("the feed", () -> rows(feed) == api.stream.size());
        return row(feed, 0);
    }

    /** Where the post's video is saved: childId_postId.mp4 in the app's folder. */
    private File saved(MainTabsSuperActivity tabs) {
        // The name joins the post's childId and postId: childId 7 and postId 12 give 7_12.mp4 in
        // the folder that createFolder returns.
        JsonObject content = post.getAsJsonObject("postContent");
        return new File(UtilityFileManager.getInstance(tabs).createFolder(),
                content.get("childId").getAsString() + "_" + content.get("postId").getAsString() + ".mp4");
    }

    @Test
    public void aVideoPlaysAfterItsDownload() throws Exception {
        String phone = newParent();
        post(phone);
        MainTabsSuperActivity tabs = tabs(phone);
        View row = firstPost(tabs);
        // Play with no saved copy downloads the video first; the player then gets the saved file's
        // path, and the file holds the VIDEO bytes.
        row.findViewById(R.id.ivPlay).performClick();
        String path = next(tabs, LibraryPlayerActivity.class).getIntent().getStringExtra("video_path");
        assertEquals(saved(tabs).getPath(), path);
        assertArrayEquals(VIDEO, Files.readAllBytes(saved(tabs).toPath()));
        // played again at once from the saved file, which download finds too
        row.findViewById(R.id.ivPlay).performClick();
        assertEquals(path, shadowOf(tabs).getNextStartedActivity().getStringExtra("video_path"));
        // Download finds the file that the play saved and only shows the already_exist toast.
        row.findViewById(R.id.btnDownload).performClick();
        assertEquals(tabs.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesTheFileOnceAndShareSendsIt() throws Exception {
        String phone = newParent();
        post(phone);
        MainTabsSuperActivity tabs = tabs(phone);
        View row = firstPost(tabs);
        // The key in api.files is the last path part of the post's video url; removing it makes
        // the server answer Not Found.
        String video = post.getAsJsonObject("postContent").get("video").getAsString();
        String file = video.substring(video.lastIndexOf('/') + 1);
        synchronized (api) {
            api.files.remove(file);
        }
        row.findViewById(R.id.btnDownload).performClick();
        waitFor("the server's error", () -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave no file at the saved path.
        assertFalse(saved(tabs).exists());
        synchronized (api) {
            api.files.put(file, VIDEO);
        }
        row.findViewById(R.id.btnDownload).performClick();
        waitFor("the download", () -> tabs.getString(R.string.downloaded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(VIDEO, Files.readAllBytes(saved(tabs).toPath()));
        row.findViewById(R.id.btnDownload).performClick();
        // Idles the looper before the toast is read, since this third click must end in
        // already_exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tabs.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());

        ComponentName sharer = new ComponentName("com.example.sharer", "com.example.sharer.Share");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("video/*");
        shadowOf(tabs.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(tabs.getPackageManager()).addIntentFilterForActivity(sharer, sends);
        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved(tabs)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static String pref(Context context, String key) {
        // The null default makes a missing key read as null.
        return SharedPrefsUtils.getStringFromSharedPreferences(context, key, null);
    }

    /** The push handle of a registration on the server. */
    static String handle(String serverId) {
        // Reads api.notifications under api's lock and returns null when the id is unknown or the
        // registration has no handle yet; a null id becomes the key "null" through String.valueOf.
        synchronized (api) {
            JsonObject r = api.notifications.get(String.valueOf(serverId));
            return r == null || !r.has("handle") ? null : r.get("handle").getAsString();
        }
    }

    @Test
    public void enteringTheTabsRegistersTheDeviceOnceThenUpdatesIt() {
        String phone = newParent();
        MainTabsSuperActivity tabs = tabs(phone);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Waits until the registration stored under the saved server_id holds, as its handle, the
        // token the app got from FirebaseInstanceId.
        waitFor("the registration", () -> token.equals(handle(pref(tabs, "server_id"))));
        assertEquals(token, pref(tabs, "notification_token"));
        String serverId = pref(tabs, "server_id");
        // The handle is removed and the tabs are started again, so the second start must update
        // the same registration: server_id stays the same, and exactly 1 registration has this
        // phone.
        synchronized (api) {
            api.notifications.get(serverId).remove("handle");
        }
        start(MainTabsSuperActivity.class);
        waitFor("the update", () -> token.equals(handle(serverId)));
        assertEquals(serverId, pref(tabs, "server_id"));
        synchronized (api) {
            assertEquals(1, api.notifications.values().stream().filter(r -> phone.equals(r.get("phone").getAsString())).count());
        }
    }

    @Test
    public void aRefreshedTokenIsSavedAndSent() {
        MainTabsSuperActivity tabs = tabs(newParent());
        waitFor("the registration", () -> handle(pref(tabs, "server_id")) != null);
        while (shadowOf(tabs.getApplication()).getNextStartedService() != null) ;
        // Clearing Firebase's instance id preferences makes getToken hand out a new token, and the
        // test expects it to start the refresh service.
        tabs.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().clear().commit();
        String fresh = FirebaseInstanceId.getInstance().getToken();
        Intent event = shadowOf(tabs.getApplication()).getNextStartedService();
        // That service intent is run by hand, create then startCommand; the fresh token must then
        // be saved and sent to the server.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        assertEquals(fresh, pref(tabs, "notification_token"));
        waitFor("the new token on the server", () -> fresh.equals(handle(pref(tabs, "server_id"))));
    }

    @Test
    public void logoutAsksThenCancelKeepsAndOkSignsOut() {
        MainTabsSuperActivity tabs = tabs(newParent());
        // Waits for the registration so that logout has a server_id registration to delete.
        waitFor("the registration", () -> handle(pref(tabs, "server_id")) != null);
        String serverId = pref(tabs, "server_id");
        tab(tabs, R.id.action_profile, ProfileFragment.class);
        shadowOf(tabs).clickMenuItem(R.id.action_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tabs.getString(R.string.confirm_logout), shadowOf(dialog).getMessage().toString());
        // Cancel closes the dialog and changes nothing: the parent stays logged in, the
        // registration stays, and no screen is started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(SharedPrefsUtils.isLoggedIn(tabs));
        assertTrue(api.notifications.containsKey(serverId));
        assertNull(shadowOf(tabs).getNextStartedActivity());

        shadowOf(tabs).clickMenuItem(R.id.action_logout);
        // OK opens StartActivity, deletes the registration from api, and clears the login and the
        // access token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(tabs, StartActivity.class);
        assertFalse(api.notifications.containsKey(serverId));
        assertFalse(SharedPrefsUtils.isLoggedIn(tabs));
        assertNull(pref(tabs, "access_token"));
    }
}
