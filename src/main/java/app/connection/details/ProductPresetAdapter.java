/*
 * Supplies one button per product preset name as the rows of a section adapter. The buttons are
 * inflated once in the constructor and carry only their text. getView hands back the same instance
 * for a position each time, and the section has no footer.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.util.ProductGroupHelper;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPresetAdapter extends SectionViewAdapter {
    public List<Button> buttons = new ArrayList<>();
    public Context context;

    public ProductPresetAdapter(Context context) {
        this.context = context;
        buttons.clear();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ProductGroupHelper helper = new ProductGroupHelper(this.context, R.array.haf_prodgroups_presets);
        String[] names = helper.getNames();
        for (String name: names) {
            // Inflated with no parent, so the button is not attached here and is added wherever
            // the caller of getView places it.
            Button button = (Button) inflater.inflate(R.layout.haf_button_product_preset, null);
            button.setText(name);
            buttons.add(button);
        }
    }

    @Override
    public int getCount() {
        return this.buttons.size();
    }

    @Override
    public View getView(int position, ViewGroup viewGroup) {
        return this.buttons.get(position);
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }
}
