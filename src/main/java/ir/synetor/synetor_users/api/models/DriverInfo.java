/*
 * Gson record of one load from the loads reply. Dates, weight and codes are kept as the server's
 * text and are never parsed here. It is Serializable so a whole record can be put into an Intent
 * or Bundle.
 */
package ir.synetor.synetor_users.api.models;

import java.io.Serializable;

/**
 * A load of the user's, with the driver once one has accepted it.
 */
public class DriverInfo implements Serializable {

    private int id;
    private String loadCode;
    private String companyName;
    private String origin;
    private String destination;
    private String cargoType;
    private String weight;
    private String vehicleType;
    private int status;
    private String createDate;
    private String acceptDate;
    /**
     * Gson leaves a missing string null and a missing int 0. So driverName, driverPhone and
     * driverId stay null or 0 when the reply carries no driver.
     */
    private String driverName;
    private String driverPhone;
    private int driverId;

    public int getId() {
        return id;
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

    public String getCargoType() {
        return cargoType;
    }

    public String getWeight() {
        return weight;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public int getDriverId() {
        return driverId;
    }
}
