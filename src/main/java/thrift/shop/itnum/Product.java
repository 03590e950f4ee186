/*
 * Holds one product of a category's list as text, filled by MainActivity's GetHome from a
 * products&category answer and handed to ProductAdapter.
 */
package thrift.shop.itnum;

/**
 * A product of the chosen category.
 */
public class Product {

    /**
     * image, not thumb, is the key GetHome reads into this field, and price_formated is kept as
     * the shop's text.
     */
    private String id, image, name, price_formated, description;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice_formated() {
        return price_formated;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice_formated(String price_formated) {
        this.price_formated = price_formated;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
