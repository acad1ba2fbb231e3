/*
 * Shows the second-level story titles for the category name saved under "category" in the "MyPref"
 * preferences. onCreate reads that name, shows it as the toolbar title in a font loaded from
 * assets, and attaches an adapter to empty lists. retrivecattitle then fills those lists from the
 * tamil_story table and tells the adapter to redraw. onResume requests a banner and refreshes the
 * list. The back action stores "RMode" as a copy of the current "Mode" flag before finishing.
 */
package brinoria.tamil.story.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import brinoria.tamil.story.Adapters.category_two_adapter;
import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.SharedPreference;

public class CategoryTwo extends AppCompatActivity {

    ListView listviewtitle;
    ArrayList<String> arrayList;
    category_two_adapter titleAdapter;
    /**
     * One-based position labels ("1", "2", ...), kept at the same index as the title they belong
     * to.
     */
    ArrayList<String> number;
    DataBaseHelper db;
    Cursor c;
    Toolbar toolbar;
    Typeface typeface;
    String cat1;
    SharedPreference sp;
    /**
     * Row ids from tamil_story, kept at the same index as the matching title in arrayList; both
     * lists are handed to the adapter.
     */
    ArrayList<Integer> value;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    FrameLayout frame_lay;
    Animation swing;
    Dialog backdia;
    private String TAG = "Native";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cat_two_list_lay);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        db = new DataBaseHelper(this);
        typeface = Typeface.createFromAsset(getAssets(), "bamini.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Defaults to an empty string when nothing is stored, so the toolbar shows nothing and the
        // query looks for category1 = ''.
        cat1 = pref.getString("category", "");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView txttitle = (TextView) findViewById(R.id.txttool);
        txttitle.setText("" + cat1);
        txttitle.setTypeface(typeface);

        arrayList = new ArrayList<String>();
        number = new ArrayList<String>();
        value = new ArrayList<>();
        sp = new SharedPreference();
        backdia = new Dialog(CategoryTwo.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        backdia.setContentView(R.layout.frame_layout);

        listviewtitle =  findViewById(R.id.listtitle);
        // The adapter holds the same list objects, so filling them later and calling
        // notifyDataSetChanged updates the view; it must exist before retrivecattitle runs,
        // because that method uses it.
        titleAdapter = new category_two_adapter(this, R.layout.cat_two_list_item, arrayList,value);
        listviewtitle.setAdapter(titleAdapter);

        retrivecattitle(cat1);

        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void retrivecattitle(String category) {
        // DISTINCT covers all three columns, and id is among them, so rows only merge when the id
        // also matches. The name is escaped first, so Tom's becomes 'Tom''s' inside the literal.
        c = db.getQry("select distinct  category1,category2,id from tamil_story where category1='"+sqlEscape(category)+"'");
        // With no matching rows, the lists and adapter are left as they were and only the cursor
        // is closed.
        if (c.getCount() != 0) {
            arrayList.clear();
            number.clear();
            int x;
            // x counts the rows while the cursor moves in step with it; the loop stops by count,
            // not by the result of moveToNext.
            for (c.moveToFirst(), x = 0; x < c.getCount(); x++, c.moveToNext()) {
                arrayList.add("" + c.getString(c.getColumnIndex("category2")));
                value.add(c.getInt(c.getColumnIndex("id")));
                // For example, the third row gets the label "3".
                number.add("" + (x + 1));
            }
            titleAdapter.notifyDataSetChanged();
            listviewtitle.setAdapter(titleAdapter);
        }
        // Runs in both branches, so the cursor is closed even when nothing matched.
        c.close();
    }

    // Doubles single quotes so the text can sit inside a quoted SQL literal
    private static String sqlEscape(String text) {
        // A null input returns null, and string concatenation then writes the text null into the
        // query.
        return text == null ? null : text.replace("'", "''");
    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.hw_banner_view);
        MainActivity.ShowBannerAds_Huawei(linearLayout);
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed does not end this method, so the preference write below still runs.
        super.onBackPressed();
        // "RMode" ends up equal to "Mode": true stays true, and false or unset stores false.
        if (sp.getBoolean(getApplicationContext(), "Mode")) {
            sp.putBoolean(getApplicationContext(), "RMode", true);
        } else {
            sp.putBoolean(getApplicationContext(), "RMode", false);
        }
        finish();
    }
}
