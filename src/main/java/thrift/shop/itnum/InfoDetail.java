/*
 * Holds the title and text of one information page as set; both stay null until their setters run.
 */
package thrift.shop.itnum;

/**
 * The title and text of one information page.
 */
public class InfoDetail {

    private String title, description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
