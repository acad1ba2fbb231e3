/*
 * Shows favourite stories as an expandable list. Each distinct category1/Images pair among rows
 * with favoriteflags '1' becomes a group, and the group's favourite category2 titles become its
 * children. prepareListData builds the static listhead and the listchild map, keyed by group
 * title, and loaddata binds them to ExpandableListAdapter while a progress dialog is up. Only one
 * group stays open at a time. Tapping a child saves the group title and image to "MyPref" and
 * opens content_viewpager for that child. The banner area is shown only when favourites exist.
 */
package brinoria.tamil.story.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.huawei.hms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brinoria.tamil.story.Adapters.ExpandableListAdapter;
import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.Models.Gettersetter;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.Utils;

public class Favorite extends AppCompatActivity {
    Typeface type;
    ExpandableListAdapter adapterFav;
    ExpandableListView listfav;
    String head, header;
    Toolbar toolbar;
    TextView tool, txtfavorite;
    LinearLayout ads;
    Cursor c1;
    String[] favorite;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String idfavorite, value;
    DataBaseHelper db;
    /**
     * Static, so it is shared by all instances; it is rebuilt from scratch on each prepareListData
     * call.
     */
    static List<Gettersetter> listhead;
    /**
     * Keyed by group title. Two groups with the same category1 but different Images share one key,
     * and the later put replaces the earlier child list.
     */
    HashMap<String, List<String>> listchild;
    /**
     * -1 means no group has been expanded yet.
     */
    int lastExpandedPosition = -1;
    ImageView back;
    SQLiteDatabase mydb;
    int resume = 0;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.favorite);

        db = new DataBaseHelper(this);
        // A separate named database, kept open for the life of the activity and closed in
        // onDestroy.
        mydb = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        type = Typeface.createFromAsset(getAssets(), "bamini.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        tool = (TextView) findViewById(R.id.txttool);
        listfav = (ExpandableListView) findViewById(R.id.listview);
        txtfavorite = (TextView) findViewById(R.id.txtfavorite);
        back = (ImageView) findViewById(R.id.fav_back);
        value = pref.getString("category", "");
        ads = (LinearLayout)findViewById(R.id.hw_banner_view);
        // Hidden until prepareListData finds at least one favourite.
        ads.setVisibility(View.GONE);
        loaddata();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        listfav.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The title of the last expanded group, later passed as the "group" extra.
                header = listhead.get(groupPosition).getTitle();
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    // Keeps a single group open. For example, with group 0 open, expanding group 2
                    // collapses 0 and records 2.
                    listfav.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        listfav.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(Favorite.this, content_viewpager.class);
                String gro = listhead.get(groupPosition).getTitle();
                String img = listhead.get(groupPosition).getImagename();
                // The subject is read from the child row's displayed text rather than from
                // listchild.
                TextView txt = (TextView) v.findViewById(R.id.txtlist);
                String t = txt.getText().toString();
                intent.putExtra("subject", t);
                // The child's index within its group.
                intent.putExtra("pos", childPosition);
                intent.putExtra("group", header);
                editor.putString("tithead", gro);
                editor.putString("titimage", img);
                // commit writes synchronously, so the values are stored before the next activity
                // starts reading them.
                editor.commit();
                // Finishing first keeps this screen off the back stack once the content opens.
                Favorite.this.finish();
                startActivity(intent);
                return true;
            }
        });
    }

    private  void loaddata(){
        // The progress dialog from Utils wraps list building, which runs here on the calling
        // thread.
        Utils.mProgress(Favorite.this, "ஏற்றுகிறது. காத்திருக்கவும்  ...",
                false).show();
        prepareListData();
        // Null removes the default expand arrow.
        listfav.setGroupIndicator(null);
        adapterFav = new ExpandableListAdapter(Favorite.this, listhead, listchild);
        listfav.setAdapter(adapterFav);
        Utils.mProgress.dismiss();
    }



    private void prepareListData() {
        listhead = new ArrayList<Gettersetter>();
        listchild = new HashMap<String, List<String>>();
        String qry = "Select distinct category1,Images from tamil_story where favoriteflags = '1' ";
        Cursor c = db.getQry(qry);
        favorite = new String[c.getCount()];
        if (c.getCount() != 0) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.hw_banner_view);
            // A banner is requested only when at least one favourite exists.
            MainActivity.ShowBannerAds_Huawei(linearLayout);
            ads.setVisibility(View.VISIBLE);
            listfav.setVisibility(View.VISIBLE);
            txtfavorite.setVisibility(View.GONE);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                Gettersetter gt = new Gettersetter();
                gt.setTitle(c.getString(c.getColumnIndex("category1")));
                gt.setImagename(c.getString(c.getColumnIndex("Images")));
                listhead.add(gt);

                List<String> child = new ArrayList<String>();
                // One child query per group. It filters on category1 alone, so all favourites in
                // that category are listed whatever their Images value. The name is escaped so
                // quotes do not end the literal.
                Cursor c1 = db.getQry("Select  category2 from tamil_story where category1 = '"
                        + sqlEscape(c.getString(c.getColumnIndex("category1"))) + "' and favoriteflags = '1' ");
                for (int j = 0; j < c1.getCount(); j++) {
                    c1.moveToPosition(j);
                    // Column 0 is category2, the only column selected.
                    child.add(c1.getString(0));
                }
                c1.close();
                // listhead.get(i) is the group just added on this pass, so each child list is
                // keyed by its own title.
                listchild.put(listhead.get(i).getTitle(), child);
            }
        } else {
            // Empty state: the list is hidden and the no-favourites text is shown instead.
            listfav.setVisibility(View.GONE);
            txtfavorite.setVisibility(View.VISIBLE);
        }
        c.close();
    }

    // Doubles single quotes so the text can sit inside a quoted SQL literal
    private static String sqlEscape(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate; the DataBaseHelper is closed separately on back
        // press.
        mydb.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        db.close();
        finish();
    }

    /**
     * A background variant of loaddata: prepareListData runs in doInBackground, and the adapter is
     * bound afterwards on the UI thread.
     */
    public class lodingdata extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Utils.mProgress(Favorite.this, "ஏற்றுகிறது. காத்திருக்கவும்  ...",
                    false).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            prepareListData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    listfav.setGroupIndicator(null);
                    adapterFav = new ExpandableListAdapter(Favorite.this, listhead, listchild);
                    listfav.setAdapter(adapterFav);

                }
            });
            // Dismissed after the binding is queued, which matches the show in onPreExecute.
            Utils.mProgress.dismiss();
        }
    }
}
