/*
 * Exposes a subset of product groups, in a chosen order, as parallel arrays of names, keys,
 * bitfields and icons. indices holds positions into the shared resource arrays, and every getter
 * maps through it. So an index passed to a getter is a position in that subset, not in the
 * resources. The constructors set indices from a resource array and can narrow it to groups whose
 * bitfields overlap a product bitfield.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.push.Product;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;

public class ProductGroupHelper {

    public final Context context;
    public int[] indices;

    public ProductGroupHelper(Context context, int keysResourceId, int productBitfield) {
        this(context, keysResourceId);
        // Relies on indices already holding the resource order set by the delegated constructor.
        this.indices = bitfieldsToIndices(productBitfield);
    }

    public ProductGroupHelper(Context context, int keysResourceId) {
        this.context = context;
        this.indices = context.getResources().getIntArray(keysResourceId);
    }

    public String[] getNames() {
        return getStringArray(R.array.haf_prodgroup_names);
    }

    public int[] getBitfields() {
        final int[] source = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);
        final int[] result = new int[indices.length];

        for (int i = 0; i < indices.length; i++) {
            result[i] = source[indices[i]];
        }

        return result;
    }

    /**
     * Walks indices in order and keeps each group whose bitfield shares a bit with what remains of
     * the sum, then clears those bits so a later group covering the same bits is skipped. Example:
     * sum 0b0110 with bitfields 0b0010, 0b0110, 0b0100 keeps the first (remaining 0b0100) and the
     * second (remaining 0), but not the third.
     */
    public final int[] bitfieldsToIndices(int bitfieldSum) {
        final ArrayList<Integer> list = new ArrayList<>();
        final int[] availableBitfields = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);

        for (int orderIndex : indices) {
            int bitfield = availableBitfields[orderIndex];
            if ((bitfieldSum & bitfield) != 0) {
                list.add(orderIndex);
                bitfieldSum &= ~bitfield;
            }
        }

        final int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;
    }

    public Drawable getIcon(int index) {
        String key = getStringArray(R.array.haf_prodgroup_keys)[index];
        ProductResourceProvider icon = new ProductResourceProvider(context, key);
        return icon.getIcon();
    }

    public int getIconResId(int index) {
        String key = getStringArray(R.array.haf_prodgroup_keys)[index];
        ProductResourceProvider icon = new ProductResourceProvider(context, key);
        return icon.getIconResId();
    }

    public int getBitfield(int index) {
        return getBitfields()[index];
    }

    public String getName(int index) {
        return getNames()[index];
    }

    public String getKey(int index) {
        return getStringArray(R.array.haf_prodgroup_keys)[index];
    }

    public final String[] getStringArray(int resourceId) {
        final String[] result = new String[indices.length];
        final String[] source = context.getResources().getStringArray(resourceId);

        for (int i = 0; i < indices.length; i++) {
            result[i] = source[indices[i]];
        }

        return result;
    }


    public ProductGroupHelper(Context context, int keysResourceId, Location loc) {
        this(context, keysResourceId);

        if (loc == null || loc.getProducts() == null) return;
        int bitfieldSum = 0;
        for (Product prod : loc.getProducts()) {
            // Combines the order values of all products into one bitfield; with no location or no
            // products the resource order is kept unchanged.
            bitfieldSum |= prod.getOrder();
        }

        this.indices = bitfieldsToIndices(bitfieldSum);
    }

}
