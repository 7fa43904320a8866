/*
 * Hosts the new-load form, which is split over four fragments placed in their containers, with a
 * picker area above them. The route button and submit read the fragments through their static
 * instance fields and bindings, so those fragments must exist first. submit checks the required
 * fields in a fixed order and then passes every value positionally to LoadRegistration. Search
 * text from a SearchLiveo bar arrives through changedSearch and goes to the current
 * SearchFragment.
 */
package ir.synetor.synetor_users.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.SearchLiveo;
import ir.synetor.synetor_users.databinding.ActivityLoadRegistrationBinding;
import ir.synetor.synetor_users.databinding.CargoFormBinding;
import ir.synetor.synetor_users.databinding.LoadFormBinding;
import ir.synetor.synetor_users.databinding.ShipmentFormBinding;
import ir.synetor.synetor_users.databinding.TransportFormBinding;
import ir.synetor.synetor_users.forms.CargoFormFragment;
import ir.synetor.synetor_users.forms.ShipmentFormFragment;
import ir.synetor.synetor_users.forms.TransportFormFragment;
import ir.synetor.synetor_users.fragments.SearchFragment;
import ir.synetor.synetor_users.requests.AddressLookup;
import ir.synetor.synetor_users.requests.LoadRegistration;
import ir.synetor.synetor_users.ui.form.LoadForm;

/**
 * The new-load screen: the four form parts, a route lookup and the submit. Pickers open over the
 * form in picker_container.
 */
public class LoadRegistrationActivity extends AppCompatActivity implements SearchLiveo.OnSearchListener {

    /**
     * Set in onCreate; it always holds the most recently created screen, for code outside this
     * class.
     */
    public static LoadRegistrationActivity instance;
    /**
     * Binding of the activity's own layout, with the route and submit buttons and the fragment
     * containers.
     */
    public ActivityLoadRegistrationBinding form;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        form = ActivityLoadRegistrationBinding.inflate(getLayoutInflater());
        setContentView(form.getRoot());

        // The fragments are added only on first creation, because after recreation the
        // FragmentManager restores them itself and adding again would stack duplicates. commitNow
        // runs the transaction before returning instead of posting it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shipment_container, new ShipmentFormFragment())
                    .add(R.id.transport_container, new TransportFormFragment())
                    .add(R.id.cargo_container, new CargoFormFragment())
                    .add(R.id.load_container, new LoadForm()).commitNow();
        }

        form.routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the origin and destination locations held by the shipment and transport
                // fragments, plus the shipment address text. The last argument is always 0 here.
                new AddressLookup(LoadRegistrationActivity.this, ShipmentFormFragment.instance.originLocation,
                        TransportFormFragment.instance.destinationLocation,
                        text(ShipmentFormFragment.instance.binding.addressInput), 0).execute();
            }
        });

        form.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** Opens a picker over the form with one int argument; Back or the picker itself closes it. */
    public void openPicker(Fragment fragment, String key, int value) {
        Bundle args = new Bundle();
        args.putInt(key, value);
        // setArguments replaces the fragment's bundle, so this single key and value are its only
        // argument.
        fragment.setArguments(args);
        // add keeps the form underneath the picker. commit is posted, so the picker appears after
        // this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.picker_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void changedSearch(CharSequence text) {
        // Forwards every reported search text to SearchFragment's static instance, which must
        // exist while the bar is in use.
        SearchFragment.instance.searchItems(text.toString());
    }

    /**
     * The text is not trimmed, so a field holding only spaces passes the length check in submit.
     */
    static String text(EditText e) {
        return e.getText().toString();
    }

    /** An int field; empty is 0. */
    static int num(EditText e) {
        // length counts characters, so an empty field gives 0 without parsing. "12" gives 12,
        // while text that is not a plain integer, including spaces, makes parseInt throw.
        return e.length() == 0 ? 0 : Integer.parseInt(text(e));
    }

    /** Sets an error on the first empty required field, else sends the form's 31 values. */
    void submit() {
        // The three form fragments are reached through their static instances and LoadForm through
        // its static binding, so all of them must have been created.
        ShipmentFormFragment sf = ShipmentFormFragment.instance;
        TransportFormFragment tf = TransportFormFragment.instance;
        CargoFormFragment cf = CargoFormFragment.instance;
        ShipmentFormBinding s = sf.binding;
        TransportFormBinding t = tf.binding;
        CargoFormBinding c = cf.binding;
        LoadFormBinding l = LoadForm.binding;

        // Fields are checked in this order, and the first empty one gets the error and the focus
        // while nothing is sent. Fields left out of this list may be empty, such as the postal
        // codes, extras, relative value, package count and the numeric LoadForm fields.
        EditText[] required = {s.senderNameInput, s.senderCodeInput, s.senderPhoneInput, s.placeInput,
                s.originInput, s.addressInput, s.dateInput, t.recipientNameInput, t.recipientCodeInput,
                t.recipientPhoneInput, t.placeInput, t.destinationInput, t.addressInput, t.dateInput,
                c.loadNameInput, c.tonnageInput, c.categoryInput, c.packingInput,
                l.transportCompanyEdit, l.totalFareInput};
        for (EditText e : required) {
            if (e.length() == 0) {
                e.setError("این فیلد الزامی است");
                e.requestFocus();
                return;
            }
        }

        // Argument order must match LoadRegistration's constructor. Picked origin and destination
        // ids become strings by concatenation, locations and picker ids go in as held, and
        // optional number fields go through num. The total fare sits between tonnage and relative
        // value.
        new LoadRegistration(this, text(s.senderNameInput), text(s.senderCodeInput),
                text(s.senderPhoneInput), text(s.postalCodeInput), text(s.dateInput),
                text(s.placeInput), sf.originId + "", tf.destinationId + "", text(s.addressInput),
                text(t.recipientNameInput), text(t.recipientCodeInput), text(t.recipientPhoneInput),
                text(t.postalCodeInput), text(t.placeInput), text(t.addressInput),
                text(c.loadNameInput), text(c.extraInput), text(c.tonnageInput),
                text(l.totalFareInput), text(c.relativeValueInput), text(t.dateInput),
                sf.originLocation, tf.destinationLocation, cf.packingId, cf.categoryId,
                num(c.packagesInput), num(l.loaderCodeInput), LoadForm.selectedCompanyId,
                num(l.trafficLoadInput), num(l.perTonLoadInput), num(l.rentPasPishInput)).execute();
    }
}
