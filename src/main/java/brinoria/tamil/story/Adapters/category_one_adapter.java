/*
 * Binds category names to fav_list_child rows drawn in the bamini.ttf typeface. A tap commits the
 * category under "category" in MyPref and then starts CategoryTwo, which reads it from there.
 */
package brinoria.tamil.story.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import brinoria.tamil.story.Activities.CategoryTwo;
import brinoria.tamil.story.R;

/**
 * The main list of story categories; a tap stores the category as "category" in MyPref and opens
 * its stories in CategoryTwo.
 */
public class category_one_adapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> arrayList;
    Typeface typeface;

    public category_one_adapter(Context context, ArrayList<String> arrayList) {
        super(context, R.layout.fav_list_child, arrayList);
        this.context = context;
        this.arrayList = arrayList;
        // The typeface is loaded once per adapter, not on each getView call.
        typeface = Typeface.createFromAsset(context.getAssets(), "bamini.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Android passes back scrolled-off rows as convertView, so a row is inflated only when
        // none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fav_list_child, parent, false);
        }
        TextView txtcategory = (TextView) convertView.findViewById(R.id.txtlist);
        txtcategory.setText(arrayList.get(position));
        txtcategory.setTypeface(typeface);
        // A new listener is set on every bind, because a reused row would otherwise keep the
        // position of the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                editor.putString("category", arrayList.get(position));
                // commit() writes synchronously, so the category is stored before CategoryTwo
                // starts and reads it.
                editor.commit();
                context.startActivity(new Intent(context, CategoryTwo.class));
            }
        });
        return convertView;
    }
}
