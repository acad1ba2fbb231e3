/*
 * Binds Gettersetter headers to an expandable list and finds each group's children in a map keyed
 * by the header's title. Group rows show the title in the bamini.ttf typeface, with an up or down
 * arrow for the expanded state. Child rows show the child string in the same typeface. Rows are
 * inflated only when no recycled view is passed in. Every header title must be a key in the map,
 * because getChild and getChildrenCount call methods on the looked-up list without a null check.
 */
package brinoria.tamil.story.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import brinoria.tamil.story.Models.Gettersetter;
import brinoria.tamil.story.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<Gettersetter> listhead; // header titles
    /**
     * Keys are header titles, so two headers with the same title share one child list.
     */
    private HashMap<String,List<String>> listchild;
    Typeface face;
    public ExpandableListAdapter(Context context, List<Gettersetter> listDataHeader,HashMap<String, List<String>> listChildData) {
        this._context = context;
        this.listhead = listDataHeader;
        this.listchild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: header at groupPosition, then its title, then that title's list in the
        // map, then the string at childPosititon. A title missing from the map yields null and the
        // chained get throws NullPointerException.
        return this.listchild.get(this.listhead.get(groupPosition).getTitle())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        final String childText = (String) getChild(groupPosition, childPosition);
        // Reuses a recycled row when given one and inflates fav_list_child only for a new row.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fav_list_child, null);
        }
        // Loads the font from assets on every bind and overwrites the shared face field, so
        // bamini.ttf must be present in the app's assets.
        face=Typeface.createFromAsset(_context.getAssets(), "bamini.ttf");
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.txtlist);

        txtListChild.setText(childText);
        txtListChild.setTypeface(face);

        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listchild.get(this.listhead.get(groupPosition).getTitle())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the title string, which getGroupView casts back to String.
        return this.listhead.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return this.listhead.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        String s=listhead.get(groupPosition).getImagename();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fav_list_group, null);
        }
        face=Typeface.createFromAsset(_context.getAssets(), "bamini.ttf");
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView t=(ImageView)convertView.findViewById(R.id.image);
        ImageView image=(ImageView)convertView.findViewById(R.id.image2);
        lblListHeader.setTypeface(face);
        lblListHeader.setText(headerTitle);

        // Both branches set the arrow, so a recycled row never keeps the previous group's state:
        // expanded shows arrowup, collapsed shows arrowdown.
        if(isExpanded){
            image.setImageResource(R.drawable.arrowup);
        }else {
            image.setImageResource(R.drawable.arrowdown);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
