/*
 * Fills InfoActivity's title and body with the havale_title and havale_text string resources.
 */
package ir.synetor.synetor_users.Activity;

import ir.synetor.synetor_users.R;

/**
 * The havale (waybill) screen.
 */
public class HavaleActivity extends InfoActivity {
    public HavaleActivity() {
        super(R.string.havale_title, R.string.havale_text);
    }
}
