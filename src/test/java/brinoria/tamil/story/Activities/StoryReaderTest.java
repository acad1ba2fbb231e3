/*
 * Exercises the story screens in Robolectric: a category tap leads to CategoryTwo's numbered list
 * with read stories ticked, then into the paged reader and the favourites list. Reader state is
 * read through its fields (viewPager, web, txtcount and the buttons). ShadowCloseGuard error
 * counts check that binding and paging leave no cursor or database handle open. The asserted pixel
 * values show text size is 15 plus VAL, and that line setting 6 gives 36px lines.
 */
package brinoria.tamil.story.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brinoria.tamil.story.AppTest;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.ScrollViewExt;

public class StoryReaderTest extends AppTest {
    /**
     * The first listed category, whose three stories the reader tests page through.
     */
    static final String MORAL = "நீதிக் கதைகள்";

    /**
     * Stores the two values Contentdisplay reads in onCreate before building it: the category in
     * MyPref and the zero-based start page "Pos".
     */
    private Contentdisplay openReader(int pos) {
        myPref().edit().putString("category", MORAL).commit();
        sp.putInt(app, "Pos", pos);
        Contentdisplay reader = Robolectric.buildActivity(Contentdisplay.class).setup().get();
        idle();
        return reader;
    }

    private String page(content_viewpager reader) {
        // The HTML of the last loadDataWithBaseURL on the reader's main WebView; its inline style
        // carries the font size and line height.
        return shadowOf(reader.web).getLastLoadDataWithBaseURL().data;
    }

    // The pager's page that shows the story with this title
    private ScrollViewExt pageOf(content_viewpager reader, String title) {
        // Pages are matched by their HTML because a ViewPager child's index need not equal its
        // item position. The result is null when no page holds the title.
        for (int i = 0; i < reader.viewPager.getChildCount(); i++) {
            ScrollViewExt page = (ScrollViewExt) reader.viewPager.getChildAt(i);
            if (shadowOf((WebView) page.findViewById(R.id.txt)).getLastLoadDataWithBaseURL().data.contains(title)) {
                return page;
            }
        }
        return null;
    }

    private boolean ticked(View row) {
        Drawable tick = ((ImageView) row.findViewById(R.id.image1)).getDrawable();
        // A row counts as ticked only when its image1 drawable was made from tick2; no drawable
        // means unread.
        return tick != null && shadowOf(tick).getCreatedFromResId() == R.drawable.tick2;
    }

    @Test
    public void aCategoryListsItsStoriesNumberedWithReadOnesTicked() throws Exception {
        MainActivity main = launchAgreed();
        ListView categories = main.findViewById(R.id.listview);
        // Binding row 0 by hand and clicking it runs the adapter's click listener without a layout
        // pass.
        categories.getAdapter().getView(0, null, categories).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryTwo.class.getName(), open.getComponent().getClassName());
        assertEquals(MORAL, myPref().getString("category", ""));

        // Marking story 2 read before CategoryTwo opens makes its second row show the tick.
        myDb().execSQL("insert into read (storyid) values (2)");
        CategoryTwo two = Robolectric.buildActivity(CategoryTwo.class, open).setup().get();
        ListView titles = two.findViewById(R.id.listtitle);
        assertEquals(3, titles.getAdapter().getCount());
        View first = titles.getAdapter().getView(0, null, titles);
        View second = titles.getAdapter().getView(1, null, titles);
        // Row buttons number stories from 1, while positions start at 0.
        assertEquals("1", ((Button) first.findViewById(R.id.btn1)).getText().toString());
        assertEquals("காகமும் நரியும்", ((TextView) first.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("2", ((Button) second.findViewById(R.id.btn1)).getText().toString());
        assertFalse(ticked(first));
        assertTrue(ticked(second));
        // Binding a row leaves no database handle or cursor open
        int openGuards = ShadowCloseGuard.getErrors().size();
        titles.getAdapter().getView(2, null, titles);
        assertEquals(openGuards, ShadowCloseGuard.getErrors().size());

        // Continuing from the second row stores the zero-based Pos 1 and that row's title as
        // categorytitle.
        second.findViewById(R.id.btn_cont).performClick();
        assertEquals(Contentdisplay.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, sp.getInt(app, "Pos"));
        assertEquals("முயலும் ஆமையும்", myPref().getString("categorytitle", ""));
    }

    @Test
    public void theReaderOpensAtTheTappedStoryAndKeepsFavouritesAndReadMarks() throws Exception {
        launchAgreed();
        Contentdisplay reader = openReader(1);
        int openGuards = ShadowCloseGuard.getErrors().size();
        // Pos 1 opens the second of three pages, and txtcount shows it one-based as "2/3".
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals(3, reader.viewPager.getAdapter().getCount());
        assertEquals("2/3", reader.txtcount.getText().toString());
        assertEquals(MORAL, reader.cat1);
        // Neighbouring titles are cut short and end in "...".
        assertEquals("காகமும் நரிய...", reader.previoustitle.getText().toString());
        assertEquals("சிங்கமும் சு...", reader.nexttitle.getText().toString());
        reader.nxt.performClick();
        assertEquals(2, reader.viewPager.getCurrentItem());
        // Jumping back without smooth scrolling, then idling, leaves the pager on story 2 for the
        // favourite checks.
        reader.viewPager.setCurrentItem(1, false);
        idle();

        // Each favourite tap flips favoriteflags, adds or deletes the story's Favorite row, and
        // toasts which of the two happened.
        reader.favorite.performClick();
        assertEquals("1", favoriteFlag(2));
        assertEquals(1, count("select * from Favorite where BID=2"));
        assertEquals("இந்த கதை விருப்பமானவற்றில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        reader.favorite.performClick();
        assertEquals("0", favoriteFlag(2));
        assertEquals(0, count("select * from Favorite where BID=2"));
        assertEquals("இந்த கதை விருப்பமானவற்றிலிருந்து நீக்கப்பட்டது", ShadowToast.getTextOfLatestToast());

        ScrollViewExt page = pageOf(reader, "முயலும் ஆமையும்");
        // A page 800 high whose story is 5000 high (WebView has no content height here)
        page.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        page.findViewById(R.id.txt).setBottom(5000);
        // At 2000 of a 5000-high story, story 2 is not yet marked read; scrolling to 10000, past
        // the end, marks it.
        page.scrollTo(0, 2000);
        assertEquals(0, count("select * from read where storyid=2"));
        page.scrollTo(0, 10000);
        assertEquals(1, count("select * from read where storyid=2"));
        // Paging, the favourite button and the read mark leave no cursor open
        assertEquals(openGuards, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void theReaderSharesCopiesAndAsksBeforeLeaving() throws Exception {
        launchAgreed();
        // Registering a share target first gives the share dialog's list an entry at position 0.
        addShareTarget();
        Contentdisplay reader = openReader(1);
        reader.share.performClick();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        shadowOf(apps).performItemClick(0);
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals("org.example.messenger", sent.getComponent().getPackageName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The chosen app gets a send intent with the app heading, the category, the title and the
        // story text.
        assertTrue(text, text.contains("தமிழ் கதைகள் - " + MORAL + "\n\nமுயலும் ஆமையும்"));
        assertTrue(text, text.contains("விடாமுயற்சி வெற்றி தரும்"));

        // Copy puts the current story, title included, on the system clipboard.
        reader.copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("முயலும் ஆமையும்"));

        reader.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In the leave dialog, button1 cancels and keeps the reader open. button2 leaves, and
        // because Contentdisplay's leave only finishes, no activity is started.
        confirm.findViewById(R.id.button1).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(reader.isFinishing());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void theReadersPopupSetsFontSizeAndNightMode() throws Exception {
        launchAgreed();
        Contentdisplay reader = openReader(0);
        // The default style with VAL unset is 15px text on 30px lines.
        assertTrue(page(reader).contains("font-size:15px;  LINE-HEIGHT:30px"));
        reader.set.performClick();
        reader.font.performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek)).setProgress(4);
        assertEquals(4, sp.getInt(app, "VAL"));
        assertTrue(page(reader).contains("font-size:19px"));

        reader.set.performClick();
        // The popup's night toggle sets both BGD and Mode and paints the WebView black.
        reader.toggle.setChecked(true);
        idle();
        assertTrue(sp.getBoolean(app, "BGD"));
        assertTrue(sp.getBoolean(app, "Mode"));
        assertEquals(Color.BLACK, shadowOf(reader.web).getBackgroundColor());
    }

    @Test
    public void favouritesAreGroupedByCategoryAndOpenTheirReader() throws Exception {
        launchAgreed();
        Favorite empty = Robolectric.buildActivity(Favorite.class).setup().get();
        // With no favourite flags set, the empty notice shows and the list is hidden.
        assertEquals(View.VISIBLE, empty.txtfavorite.getVisibility());
        assertEquals(View.GONE, empty.listfav.getVisibility());

        // Flagging stories 2, 3 and 6 gives two category groups, two of the stories in the moral
        // group.
        storyDb().execSQL("update tamil_story set favoriteflags='1' where id in (2, 3, 6)");
        Favorite favorite = Robolectric.buildActivity(Favorite.class).setup().get();
        assertEquals(View.GONE, favorite.txtfavorite.getVisibility());
        assertEquals(2, favorite.adapterFav.getGroupCount());
        assertEquals(MORAL, favorite.adapterFav.getGroup(0));
        assertEquals(2, favorite.adapterFav.getChildrenCount(0));
        assertEquals("சிங்கமும் சுண்டெலியும்", favorite.adapterFav.getChild(0, 1));

        favorite.listfav.expandGroup(0);
        View child = favorite.adapterFav.getChildView(0, 1, true, null, favorite.listfav);
        // Flat position 2 is group 0's second child: the expanded group header takes 0, and its
        // children take 1 and 2.
        favorite.listfav.performItemClick(child, 2, 1);
        Intent open = shadowOf(favorite).getNextStartedActivity();
        assertEquals(content_viewpager.class.getName(), open.getComponent().getClassName());
        // Favourites open the base content_viewpager, not Contentdisplay. Its pages are only the
        // group's favourites, and it starts at the tapped one.
        content_viewpager reader = Robolectric.buildActivity(content_viewpager.class, open).setup().get();
        idle();
        assertEquals(2, reader.viewPager.getAdapter().getCount());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals("2/2", reader.txtcount.getText().toString());
        assertNotNull(pageOf(reader, "சிங்கமும் சுண்டெலியும்"));

        reader.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // Leaving the base reader starts Favorite, whereas Contentdisplay's leave only finishes.
        assertEquals(Favorite.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheReadersFontLineSpacingAndNightMode() throws Exception {
        launchAgreed();
        Settings_app settings = Robolectric.buildActivity(Settings_app.class).setup().get();
        settings.fontsetting.performClick();
        SeekBar seek = ShadowDialog.getLatestDialog().findViewById(R.id.seek);
        seek.setProgress(3);
        // setProgress does not end a touch, so onStopTrackingTouch is called by hand, as a
        // finished drag would call it.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(3, sp.getInt(app, "VAL"));
        // Size progress 3 is shown as 15 + 3 = 18, and line progress 6 as 36.
        assertEquals("  -  18", settings.font_size.getText().toString());
        settings.fontline.performClick();
        seek = ShadowDialog.getLatestDialog().findViewById(R.id.seek);
        seek.setProgress(6);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("  -  36", settings.font_line.getText().toString());
        // The one night switch in settings sets Mode, BGD and RMode together.
        settings.item.setChecked(true);
        assertTrue(sp.getBoolean(app, "Mode"));
        assertTrue(sp.getBoolean(app, "BGD"));
        assertTrue(sp.getBoolean(app, "RMode"));

        Contentdisplay reader = openReader(0);
        // A reader opened afterwards uses all three settings: 18px text, 36px lines and a black
        // background.
        assertTrue(page(reader).contains("font-size:18px;  LINE-HEIGHT:36px"));
        assertEquals(Color.BLACK, shadowOf(reader.web).getBackgroundColor());
    }
}
