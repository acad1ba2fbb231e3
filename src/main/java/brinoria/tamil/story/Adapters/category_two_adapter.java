/*
 * Shows a numbered list of story titles and marks a row with a tick when its story id appears in
 * the "read" table of the private database. arrayList and value are parallel lists, so value needs
 * an entry at every title position. Clicking the row or its continue button saves the position
 * under "Pos" through SharedPreference and the title under "categorytitle" in "MyPref", then
 * starts Contentdisplay.
 */
package brinoria.tamil.story.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import brinoria.tamil.story.Activities.Contentdisplay;
import brinoria.tamil.story.Models.Gettersetter;
import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.SharedPreference;
import brinoria.tamil.story.Utility.Utils;

public class category_two_adapter extends ArrayAdapter<String> {

    private LinearLayout adView;
    RelativeLayout rel_ads;
    Context context;
    ArrayList<String> arrayList;
    String storyTitle;
    LayoutInflater inflater;
    /**
     * Story id for the title at the same index in arrayList; it is compared with the read table's
     * storyid.
     */
    ArrayList<Integer> value;
    SQLiteDatabase mydb;
    SharedPreference sp;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Gettersetter get;

    public category_two_adapter(Context context, int resource, ArrayList<String> arrayList, ArrayList<Integer> value) {
        super(context, resource, arrayList);
        this.context = context;
        this.arrayList = arrayList;
        this.value = value;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call and ignores the recycled view, so no tick from an
        // earlier row carries over.
        convertView = inflater.inflate(R.layout.cat_two_list_item, null);
        // Opens or creates the private "myDB" database each time a row is bound, and closes it once
        // the row's tick is set; the query below needs a "read" table with a "storyid" column.
        mydb = context.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        sp=new SharedPreference();
        pref=context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        editor=pref.edit();
        get=new Gettersetter();
        Button button1=convertView.findViewById(R.id.btn1);
        final TextView txttitle=convertView.findViewById(R.id.txttitle);
        final ImageView tick=convertView.findViewById(R.id.image1);
        FrameLayout f=convertView.findViewById(R.id.frame_lay);
        LinearLayout linearLayout = convertView.findViewById(R.id.lin);


        // Shows a 1-based number, so position 0 is labelled "1".
        button1.setText(""+(position+1));
        txttitle.setText(""+arrayList.get(position));
        Button btnContinue = (Button)convertView.findViewById(R.id.btn_cont);

        // Reads the whole read table and scans it once for every row bound.
        Cursor cursor1=mydb.rawQuery("select * from read",null);
        cursor1.moveToFirst();
        // The count check keeps getInt from running on an empty result, where moveToFirst leaves
        // no current row.
        if(cursor1.getCount()!=0){
            do{
                int id =cursor1.getInt(cursor1.getColumnIndex("storyid"));
                    // value.get unboxes the Integer for a numeric compare, so with value.get(2)
                    // equal to 17 and a read row whose storyid is 17, row 3 gets the tick; a null
                    // entry would throw on unboxing.
                    if(value.get(position)==id){
                        tick.setImageResource(R.drawable.tick2);
                    }
            }while (cursor1.moveToNext());
        }
        cursor1.close();
        // Closed before the listeners are set, and neither listener uses mydb.
        mydb.close();

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Contentdisplay.class);
                // The position and title are saved before startActivity, and commit writes the
                // preference synchronously so the value is stored before Contentdisplay starts.
                sp.putInt(category_two_adapter.this.getContext(), "Pos", position);
                storyTitle = arrayList.get(position);
                editor.putString("categorytitle",storyTitle);
                editor.commit();
                context.startActivity(intent);

            }
        });

        // Performs the same save-and-open steps as a click on the row body.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Contentdisplay.class);

                sp.putInt(category_two_adapter.this.getContext(), "Pos", position);
                storyTitle = arrayList.get(position);
                editor.putString("categorytitle",storyTitle);
                editor.commit();
                context.startActivity(intent);

            }
        });



        if (Utils.isNetworkAvailable(context)) {

            for(int k=5;k<=arrayList.size();k=k+8) {

            }

        }

        return convertView;
    }
}
