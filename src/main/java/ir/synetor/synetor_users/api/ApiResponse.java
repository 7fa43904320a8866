/*
 * Gson target for every server reply. Each endpoint fills only the fields it concerns, and Gson
 * leaves the rest null, or 0 for requestCount. A caller must read the getter its call fills and
 * expect null from the others.
 */
package ir.synetor.synetor_users.api;

import ir.synetor.synetor_users.api.models.CityItem;
import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.api.models.ModelRequest;
import ir.synetor.synetor_users.api.models.PackageItem;
import ir.synetor.synetor_users.api.models.RegionItem;
import ir.synetor.synetor_users.api.models.SearchItem;
import ir.synetor.synetor_users.api.models.VehicleItem;

import java.util.List;

/**
 * The one answer of every call; each call fills the parts it concerns. JSON keys are the field names.
 */
public class ApiResponse {

    private String result;
    /**
     * Declared as Object, so Gson fills it with its generic forms (maps, strings, doubles) rather
     * than a model class.
     */
    private List<Object> items;
    private int requestCount;
    private List<CityItem> cityItems;
    private List<VehicleItem> vehicleItems;
    private List<PackageItem> packageItems;
    private List<RegionItem> regionItems;
    private List<SearchItem> searchItems;
    /**
     * Filled from the JSON key "loads" with DriverInfo records, one per load.
     */
    private List<DriverInfo> loads;
    /**
     * Filled from the JSON key "requests" with ModelRequest offers.
     */
    private List<ModelRequest> requests;

    public String getResult() {
        return result;
    }

    public List<Object> getItems() {
        return items;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public List<CityItem> getCityItems() {
        return cityItems;
    }

    public List<VehicleItem> getVehicleItems() {
        return vehicleItems;
    }

    public List<PackageItem> getPackageItems() {
        return packageItems;
    }

    public List<RegionItem> getRegionItems() {
        return regionItems;
    }

    public List<SearchItem> getSearchItems() {
        return searchItems;
    }

    public List<DriverInfo> getLoads() {
        return loads;
    }

    public List<ModelRequest> getRequests() {
        return requests;
    }
}
