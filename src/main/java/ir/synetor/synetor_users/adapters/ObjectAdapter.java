package ir.synetor.synetor_users.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ObjectAdapter extends f.e.a.a<Object> {
	
	public ObjectAdapter(Context context) {
        super();
		new ArrayList<Object>();
    }

	public void replaceItems(List<Object> list) {
		super.a();
		
	}

	
}
