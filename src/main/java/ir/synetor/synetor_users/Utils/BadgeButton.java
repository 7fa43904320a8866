/*
 * A FrameLayout that builds its two TextViews in code instead of from XML. The label is centred,
 * and the badge is a 22 dp circle in the top-start corner, hidden until a non-zero count is set.
 */
package ir.synetor.synetor_users.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button with a label (android:text) and a round count badge in its corner; setCount(n) shows n and
 * hides the badge for 0.
 */
public class BadgeButton extends FrameLayout {
    public TextView label;
    public TextView badge;

    /**
     * Only the XML-inflation constructor exists, so the view must come from a layout. android:text
     * is read straight from attrs in the Android namespace.
     */
    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundColor(Color.parseColor("#6200EE"));
        // density converts dp to pixels; for example, 22 dp at density 2.0 is 44 px.
        float dp = getResources().getDisplayMetrics().density;

        label = new TextView(context);
        label.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#D81B60"));
        badge.setBackground(circle);
        badge.setVisibility(View.GONE);
        int size = (int) (22 * dp);
        // Added after the label, so the badge is drawn on top of it.
        addView(badge, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public void setCount(int n) {
        badge.setText(String.valueOf(n));
        // Any non-zero value, negatives included, shows the badge with that number as its text.
        badge.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
    }
}
