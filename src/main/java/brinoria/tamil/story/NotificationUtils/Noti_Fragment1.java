/*
 * Lists saved notifications from the noti_cal table of the private "myDB" database, newest id
 * first, and opens ST_Activity for a tapped row. onResume reads the rows into parallel arrays, and
 * the click listener set in onCreate indexes those arrays by list position. The arrays are filled
 * before any tap because onResume always runs before the list can be used. Each row's isclose
 * value goes with its title to notify_adapter.
 */
package brinoria.tamil.story.NotificationUtils;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import brinoria.tamil.story.Adapters.notify_adapter;
import brinoria.tamil.story.R;

/**
 * The notification inbox: the noti_cal rows, newest first, read ones (isclose 1) told apart; a row
 * opens ST_Activity.
 */
public class Noti_Fragment1 extends AppCompatActivity {
    SQLiteDatabase mydb;
    ListView listView;
    TextView txtNoNotification;
    int[] id;
    String[] title, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list_backup);
        // One handle, opened here and kept for the activity's life, serves every onResume query.
        mydb = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        txtNoNotification = (TextView) findViewById(R.id.txtNoNotification);
        listView = (ListView) findViewById(R.id.list_noti_backup);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(Noti_Fragment1.this, ST_Activity.class);
                // The position indexes the arrays from the last onResume, which hold the same rows
                // in the same order as the adapter.
                intent.putExtra("idd", id[position]);
                intent.putExtra("title", title[position]);
                intent.putExtra("message", message[position]);
                startActivity(intent);
            }
        });
    }

    // Reloaded on every return, so a notification opened meanwhile shows as read
    @Override
    protected void onResume() {
        super.onResume();
        Cursor c = mydb.rawQuery("select * from noti_cal order by id desc", null);
        // All arrays are sized from the cursor's count, so index i in each refers to the same row.
        id = new int[c.getCount()];
        title = new String[c.getCount()];
        message = new String[c.getCount()];
        int[] read = new int[c.getCount()];
        // moveToPosition returns false once i reaches the row count, which ends the loop; with no
        // rows it never runs.
        for (int i = 0; c.moveToPosition(i); i++) {
            id[i] = c.getInt(c.getColumnIndex("id"));
            title[i] = c.getString(c.getColumnIndex("title"));
            message[i] = c.getString(c.getColumnIndex("message"));
            read[i] = c.getInt(c.getColumnIndex("isclose"));
        }
        c.close();
        // With zero rows the empty notice is shown over an empty list; otherwise the notice is
        // removed from the layout.
        txtNoNotification.setVisibility(id.length == 0 ? View.VISIBLE : View.GONE);
        listView.setAdapter(new notify_adapter(this, read, title));
    }
}
