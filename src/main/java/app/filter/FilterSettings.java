/*
 * Holds filter choices as plain public fields: three on/off switches and a list of filter codes
 * that starts empty.
 */
package app.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterSettings {
    public boolean railOnly;
    public boolean noWalking;
    public boolean directOnly;
    public List<String> filterCodes = new ArrayList<>();
}
