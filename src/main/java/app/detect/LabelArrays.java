/*
 * Copies the name and value of each record in a RecordList into two parallel arrays, so names[i]
 * and values[i] always come from the same record.
 */
package app.detect;

import app.license.RecordList;
import app.license.RecordWrapper;

// ------------------------------------------------------------------------------
// Container for label arrays
// ------------------------------------------------------------------------------
public class LabelArrays {
    public String[] names = null;
    public String[] values = null;

    public LabelArrays(RecordList history) {
        // With an empty history both arrays stay null rather than zero-length, so readers must
        // check for null.
        if (history.size() == 0) {
            return;
        }

        names = new String[history.size()];
        values = new String[history.size()];

        for (int i = 0; i < history.size(); i++) {
            // Each element is cast to RecordWrapper; an element of any other type throws
            // ClassCastException.
            names[i] = ((RecordWrapper) history.get(i)).item.name.stringValue();
            values[i] = ((RecordWrapper) history.get(i)).item.value.stringValue();
        }
    }
}
