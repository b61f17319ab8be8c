/*
 * Binds a layout whose root is a ConstraintLayout to typed references for its action button, list
 * and text view. bind looks up each required child in a fixed order and throws as soon as one is
 * absent. The constructor does nothing but store what bind hands it, and getRoot returns the root
 * captured there.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class CardListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final ListView itemList;

    @NonNull
    public final TextView label;

    public CardListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout,
            @NonNull CardView card, @NonNull ImageButton actionButton, @NonNull ListView itemList,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.itemList = itemList;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException rather than with the missing-view message.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            id = R.id.i;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.J;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.R;
            ListView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.Y0;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new CardListBinding(constraintLayout, constraintLayout, card, actionButton,
                    itemList, label);
        }
        // id still holds the last value assigned before the break, so the message names the first
        // view missing in lookup order. For example, if the list lookup fails, the card and button
        // were already found and the list's id is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
