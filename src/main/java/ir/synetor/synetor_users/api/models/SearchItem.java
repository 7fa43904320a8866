/*
 * Gson fills the fields; SearchAdapter shows name and copies id and location into the load form.
 */
package ir.synetor.synetor_users.api.models;

/**
 * A place found by the search, with its location as "lat,lng".
 */
public class SearchItem {

    private int id;
    private String name;
    private String location;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }
}
