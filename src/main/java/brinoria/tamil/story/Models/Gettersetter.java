package brinoria.tamil.story.Models;

/**
 * One list entry: a title (story or category name), its image name and its content.
 */
public class Gettersetter {
    /**
     * All three fields start null and are set without checks.
     */
    private String title;
    private String imagename;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
