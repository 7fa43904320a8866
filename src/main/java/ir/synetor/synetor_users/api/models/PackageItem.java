/*
 * Gson fills id and name; PackageAdapter shows the name and stores the id in the cargo form.
 */
package ir.synetor.synetor_users.api.models;

/**
 * A cargo category or a packing.
 */
public class PackageItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
