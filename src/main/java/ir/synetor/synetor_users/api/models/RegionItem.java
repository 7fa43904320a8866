/*
 * Gson fills id and name; RegionAdapter shows the name and stores the id as the profile's cityId.
 */
package ir.synetor.synetor_users.api.models;

/**
 * A region (a city) of the profile.
 */
public class RegionItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
