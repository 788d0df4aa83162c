/*
 * Shows each string with the platform's simple_list_item_1 layout; the text of each row is the
 * item itself.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row an item: the colour effects list and the timer list.
 */
public class ColorEffectAdapter extends ArrayAdapter<String> {
    public ColorEffectAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
