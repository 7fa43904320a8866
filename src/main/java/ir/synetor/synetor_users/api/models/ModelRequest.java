/*
 * Gson record of one offer from the requests reply; price and dates stay the server's text.
 * Serializable lets it be passed in an Intent or Bundle.
 */
package ir.synetor.synetor_users.api.models;

import java.io.Serializable;

/**
 * An offer that a transport company made for one of the user's loads.
 */
public class ModelRequest implements Serializable {

    private int id;
    private String title;
    private String loadCode;
    private String companyName;
    private String origin;
    private String destination;
    /**
     * Kept as text, so it is shown exactly as sent and never parsed here.
     */
    private String price;
    private String createDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLoadCode() {
        return loadCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateDate() {
        return createDate;
    }
}
