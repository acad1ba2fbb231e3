/*
 * Lists saved notifications from the notify_backup table in "myDB", newest first by N_id. setada
 * copies each row into parallel arrays indexed by list position and binds the titles through the
 * inner CustomListNotification adapter. Each row shows its title and a 1-based number. Tapping a
 * row stores its title, message and date in "MyPref" and opens Notification_backup_Show. Back
 * navigation starts MainActivity.
 */
package brinoria.tamil.story.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import brinoria.tamil.story.Database.DataBaseHelper;
import brinoria.tamil.story.R;

public class Notification_backup extends AppCompatActivity {

    ListView listView_backup;
    ArrayList<String> number;
    CustomListNotification adapter;
    /**
     * Id, title, message and msgDate are parallel: index i in each belongs to list row i.
     */
    int[] Id;
    String[] title, message, msgDate;
    DataBaseHelper db;
    SQLiteDatabase mydb;
    TextView txtNoNotification;
    SharedPreferences pref;
    Typeface typeface;
    Toolbar toolbar;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.notification_list_backup);

        mydb = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        db = new DataBaseHelper(this);
        number = new ArrayList<String>();
        typeface = Typeface.createFromAsset(getAssets(), "bamini.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtNoNotification = (TextView) findViewById(R.id.txtNoNotification);
        listView_backup = (ListView) findViewById(R.id.list_noti_backup);
        setada();
    }

    public void setada() {

        // Descending order puts the highest N_id at position 0.
        Cursor cursor = mydb.rawQuery("select * from notify_backup order by N_id desc ", null);
        // With no rows, the empty message shows, the list is hidden, and the arrays keep whatever
        // they held before.
        if (cursor.getCount() == 0) {
            txtNoNotification.setVisibility(View.VISIBLE);
            listView_backup.setVisibility(View.GONE);

        } else {
            // Cleared so a repeat call does not append to the earlier labels.
            number.clear();
            txtNoNotification.setVisibility(View.GONE);
            Id = new int[cursor.getCount()];
            title = new String[cursor.getCount()];
            message = new String[cursor.getCount()];
            msgDate = new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                number.add("" + (i + 1));
                Id[i] = cursor.getInt(cursor.getColumnIndex("N_id"));
                title[i] = cursor.getString(cursor.getColumnIndex("N_title"));
                message[i] = cursor.getString(cursor.getColumnIndex("N_message"));
                msgDate[i] = cursor.getString(cursor.getColumnIndex("N_Date"));
            }

            // Only title and message go to the adapter; the click listener reads msgDate from the
            // activity's field at the same position.
            adapter = new CustomListNotification(Notification_backup.this, title, message);
            listView_backup.setAdapter(adapter);
        }
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started explicitly, so leaving this
        // screen always lands there.
        Intent backIntent = new Intent(Notification_backup.this, MainActivity.class);
        finish();
        startActivity(backIntent);
    }

    public class CustomListNotification extends ArrayAdapter<String> {
        Context context;
        View view;
        /**
         * These fields hide the activity's arrays of the same names inside the adapter.
         */
        String[] title, message;
        LayoutInflater inflater;

        public CustomListNotification(Context context, String[] title, String[] message) {
            // The title array is the item list, so the row count equals the number of titles.
            super(context, R.layout.notification_backup_item, title);
            this.context = context;
            this.title = title;
            this.message = message;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row view is inflated for every position; convertView is ignored.
            view = inflater.inflate(R.layout.notification_backup_item, null);
            TextView txt = (TextView) view.findViewById(R.id.txtlist);
            Button pos = (Button) view.findViewById(R.id.not_num);

            txt.setText(title[position]);
            // Position 0 shows "1".
            pos.setText("" + (position + 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Notification_backup_Show.class);
                    // position is final, so each listener reads the row it was built for.
                    editor.putString("tit_note", title[position]);
                    editor.putString("msg_note", message[position]);
                    editor.putString("msgdate_note", msgDate[position]);
                    // Written synchronously before the next screen starts and reads these keys.
                    editor.commit();
                    Notification_backup.this.finish();
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }
    }
}
