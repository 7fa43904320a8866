/*
 * Fills InfoActivity's title and body with the contact_us_title and contact_us_text string
 * resources.
 */
package ir.synetor.synetor_users.Activity;

import ir.synetor.synetor_users.R;

/**
 * The contact-us screen.
 */
public class Activity_Contact_Us extends InfoActivity {
    public Activity_Contact_Us() {
        super(R.string.contact_us_title, R.string.contact_us_text);
    }
}
