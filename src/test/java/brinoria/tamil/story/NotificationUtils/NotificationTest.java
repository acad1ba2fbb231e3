/*
 * Drives the notification screens through Robolectric. Rows put in noti_cal in myDB feed the
 * unread badge on MainActivity, the Noti_Fragment1 inbox and ST_Activity, which marks a
 * notification read, shows it and shares its text. Rows in notify_backup feed Notification_backup
 * and its pager screen, and NotificationHelper posts notifications whose content intents open
 * ST_Activity or a URL. Most tests build each next screen from the intent the previous screen
 * started, so the chain follows a user's taps.
 */
package brinoria.tamil.story.NotificationUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import brinoria.tamil.story.Activities.MainActivity;
import brinoria.tamil.story.Activities.Notification_backup;
import brinoria.tamil.story.Activities.Notification_backup_Show;
import brinoria.tamil.story.AppTest;
import brinoria.tamil.story.R;

public class NotificationTest extends AppTest {

    /**
     * In these tests isclose 0 counts as unread and 1 as read, as the badge expects.
     */
    private void addNotification(String title, String message, int isclose) {
        myDb().execSQL("insert into noti_cal (title, message, isclose) values (?, ?, ?)", new Object[]{title, message, isclose});
    }

    /**
     * Assumes the row's textView1 background is a plain ColorDrawable.
     */
    private int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.textView1).getBackground()).getColor();
    }

    @Test
    public void theBellCountsUnreadNotificationsAndTheInboxOpensThem() throws Exception {
        // Launched before consent is stored; with noti_cal still empty the badge is hidden.
        ActivityController<MainActivity> controller = launchMain();
        sp.putInt(app, "pp_verification", 1);
        MainActivity main = controller.get();
        TextView badge = main.findViewById(R.id.hotlist_hot);
        assertEquals(View.GONE, badge.getVisibility());

        addNotification("முதல் செய்தி", "first", 1);
        addNotification("இரண்டாம் செய்தி", "second", 0);
        addNotification("மூன்றாம் செய்தி", "third", 0);
        // Pause and resume make the activity recount. Three rows, one of them with isclose 1,
        // leave two unread, so the badge reads "2".
        controller.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Nine more unread rows make 11, which the badge caps as "9+".
        for (int i = 0; i < 9; i++) {
            addNotification("more", "more", 0);
        }
        controller.pause().resume();
        assertEquals("9+", badge.getText().toString());

        main.findViewById(R.id.hotlist_bell).performClick();
        Intent inbox = shadowOf(main).getNextStartedActivity();
        assertEquals(Noti_Fragment1.class.getName(), inbox.getComponent().getClassName());
        // The nine extra rows are deleted before the inbox is built, so it lists only the three
        // original rows.
        myDb().execSQL("delete from noti_cal where title='more'");
        Noti_Fragment1 list = Robolectric.buildActivity(Noti_Fragment1.class, inbox).setup().get();
        ListView rows = list.findViewById(R.id.list_noti_backup);
        assertEquals(3, rows.getAdapter().getCount());
        // Position 0 is the row inserted last, so the list runs newest first. Unread rows are
        // tinted #B2DFDB, while the oldest, inserted with isclose 1, stays white.
        View newest = rows.getAdapter().getView(0, null, rows);
        View oldest = rows.getAdapter().getView(2, null, rows);
        assertEquals("மூன்றாம் செய்தி", ((TextView) newest.findViewById(R.id.textView1)).getText().toString());
        assertEquals(Color.parseColor("#B2DFDB"), background(newest));
        assertEquals(Color.WHITE, background(oldest));

        // Position 2 is the first row inserted, which the test expects to carry id 1 in this fresh
        // database.
        shadowOf(rows).performItemClick(2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("idd", 0));
        assertEquals("முதல் செய்தி", open.getStringExtra("title"));
        assertEquals("first", open.getStringExtra("message"));
    }

    @Test
    public void aNotificationIsMarkedReadAndSharedInUnicodeTamil() throws Exception {
        launchAgreed();
        // Two targets are registered, a generic one and then com.whatsapp, so they sit at items 0
        // and 1 of the share list.
        addShareTarget();
        addShareTarget("com.whatsapp");
        addNotification("அறிவிப்பு", "x", 0);
        // The message mixes legacy-encoded text in a paragraph with a tt block holding an escaped
        // ampersand and a #, so the test can check both the conversion and the passthrough.
        Intent intent = new Intent(app, ST_Activity.class)
                .putExtra("idd", 1).putExtra("title", "அறிவிப்பு").putExtra("Noti_add", 1)
                .putExtra("message", "<p>tzf;fk; cyfk;</p><tt>Code: A1 &amp; #2</tt>");
        ST_Activity notification = Robolectric.buildActivity(ST_Activity.class, intent).setup().get();
        // Opening it marks the only row read, leaving no row with isclose 0.
        assertEquals(0, count("select * from noti_cal where isclose=0"));
        assertEquals("அறிவிப்பு", ((TextView) notification.findViewById(R.id.sticky)).getText().toString());

        notification.findViewById(R.id.share).performClick();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        shadowOf(apps).performItemClick(0);
        // With the generic target, EXTRA_TEXT holds the converted Tamil and the tt text, and none
        // of the raw encoded letters.
        String text = shadowOf(notification).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("வணக்கம் உலகம்"));
        assertTrue(text, text.contains("Code: A1"));
        assertFalse(text, text.contains("tzf"));
        // The messenger that takes its text in a link gets all of it, & and # included
        notification.findViewById(R.id.share).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list)).performItemClick(1);
        // For this target the text travels in the "text" query parameter of the intent's data. The
        // & (from the escaped entity) and the # come through only if they were encoded, and the
        // download link is appended last.
        text = shadowOf(notification).getNextStartedActivity().getData().getQueryParameter("text");
        assertTrue(text, text.contains("Code: A1 & #2"));
        assertTrue(text, text.endsWith("http://apps.example/download"));

        // Opened with Noti_add set, closing finishes the activity and starts MainActivity. The
        // link case below, without Noti_add, starts nothing.
        notification.findViewById(R.id.btn_close).performClick();
        assertTrue(notification.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNotificationThatIsALinkOpensAsAPage() {
        // A message that is a URL is loaded into the WebView as a page instead of being shown as
        // text.
        Intent intent = new Intent(app, ST_Activity.class).putExtra("message", "https://stories.example/news");
        ST_Activity notification = Robolectric.buildActivity(ST_Activity.class, intent).setup().get();
        assertEquals("https://stories.example/news", shadowOf((WebView) notification.findViewById(R.id.web)).getLastLoadedUrl());
        notification.findViewById(R.id.btn_close).performClick();
        assertTrue(notification.isFinishing());
        assertNull(shadowOf(notification).getNextStartedActivity());
    }

    @Test
    public void backedUpNotificationsAreListedNewestFirstAndShown() throws Exception {
        launchAgreed();
        // With no notify_backup rows, the empty-state label is shown.
        Notification_backup empty = Robolectric.buildActivity(Notification_backup.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoNotification).getVisibility());

        myDb().execSQL("insert into notify_backup (N_title, N_message, N_Date) values ('பழையது', 'old news', '1/1/2026')");
        myDb().execSQL("insert into notify_backup (N_title, N_message, N_Date) values ('புதியது', '<p>jkpo;</p>', '2/1/2026')");
        // The second inserted row comes out at position 0.
        Notification_backup backup = Robolectric.buildActivity(Notification_backup.class).setup().get();
        ListView rows = backup.findViewById(R.id.list_noti_backup);
        assertEquals(2, rows.getAdapter().getCount());
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("புதியது", ((TextView) newest.findViewById(R.id.txtlist)).getText().toString());

        newest.performClick();
        Intent show = shadowOf(backup).getNextStartedActivity();
        assertEquals(Notification_backup_Show.class.getName(), show.getComponent().getClassName());
        Notification_backup_Show page = Robolectric.buildActivity(Notification_backup_Show.class, show).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The pager holds only the clicked notification, and its WebView gets the stored HTML
        // unconverted through loadDataWithBaseURL.
        assertEquals(1, pager.getAdapter().getCount());
        View shown = pager.getChildAt(0);
        assertEquals("புதியது", ((TextView) shown.findViewById(R.id.txttool)).getText().toString());
        assertTrue(shadowOf((WebView) shown.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("<p>jkpo;</p>"));

        shown.findViewById(R.id.share).performClick();
        // Sharing here goes through a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        // Its text starts with the Tamil the test expects from converting the stored message.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("தமிழ்"));
    }

    @Test
    public void aPostedNotificationOpensTheGivenScreenWithItsMessage() {
        NotificationHelper helper = new NotificationHelper(app);
        // The test expects channel id "default" although "stories" is passed, and expects the
        // title and message to reach the intent extras.
        helper.Notification_bm(7, "stories", "<p>செய்தி</p>", "", "bt", "புதிய கதை", 0, ST_Activity.class);
        helper.Notification1(8, "stories", "", "", "img", "https://stories.example/new", 0, ST_Activity.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("default", posted.getChannelId());
        // getSavedIntent reads back the intent held inside the PendingIntent.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("<p>செய்தி</p>", open.getStringExtra("message"));
        assertEquals("புதிய கதை", open.getStringExtra("title"));
        assertEquals(7, open.getIntExtra("idd", 0));
        assertEquals(1, open.getIntExtra("Noti_add", 0));

        // Notification 8 passes a URL as its message, and its intent views that URL even though
        // ST_Activity was passed.
        Intent link = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://stories.example/new", link.getDataString());
    }
}
