/*
 * A full-screen reader that pages through the favourite stories of one category, one story per
 * page. onCreate takes the category from the intent extra "group" and the start page from "pos".
 * It queries the stories flagged as favourites and re-reads each row into a Retrivefavorite list,
 * which ViewpageAdapter renders as HTML in a WebView. Reading settings live in SharedPreference:
 * font size offset "VAL", line spacing offset "VALline" and night mode "BGD". They are read only
 * when a page is built, so each change resets the adapter and returns to the page saved under
 * "POS" or "Pos". A page listener keeps the counter, the neighbour titles and the favourite button
 * in step with the visible story, and Back asks before returning to Favorite.
 */
package brinoria.tamil.story.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.story.Adapters.MyAdapter;
import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.ScrollViewExt;
import brinoria.tamil.story.Utility.ScrollViewListener;
import brinoria.tamil.story.Utility.SharedPreference;
import brinoria.tamil.story.Utility.Utils;

public class content_viewpager extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * One adapter instance, reused by every setAdapter call below; resetting it makes the pager
     * rebuild its pages with the current settings.
     */
    ViewpageAdapter adapter;
    /**
     * These buttons are static fields, so each new instance of this activity overwrites the
     * references held by the last one.
     */
    static Button favorite;
    static Button share, prev, nxt, copy;
    int position;
    ClipData clip;
    ClipboardManager clipboard;
    WebView web;
    WebSettings webSettings;
    Typeface typeface;
    String cat1, titlename;
    /**
     * True while the settings popup is open; onBackPressed then closes the popup instead of asking
     * to leave, and the popup's dismiss listener sets it back to false.
     */
    boolean backtwice = false;
    String catimage, cat;
    ViewPager viewPager;
    SharedPreference sharedPreference;
    /**
     * Stories in page order, so list index i is pager page i; share and copy also index into it
     * with the saved "Pos".
     */
    ArrayList<Retrivefavorite> list;
    RelativeLayout font, fontlinespacing, fontstyle;
    PopupWindow popupWindow;
    ToggleButton toggle;
    ImageView back, search, set, icons;
    DataBaseHelper db;
    TextView txtfont, size, linesize, previoustitle, nexttitle, txt;
    int previousIndex;
    String txttitprev, txttitnxt;
    static TextView txtcount;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreference sp;
    Dialog backdia;
    FrameLayout frame_lay;
    /**
     * Local database holding the Favorite and read tables; it is opened in onCreate and closed in
     * onDestroy.
     */
    SQLiteDatabase mydb;
    RelativeLayout bottomlay;
    InterstitialAd fb_interstitialAd_content;
    /**
     * countfav is the number of favourite rows, used as the counter's denominator and to detect
     * the last page.
     */
    int countfav, count;
    String idfavorite, tit;
    ScrollViewExt nestedScrollView;
    LinearLayout ads;

    /**
     * Builds a SharedPreference helper at construction; the settings code below reads and writes
     * through sp, which onCreate creates.
     */
    public content_viewpager() {
        sharedPreference = new SharedPreference();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window, with the soft keyboard kept hidden below, since the reader has no
        // input fields.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_diaplay);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        typeface = Typeface.createFromAsset(getAssets(), "bamini.ttf");
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        db = new DataBaseHelper(this);
        sp = new SharedPreference();
        // Must run after pref is assigned on the line above, because readerTitle reads from pref.
        cat1 = readerTitle();
        mydb = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        back = (ImageView) findViewById(R.id.back);
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        favorite = (Button) findViewById(R.id.favorite);
        share = (Button) findViewById(R.id.share);
        copy = (Button) findViewById(R.id.copy);
        prev = (Button) findViewById(R.id.previous);
        nxt = (Button) findViewById(R.id.next);
        txtcount = (TextView) findViewById(R.id.txtcount);
        set = (ImageView) findViewById(R.id.sett);
        bottomlay = (RelativeLayout) findViewById(R.id.bottomlay);
        previoustitle = (TextView) findViewById(R.id.previoustitle);
        nexttitle = (TextView) findViewById(R.id.nexttitle);

        TextView txttool = (TextView) findViewById(R.id.txttool);
        // Titles of 15 or more characters keep their first 15 and gain six dots; a 20-character
        // title becomes 21 characters, and a title of exactly 15 still gets the dots.
        if (cat1.length() >= 15) {
            titlename = cat1.substring(0, 15) + "......";
        } else {
            titlename = cat1;
        }
        txttool.setText("" + titlename);
        txttool.setTypeface(typeface);

        // Copies the stored night flag "BGD" into "RMode" and "Mode", so the popup toggle, which
        // reads "Mode", starts in the same state the pages are drawn with.
        if (sp.getBoolean(getApplicationContext(), "BGD") == true) {
            sp.putBoolean(getApplicationContext(), "RMode", true);
            sp.putBoolean(getApplicationContext(), "Mode", true);
        } else {
            sp.putBoolean(getApplicationContext(), "RMode", false);
            sp.putBoolean(getApplicationContext(), "Mode", false);
        }

        list = new ArrayList<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The "subject" extra is read but its value is discarded.
        bundle.getString("subject");
        // The page to open first; it is applied once the adapter is set, and should be a valid
        // index into the story list.
        int pos = bundle.getInt("pos");
        String cat = bundle.getString("group");
        final String groupfav = cat;
        count = pos;

        // With no favourite rows the adapter is never set, so the pager stays empty and the page
        // listener never fills the counter.
        Cursor cur = stories(cat);
        list.clear();
        if (cur.getCount() != 0) {
            cur.moveToFirst();
            countfav = cur.getCount();
            do {
                idfavorite = cur.getString(cur.getColumnIndex("id"));
                // Re-reads the same row by its id and category; the row is expected to exist
                // because the outer cursor just returned it.
                Cursor cur1 = db.getQry("select * from tamil_story where id='" + idfavorite + "' and category1='" + cat + "'");
                System.out.println("select * from tamil_story where id='" + idfavorite + "' and category1='" + cat + "'");
                cur1.moveToFirst();

                Retrivefavorite rf = new Retrivefavorite();
                rf.setContent(cur1.getString(cur1.getColumnIndex("content")));
                // The page title comes from the category2 column, not from a title column.
                rf.setTitle(cur1.getString(cur1.getColumnIndex("category2")));
                rf.setImagena(cur1.getString(cur1.getColumnIndex("Images")));
                rf.setId(cur1.getInt(cur1.getColumnIndex("id")));
                cur1.close();
                list.add(rf);
                cur.moveToNext();
            } while (!cur.isAfterLast());


            adapter = new content_viewpager.ViewpageAdapter(this, list);
            // The adapter is set before setCurrentItem, because the pager can only move to pages
            // its adapter reports.
            viewPager.setAdapter(adapter);

            viewPager.setCurrentItem(pos);

        }
        cur.close();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The ads library is initialised first; the interstitial is loaded only when a network is
        // available, otherwise interstitialAd stays null and Back leaves without an ad.
        HwAds.init(this);

        if (Utils.isNetworkAvailable(this)){
        loadInterstitialAd();
        }
        MainActivity.ShowBannerAds_Huawei((LinearLayout) findViewById(R.id.hw_banner_view));


        // The gear icon opens a popup with font size, line spacing and a day/night toggle; each
        // new click inflates a fresh popup.
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) content_viewpager.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.toggleexample, null);
                popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                font = (RelativeLayout) customView.findViewById(R.id.font);
                fontlinespacing = (RelativeLayout) customView.findViewById(R.id.fontlinespacing);
                toggle = (ToggleButton) customView.findViewById(R.id.switchbut);
                icons = (ImageView) customView.findViewById(R.id.img1);
                size = (TextView) customView.findViewById(R.id.txts2);
                linesize = (TextView) customView.findViewById(R.id.txtline1);
                // The labels show the stored offsets plus their base values: "VAL" 3 reads 18 and
                // "VALline" 4 reads 34.
                size.setText("" + (sp.getInt(getApplicationContext(), "VAL") + 15));
                linesize.setText("" + (sp.getInt(getApplicationContext(), "VALline") + 30));
                // Marks the popup as open, so Back closes it rather than showing the leave dialog.
                backtwice = true;

                font.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(content_viewpager.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.seekbarexample);
                        popupWindow.dismiss();
                        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.seek);
                        // Progress 0 to 10 on top of base 15 gives sizes 15 to 25, matching the
                        // end labels set below.
                        seekbar.setMax(10);
                        seekbar.setProgress(sp.getInt(getApplicationContext(), "VAL"));
                        txtfont = (TextView) dialog.findViewById(R.id.txtfont);
                        TextView txt_st = (TextView) dialog.findViewById(R.id.txt_stfont);
                        TextView txt_en = (TextView) dialog.findViewById(R.id.txt_endfont);
                        txt_st.setText("15");
                        txt_en.setText("25");
                        txtfont.setText("" + (sp.getInt(getApplicationContext(), "VAL") + 15));
                        // The activity itself handles this seek bar; its onProgressChanged writes
                        // "VAL" and rebuilds the pages.
                        seekbar.setOnSeekBarChangeListener(content_viewpager.this);
                        // Saves the current page under "POS" so that rebuilding the adapter during
                        // a drag returns to it.
                        int position = content_viewpager.this.viewPager.getCurrentItem();
                        sp.putInt(getApplicationContext(), "POS", position);
                        dialog.show();
                    }
                });
                fontlinespacing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(content_viewpager.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.seekbarexample);
                        popupWindow.dismiss();
                        TextView txtcont = (TextView) dialog.findViewById(R.id.txt);
                        txtcont.setText("எழுத்துரு வரி இடைவெளி");
                        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.seek);
                        seekbar.setMax(10);
                        seekbar.setProgress(sp.getInt(getApplicationContext(), "VALline"));
                        txtfont = (TextView) dialog.findViewById(R.id.txtfont);
                        TextView txt_st = (TextView) dialog.findViewById(R.id.txt_stfont);
                        TextView txt_en = (TextView) dialog.findViewById(R.id.txt_endfont);
                        txt_st.setText("30");
                        txt_en.setText("40");
                        txtfont.setText("" + (sp.getInt(getApplicationContext(), "VALline") + 30));
                        // The line-spacing bar gets its own listener, which writes "VALline";
                        // progress 4 gives a line height of 34px.
                        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                sp.putInt(getApplicationContext(), "VALline", i);
                                txtfont.setText("" + (i + 30));
                                // Resetting the adapter re-creates the pages, so the new spacing
                                // is applied to the story being read.
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(sp.getInt(getApplicationContext(), "POS"));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                        int position = content_viewpager.this.viewPager.getCurrentItem();
                        sp.putInt(getApplicationContext(), "POS", position);
                        dialog.show();
                    }
                });
                // The toggle's state and icon are set before its listener is attached at the next
                // step, so this setChecked does not trigger a page rebuild.
                if (sp.getBoolean(getApplicationContext(), "Mode") == true) {
                    toggle.setChecked(true);
                    icons.setImageResource(R.drawable.nightmo);
                    toggle.setBackgroundResource(R.drawable.on_icon);
                    sp.putBoolean(getApplicationContext(), "BGD", true);
                } else {
                    toggle.setChecked(false);
                    icons.setImageResource(R.drawable.daymode);
                    toggle.setBackgroundResource(R.drawable.switch_off_icon);
                    sp.putBoolean(getApplicationContext(), "BGD", false);
                }
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Switching mode closes the popup, stores "BGD", rebuilds the pages and
                        // returns to "Pos", the last page reported by the page listener, then
                        // mirrors the mode into "RMode" and "Mode".
                        if (isChecked) {
                            popupWindow.dismiss();
                            icons.setImageResource(R.drawable.nightmo);
                            toggle.setBackgroundResource(R.drawable.on_icon);
                            sp.putBoolean(getApplicationContext(), "BGD", true);
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(sp.getInt(getApplicationContext(), "Pos"));
                            sp.putBoolean(getApplicationContext(), "RMode", true);
                            sp.putBoolean(getApplicationContext(), "Mode", true);
                        } else {
                            popupWindow.dismiss();
                            icons.setImageResource(R.drawable.daymode);
                            toggle.setBackgroundResource(R.drawable.switch_off_icon);
                            sp.putBoolean(getApplicationContext(), "BGD", false);
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(sp.getInt(getApplicationContext(), "Pos"));
                            sp.putBoolean(getApplicationContext(), "RMode", false);
                            sp.putBoolean(getApplicationContext(), "Mode", false);
                        }
                    }

                });

                // A background drawable plus outside-touchable lets a tap outside the popup
                // dismiss it, which also fires the dismiss listener.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                // However the popup closes, the next back press asks before leaving
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backtwice = false;
                    }
                });
                // The popup opens anchored below the gear icon that was tapped.
                popupWindow.showAsDropDown(v);
            }
        });

        // All page-dependent work runs in onPageScrolled, which fires during swipes and after
        // setCurrentItem, with i as the leftmost visible page; onPageSelected is left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // The counter is one-based: page index 0 of 5 stories shows "1/5".
                txtcount.setText((i + 1) + "/" + countfav);
                sp.putInt(getApplicationContext(), "Pos", i);
                // "Pos" is rewritten on every scroll callback, so share, copy and the mode toggle
                // act on the page last reported here.
                previousIndex = i - 1;

                // The first page hides the previous title, a single story hides both titles, the
                // last page hides the next title, and any other page shows both.
                if (i == 0) {
                    previoustitle.setVisibility(View.INVISIBLE);
                    nexttitle.setVisibility(View.VISIBLE);
                    if (countfav == 1) {
                        previoustitle.setVisibility(View.INVISIBLE);
                        nexttitle.setVisibility(View.INVISIBLE);
                    } else {
                        // Neighbour titles are cut to 12 characters plus "..."; a 20-character
                        // title shows its first 12 followed by three dots.
                        if (list.get(i + 1).getTitle().length() >= 12) {
                            txttitnxt = list.get(i + 1).getTitle().substring(0, 12) + "...";
                        } else {
                            txttitnxt = list.get(i + 1).getTitle();
                        }
                        nexttitle.setText("" + txttitnxt);

                    }
                } else if (i == countfav - 1) {
                    // On the last page only the previous title is shown; a two-story list reaches
                    // this branch at i equal to 1.
                    previoustitle.setVisibility(View.VISIBLE);
                    if (list.get(previousIndex).getTitle().length() >= 12) {
                        txttitprev = list.get(previousIndex).getTitle().substring(0, 12) + "...";
                    } else {
                        txttitprev = list.get(previousIndex).getTitle();
                    }
                    previoustitle.setText("" + txttitprev);
                    nexttitle.setVisibility(View.INVISIBLE);
                } else {
                    previoustitle.setVisibility(View.VISIBLE);
                    nexttitle.setVisibility(View.VISIBLE);
                    if (list.get(i + 1).getTitle().length() >= 12) {
                        txttitnxt = list.get(i + 1).getTitle().substring(0, 12) + "...";
                    } else {
                        txttitnxt = list.get(i + 1).getTitle();
                    }
                    nexttitle.setText("" + txttitnxt);

                    if (list.get(previousIndex).getTitle().length() >= 12) {
                        txttitprev = list.get(previousIndex).getTitle().substring(0, 12) + "...";
                    } else {
                        txttitprev = list.get(previousIndex).getTitle();
                    }
                    previoustitle.setText("" + txttitprev);
                }
                // These listeners are set again on every scroll callback; each new one replaces
                // the last.
                previoustitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves back one page, then resets the adapter and jumps to the saved
                        // "Pos" minus one, the page before the one the scroll listener last
                        // reported.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(sp.getInt(getApplicationContext(), "Pos") - 1);
                    }
                });
                nexttitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });

                // Colours the favourite button by whether the visible story's id has a row in the
                // local Favorite table.
                Cursor cursor = mydb.rawQuery("select *from Favorite where BID='" + list.get(i).getId() + "'", null);
                cursor.moveToFirst();
                if (cursor.getCount() == 0) {
                    favorite.setBackgroundResource(R.drawable.like);
                } else {
                    favorite.setBackgroundResource(R.drawable.afterlike);
                }
                cursor.close();

                // The tag holds the visible story's id, and the click handler reads the id from
                // the tag rather than from the current page.
                favorite.setTag(list.get(i).getId());
                favorite.setOnClickListener(new View.OnClickListener() {
                    int eng;

                    @Override
                    public void onClick(View v) {
                        int storyId = Integer.parseInt(v.getTag().toString());
                        Cursor cursor1 = mydb.rawQuery("select *from Favorite where BID='" + storyId + "'", null);
                        System.out.println("select *from Favorite where BID='" + storyId + "' and Title='" + groupfav + "'");
                        // With no Favorite row the story is added: a row is inserted and the
                        // story's favoriteflags is set to '1'. Otherwise the row is deleted and
                        // the flag is set to '0'. The list built in onCreate is not changed, so an
                        // unfavourited story stays in this pager.
                        if (cursor1.getCount() == 0) {
                            favorite.setBackgroundResource(R.drawable.afterlike);
                            db.executeSql("UPDATE tamil_story SET favoriteflags='1' where id= " + "'" + storyId + "' ");
                            mydb.execSQL("Insert into Favorite  (" +
                                    "BID)" + "values ('" + storyId + "')");
                            Toast.makeText(getApplicationContext(), "இந்த கதை விருப்பமானவற்றில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                        } else {
                            favorite.setBackgroundResource(R.drawable.like);
                            mydb.execSQL("delete from Favorite where BID='" + storyId + "'");
                            db.executeSql("UPDATE tamil_story SET favoriteflags='0' where id= " + "'" + storyId + "' ");
                            System.out.println("select *from Favorite where BID='" + storyId + "'");
                            Toast toast = Toast.makeText(getApplicationContext(), "இந்த கதை விருப்பமானவற்றிலிருந்து நீக்கப்பட்டது", Toast.LENGTH_SHORT);
                            ViewGroup group = (ViewGroup) toast.getView();
                            // A text toast has no view on Android 11+ (target 30+)
                            if (group != null) {
                                TextView messageTextView = (TextView) group.getChildAt(0);
                                // Enlarges the removal toast's text to 15 when its view is
                                // available.
                                messageTextView.setTextSize(15);
                            }
                            toast.show();

                        }
                        cursor1.close();
                    }
                });
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Behaves like a tap on the previous title: one page back, then the adapter is reset and
        // the pager moves to "Pos" minus one.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(sp.getInt(getApplicationContext(), "Pos") - 1);
            }
        });

        // Advances one page; at the last page setCurrentItem has no further page to move to.
        nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PackageManager pm = getPackageManager();
                // Shares the story at "Pos", the page last reported by the page listener.
                int pos = sp.getInt(getApplicationContext(), "Pos");
                // "&nbsp;" is removed before Html.fromHtml turns the title and story markup into
                // plain text for sharing.
                String storyText = list.get(pos).getContent().replaceAll("&nbsp;", "");
                String storyTitle = list.get(pos).getTitle();
                // The shared text is the category heading, the title and the story body, joined
                // with HTML breaks and then flattened to plain text.
                final String finalResult = Html.fromHtml("தமிழ் கதைகள் - " + cat1 + "<br><br>" + storyTitle + "<br>" + storyText).toString();


                final Dialog dialog = new Dialog(content_viewpager.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);

                ListView listView = (ListView) dialog.findViewById(R.id.share_list);
                // The candidate apps come from MainActivity; when the list is null the dialog
                // still opens, with an empty list.
                final List<ResolveInfo> listApp = MainActivity.showAllShareApp(content_viewpager.this);

                if (listApp != null) {
                    listView.setAdapter(new MyAdapter(content_viewpager.this, pm, listApp));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ResolveInfo ri = listApp.get(position);
                            // Hands the chosen app and the prepared text to MainActivity.shareFun,
                            // then closes the picker.
                            MainActivity.shareFun(content_viewpager.this, ri, finalResult);
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the story at "Pos", wrapped in fixed Tamil lines and an app link before
                // and after the heading, title and body.
                int pos = sp.getInt(getApplicationContext(), "Pos");
                String storyText = list.get(pos).getContent().replaceAll("&nbsp;", "");
                String storyTitle = list.get(pos).getTitle();
                String clipboardData = Html.fromHtml("மாதிரி தமிழ் கதைகள் வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய https://stories.example/app<br><br>தமிழ் கதைகள் - " + cat1 + "<br><br>" + storyTitle + "<br>" + storyText + " <br>" + " இதுபோன்ற மேலும் சிறுவர்கள் முதல் பெரியவர்கள் வரை விரும்பி படிக்கும் கதைகளுடன் இன்னும் பல சிறப்பம்சங்களை கொண்ட இலவச ஆன்ட்ராய்டு  தமிழ் கதைகள் அப்ளிகேசனை டவுன்லோடு செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n" + "https://stories.example/app").toString();
                // The text is placed on the clipboard as plain text with the label "Text Label".
                clip = ClipData.newPlainText("Text Label", clipboardData);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(content_viewpager.this, "நகலெடுக்கப்பட்டது", Toast.LENGTH_SHORT).show();
            }
        });
        ads = (LinearLayout) findViewById(R.id.ads);

    }

    @Override
    public void onBackPressed() {
        // With the popup closed, a full-screen translucent dialog asks for confirmation before
        // leaving.
        if (backtwice == false) {
            backdia = new Dialog(content_viewpager.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            backdia.setContentView(R.layout.content_back_dia);
            frame_lay = (FrameLayout) backdia.findViewById(R.id.frame_lay);
            Button no = (Button) backdia.findViewById(R.id.button2);
            Button yes = (Button) backdia.findViewById(R.id.button1);
            // The button held in no leaves the reader: it shows the interstitial when one has
            // loaded, and otherwise closes the dialog and calls leave.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        // After the ad is shown, the listener's onAdClosed closes the dialog and
                        // calls leave.
                        showInterstitial();
                    } else {
                        backdia.dismiss();
                        leave();
                    }

                }
            });
            // The button held in yes only closes the dialog and stays on the current story.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backdia.dismiss();

                }
            });

            backdia.show();
        } else {
            // Back with the settings popup open only closes the popup
            backtwice = false;
            popupWindow.dismiss();
            // Re-syncs "RMode" and "Mode" with "BGD", matching what onCreate does.
            if (sp.getBoolean(getApplicationContext(), "BGD") == true) {
                sp.putBoolean(getApplicationContext(), "RMode", true);
                sp.putBoolean(getApplicationContext(), "Mode", true);
            } else {
                sp.putBoolean(getApplicationContext(), "RMode", false);
                sp.putBoolean(getApplicationContext(), "Mode", false);
            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the local database before the activity is torn down; no page callback may query
        // it after this.
        mydb.close();
        super.onDestroy();
    }

    /**
     * Handles the font-size seek bar: progress 6 stores "VAL" 6 and shows 21, then the adapter is
     * reset and the pager returns to the page saved under "POS".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        sp.putInt(getApplicationContext(), "VAL", progress);
        // txtfont is the label of the size dialog opened last.
        txtfont.setText("" + (progress + 15));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(sp.getInt(getApplicationContext(), "POS"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds one page per story in the list it was given. As an inner class it reads the
     * activity's sp, viewPager, mydb, bottomlay and share. Each new page overwrites the activity
     * fields web, nestedScrollView and webSettings.
     */
    public class ViewpageAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<Retrivefavorite> list;
        Typeface typeface;


        ViewpageAdapter(Context context, ArrayList<Retrivefavorite> list) {
            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            // One page per story; the count is the size of the list passed at construction.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key instantiateItem returns is the page view itself, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pageritem, container, false);
            // The font is loaded again for every page built.
            typeface = Typeface.createFromAsset(context.getAssets(), "bamini.ttf");
            web = (WebView) view.findViewById(R.id.txt);

            // Returning true consumes long presses, so the WebView's own long-press handling, such
            // as text selection, does not start.
            web.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            nestedScrollView = (ScrollViewExt) view.findViewById(R.id.nscroll);
            nestedScrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(ScrollViewExt scrollView,
                                            int x, int y, int oldx, int oldy) {
                    // diff is the last child's bottom minus the visible bottom edge, and it is
                    // zero only at the end: a bottom of 3000 with height 1200 and scrollY 1800
                    // gives 0.
                    View view = scrollView
                            .getChildAt(scrollView.getChildCount() - 1);
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                            .getScrollY()));

                    // Reaching the bottom marks the story as read
                    if (diff == 0) {
                        // The read row is inserted only when none exists for this story, so
                        // reaching the bottom repeatedly still leaves one row.
                        Cursor cursor = mydb.rawQuery("Select * from read where storyid='" + list.get(position).getId() + "'", null);
                        if (cursor.getCount() == 0) {
                            mydb.execSQL("Insert into read  (" +
                                    "storyid) " + "values ('" + list.get(position).getId() + "')");
                            System.out.println("Insert into read  (" +
                                    "storyid) " + "values ('" + list.get(position).getId() + "')");
                        }
                        cursor.close();
                    }
                    // Scrolling down hides the bottom bar and share button; scrolling up, or a
                    // callback with no vertical change, shows them again.
                    if (y - oldy > 0) {
                        bottomlay.setVisibility(View.GONE);
                        share.setVisibility(View.GONE);
                    } else {
                        bottomlay.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The page HTML sets font-size to "VAL"+15 px and line-height to "VALline"+30 px, so 2
            // and 5 give 17px and 35px, and then adds a centred red title above the story body.
            String icont = list.get(position).getContent();
            String html;
            // Night mode paints the WebView and pager black and recolours the body's font
            // face=bamini tags white; day mode uses white and black.
            if (sp.getBoolean(getApplicationContext(), "BGD") == true) {
                web.setBackgroundColor(Color.BLACK);
                viewPager.setBackgroundColor(Color.BLACK);
                String text = "<style> body{font-size:" + (sp.getInt(getApplicationContext(), "VAL") + 15) + "px;  LINE-HEIGHT:" + ((sp.getInt(getApplicationContext(), "VALline") + 30)) + "px; }  </style>";

                html = "<!DOCTYPE html><head>" + text + " </head><body> <b><div align=justify><center><font  color=red>" + list.get(position).getTitle() + " </b></font></center><br>  <div align=justify>" +
                        "  <font color=##ffffff>" + icont + "</font>  </div></body></html>";
                html = html.replaceAll("<font face=bamini>", "<font  color=#ffffff>");
            } else {
                web.setBackgroundColor(Color.WHITE);
                viewPager.setBackgroundColor(Color.WHITE);

                String text = "<style> body{font-size:" + (sp.getInt(getApplicationContext(), "VAL") + 15) + "px;  LINE-HEIGHT:" + ((sp.getInt(getApplicationContext(), "VALline") + 30)) + "px; } </style>";


                html = "<!DOCTYPE html><head>" + text + " </head><body> <b><div align=justify><center><font  color=red>" + list.get(position).getTitle() + " </b></font></center><br>" +
                        "  <div align=justify>  <font color=##000000>" + icont + "</font>  </div></body></html>";
                html = html.replaceAll("<font face=bamini>", "<font  color=#000000>");
            }
            webSettings = web.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The base URL makes relative image paths in the story HTML load from the app's assets
            // images folder.
            web.loadDataWithBaseURL("file:///android_asset/images/", html, "text/html", "utf-8", null);

            // The page is added to the container and returned as its own key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts the key to NestedScrollView, so this cast only succeeds if the root of
            // pageritem is a NestedScrollView.
            container.removeView((NestedScrollView) object);
        }

    }

    /**
     * Holds one story row: the HTML content, the title taken from category2, the image name and
     * the numeric id.
     */
    public class Retrivefavorite {
        String content;
        String title;

        String imagena;
        int id;


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;

        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImagena() {
            return imagena;
        }

        public void setImagena(String imagena) {
            this.imagena = imagena;
        }
    }

    /**
     * Null until loadInterstitialAd runs, which happens only when a network was available in
     * onCreate.
     */
    InterstitialAd interstitialAd;
    /**
     * A failed load does nothing, so isLoaded stays false and the back dialog leaves directly;
     * onAdClosed does the leaving after a shown ad.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailed(int i) {

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // backdia is set here because the interstitial is shown only from the back dialog's
            // leave button.
            backdia.dismiss();
            leave();
        }
    };

    // The reader's title: the favourite's category that Favorite stored
    protected String readerTitle() {
        // Reads "tithead" from MyPref; pref must already be assigned, as onCreate does before
        // calling this.
        return pref.getString("tithead", "");
    }

    // The favourite stories of the category
    protected Cursor stories(String cat) {
        // Rows whose category1 equals cat and whose favoriteflags is '1'; onCreate uses only their
        // id column and re-reads each row.
        return db.getQry("select * from tamil_story where category1='" + cat + "'and favoriteflags = " + "'1' ");
    }

    // Leaving the favourites reader returns to the favourites list
    protected void leave() {
        // finish only marks this activity to close, so starting Favorite afterwards still works
        // and the reader leaves the back stack.
        finish();
        Intent i = new Intent(content_viewpager.this, Favorite.class);
        startActivity(i);
    }

    /**
     * The listener attached here is what closes the back dialog and opens Favorite once the ad is
     * dismissed.
     */
    private void loadInterstitialAd() {
        // Create an instance of an interstitial ad.
        interstitialAd = new InterstitialAd(this);
        // Set an ad unit ID for the interstitial ad.
        interstitialAd.setAdId(getResources().getString(R.string.InterstitialAd_Huawei));
        // Set an ad listener for the interstitial ad.
        interstitialAd.setAdListener(adListener);
        AdParam adParam = new AdParam.Builder().build();
        // Load the ad.
        interstitialAd.loadAd(adParam);
    }

    private void showInterstitial() {
        // The caller has already checked isLoaded; the fallback calls finish without opening
        // Favorite, unlike leave.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else {
            backdia.dismiss();
            finish();
        }
    }

}
