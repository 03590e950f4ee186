/*
 * Holds one cart line as text through setters and getters, with every field null until its setter
 * runs.
 */
package thrift.shop.itnum;

/**
 * One line of the session's cart.
 */
public class Cart {

    /**
     * Nothing here is parsed, so quantity, price and total read back exactly as the text they were
     * set with, and the class does no arithmetic on them.
     */
    private String key, thumb, name, model, quantity, price, total;

    public String getKey() {
        return key;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
