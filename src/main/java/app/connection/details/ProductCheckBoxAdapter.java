/*
 * Provides one product checkbox per default product group as the rows of a section adapter. The
 * boxes are created once in the constructor, and getView returns them as they are. setSelectedBits
 * stores a mask and checks each box whose group bits are all contained in it.
 */
package app.connection.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ProductGroupHelper;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ProductCheckBoxAdapter extends SectionViewAdapter {
    public int selectedBits = 0;
    public List<ProductCheckBox> checkBoxes = new ArrayList<>();
    public Context context;

    public ProductCheckBoxAdapter(Context context) {
        this.context = context;

        checkBoxes.clear();
        ProductGroupHelper helper = new ProductGroupHelper(this.context, R.array.haf_prodgroups_default);

        String[] names = helper.getNames();
        for (int i = 0; i < names.length; i++) {
            ProductCheckBox checkBox = new ProductCheckBox(this.context);
            checkBox.setText(names[i]);
            // The tag carries the group's bit field, so code holding the view can read it.
            checkBox.setTag(helper.getBitfield(i));
            ViewUtils.setClickableBackground(checkBox);
            checkBox.setProductIcon(helper.getIcon(i));
            checkBoxes.add(checkBox);
        }

        if (selectedBits > 0) {
            this.setSelectedBits(selectedBits);
        }
    }

    public void setSelectedBits(int selectedBits) {
        this.selectedBits = selectedBits;
        // With no boxes, the mask is only stored.
        if (this.checkBoxes.isEmpty()) {
            return;
        }
        ProductGroupHelper helper = new ProductGroupHelper(context, R.array.haf_prodgroups_default);

        for (int i = 0; i < checkBoxes.size(); i++) {
            int productBit = helper.getBitfield(i);
            // A box is checked only if every bit of its group is set: group 0b0110 with mask
            // 0b0111 is checked, with mask 0b0100 it is not.
            boolean checked = (productBit & selectedBits) == productBit;
            checkBoxes.get(i).setChecked(checked);
        }
    }

    @Override
    public int getCount() {
        return this.checkBoxes.size();
    }

    @Override
    public View getView(int n, ViewGroup viewGroup) {
        // Returns the same view instance every time, so each box can only be placed in one parent
        // at a time.
        return this.checkBoxes.get(n);
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }
}
