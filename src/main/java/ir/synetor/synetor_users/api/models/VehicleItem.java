/*
 * Gson fills the fields; ItemAdapter shows vehicleType and driverName and sends id with an accept
 * or reject.
 */
package ir.synetor.synetor_users.api.models;

/**
 * A vehicle, with its driver, offered in a request.
 */
public class VehicleItem {

    private int id;
    private String vehicleType;
    private String driverName;

    public int getId() {
        return id;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getDriverName() {
        return driverName;
    }
}
