/*
 * Holds a country's id and name as RegisterActivity reads them; the chosen country's id requests
 * its zones and goes into the registration form.
 */
package thrift.shop.itnum;

/**
 * A country of the shop's address form.
 */
public class Country {

    private String country_id, name;

    public String getCountry_id() {
        return country_id;
    }

    public String getName() {
        return name;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
