/*
 * Shows notification titles from a string array, colouring each row by a parallel read-flag array.
 * read must be at least as long as title.
 */
package brinoria.tamil.story.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import brinoria.tamil.story.R;

public class notify_adapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] title;
    private final int[] read;
    public notify_adapter(Activity context,int[] read,String[]title ) {
        super(context, R.layout.notify_item,title);
        this.context = context;
        this.read=read;
        this.title = title;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflates a new row on each call and ignores the recycled view; with a null root the
        // attachToRoot flag has no effect.
        View rowView=inflater.inflate(R.layout.notify_item, null,true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
        txtTitle.setText(title[position]);

        // Only the value 1 counts as read, so read = {1, 0} gives row 0 a white background and row
        // 1 the #B2DFDB background.
        if(read[position]==1){
            txtTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            txtTitle.setBackgroundColor(Color.parseColor("#B2DFDB"));
        }
        return rowView;
    }
}
