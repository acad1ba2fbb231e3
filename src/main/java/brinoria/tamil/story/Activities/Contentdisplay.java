package brinoria.tamil.story.Activities;

import android.database.Cursor;
import android.os.Bundle;

import brinoria.tamil.story.Utility.SharedPreference;

/**
 * The story reader for the category chosen in the main list: all of its stories as pages,
 * starting at the tapped one ("Pos"), with the reading tools of content_viewpager.
 */
public class Contentdisplay extends content_viewpager {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras go into the intent before super.onCreate runs, so they are in place when the
        // base class's onCreate runs.
        getIntent().putExtra("pos", new SharedPreference().getInt(getApplicationContext(), "Pos"));
        getIntent().putExtra("group", getSharedPreferences("MyPref", MODE_PRIVATE).getString("category", ""));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String readerTitle() {
        return pref.getString("category", "");
    }

    @Override
    protected Cursor stories(String cat) {
        // The category is bound as an argument, so quotes in a name need no escaping.
        return db.getReadableDatabase().rawQuery("select * from tamil_story where category1=?", new String[]{cat});
    }

    // Leaving the reader goes back to the category's story list
    @Override
    protected void leave() {
        finish();
    }
}
