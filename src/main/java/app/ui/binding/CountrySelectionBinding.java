/*
 * Binds a country picker layout with a LinearLayout root: a content card, a close button, a search
 * field, a recycler list and an empty-state text. bind resolves the five children in the order
 * content, ivPickerClose, rvCountrySelection, searchCountrySelection, tvCountrySelectionEmpty. It
 * throws a NullPointerException naming the first one missing. The binding exposes the root and the
 * close, list, search and empty-state views as public fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import at.upstream.linzmobil.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class CountrySelectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton ivPickerClose;
    @NonNull
    public final EpoxyRecyclerView rvCountrySelection;
    @NonNull
    public final SearchView searchCountrySelection;
    @NonNull
    public final TextView tvCountrySelectionEmpty;

    public CountrySelectionBinding(@NonNull LinearLayout root, @NonNull CardView content,
            @NonNull ImageButton ivPickerClose, @NonNull EpoxyRecyclerView rvCountrySelection,
            @NonNull SearchView searchCountrySelection, @NonNull TextView tvCountrySelectionEmpty) {
        this.root = root;
        this.ivPickerClose = ivPickerClose;
        this.rvCountrySelection = rvCountrySelection;
        this.searchCountrySelection = searchCountrySelection;
        this.tvCountrySelectionEmpty = tvCountrySelectionEmpty;
    }

    @NonNull
    public static CountrySelectionBinding bind(@NonNull View rootView) {
        int id;
        // Each nested if guards the next lookup, so no lookup runs after a view is found missing.
        // break missingId on the fall-through path leaves the block with id set to the view that
        // failed.
        missingId: {
            id = R.id.content;
            CardView content = ViewBindings.findChildViewById(rootView, id);
            // content is checked first, so a layout without it is reported as missing content even
            // when later views are missing too.
            if (content != null) {
                id = at.upstream.linzmobil.R.id.ivPickerClose;
                ImageButton pickerClose = ViewBindings.findChildViewById(rootView, id);
                if (pickerClose != null) {
                    id = at.upstream.linzmobil.R.id.rvCountrySelection;
                    EpoxyRecyclerView rvCountrySelection = ViewBindings.findChildViewById(rootView, id);
                    if (rvCountrySelection != null) {
                        id = at.upstream.linzmobil.R.id.searchCountrySelection;
                        SearchView searchCountrySelection = ViewBindings.findChildViewById(rootView, id);
                        if (searchCountrySelection != null) {
                            id = at.upstream.linzmobil.R.id.tvCountrySelectionEmpty;
                            TextView tvCountrySelectionEmpty = ViewBindings.findChildViewById(rootView, id);
                            if (tvCountrySelectionEmpty != null) {
                                // The cast requires a LinearLayout root; any other root type
                                // throws ClassCastException.
                                return new CountrySelectionBinding((LinearLayout) rootView, content, pickerClose,
                                        rvCountrySelection, searchCountrySelection, tvCountrySelectionEmpty);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The message names whichever id was assigned last.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resolved name; for example, a layout lacking only the search
        // field yields a message ending in id/searchCountrySelection.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
