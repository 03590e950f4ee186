/*
 * Holds a logged-in customer's fields as text, written through setters; MainActivity keeps the
 * current one in its static user field.
 */
package thrift.shop.itnum;

/**
 * A customer of the shop, as the login answers it.
 */
public class User {

    /**
     * Each field stays null until its setter runs; session is stored as given, apart from
     * MainActivity.SESSION.
     */
    private String customer_id, firstname, lastname, email, telephone, address_id, session;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
