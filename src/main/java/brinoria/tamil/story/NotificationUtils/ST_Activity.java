/*
 * Shows one notification message full screen in a WebView, either as a page fetched from the URL
 * the message holds or as HTML wrapped in a template that uses a Tamil font from the app assets.
 * onCreate reads the id, title and message from the launching intent's extras, marks the matching
 * row of the local noti_cal table as closed, and wires up the share, close and link handlers.
 * Sharing converts the message with CodetoTamilUtil, keeping <tt> segments out of that conversion,
 * and sends it to an app the user picks from those that accept plain-text sends. Leaving goes
 * through go_back, which may first show an interstitial ad that showAdWithDelay loads on some
 * visits, then finishes and may open MainActivity.
 */
package brinoria.tamil.story.NotificationUtils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;

import java.util.List;

import brinoria.tamil.story.Activities.MainActivity;
import brinoria.tamil.story.Adapters.MyAdapter;
import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.CodetoTamilUtil;
import brinoria.tamil.story.Utility.SharedPreference;
import brinoria.tamil.story.Utility.Utils;

public class ST_Activity extends AppCompatActivity {
    WebView content_view;
    private AdView adView;
    Bitmap bitmap;
    DataBaseHelper db;
    FloatingActionButton btn_close, markk;
    NestedScrollView scrool;
    ImageView backdrop;
    /**
     * tablenew names the notification table that is created and updated below. str_title keeps the
     * title string because onCreate later declares a local TextView named title, which hides the
     * title field.
     */
    String tablenew = "noti_cal", str_title = "";
    SQLiteDatabase myDB;
    LinearLayout addview;
    String title = "", message = "", date = "", time = "";
    /**
     * show_id picks the table row to mark as closed and stays 0 when the intent has no extras.
     * When show_ads is 1, every exit opens MainActivity instead of only finishing.
     */
    int show_id = 0, show_ads = 0, add_cls = 0;
    List<ResolveInfo> listApp;
    /**
     * Created only on visits where showAdWithDelay decides to load an ad and null otherwise, which
     * is why go_back and onDestroy check it before use.
     */
    InterstitialAd interstitialAd_noti;
    SharedPreference sharedPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_lay);
        sharedPreference = new SharedPreference();

        // Installs a VM policy with no checks enabled and lets the UI thread do disk or network
        // work without StrictMode flagging it.
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();
        StrictMode.setThreadPolicy(policy);
        FirebaseApp.initializeApp(this);
        // The table must exist before the update further down marks this notification's row, so it
        // is created here if absent. The database stays open until onDestroy closes it.
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The banner is added to the ads_lay container and starts loading at once. It is destroyed
        // in onDestroy.
        adView = new AdView(this, "IMG_16_9_APP_INSTALL#YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ads_lay);
        adContainer.addView(adView);
        adView.loadAd();
        content_view = (WebView) findViewById(R.id.web);
        scrool = (NestedScrollView) findViewById(R.id.scrool);

        // Runs before the extras are read, so whether an ad loads depends only on the stored visit
        // counter and not on this notification.
        showAdWithDelay();
        addview = (LinearLayout) findViewById(R.id.ads_lay);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            show_id = b.getInt("idd");
            show_ads = b.getInt("Noti_add");
            title = b.getString("title");
            message = b.getString("message");
            add_cls = b.getInt("adcheck");
            // Stores this launch's Noti_add flag in preferences. Every exit through go_back or
            // through the ad's dismissal writes it back to 0.
            sharedPreference.putInt(getApplicationContext(), "Noti_add", show_ads);
            str_title = title;
        }
        // Sets isclose to 1 on the row whose id is show_id. With no extras, this targets id 0.
        myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + show_id + "'");
        final FloatingActionButton share = (FloatingActionButton) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_out_tamil_replace = Html.fromHtml(message).toString();
                final String sharetext = str_title + "\n" + CodetoTamilUtil.convertToTamil(0, str_out_tamil_replace);

                final Dialog dialog1 = new Dialog(ST_Activity.this,
                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog1.setContentView(R.layout.share_dialog);
                ListView listView = (ListView) dialog1.findViewById(R.id.share_list);
                // The app list is queried again on every press of the share button. The item click
                // handler below indexes this same list by position.
                listApp = showAllShareApp();
                if (listApp != null) {
                    PackageManager pm = getPackageManager();
                    listView.setAdapter(new MyAdapter(ST_Activity.this, pm, listApp));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                            String strt = message;
                            // Utils.substringsBetween supplies the parts of the raw message that
                            // sit between <tt> and </tt>. When it returns null, the else branch
                            // converts the whole message instead.
                            String[] strArr = Utils.substringsBetween(strt, "<tt>", "</tt>");
                            String strtAppend;
                            String strtAppendy = null;
                            if (strArr != null) {
                                Log.e("strrr", "" + strArr.length);
                                // Swap <tt> segments for numbered placeholders so they skip the Tamil conversion
                                for (int x = 0; x < strArr.length; x++) {
                                    strt = strt.replace(strArr[x], "((?))" + x + "((?))");
                                    Log.e("strrrr1", strt);
                                }
                                // Example: a<tt>X</tt>b became a<tt>((?))0((?))</tt>b above, so
                                // only the text around the marker goes through the Tamil
                                // conversion. The loop below replaces each marker found in the
                                // converted text with the plain text of its segment.
                                strtAppend = CodetoTamilUtil.convertToTamil(0, Html.fromHtml(strt).toString());
                                String[] sreplaceStrings = {"&#36;", "&#8242;", "&#39;"};
                                String[] stringsoutArry = {"$", "′", "′"};

                                for (int x = 0; x < strArr.length; x++) {
                                    strtAppend = strtAppend.replace("((?))" + x + "((?))", Html.fromHtml(strArr[x]).toString());
                                    Log.e("strrrr2", strtAppend);
                                }

                                // The three entity strings are replaced in order, so &#36; becomes
                                // $ and both &#8242; and &#39; become the prime sign ′.
                                // strtAppendy carries the result from one pass to the next.
                                strtAppendy = strtAppend;
                                strtAppend = "";
                                for (int cd = 0; cd < sreplaceStrings.length; cd++) {
                                    strtAppend = strtAppendy.replace(sreplaceStrings[cd], stringsoutArry[cd]);
                                    strtAppendy = strtAppend;
                                }
                                // replaceAll treats its arguments as regular expressions. These
                                // patterns contain no special characters, and the replacement \\+
                                // is an escaped plus, so %2B turns into a literal +.
                                strtAppend = strtAppendy.replaceAll("%26", "&");
                                strtAppend = strtAppend.replaceAll("%2B", "\\+");
                                strtAppend = strtAppend.replaceAll("%23", "#");
                                // Shares with the app at the tapped position in listApp, the same
                                // list the adapter was built from, using a fixed Tamil subject.
                                share(listApp.get(position), strtAppend, "தமிழ் கதைகள்");
                            } else {
                                // With no <tt> segments, the whole message is converted and then
                                // gets the same entity and percent-code replacements before
                                // sharing.
                                strtAppend = CodetoTamilUtil.convertToTamil(0, Html.fromHtml(strt).toString());
                                String[] sreplaceStrings = {"&#36;", "&#8242;", "&#39;"};
                                String[] stringsoutArry = {"$", "′", "′"};
                                for (int cd = 0; cd < sreplaceStrings.length; cd++) {
                                    strtAppend = strtAppend.replace(sreplaceStrings[cd], stringsoutArry[cd]);

                                }
                                strtAppend = strtAppend.replaceAll("%26", "&");
                                strtAppend = strtAppend.replaceAll("%2B", "\\+");
                                strtAppend = strtAppend.replaceAll("%23", "#");
                                share(listApp.get(position), strtAppend, "தமிழ் கதைகள்");
                            }
                            // The picker closes only after the share intent has been started.
                            dialog1.dismiss();
                        }
                    });
                }
                dialog1.show();
            }


        });

        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        content_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        TextView title = (TextView) findViewById(R.id.sticky);
        title.setText("" + str_title);

        final WebSettings webSettings = content_view.getSettings();

        webSettings.setJavaScriptEnabled(true);


        // Wraps the message in a page that sets a 20px font size and declares the bamini font from
        // the app assets. It is used only when the message is not loaded as a URL.
        String txtstyle = "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/bamini.ttf') } </style> </head> <body ><br><br>" + message + "</body></html>";

        if (message != null) {
            if (message.length() > 4) {
                String mes_s = message.substring(0, 4);
                if (mes_s.equals("http")) {
                    content_view.loadUrl(message);
                } else {
                    content_view.loadDataWithBaseURL("", txtstyle, "text/html", "utf-8", null);
                }
            } else {
                content_view.loadDataWithBaseURL("", txtstyle, "text/html", "utf-8", null);
            }
        } else {
            content_view.loadDataWithBaseURL("", txtstyle, "text/html", "utf-8", null);
        }

        content_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView overview, String url) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // The progress dialog started here is dismissed through Utils.mProgress in
                    // onPageFinished. An exception from either call is printed, and loading
                    // carries on.
                    Utils.mProgress(ST_Activity.this, "ஏற்றுகிறது காத்திருக்கவும் ", true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    Utils.mProgress.dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(
                    WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        btn_close = (FloatingActionButton) findViewById(R.id.btn_close);

        // The close button takes the same route as the back key, so it can also trigger the
        // interstitial.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });

    }

    /**
     * Only the action and the text/plain type take part in matching; the extra text has no effect
     * on which activities are returned. The result feeds both MyAdapter and share.
     */
    private List<ResolveInfo> showAllShareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        sendIntent.setType("text/plain");
        final PackageManager pm = getPackageManager();
        return pm.queryIntentActivities(sendIntent, 0);
    }

    /**
     * The text sent is a fixed Tamil prefix with a download link, then result, then a fixed Tamil
     * suffix with the same link.
     */
    private void share(ResolveInfo app, String result, String sub) {
        String packName = app.activityInfo.packageName;

        // For this one hard-coded package, the text is URL-encoded into that package's own send
        // URI. setData clears the text type set earlier, and the action ends up as ACTION_VIEW, so
        // the package's URI handler receives it.
        if (packName.equals("com.whatsapp")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            sendIntent.setPackage("com.whatsapp");
            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode("அருவியின் தமிழ் கதைகள் செயலி வழியாக பகிரப்பட்டது. இலவசமாக செயலியைப் பெற கீழ்க்கண்ட லிங்கை கிளிக் செய்யுங்கள்:-  http://apps.example/download \n\n" + result + "\n\nஇதுபோன்ற மேலும் சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகளுடன் இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு  தமிழ் கதைகள் செயலியை டவுன்லோடு செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்:- http://apps.example/download"));
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(uri);
            startActivity(sendIntent);
        } else {
            // Every other app receives an explicit ACTION_SEND aimed at the chosen activity, with
            // the text in EXTRA_TEXT.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, sub);
            intent.putExtra(Intent.EXTRA_TEXT, "அருவியின் தமிழ் கதைகள் செயலி வழியாக பகிரப்பட்டது. இலவசமாக செயலியைப் பெற கீழ்க்கண்ட லிங்கை கிளிக் செய்யுங்கள்:-  http://apps.example/download \n\n" + result + "\n\nஇதுபோன்ற மேலும் சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகளுடன் இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு  தமிழ் கதைகள் செயலியை டவுன்லோடு செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்:- http://apps.example/download");
            intent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
            intent.setType("text/*");
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first; its dismissal finishes the activity
        if (interstitialAd_noti == null || !interstitialAd_noti.isAdLoaded()) {
            super.onBackPressed();
        }
        // go_back runs in both cases. It either shows the loaded ad, or resets Noti_add and
        // finishes, opening MainActivity when show_ads is 1.
        go_back();
    }

    /**
     * Keeps a visit counter under noti_intertial_show in preferences and loads an interstitial
     * only when the counter reads 6.
     */
    private void showAdWithDelay() {
        System.out.println("======bbb showAdWithDelay " + sharedPreference.getInt(ST_Activity.this, "noti_intertial_show"));
        // Example with the counter at 0: the next six visits raise it to 6 without an ad, and the
        // seventh resets it to 0 and starts loading. The ad appears only if loading has finished
        // by the time the user leaves.
        if (sharedPreference.getInt(ST_Activity.this, "noti_intertial_show") == 6) {
            sharedPreference.putInt(this, "noti_intertial_show", 0);
            System.out.println("======bbb showAdWithDelay -call ");
            interstitialAd_noti = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd_noti.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    System.out.println("-----fb-notiInter onInterstitialDisplayed : ");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    System.out.println("-----fb-notiInter onInterstitialDismissed : ");
                    if (show_ads == 1) {
                        sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                        Intent intent = new Intent(ST_Activity.this, MainActivity.class);
                        finish();
                        startActivity(intent);
                    } else {
                        sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                        finish();
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("-----fb-notiInter onErrorMessage : " + adError.getErrorMessage());
                    System.out.println("-----fb-notiInter onErrorCode : " + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    System.out.println("-----fb-notiInter onAdLoaded : ");
                    System.out.println("======bbb onAdLoaded " + ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    System.out.println("-----fb-notiInter onAdClicked : ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    System.out.println("-----fb-notiInter onLoggingImpression : ");
                }
            });
            interstitialAd_noti.loadAd();
        } else {
            sharedPreference.putInt(this, "noti_intertial_show", sharedPreference.getInt(ST_Activity.this, "noti_intertial_show") + 1);
        }
    }

    /**
     * A loaded ad is shown and its dismissal listener finishes the activity later. Otherwise the
     * activity finishes here, on either the path where the interstitial was never created or the
     * one where it has not loaded.
     */
    public void go_back() {
        if (interstitialAd_noti != null) {

            if (interstitialAd_noti.isAdLoaded()) {
                interstitialAd_noti.show();
            } else {
                if (show_ads == 1) {
                    sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                    Intent intent = new Intent(ST_Activity.this, MainActivity.class);
                    // finish only schedules the close, so the activity started on the next line
                    // still launches.
                    finish();
                    startActivity(intent);
                } else {
                    sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                    finish();
                }
            }
        } else {
            if (show_ads == 1) {
                sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                Intent intent = new Intent(ST_Activity.this, MainActivity.class);
                finish();
                startActivity(intent);
            } else {
                sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases the banner, any interstitial created on this visit, and the database opened in
        // onCreate.
        adView.destroy();
        if (interstitialAd_noti != null) {
            interstitialAd_noti.destroy();
        }
        myDB.close();
        super.onDestroy();
    }
}
