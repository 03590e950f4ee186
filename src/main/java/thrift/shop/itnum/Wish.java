/*
 * Holds one wishlist product as text through setters and getters; each field stays null until set,
 * and price is kept as the text given, not parsed.
 */
package thrift.shop.itnum;

/**
 * One product of the session's wishlist.
 */
public class Wish {

    private String product_id, thumb, name, price;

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
}
