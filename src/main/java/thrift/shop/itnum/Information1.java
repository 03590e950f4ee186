package thrift.shop.itnum;

/**
 * An information page of the shop, as listed.
 */
public class Information1 {

    private String id, title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
