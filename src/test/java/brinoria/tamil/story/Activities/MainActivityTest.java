/*
 * Drives MainActivity in Robolectric through the AppTest helpers. It covers the first-run story
 * copy, privacy consent, the drawer's feedback, share, disclaimer and policy items, back-to-exit,
 * rating, referrer posting and the cache-clearing date check. Posts are checked against the
 * requests the test web server captures. Online and offline branches are covered by switching
 * connectivity partway through a test.
 */
package brinoria.tamil.story.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import brinoria.tamil.story.AppTest;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.SharedPreference;

public class MainActivityTest extends AppTest {

    /**
     * Reads the main list's adapter item by item, so assertions compare exact category order.
     */
    private List<Object> categories(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /**
     * Clicks a view by id and then idles, so assertions see whatever the click queued.
     */
    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void firstLaunchCopiesTheStoriesAndKeepsFavouritesThenLaterLaunchesListAtOnce() throws Exception {
        // A Favorite table marking story 2 exists before the first launch. After the copy, story
        // 2's flag must read "1" and story 1's "0", so saved favourites survive the copy.
        myDb().execSQL("create table Favorite(ID integer not null primary key autoincrement, BID integer, Title varchar, Subtitle varchar)");
        myDb().execSQL("insert into Favorite (BID) values (2)");

        MainActivity first = launchMain().get();

        assertEquals(List.of("நீதிக் கதைகள்", "நகைச்சுவை கதைகள்", "அறிவுக் கதைகள்"), categories(first));
        // DB_MOVE30 set to 1 in MyPref records that the first-run copy finished.
        assertEquals(1, myPref().getInt("DB_MOVE30", 0));
        assertEquals("1", favoriteFlag(2));
        assertEquals("0", favoriteFlag(1));
        // The drawer shows version name 3.0 and version code 30 with their labels.
        assertEquals("V.Name: 3.0", ((TextView) first.findViewById(R.id.versions)).getText().toString());
        assertEquals("V.Code: 30", ((TextView) first.findViewById(R.id.vercode)).getText().toString());

        // Changing story 7's category and launching again adds a fourth category. This shows later
        // launches list from the existing database rather than a fresh copy.
        storyDb().execSQL("update tamil_story set category1='புதிய கதைகள்' where id=7");
        MainActivity second = launchMain().get();
        assertEquals(List.of("நீதிக் கதைகள்", "நகைச்சுவை கதைகள்", "அறிவுக் கதைகள்", "புதிய கதைகள்"), categories(second));
    }

    @Test
    public void privacyConsentShowsUntilAgreedAndItsLinkNeedsANetwork() throws Exception {
        MainActivity activity = launchMain().get();
        // The consent dialog appears on launch until it is agreed to.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.privacy_txt).performClick();
        // Online, the policy link starts Main_policy; offline it starts nothing and shows a
        // check-the-connection toast.
        assertEquals(Main_policy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        goOffline();
        consent.findViewById(R.id.privacy_txt).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("இணையதள சேவையை சரிபார்க்கவும்..", ShadowToast.getTextOfLatestToast());

        consent.findViewById(R.id.agree_txt).performClick();
        idle();
        assertFalse(consent.isShowing());
        // Agreeing stores pp_verification 1, and a further launch adds no shown dialog.
        assertEquals(1, sp.getInt(app, "pp_verification"));
        int shown = ShadowDialog.getShownDialogs().size();
        launchMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackIsPostedWithItsFieldsOrRefusedWhenEmptyOrOffline() throws Exception {
        BlockingQueue<String> requests = webServer();
        MainActivity activity = launchAgreed();
        click(activity, R.id.nav_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.send).performClick();
        // An empty feedback field is refused with a toast, and the dialog stays open.
        assertEquals("உங்கள் கருத்துக்களை தட்டச்சு செய்யவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edtfbk)).setText("நல்ல கதைகள் & more");
        ((EditText) dialog.findViewById(R.id.emailet)).setText(" reader@example.org ");
        dialog.findViewById(R.id.send).performClick();
        idle();
        assertEquals("கருத்து அனுப்பப்பட்டது, நன்றி", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Each captured request is the path, a space, then the JSON body, so the body is parsed
        // from just after the first space.
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("/apps/appfeedback.php "));
        JSONObject json = new JSONObject(request.substring(request.indexOf(' ') + 1));
        assertEquals("Tamil_Stories", json.getString("type"));
        // Feedback travels URL-encoded inside the JSON: "&" arrives as "%26" and decodes back to
        // the typed text.
        assertTrue(json.getString("feedback").contains("%26"));
        assertEquals("நல்ல கதைகள் & more", URLDecoder.decode(json.getString("feedback"), "UTF-8"));
        // The email is sent trimmed of the spaces typed around it, and vcode is the version code
        // as a string.
        assertEquals("reader@example.org", json.getString("email"));
        assertEquals("30", json.getString("vcode"));
        assertNotNull(json.getString("model"));

        goOffline();
        click(activity, R.id.nav_feedback);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtfbk)).setText("offline");
        dialog.findViewById(R.id.send).performClick();
        // Offline, send shows a toast, keeps the dialog open and posts nothing within a second.
        assertEquals("இணையதள சேவையை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(requests.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void drawerSharesTheAppShowsTheDisclaimerAndOpensThePolicyWhenOnline() throws Exception {
        MainActivity activity = launchAgreed();
        click(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share opens a chooser whose wrapped send intent carries text ending in the app's link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://links.example/app"));

        click(activity, R.id.nav_dis);
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // The disclaimer's delete button only closes it.
        disclaimer.findViewById(R.id.delete).performClick();
        assertFalse(disclaimer.isShowing());

        click(activity, R.id.privacy_policy);
        assertEquals(Main_policy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        goOffline();
        click(activity, R.id.privacy_policy);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("இணையதள சேவையை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstBackWarnsAndSecondBackLeaves() throws Exception {
        MainActivity activity = launchAgreed();
        // The first back press only warns with a toast; the second finishes the activity.
        activity.onBackPressed();
        assertEquals("செயலியை விட்டு வெளியேற மீண்டும் ஒரு முறை அழுத்தவும்", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateNowIsRememberedAndLeadsToFeedback() throws Exception {
        MainActivity activity = launchAgreed();
        activity.ratefun();
        Dialog rate = ShadowDialog.getLatestDialog();
        // button1 in the rate dialog stores ratecheckval 1, closes that dialog and opens the
        // feedback dialog in its place, leaving the activity running.
        rate.findViewById(R.id.button1).performClick();
        assertEquals(1, myPref().getInt("ratecheckval", 0));
        assertFalse(rate.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtfbk));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendPostsTheReferrer() throws Exception {
        BlockingQueue<String> requests = webServer();
        MainActivity activity = launchAgreed();
        // The three referrer values go out as ref, mm and cn beside the app name.
        activity.send(activity, "play", "organic", "winter");
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("/apps/referrer.php "));
        JSONObject json = new JSONObject(request.substring(request.indexOf(' ') + 1));
        assertEquals("Tamil_Stories", json.getString("app"));
        assertEquals("play", json.getString("ref"));
        assertEquals("organic", json.getString("mm"));
        assertEquals("winter", json.getString("cn"));
    }

    @Test
    public void cacheIsDueWithNoDateOrOneAMonthOld() {
        // With no stored date a cache clear is due. Today's date, written as day/unpadded
        // month/year, makes it not due, and a long-past date makes it due again.
        assertTrue(MainActivity.clr_chace(app));
        app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).edit()
                .putString("clr_chace", new SimpleDateFormat("dd/M/yyyy").format(new Date())).commit();
        assertFalse(MainActivity.clr_chace(app));
        app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).edit().putString("clr_chace", "01/1/2020").commit();
        assertTrue(MainActivity.clr_chace(app));
    }
}
