/*
 * Binds the wheel date/time dialog layout. The static bind takes an already inflated root, casts
 * it to LinearLayout and looks up eleven child views by id. The dialog code reads these public
 * final fields to set texts and click handlers. Instances come only from bind, on a view inflated
 * elsewhere.
 */
package at.upstream.util.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;
import at.upstream.util.dateAndTimePickerDialog.FlexibleDateAndTimePicker;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of dialog_flexible_datetime_picker (the wheel date/time dialog).
 */
public final class DialogFlexibleDatetimePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnConfirm;
    @NonNull
    public final MaterialButton btnQuickFirst;
    @NonNull
    public final MaterialButton btnQuickSecond;
    @NonNull
    public final MaterialButton btnQuickThird;
    @NonNull
    public final LinearLayout llCurrentSelectionHeader;
    @NonNull
    public final LinearLayout llQuickSelections;
    @NonNull
    public final FlexibleDateAndTimePicker picker;
    @NonNull
    public final LinearLayout quickSelectionsSegment;
    @NonNull
    public final TextView tvSelectedDate;
    @NonNull
    public final TextView tvTitle;

    /**
     * bind passes the same view as both arguments: rootView is the typed handle that getRoot
     * returns, and root is the untyped view whose descendants are searched.
     */
    private DialogFlexibleDatetimePickerBinding(@NonNull LinearLayout rootView, @NonNull View root) {
        this.rootView = rootView;
        // Each lookup searches the descendants of root for the id, and the generic result is cast
        // to the field's type on assignment.
        this.btnCancel = ViewBindings.findChildViewById(root, R.id.btnCancel);
        this.btnConfirm = ViewBindings.findChildViewById(root, R.id.btnConfirm);
        this.btnQuickFirst = ViewBindings.findChildViewById(root, R.id.btnQuickFirst);
        this.btnQuickSecond = ViewBindings.findChildViewById(root, R.id.btnQuickSecond);
        this.btnQuickThird = ViewBindings.findChildViewById(root, R.id.btnQuickThird);
        this.llCurrentSelectionHeader = ViewBindings.findChildViewById(root, R.id.llCurrentSelectionHeader);
        this.llQuickSelections = ViewBindings.findChildViewById(root, R.id.llQuickSelections);
        // The view under R.id.picker must be a FlexibleDateAndTimePicker, or this assignment
        // throws ClassCastException.
        this.picker = ViewBindings.findChildViewById(root, R.id.picker);
        this.quickSelectionsSegment = ViewBindings.findChildViewById(root, R.id.quickSelectionsSegment);
        this.tvSelectedDate = ViewBindings.findChildViewById(root, R.id.tvSelectedDate);
        this.tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFlexibleDatetimePickerBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the root view is not a LinearLayout.
        return new DialogFlexibleDatetimePickerBinding((LinearLayout) rootView, rootView);
    }
}
