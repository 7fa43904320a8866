/*
 * Submits a new load registration to the server as one multipart form and reports the outcome. The
 * constructor copies every form value into fields and creates the LoadingDialog. execute then
 * builds the form, with the static user token first, and enqueues registerLoad. On a "done" result
 * the callback shows a non-cancelable confirmation whose button closes the static
 * LoadRegistrationActivity instance. Any other result, an unsuccessful status or a failed call
 * shows the generic error toast instead.
 */
package ir.synetor.synetor_users.requests;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance holds one registration's values, and execute sends them; each call to execute
 * sends a separate request.
 */
public class LoadRegistration {

    /**
     * Used for the loading dialog, the toasts and the confirmation dialog, so it must be able to
     * host dialogs.
     */
    Context context;
    /**
     * Text values sent unchanged as form parts. Nothing here trims or validates them.
     */
    String senderName,sendersNationalCode,sendersPhoneNumber,postalCodeOrigin,loadingTime,
            loadingPlace,codeOrigin,codeDestination,loadingAddress,recipientName,
            recipientNationalCode,recipientPhoneNumber,destinationPostalCode,unloadingPlace,
            destinationAddress,loadName,extra,loadWeight,totalFare,relativeValue,unloadingTime,
            locationOrigin,locationDestination;
    /**
     * Numeric values that execute turns into decimal text before sending.
     */
    int packingId,categoryId,numberOfPackages,loaderCode,transportCompanyId,trafficLoad,
            perTonLoad,rentPasPish;
    LoadingDialog loadingDialog;

    /**
     * The parameter order must match the field order exactly. Most parameters share the type
     * String or int, so swapped arguments still compile but send values under the wrong part
     * names.
     */
    public LoadRegistration(Context context, String senderName, String sendersNationalCode,
                            String sendersPhoneNumber, String postalCodeOrigin, String loadingTime,
                            String loadingPlace, String codeOrigin, String codeDestination,
                            String loadingAddress, String recipientName, String recipientNationalCode,
                            String recipientPhoneNumber, String destinationPostalCode,
                            String unloadingPlace, String destinationAddress, String loadName,
                            String extra, String loadWeight, String totalFare, String relativeValue,
                            String unloadingTime, String locationOrigin, String locationDestination,
                            int packingId, int categoryId, int numberOfPackages, int loaderCode,
                            int transportCompanyId, int trafficLoad, int perTonLoad,int rentPasPish) {

        this.context = context;
        this.senderName = senderName;
        this.sendersNationalCode = sendersNationalCode;
        this.sendersPhoneNumber = sendersPhoneNumber;
        this.postalCodeOrigin = postalCodeOrigin;
        this.loadingTime = loadingTime;
        this.loadingPlace = loadingPlace;
        this.codeOrigin = codeOrigin;
        this.codeDestination = codeDestination;
        this.loadingAddress = loadingAddress;
        this.recipientName = recipientName;
        this.recipientNationalCode = recipientNationalCode;
        this.recipientPhoneNumber = recipientPhoneNumber;
        this.destinationPostalCode = destinationPostalCode;
        this.unloadingPlace = unloadingPlace;
        this.destinationAddress = destinationAddress;
        this.loadName = loadName;
        this.extra = extra;
        this.loadWeight = loadWeight;
        this.totalFare = totalFare;
        this.relativeValue = relativeValue;
        this.unloadingTime = unloadingTime;
        this.locationOrigin = locationOrigin;
        this.locationDestination = locationDestination;
        this.packingId = packingId;
        this.categoryId = categoryId;
        this.numberOfPackages = numberOfPackages;
        this.loaderCode = loaderCode;
        this.transportCompanyId = transportCompanyId;
        this.trafficLoad = trafficLoad;
        this.perTonLoad = perTonLoad;
        this.rentPasPish = rentPasPish;

        loadingDialog = new LoadingDialog(context);

    }

    /**
     * Shows the loading dialog first. Every path through the callback dismisses it.
     */
    public void execute(){

        loadingDialog.show();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // FORM sets the multipart/form-data content type, which is the form of body that
        // registerLoad receives.
        multipartBuilder.setType(MultipartBody.FORM);

        // The token travels as the first form part rather than as a separate argument. It comes
        // from the static SplashActivity.instance, which must already be set.
        multipartBuilder.addFormDataPart("api_key", SplashActivity.instance.userToken);
        // Each part name is the key that the server reads, so changing a name here changes which
        // field the value fills.
        multipartBuilder.addFormDataPart("sender_name",senderName);
        multipartBuilder.addFormDataPart("senders_national_code",sendersNationalCode);
        multipartBuilder.addFormDataPart("senders_phone_number",sendersPhoneNumber);
        multipartBuilder.addFormDataPart("postalcode_origin",postalCodeOrigin);
        multipartBuilder.addFormDataPart("loading_time",loadingTime);
        multipartBuilder.addFormDataPart("loading_place",loadingPlace);
        multipartBuilder.addFormDataPart("code_origin",codeOrigin);
        multipartBuilder.addFormDataPart("code_destination",codeDestination);
        multipartBuilder.addFormDataPart("loading_address",loadingAddress);
        multipartBuilder.addFormDataPart("recipient_name",recipientName);
        multipartBuilder.addFormDataPart("recipient_national_code",recipientNationalCode);
        multipartBuilder.addFormDataPart("phonenumber_recipient",recipientPhoneNumber);
        multipartBuilder.addFormDataPart("postacode_destination",destinationPostalCode);
        multipartBuilder.addFormDataPart("unloading_place",unloadingPlace);
        multipartBuilder.addFormDataPart("destination_address",destinationAddress);
        multipartBuilder.addFormDataPart("name_load",loadName);
        multipartBuilder.addFormDataPart("extra",extra);
        multipartBuilder.addFormDataPart("load_weight",loadWeight);
        multipartBuilder.addFormDataPart("total_fare",totalFare);
        multipartBuilder.addFormDataPart("relative_val",relativeValue);
        multipartBuilder.addFormDataPart("unloading_time",unloadingTime);
        multipartBuilder.addFormDataPart("location_origin",locationOrigin);
        multipartBuilder.addFormDataPart("location_destination",locationDestination);
        // Appending an empty string turns the int into decimal text; for example, packingId 7 is
        // sent as the part value "7".
        multipartBuilder.addFormDataPart("id_packing",packingId+"");
        multipartBuilder.addFormDataPart("id_category",categoryId+"");
        multipartBuilder.addFormDataPart("number_packages",numberOfPackages+"");
        multipartBuilder.addFormDataPart("loader_code",loaderCode+"");
        multipartBuilder.addFormDataPart("id_transport_company",transportCompanyId+"");
        multipartBuilder.addFormDataPart("traffic_load",trafficLoad+"");
        multipartBuilder.addFormDataPart("perton_load",perTonLoad+"");
        multipartBuilder.addFormDataPart("rent_pas_pish",rentPasPish+"");

        // The built body is fixed. Changing a field after this point does not change the request
        // already created.
        MultipartBody multipartBody = multipartBuilder.build();

        // The call runs asynchronously, and execute returns before any of the callback methods
        // run.
        ApiClient.getClient().create(ApiService.class).registerLoad(multipartBody).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    // Only the exact result "done" counts as success; any other result string
                    // falls through to the error toast.
                    if (response.body().getResult().equals("done")){

                        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                        builder.setTitle("کاربر گرامی");
                        builder.setMessage("ثبت بار با موفقیت انجام شد.");
                        // Because the dialog cannot be cancelled, the user must press its single
                        // button, so the finish step below always runs after a success.
                        builder.setCancelable(false);
                        builder.setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Closes the registration screen through its static instance,
                                // which must still be set when the button is pressed.
                                LoadRegistrationActivity.instance.finish();
                                dialogInterface.dismiss();

                            }
                        });
                        builder.create().show();

                    }else {

                        // A successful HTTP status whose result is not "done" gets the same
                        // generic toast as a network failure.
                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }

                    // Dismissed on both inner branches, after the confirmation dialog or toast has
                    // been shown.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }

}
