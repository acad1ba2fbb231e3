/*
 * Plain holder of a name string and an int image value, read and written through getters and
 * setters.
 */
package brinoria.tamil.story.Models;

public class Child {
    private String Name;
    private int Image;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int id) {
        this.Image = id;
    }
}
