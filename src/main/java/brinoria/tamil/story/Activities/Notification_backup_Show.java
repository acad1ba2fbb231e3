/*
 * Shows the stored stories for one saved title as swipeable pages. onCreate reads the title saved
 * under "tit_note" in the "MyPref" preferences. retrive then loads every notify_backup row with
 * that N_title from the local "myDB" database into a Gettersetter list. The adapter shares that
 * same list and renders each entry's message as HTML in a WebView, with a share button per page.
 * The pager opens at the index stored under "Pos", and back navigation reopens
 * Notification_backup.
 */
package brinoria.tamil.story.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.Models.Gettersetter;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.CodetoTamilUtil;
import brinoria.tamil.story.Utility.SharedPreference;

public class Notification_backup_Show extends AppCompatActivity{
    ViewPager viewPager;
    DataBaseHelper db;
    Cursor c;
    SQLiteDatabase mydb;
    ViewpageAdapter adapter;
    ArrayList<Gettersetter> list;
    SharedPreference sp;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * not_tit is bound into the query, so it must be set before retrive runs; title and message
     * are overwritten by each instantiateItem call and so hold the page built most recently, not
     * necessarily the visible one.
     */
    String not_tit, title, message;
    LinearLayout ads;

    int id;

    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.note_viewpager);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mydb = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        db = new DataBaseHelper(this);
        sp = new SharedPreference();
        list = new ArrayList<>();

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        not_tit = pref.getString("tit_note", "");

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // Must run before the adapter is built: the adapter keeps this same list reference and
        // takes its page count from it.
        retrive();

        adapter = new ViewpageAdapter(this, list);
        viewPager.setAdapter(adapter);
        // ViewPager clamps an index beyond the last page to the last page, so a stale "Pos" does
        // not fail here.
        viewPager.setCurrentItem(sp.getInt(getApplicationContext(),"Pos"));
    }

    /**
     * The title is passed as a bound selection argument, so matching rows become pages in cursor
     * order. The list is cleared only when at least one row matches; with no match it keeps its
     * previous contents. The cursor is closed in both cases.
     */
    public void retrive() {
        c = mydb.rawQuery("select * from notify_backup where N_title=?", new String[]{not_tit});
        if (c.getCount() != 0) {
            list.clear();
            // A fresh cursor sits before the first row; the do-while is only reached after the
            // count check, so moveToFirst has a row to land on.
            c.moveToFirst();
            do {
                Gettersetter getsett = new Gettersetter();
                getsett.setTitle(c.getString(c.getColumnIndex("N_title")));
                getsett.setContent(c.getString(c.getColumnIndex("N_message")));
                list.add(getsett);
            }
            while (c.moveToNext());

        }
        c.close();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    public class ViewpageAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<Gettersetter> list;
        Typeface typeface;

        ViewpageAdapter(Context context, ArrayList<Gettersetter> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // An empty list gives zero pages, and the pager then shows nothing.
            return list.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the inflated view itself, as instantiateItem returns it.
            return view == object;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without attaching it, then added to the container below, which
            // the pager requires before the view is returned.
            View itemView = inflater.inflate(R.layout.not_contentreceive, container, false);

            TextView title_tool = (TextView) itemView.findViewById(R.id.txttool);
            Button share = (Button)itemView.findViewById(R.id.share);
            WebView wb = (WebView) itemView.findViewById(R.id.webView1);
            WebSettings webSettings = wb.getSettings();
            webSettings.setJavaScriptEnabled(true);
            title = list.get(position).getTitle();
            message = list.get(position).getContent();
            title_tool.setText(title);
            // The message is inserted unescaped as the HTML body, with a 20px base size and a
            // @font-face rule that loads bamini.ttf from the app assets.
            wb.loadDataWithBaseURL("", "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px;" +
                    " <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/bamini.ttf') } </style> </head> <body >" + message + "</body></html>",
                    "text/html", "utf-8", null);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share the story shown on this page, not the last one the pager instantiated
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // Html.fromHtml strips the markup to plain text before it goes through
                    // CodetoTamilUtil.convertToTamil with a first argument of 0.
                    String sharebody = CodetoTamilUtil.convertToTamil(0, Html.fromHtml(list.get(position).getContent()).toString());
                    sharingIntent.setType("text/*");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "தமிழ் கதைகள் - "+list.get(position).getTitle());
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody + "இதுபோன்ற மேலும் சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகளுடன் இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு தமிழ் கதைகள் அப்ளிகேசன் டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n" +
                            " https://goo.gl/6sg5rj");
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                }
            });
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of not_contentreceive to be a NestedScrollView; any other
            // root type throws ClassCastException here.
            container.removeView((NestedScrollView) object);

        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // super.onBackPressed already finishes this screen; Notification_backup is then started
        // explicitly, so the user lands on that list and not on whatever screen launched this one.
        Intent i = new Intent(this, Notification_backup.class);
        this.finish();
        startActivity(i);

    }

}
