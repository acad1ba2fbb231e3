/*
 * Runs the home screen: a list of story categories from the story database, a navigation drawer
 * whose header rows open other screens and dialogs, a notification badge, banner and interstitial
 * ads, and feedback forms that post to a web endpoint. When the per-version DB_MOVE flag is 0,
 * onCreate starts BackgroundMoveDbFromAsset, which prepares the story database, resets display
 * preferences, restores favourite flags from the local myDB Favorite table, then fills the shared
 * arrayList through retrivecat and rebuilds the adapter; otherwise retrivecat runs at once.
 * onResume resets the back-press counter, refreshes the badge, re-attaches the static banner and
 * shows the privacy consent dialog until it is accepted. Leaving goes through onBackPressed, which
 * shows a loaded interstitial whose close callback opens exit_dia, or finishes directly.
 */
package brinoria.tamil.story.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.analytics.HiAnalyticsTools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brinoria.tamil.story.Adapters.category_one_adapter;
import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.HttpHandler;
import brinoria.tamil.story.Models.Gettersetter;
import brinoria.tamil.story.NotificationUtils.Noti_Fragment1;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.SharedPreference;
import brinoria.tamil.story.Utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that every drawer header row can share one onClick, which tells
 * the rows apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String LOADING_PHRASE_CONFIG_KEY = "app_sort_order";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    DrawerLayout drawerLayout;
    ListView listview;
    TextView n_count;
    ArrayList<String> arrayList;
    category_one_adapter listAdapter;
    LinearLayout note, fav, home, disclaim, feedback, settings_style, privacyPolicy, navshare, rate, moreapps;
    NavigationView navigationView;
    Toolbar toolbar;
    DataBaseHelper db;
    SQLiteDatabase mydb;
    Typeface typeface;
    Animation swing;
    ImageView i_count,favicon;
    RelativeLayout menus;
    /**
     * Back presses since the last onResume. At 0 a back press only shows a reminder toast and
     * increments it; any other value makes the next press leave.
     */
    private int exit = 0;
    /**
     * Installed package version code, set at the end of onCreate. Inside onCreate a local TextView
     * has the same name, so this.vercode is needed there to reach the field.
     */
    int vercode = 0;
    Dialog backdia;
    /**
     * feedcheck becomes 1 once a choice is made in ratefun's dialogs. While it is 0, dismissing
     * the rate or yesrate dialog finishes the activity.
     */
    int val, feedcheck;
    String vername;
    /**
     * The privacy consent dialog. It is kept so that onResume does not open a second copy while
     * one is still showing.
     */
    Dialog dialog1 = null;
    String source = "", medium = "", comp = "", TAG = "Native",  summary;
    static FrameLayout frameadd;
    /**
     * Preference helper used by onCreate, onResume, the consent dialog and the database task. It
     * is static and replaced in each onCreate, so the newest activity's instance is the one in
     * use.
     */
    static SharedPreference sp;
    public static LinearLayout addlinadd, add;
    ArrayList<Gettersetter> arrayList1;
    /**
     * MyPref holds val, the per-version DB_MOVE flag and ratecheckval. The one editor is reused,
     * and each write is followed by commit.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
     public static SharedPreference sharedPreference;
    /**
     * Set to 1 only by the agree text. The consent dialog's dismiss listener stores
     * pp_verification only when this is 1.
     */
    int first_privacy = 0;
    LinearLayout ad_lay;
    ImageView adLogo;

    /**
     * Created and loaded in onCreate only when a network is available. It stays null otherwise,
     * which onBackPressed treats as no ad ready.
     */
    InterstitialAd interstitialAd;
    FrameLayout frame_lay;

    /**
     * Listener for the interstitial ad. Only closing the ad triggers an action: it opens the exit
     * dialog, which finishes the activity. After a failed load, isLoaded stays false, so the back
     * button finishes without the ad.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailed(int errorCode) {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            exit_dia();
        }
    };
    /**
     * Static so that the static ShowBannerAds_Huawei can move this single banner into any layout
     * it is given. It stays null until LoadBannerAds_Huawei runs.
     */
    static BannerView topBannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Permits every StrictMode check on this thread, so disk and network work done on the UI
        // thread, such as the database setup below, is neither logged nor penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Sets the fullscreen flag before the content view is built. The share, disclaimer and
        // drawer-menu actions clear it, and opening the drawer through the home button sets it
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new DataBaseHelper(this);
        sp = new SharedPreference();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        val = pref.getInt("val", 0);

        // A writable local database kept apart from the story database behind DataBaseHelper. It
        // holds the Favorite, read and notification tables, which are created here if absent.
        mydb = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // Favorite rows point at stories through BID. The database task uses them to set
        // favoriteflags again after the story data is prepared.
        mydb.execSQL("create table if not exists Favorite(ID integer not null primary key autoincrement,"
                + "BID integer,Title varchar,Subtitle varchar)");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS "
                + "read"
                + " (idcolor integer NOT NULL PRIMARY KEY AUTOINCREMENT,storyid integer);");
        typeface = Typeface.createFromAsset(getAssets(), "bamini.ttf");
        arrayList = new ArrayList<String>();
        arrayList1 = new ArrayList<Gettersetter>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The stored vcode decides whether notify_backup is created. The checks for 0 and 1 create
        // the same table, so any other value skips it. noti_cal, created between the two checks,
        // is made on every launch.
        if(sp.getInt(getApplicationContext(),"vcode") == 0){
            mydb.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "notify_backup"
                    + " (N_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,N_title VARCHAR,N_message VARCHAR,N_Date VARCHAR);");
        }   mydb.execSQL("CREATE TABLE IF NOT EXISTS "
                + "noti_cal"
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

        if(sp.getInt(getApplicationContext(),"vcode") == 1) {
            mydb.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "notify_backup"
                    + " (N_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,N_title VARCHAR,N_message VARCHAR,N_Date VARCHAR);");
        }

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }
        // Inflates the header layout that holds the drawer's custom rows. Each row is wired to
        // this activity's onClick.
        View hView = navigationView.inflateHeaderView(R.layout.nav_header);
        settings_style = (LinearLayout) hView.findViewById(R.id.Settings);
        home = (LinearLayout) hView.findViewById(R.id.nav_home);
        note = (LinearLayout) hView.findViewById(R.id.note);
        fav = (LinearLayout) hView.findViewById(R.id.fav);
        feedback = (LinearLayout) hView.findViewById(R.id.nav_feedback);
        navshare = (LinearLayout) hView.findViewById(R.id.nav_share);
        disclaim = (LinearLayout) hView.findViewById(R.id.nav_dis);
        privacyPolicy = (LinearLayout) hView.findViewById(R.id.privacy_policy);

        home.setOnClickListener(this);
        note.setOnClickListener(this);
        fav.setOnClickListener(this);
        feedback.setOnClickListener(this);
        navshare.setOnClickListener(this);
        disclaim.setOnClickListener(this);
        settings_style.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

        // The package version name and code are read here to be shown in the drawer header.
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;
        int versionCode = pinfo.versionCode;

        TextView versions = (TextView) hView.findViewById(R.id.versions);
        TextView vercode = (TextView) hView.findViewById(R.id.vercode);
        versions.setText("V.Name: " + versionName);
        vercode.setText("V.Code: " + versionCode);

        listview = (ListView) findViewById(R.id.listview);
        menus = (RelativeLayout) findViewById(R.id.menu);
        n_count = (TextView) findViewById(R.id.hotlist_hot);
        i_count = (ImageView) findViewById(R.id.hotlist_bell);
        favicon = (ImageView) findViewById(R.id.fav_icon);
        // Tapping the toolbar menu area recounts the open notifications and refreshes the badge.
        menus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateCount();
            }
        });
        sharedPreference = new SharedPreference();

        favicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,Favorite.class);
                startActivity(i);
            }
        });

        // The key is DB_MOVE followed by the value from Utils.versioncode_get. For example, if
        // that returns 12 the key is DB_MOVE12. When the value changes, the new key still reads 0,
        // so the task runs again.
        if (pref.getInt("DB_MOVE" + Utils.versioncode_get(MainActivity.this), 0) == 0) {

            // The task fills arrayList and replaces the adapter in onPostExecute, so on this path
            // the adapter created below starts with an empty list.
            new BackgroundMoveDbFromAsset().execute();
        } else {
            retrivecat();
        }
        System.out.println("device id: "+Utils.android_id(this));


        // Bound to the same arrayList that retrivecat fills. When retrivecat ran synchronously
        // above, the list already holds the categories.
        listAdapter = new category_one_adapter(MainActivity.this, arrayList

        );
        listview.setAdapter(listAdapter);

        addlinadd = (LinearLayout) findViewById(R.id.ads);
        // Starts the ads, analytics logging and crash collection before any ad is requested below.
        HwAds.init(this);
        HiAnalyticsTools.enableLog();
        AGConnectCrash.getInstance().enableCrashCollection(true);

        ad_lay = (LinearLayout) findViewById(R.id.hw_banner_view);


        // Ads are requested only with a network. Otherwise topBannerView and interstitialAd keep
        // their earlier values, which are null on a fresh process, and the back button exits
        // without an ad.
        if(Utils.isNetworkAvailable(MainActivity.this)){
            LoadBannerAds_Huawei();
            loadInterstitialAd();
        }

        // Resets the stored Pos value to 0 on every creation of this screen.
        sp.putInt(getApplicationContext(), "Pos", 0);

        // Fills vername and this.vercode. If the lookup fails, both keep their previous values.
        try {
            vername = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            this.vercode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Handles back in order. An open drawer is only closed. Otherwise the first press increments
     * exit and shows a toast. A second press before onResume resets exit either finishes at once
     * when no interstitial is ready, or shows the ad, whose close callback opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (exit != 0) {
            if (interstitialAd == null || !interstitialAd.isLoaded()) {
                finish();
            } else {
                showInterstitial();
            }
        } else {
            ++exit;
            Utils.toast_normal(this, "செயலியை விட்டு வெளியேற மீண்டும் ஒரு முறை அழுத்தவும்");
        }
    }

    /**
     * Dispatches the drawer header rows by view id. Each branch closes the drawer before doing
     * anything else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.note:
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent i = new Intent(MainActivity.this, Noti_Fragment1.class);
                startActivity(i);
                break;

            case R.id.fav:
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent i1 = new Intent(MainActivity.this, Favorite.class);
                startActivity(i1);
                break;

            case R.id.nav_feedback: {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Builds a fresh full-screen feedback dialog each time this row is tapped. Earlier
                // instances are not reused.
                final Dialog feedbackdialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                feedbackdialog.setContentView(R.layout.feedback);
                // The keyboard opens with the dialog.
                feedbackdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                TextView feedback = (TextView) feedbackdialog.findViewById(R.id.txtfd);

                final EditText edtfbk = (EditText) feedbackdialog.findViewById(R.id.edtfbk);
                Button btnsend = (Button) feedbackdialog.findViewById(R.id.send);
                final EditText EmaileditText = (EditText) feedbackdialog.findViewById(R.id.emailet);
                TextView privacy_txt = (TextView) feedbackdialog.findViewById(R.id.pp_text);
                privacy_txt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                privacy_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(MainActivity.this)) {

                            startActivity(new Intent(MainActivity.this, Main_policy.class));
                        } else {
                            Toast.makeText(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // With empty text, only a toast is shown. Without a network, a toast is shown and
                // the dialog stays open. Otherwise the post runs on a new thread, while the
                // thank-you toast and dismiss happen at once without waiting for the result.
                btnsend.setOnClickListener(new OnClickListener() {

                    @SuppressLint("HandlerLeak")
                    @Override
                    public void onClick(View v) {
                        if (edtfbk.getText().toString().length() == 0) {
                            Utils.toast_normal(MainActivity.this, "உங்கள் கருத்துக்களை தட்டச்சு செய்யவும்");
                        } else {
                            if (Utils.isNetworkAvailable(MainActivity.this)) {
                                // This Handler is created on the UI thread, so the message the
                                // worker sends after send_feedback returns or throws is handled on
                                // that thread.
                                @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        Runnable r = new Runnable() {

                                            @Override
                                            public void run() {

                                            }
                                        };
                                        MainActivity.this.runOnUiThread(r);
                                    }
                                };

                                // Keeps the network call off the UI thread. Any exception,
                                // including one from hiding the keyboard on this thread, is
                                // swallowed, so the handler message is still sent.
                                new Thread() {
                                    public void run() {

                                        try {

                                            String Email = EmaileditText.getText().toString().trim();
                                            send_feedback(edtfbk.getText().toString(), Email);
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(edtfbk.getWindowToken(), 0);


                                        } catch (Exception e) {

                                        }
                                        handler.sendEmptyMessage(0);
                                    }
                                }.start();

                                // Hides the keyboard from the UI thread as well, since the dialog
                                // was opened with the keyboard forced visible.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edtfbk.getWindowToken(), 0);
                                Utils.toast_normal(MainActivity.this, "கருத்து அனுப்பப்பட்டது, நன்றி");
                                feedbackdialog.dismiss();
                            } else {
                                Utils.toast_normal(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்");
                            }
                        }
                    }
                });

                feedbackdialog.show();
                break;
            }

            case R.id.nav_share: {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Leaves fullscreen before the share sheet. Opening the drawer from the home
                // button sets fullscreen again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "தமிழ் கதைகள்");

                shareIntent.putExtra(Intent.EXTRA_TEXT, "சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகள்,"
                        + " நீதிக்கதைகள், நகைச்சுவை கதைகள், அறிவுக்கூர்மை கதைகள், புதிர் கதைகள் "
                        + "என இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு தமிழ் கதைகள் "
                        + "அப்ளிகேசனை டவுன்லோடு செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n https://links.example/app");
                // Wraps the intent in a chooser, so the user picks the target app each time
                // instead of a stored default.
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                break;
            }

            case R.id.Settings:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, Settings_app.class));
                break;


            case R.id.privacy_policy:


                drawerLayout.closeDrawer(GravityCompat.START);
                // The policy screen is opened only with a network. Otherwise a toast is shown and
                // nothing else happens.
                if(Utils.isNetworkAvailable(MainActivity.this)){

                    startActivity(new Intent(this, Main_policy.class));
                }else{
                    Toast.makeText(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.nav_dis:
                drawerLayout.closeDrawer(GravityCompat.START);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // The disclaimer dialog can be closed with the delete image, and also with back,
                // because it stays cancellable.
                final Dialog dis_dialog = new Dialog(this,
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dis_dialog.setContentView(R.layout.disclaim);

                ImageView delete = (ImageView) dis_dialog
                        .findViewById(R.id.delete);
                delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dis_dialog.dismiss();
                    }
                });
                dis_dialog.show();
                break;
        }
    }

    /**
     * Runs after onCreate and on every return from another screen. It resets exit so the two-press
     * exit starts over, then refreshes the badge and the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        exit = 0;
        updateCount();
        // Another screen may have moved the shared banner into its own layout through
        // ShowBannerAds_Huawei, so it is put back into this layout.
        ShowBannerAds_Huawei((LinearLayout) findViewById(R.id.hw_banner_view));

        // Shows the consent dialog until pp_verification is 1. The dialog1 check avoids a second
        // copy when returning, for example, from the policy screen opened from that dialog.
        if (sp.getInt(MainActivity.this, "pp_verification") == 0) {
            if (dialog1 != null) {
                if (!dialog1.isShowing()) {
                    first_time_privacy();
                }
            } else {
                first_time_privacy();
            }
        }
    }

    /**
     * Fills arrayList with each distinct category1 from tamil_story, in cursor order. An empty
     * result leaves the previous contents untouched. The story database must already be prepared.
     */
    public void retrivecat() {
        Cursor c = db.getQry("select distinct category1 from tamil_story");
        if (c.getCount() != 0) {
            arrayList.clear();
            // moveToFirst is required before the do-while, because the loop body reads a row
            // before the first moveToNext.
            c.moveToFirst();
            do {
                arrayList.add(c.getString(c.getColumnIndex("category1")));
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * The home (menu) icon opens the drawer. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                // Opening the drawer restores fullscreen, which share and the disclaimer cleared.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Items in the NavigationView's own menu only mark themselves checked, close the drawer and
     * leave fullscreen. The header rows are handled in onClick.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        drawerLayout.closeDrawers();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        return true;
                    }
                });
    }

    /**
     * Builds a JSON body with the app name, ref, mm, cn and the device id under the email key, and
     * passes it to HttpHandler for the referrer endpoint. If a put fails, the exception is printed
     * and the request is still sent with the fields added so far.
     */
    public void send(Context c, final String ref, final String mm, final String cn) {
        String url = "https://storyapp.example/apps/referrer.php";

        HttpHandler sh = new HttpHandler();
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("app", "Tamil_Stories");
            postDataParams.put("ref", ref);
            postDataParams.put("mm", mm);
            postDataParams.put("cn", cn);
            postDataParams.put("email", Utils.android_id(c));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sh.makeServiceCall(url, postDataParams);
    }

    /**
     * Counts noti_cal rows whose isclose is 0. At 0 the badge is hidden. Up to 9 it shows the
     * number, and above 9 it shows 9+, so 12 open rows show 9+. Each call also sets the bell click
     * again, and that click opens Noti_Fragment1 whatever the row count.
     */
    public void updateCount() {
        Cursor qw = mydb.rawQuery("select * from noti_cal where isclose='0'", null);
        qw.moveToFirst();
        int count = qw.getCount();
        qw.close();
        if (count == 0) {
            n_count.setVisibility(View.GONE);
        } else {
            n_count.setVisibility(View.VISIBLE);
            if (count <= 9)
                n_count.setText("" + count);
            else
                n_count.setText("9+");
            n_count.setTextColor(Color.WHITE);
        }
        i_count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Cursor qw1 = mydb.rawQuery("select * from noti_cal", null);
                qw1.moveToFirst();
                int count = qw1.getCount();
                qw1.close();
                if (count == 0) {
                    Intent in = new Intent(MainActivity.this, Noti_Fragment1.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(MainActivity.this, Noti_Fragment1.class);
                    startActivity(in);
                }
            }
        });
    }

    /**
     * Builds three dialogs: rate, yesrate and feedback. If ratecheckval is already 1, the activity
     * simply finishes. Otherwise rate is shown, and either of its buttons stores ratecheckval 1 so
     * it is not shown again. The dismiss listeners finish the activity unless feedcheck was set,
     * and closing feedback always finishes it.
     */
    @SuppressLint("ResourceAsColor")
    public void ratefun() {
        final Dialog rate = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rate.setContentView(R.layout.feed);
        Button bnotnow = (Button) rate.findViewById(R.id.button2);
        Button rateapp = (Button) rate.findViewById(R.id.button1);
        final Dialog yesrate = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        yesrate.setContentView(R.layout.ratting);
        Button btnrateus = (Button) yesrate.findViewById(R.id.btnrates);
        Button btnfrdb = (Button) yesrate.findViewById(R.id.btnrelease);

        final Dialog feedback = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        feedback.setContentView(R.layout.feedback);
        feedback.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Button btnsend = (Button) feedback.findViewById(R.id.send);
        final EditText emailed = (EditText) feedback.findViewById(R.id.emailet);
        final EditText fedbk = (EditText) feedback.findViewById(R.id.edtfbk);
        TextView privacy_txt = (TextView) feedback.findViewById(R.id.pp_text);
        privacy_txt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    startActivity(new Intent(MainActivity.this, Main_policy.class));
                } else {
                    Toast.makeText(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clears any error mark on the feedback field as soon as the text changes.
        fedbk.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                fedbk.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same flow as the drawer's feedback dialog. Dismissing this dialog on success also
        // triggers its dismiss listener, which finishes the activity.
        btnsend.setOnClickListener(new OnClickListener() {

            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                if (fedbk.getText().toString().length() == 0) {
                    Utils.toast_normal(MainActivity.this, "உங்கள் கருத்துக்களை தட்டச்சு செய்யவும்");
                } else {

                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Runnable r = new Runnable() {

                                    @SuppressWarnings("deprecation")
                                    @Override
                                    public void run() {

                                    }
                                };
                                MainActivity.this.runOnUiThread(r);
                            }
                        };

                        new Thread() {
                            public void run() {

                                try {

                                    String Email = emailed.getText().toString().trim();
                                    send_feedback(fedbk.getText().toString(), Email);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(fedbk.getWindowToken(), 0);


                                } catch (Exception e) {

                                }
                                handler.sendEmptyMessage(0);
                            }
                        }.start();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(fedbk.getWindowToken(), 0);
                        Utils.toast_normal(MainActivity.this, "கருத்து அனுப்பப்பட்டது, நன்றி");
                        feedback.dismiss();
                    } else {
                        Utils.toast_normal(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            }
        });


        // Opens the app's store page through a market URI. If no app handles it, the exception is
        // caught, and yesrate is dismissed either way.
        btnrateus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String PackageName = getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + PackageName));
                    startActivity(intent);
                } catch (Exception ex) {
                    System.out.println();
                }
                yesrate.dismiss();
            }
        });

        // feedcheck is set before yesrate is dismissed, so yesrate's dismiss listener does not
        // finish the activity before feedback is shown.
        btnfrdb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                feedcheck = 1;
                feedback.show();
                yesrate.dismiss();
            }
        });

        // Stores ratecheckval, then switches from rate to yesrate. feedcheck is set first, so
        // rate's dismiss listener keeps the activity open.
        bnotnow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                feedcheck = 1;
                editor.putInt("ratecheckval", 1);
                editor.commit();
                rate.dismiss();
                yesrate.show();
            }
        });
        // Leads to the feedback dialog rather than the store. The ordering with feedcheck is the
        // same as above.
        rateapp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editor.putInt("ratecheckval", 1);
                editor.commit();
                feedcheck = 1;
                rate.dismiss();
                feedback.show();

            }
        });

        yesrate.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    finish();
                }

            }
        });

        rate.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    finish();
                }
            }
        });
        // Any way out of the feedback dialog, whether sent or cancelled, ends the activity.
        feedback.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // A stored ratecheckval of 1 skips the whole prompt.
        if (pref.getInt("ratecheckval", 0) == 0) {
            rate.show();
        } else {
            finish();
        }

    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside touches, and finishes the
     * activity 1500 ms later. It is reached from the interstitial's close callback and from
     * showInterstitial.
     */
    public void exit_dia() {

        final Dialog exit_dia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exit_dia.setContentView(R.layout.exit_lay);
        exit_dia.setCanceledOnTouchOutside(false);
        exit_dia.setCancelable(false);


        // new Handler() binds to the calling thread's looper. Both callers run on the UI thread,
        // so finish and dismiss run there after the delay. An exception from dismiss is printed,
        // not thrown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                try {
                    exit_dia.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);

        exit_dia.show();
    }

    /**
     * Posts the feedback, the email, the package version code and the device model to the feedback
     * endpoint. It is called from worker threads. The text is URL-encoded as UTF-8, so "a b" is
     * sent as "a+b" and non-ASCII letters become percent-escaped bytes.
     */
    public void send_feedback(String Feedback, String Email) {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        String url = "https://www.storyapp.example/apps/appfeedback.php";

        HttpHandler sh = new HttpHandler();
        JSONObject postDataParams = new JSONObject();
        try {
            String feedback = URLEncoder.encode(Feedback, "UTF-8");
            postDataParams.put("type", "Tamil_Stories");
            postDataParams.put("feedback", feedback);
            postDataParams.put("email", Email);
            postDataParams.put("vcode", "" + pinfo.versionCode);
            postDataParams.put("model", Utils.getDeviceName());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        sh.makeServiceCall(url, postDataParams);
    }

    // True when no date is stored yet or the stored date is not later than one month ago
    public static Boolean clr_chace(Context context) {
        // Uses its own preference helper, because this static method cannot use an activity's
        // field.
        SharedPreference sp = new SharedPreference();
        Calendar cal = Calendar.getInstance();
        // One month back: the day is kept within a shorter month, and January goes back to December
        cal.add(Calendar.MONTH, -1);
        long timeInMilliseconds = cal.getTimeInMillis();
        // Formatting the one-month-ago time and parsing it back drops the time of day. For
        // example, 14:30 becomes midnight of the same day, so the comparison below is by date
        // only.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");
        String before_date = sdf.format(new Date(timeInMilliseconds));
        Date c_date = null;
        Date l_date = null;
        SimpleDateFormat s_format = new SimpleDateFormat("dd/M/yyyy");
        try {
            c_date = s_format.parse(before_date);
            // An empty stored value makes l_date equal to c_date. That case returns true below
            // before the dates are compared.
            if (!sp.getString(context, "clr_chace").equals("")) {
                l_date = s_format.parse(sp.getString(context, "clr_chace"));
            } else {
                l_date = s_format.parse(before_date);
            }


        } catch (ParseException ex) {
            System.out.println("clr_chace : error");
            ex.printStackTrace();
        }

        if (sp.getString(context, "clr_chace").equals("")) {
            System.out.println("clr_chace : " + true);
            return true;
        } else if (c_date.compareTo(l_date) < 0) {
            return false;
        } else {
            System.out.println("clr_chace : " + true);
            return true;
        }
    }

    public static void shareFun(Context context, ResolveInfo app, String Message) {

        if (app.activityInfo.packageName.equals("com.whatsapp")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "தமிழ் கதைகள்");
            Uri uri = Uri.parse("whatsapp://send?text=கதைச்சோலை தமிழ் கதைகள் வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய https://links.example/get"
+"\n\n"+Message+"\n"+"இதுபோன்ற மேலும் சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகளுடன் இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு  தமிழ் கதைகள் அப்ளிகேசனை டவுன்லோடு செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\nhttps://links.example/get");

                    // ACTION_VIEW replaces the ACTION_SEND set above, so the target app opens the
                    // URI and takes the text from its text parameter.
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    sendIntent.setData(uri);
                    sendIntent.setPackage("com.whatsapp");
                    context.startActivity(sendIntent);

        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "தமிழ் கதைகள்");
            sendIntent.putExtra(Intent.EXTRA_TEXT,"கதைச்சோலை தமிழ் கதைகள் வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய https://links.example/get"
            +"\n\n"+Message+"\n"+"இதுபோன்ற மேலும் சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகளுடன் இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு  தமிழ் கதைகள் அப்ளிகேசனை டவுன்லோடு செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\nhttps://links.example/get");
            // The component fixes the target to the activity picked from showAllShareApp, so no
            // chooser appears.
            sendIntent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
            sendIntent.setType("text/*");
            context.startActivity(sendIntent);
        }
    }

    /**
     * Lists the activities that accept a plain-text ACTION_SEND. A caller can offer these and pass
     * the chosen one to shareFun.
     */
    public static List<ResolveInfo> showAllShareApp(Context context) {

        // Intent to match all application of your mobile
        Intent emailIntent = new Intent(Intent.ACTION_SEND, null);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");

        emailIntent.setType("text/plain");
        // now match and getting list of all application of your mobile
        return context.getPackageManager().queryIntentActivities(emailIntent, 0);
    }

    /**
     * Builds the consent dialog without a title. Because it is not cancellable, back cannot close
     * it. Opening the policy screen leaves it up, and the agree text is the only control here that
     * dismisses it.
     */
    public void first_time_privacy() {
        dialog1 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.activity_first_privacy);
        dialog1.show();
        dialog1.setCancelable(false);
        TextView privacy_txt = (TextView) dialog1.findViewById(R.id.privacy_txt);
        TextView agree_txt = (TextView) dialog1.findViewById(R.id.agree_txt);

        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, Main_policy.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        agree_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                first_privacy = 1;
                dialog1.dismiss();
            }
        });
        // pp_verification is written only when dismissed after agreeing, so onResume shows the
        // dialog again on later visits until then.
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (first_privacy == 1) {
                    sp.putInt(MainActivity.this, "pp_verification", 1);
                }
            }
        });
    }

    /**
     * A request code of 200 with a result other than RESULT_OK shows a failure toast. Other codes
     * are left to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "புதுப்பிப்பு தோல்வியுற்றது", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the interstitial with the ad id from resources, attaches the shared adListener and
     * starts loading. isLoaded becomes true only after a successful load.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.InterstitialAd_Huawei));
        interstitialAd.setAdListener(adListener);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    /**
     * Falls back to the exit dialog when no ad is ready, so this path always ends in exit_dia.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            exit_dia();
        }
    }

    /**
     * Moves the shared banner into native_lay. It is first detached from its current parent,
     * because a view that already has a parent cannot be added elsewhere. That detach calls
     * removeAllViews, so it also clears the parent's other children. If no banner exists yet,
     * addView with null throws and the exception is printed, leaving native_lay visible and empty.
     */
    public static void ShowBannerAds_Huawei(LinearLayout native_lay) {
        try {
            if (topBannerView != null) {
                ViewGroup parent = (ViewGroup) topBannerView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            native_lay.setVisibility(View.VISIBLE);
            native_lay.removeAllViews();
            native_lay.addView(topBannerView);
         } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new banner for this activity, replaces the static one and starts loading it. The
     * listener is attached after loadAd and only logs load success or failure.
     */
    public void LoadBannerAds_Huawei() {

        AdParam adParam = new AdParam.Builder().build();
        topBannerView = new BannerView(this);
        topBannerView.setAdId(getResources().getString(R.string.BannerAd_Huawei));
        topBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART);
        topBannerView.loadAd(adParam);
        AdListener mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("======ads BannerAds onAdLoaded");
            }
            @Override
            public void onAdFailed(int errorCode) {
                System.out.println("======ads BannerAds onAdLoaded errorCode" + errorCode);
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeave() {
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdClicked() {
            }
        };
        topBannerView.setAdListener(mAdListener);

    }

    /**
     * Shows a progress dialog, prepares the story database off the UI thread, then refreshes the
     * category list and adapter on the UI thread.
     */
    public class BackgroundMoveDbFromAsset extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            // Show progress dialog while the database is copied
            Utils.mProgress(MainActivity.this, "ஏற்றுகிறது. காத்திருக்கவும்  ...", false).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            DataBaseHelper mDbHelper = new DataBaseHelper(MainActivity.this);
            try {
                // A failure from createDataBase is printed, and the task still opens and closes
                // the database and sets the flag.
                mDbHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDbHelper.openDataBase();
             mDbHelper.close();
             // Committing the versioned flag here makes later launches call retrivecat directly
             // instead of running this task.
             editor.putInt("DB_MOVE" + Utils.versioncode_get(MainActivity.this), 1);
            editor.commit();
             // Resets the Mode, BGD and RMode preferences to false whenever the story database is
             // prepared again.
             sp.putBoolean(getApplicationContext(), "Mode", false);
            sp.putBoolean(getApplicationContext(), "BGD", false);
            sp.putBoolean(getApplicationContext(), "RMode", false);
             // Clears every favourite flag, then sets it again for each BID in Favorite, so
             // favourites survive the story data being replaced. For example, Favorite rows with
             // BID 4 and 9 leave exactly stories 4 and 9 flagged.
             db.executeSql("UPDATE tamil_story SET favoriteflags='0'");
             Cursor qq = mydb.rawQuery("Select * from Favorite ", null);
            if (qq.getCount() != 0) {
                for (int i = 0; i < qq.getCount(); i++) {
                    qq.moveToPosition(i);
                     db.executeSql("UPDATE tamil_story SET favoriteflags='1' WHERE id = '" + qq.getInt(qq.getColumnIndex("BID")) + "'");
                }
             }
            qq.close();
            return null;
         }

        /**
         * onPostExecute already runs on the UI thread, so runOnUiThread runs the block at once,
         * before the progress dialog is dismissed.
         */
        protected void onPostExecute(String result) {
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    retrivecat();

                    listAdapter = new category_one_adapter(MainActivity.this,arrayList);
                    listview.setAdapter(listAdapter);
                }
            });
            Utils.mProgress.dismiss();
        }
    }
}
