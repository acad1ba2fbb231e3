/*
 * Plain holder of a name and a list of Child items; setItems stores the given list itself, and
 * getItems returns null until it is set.
 */
package brinoria.tamil.story.Models;

import java.util.ArrayList;

public class Group {
    private String Name;
    private ArrayList<Child> Items;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public ArrayList<Child> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Child> list) {
        this.Items = list;
    }
}
