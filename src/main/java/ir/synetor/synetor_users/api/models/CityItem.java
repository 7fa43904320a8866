/*
 * Gson fills id and name from the city_items reply; a missing key leaves 0 or null.
 */
package ir.synetor.synetor_users.api.models;

/**
 * A transport company of a city.
 */
public class CityItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
