/*
 * Binds a list of Gettersetter headers and one shared list of Child items to an expandable list.
 * Each group expands to the same children, because the child count and lookup ignore the group
 * position. Every call builds a fresh row, and the recycled view passed in is not used. Group rows
 * show the header's title, and child rows show the child's name.
 */
package brinoria.tamil.story.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import brinoria.tamil.story.Models.Child;
import brinoria.tamil.story.Models.Gettersetter;
import brinoria.tamil.story.R;

public class CustomListAdapterFav extends BaseExpandableListAdapter {

    Typeface face;
    Context context;
    List<Gettersetter> listhead;
    List<Child> listchild;
    /**
     * Reassigned from the context on every getGroupView and getChildView call rather than set once
     * in the constructor.
     */
    LayoutInflater inflater;

    public CustomListAdapterFav(Context act, List<Gettersetter> listhead, List<Child> listchild) {

        this.context = act;
        this.listhead = listhead;
        this.listchild = listchild;
    }

    @Override
    public int getGroupCount() {

        return listhead.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns the size of the whole child list for any group, so with 3 headers and 5 children
        // each of the 3 groups expands to the same 5 rows.
        return listchild.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return listhead.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // childPosition indexes listchild directly and groupPosition is not consulted, matching
        // getChildrenCount so positions stay in range.
        return listchild.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;

    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever the lists change, so they are reported as
        // not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {
        // The recycled view is discarded and a new row is inflated with no parent, so the layout
        // root gets no layout params from the list.
        view = null;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fav_list_group, null);
        Gettersetter gettersetter = (Gettersetter) getGroup(groupPosition);
        TextView textView = view.findViewById(R.id.lblListHeader);
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        textView.setText("" + gettersetter.getTitle());

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {

        view = null;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fav_list_child, null);
        Child child = (Child) getChild(groupPosition, childPosition);

        TextView textView = view.findViewById(R.id.txtlist);
        textView.setText(child.getName());

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Children must be selectable for child click listeners on the list to fire.
        return true;
    }
}
