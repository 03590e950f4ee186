/*
 * Holds one latest product as text; MainActivity's GetHome fills it from the latest feed and hands
 * the list to LatestAdapter.
 */
package thrift.shop.itnum;

/**
 * One of the latest products of the home screen.
 */
public class Latest {

    /**
     * price comes from the shop's plain price key, unlike Featured and Product, which keep
     * price_formated; description is kept as the feed sends it.
     */
    private String product_id, thumb, name, price, description;

    public String getProduct_id() {
        return product_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
