/*
 * Holds a featured product as text; MainActivity's GetHome fills it from the featured feed and
 * hands the list to FeaturedAdapter.
 */
package thrift.shop.itnum;

/**
 * A featured product of the home screen.
 */
public class Featured {

    /**
     * price_formated matches the JSON key GetHome reads into it, and is kept as that text.
     */
    private String product_id, thumb, name, price_formated;

    public String getProduct_id() {
        return product_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getPrice_formated() {
        return price_formated;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice_formated(String price_formated) {
        this.price_formated = price_formated;
    }
}
