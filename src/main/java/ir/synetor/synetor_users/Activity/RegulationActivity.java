/*
 * Fills InfoActivity's title and body with the regulation_title and regulation_text string
 * resources.
 */
package ir.synetor.synetor_users.Activity;

import ir.synetor.synetor_users.R;

/**
 * The rules screen.
 */
public class RegulationActivity extends InfoActivity {
    public RegulationActivity() {
        super(R.string.regulation_title, R.string.regulation_text);
    }
}
