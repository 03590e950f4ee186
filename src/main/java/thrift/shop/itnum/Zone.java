/*
 * Holds a zone's id and name, read from a country's zones; the chosen zone's id goes into the
 * registration form as zone_id.
 */
package thrift.shop.itnum;

/**
 * A zone (region) of a country.
 */
public class Zone {

    private String zone_id, name;

    public String getZone_id() {
        return zone_id;
    }

    public String getName() {
        return name;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
