/*
 * A plain ArrayAdapter that shows each object's toString in a one-line list item. replaceItems
 * swaps the whole contents by clearing first and then adding the new list.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ObjectAdapter extends ArrayAdapter<Object> {
	
	public ObjectAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

	public void replaceItems(List<Object> list) {
		clear();
		addAll(list);
		
	}

	
}
