/*
 * Connects a notification time-frame layout to a TimeFrameViewModel through observable LiveData.
 * The layout has seven day check boxes, a default-time check box, a time-frame group, a title, a
 * hint, and start and end time texts. onFieldChange and setViewModel only set bits in the shared
 * pendingFlags under a lock and request a rebind. executeBindings later drains those bits,
 * re-reads just the affected LiveData, re-registers observers and updates the matching views. The
 * default-time box is two-way: its inverse listener writes user toggles back into the view model,
 * which in turn marks the box dirty again.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import at.upstream.citymobil.feature.notifications.TimeFrameViewModel;
import at.upstream.linzmobil.R;

public class NotificationTimeFrameBinding2 extends NotificationTimeFrameBinding {

    /**
     * There are no included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource ids of views that have an id but no bound expression to fixed slots 14 to
     * 19 of the bindings array. Slots 0 to 13 are filled from the views that carry bindings.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vItemDivider1, 14);
        sViewsWithIds.put(R.id.vItemDivider2, 15);
        sViewsWithIds.put(R.id.llTimeStart, 16);
        sViewsWithIds.put(R.id.llTimeEnd, 17);
        sViewsWithIds.put(R.id.vVerticalDivider, 18);
        sViewsWithIds.put(R.id.pbNotification, 19);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    // listeners
    public InverseBindingListener checkedListener = new InverseBindingListener() {
        // Runs when the user toggles optionCheckBox8 and copies its checked state into the view
        // model's default-time LiveData. This closes the two-way loop with the setChecked call in
        // executeBindings. If the view model or its LiveData is null, the new state is dropped,
        // and the box keeps what the user clicked until the next rebind.
        @Override
        public void onChange() {
            // Inverse of viewModel.isDefaultTime()
            boolean defaultTimeVal = optionCheckBox8.isChecked();
            // viewModel
            TimeFrameViewModel viewModel = mViewModel;
            // viewModel.isDefaultTime() != null
            boolean viewModelDefaultTimeJavaLangObjectNull = false;
            // viewModel.isDefaultTime()
            MutableLiveData<Boolean> viewModelDefaultTime = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDefaultTime = viewModel.isDefaultTime();

                viewModelDefaultTimeJavaLangObjectNull = (viewModelDefaultTime) != (null);
                if (viewModelDefaultTimeJavaLangObjectNull) {




                    // Once field 9 is registered, setting the value makes its observer call
                    // onCheckedChanged, which marks bit 0x200 and schedules a rebind.
                    // LiveData.setValue must be called on the main thread.
                    viewModelDefaultTime.setValue(((boolean) (defaultTimeVal)));
                }
            }
        }
    };
    /**
     * Dirty bits: 0x1 to 0x400 mark LiveData fields 0 to 10, 0x800 marks a new view model and
     * 0x1000 a full rebind. The field starts with every bit set, and the constructor's
     * invalidateAll replaces that with 0x1000.
     */
    public long pendingFlags = -1L;

    /**
     * Inflation path: mapBindings collects 20 views from root into an array indexed as described
     * for sViewsWithIds, then this delegates to the array constructor.
     */
    public NotificationTimeFrameBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * The 11 passed to super is the number of observable local fields, matching onFieldChange
     * cases 0 to 10. Each cast assumes the view in that slot has the listed type; a mismatch
     * throws ClassCastException here.
     */
    public NotificationTimeFrameBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (at.upstream.common.ui.UnderlineTextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (at.upstream.common.ui.UnderlineTextView) bindings[9]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            );
        // Tags are cleared once the views are mapped, so the binding's lookup markers do not stay
        // on the views.
        this.optionCheckBox1.setTag(null);
        this.optionCheckBox2.setTag(null);
        this.optionCheckBox3.setTag(null);
        this.optionCheckBox4.setTag(null);
        this.optionCheckBox5.setTag(null);
        this.optionCheckBox6.setTag(null);
        this.optionCheckBox7.setTag(null);
        this.optionCheckBox8.setTag(null);
        this.timeFrameGroup.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.startTimeLink.setTag(null);
        this.hintText.setTag(null);
        this.endTimeLink.setTag(null);
        // setRootTag links root to this binding, and invalidateAll schedules the first full pass,
        // which refreshes every view and attaches the check box listener.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns the bits rather than ORing them. The full-rebind bit 0x1000 is part of
        // every mask executeBindings checks, so any bits it replaces are covered anyway.
        synchronized(this) {
                pendingFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a pass is owed. The read uses the same lock as the writers, so a
        // half-updated long is never seen.
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the view model, is accepted. Any other id leaves the state unchanged and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((at.upstream.citymobil.feature.notifications.TimeFrameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks bit 0x800 so every model-dependent block re-reads its LiveData and
     * re-registers observers, notifies property 1 and schedules a rebind. A null model is allowed:
     * the next pass registers null for each field and falls back to unchecked boxes and null
     * texts. The time frame and the hint are then VISIBLE.
     */
    @Override
    public void setViewModel(@Nullable at.upstream.citymobil.feature.notifications.TimeFrameViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            pendingFlags |= 0x800L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Observers call this with the local field index given to updateLiveDataRegistration. Each
     * index routes to a handler that sets its own dirty bit; for example, index 6 (isValid) sets
     * 0x40. Unknown indices return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFirstCheckChanged((LiveData) object, fieldId);
            case 1 :
                return onSecondCheckChanged((LiveData) object, fieldId);
            case 2 :
                return onThirdCheckChanged((LiveData) object, fieldId);
            case 3 :
                return onFourthCheckChanged((LiveData) object, fieldId);
            case 4 :
                return onFifthCheckChanged((LiveData) object, fieldId);
            case 5 :
                return onSixthCheckChanged((LiveData) object, fieldId);
            case 6 :
                return onEnabledChanged((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            case 7 :
                return onSeventhCheckChanged((LiveData) object, fieldId);
            case 8 :
                return onStartTextChanged((LiveData) object, fieldId);
            case 9 :
                return onCheckedChanged((MutableLiveData) object, fieldId);
            case 10 :
                return onEndTextChanged((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the only change id acted on. This handler sets bit 0x1 for the getDayState(1)
     * field and returns true so a rebind follows. The ten handlers below follow the same pattern,
     * each with the bit for its own field index.
     */
    public final boolean onFirstCheckChanged(LiveData<Boolean> FirstCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondCheckChanged(LiveData<Boolean> SecondCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onThirdCheckChanged(LiveData<Boolean> ThirdCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFourthCheckChanged(LiveData<Boolean> FourthCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFifthCheckChanged(LiveData<Boolean> FifthCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSixthCheckChanged(LiveData<Boolean> SixthCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onEnabledChanged(MediatorLiveData<Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSeventhCheckChanged(LiveData<Boolean> SeventhCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onStartTextChanged(LiveData<String> StartText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is the default-time field, which drives optionCheckBox8, the time-frame group and
     * the hint, and also leads to a fresh isValid read when the default time is off.
     */
    public final boolean onCheckedChanged(MutableLiveData<Boolean> Checked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onEndTextChanged(LiveData<String> EndText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the dirty bits under the lock, so a change that arrives while views
        // are updated sets fresh bits and schedules another pass instead of being lost. All reads
        // happen first and all view writes after, each guarded by the mask of bits its source
        // depends on.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        at.upstream.citymobil.feature.notifications.TimeFrameViewModel viewModel = mViewModel;
        boolean viewModelFirstCheckGetValue = false;
        boolean viewModelSecondCheckGetValue = false;
        boolean viewModelThirdCheckGetValue = false;
        boolean viewModelFourthCheckGetValue = false;
        boolean viewModelFifthCheckGetValue = false;
        boolean viewModelSixthCheckGetValue = false;
        boolean viewModelSeventhCheckGetValue = false;
        LiveData<java.lang.Boolean> viewModelEnabled = null;
        java.lang.Boolean viewModelEnabledGetValue = null;
        boolean viewModelEnabledGetValueBoolean = false;
        java.lang.String viewModelStartTextGetValue = null;
        java.lang.String viewModelEndTextGetValue = null;
        boolean viewModelDefaultTimeGetValueBoolean = false;
        int viewModelDefaultTimeGetValueViewGONEViewVISIBLE = 0;
        int hintTextVisibility = 0;

        // Each mask below combines a field bit with 0x1800 (new view model or full rebind). For
        // example, 0x1804 re-reads getDayState(4) when field 2 changed, the model was replaced or
        // everything was invalidated.
        if ((dirtyFlags & 0x1fffL) != 0) {


                if ((dirtyFlags & 0x1801L) != 0) {
                        LiveData<java.lang.Boolean> viewModelFirstCheck = null;
                        if (viewModel != null) {
                            viewModelFirstCheck = viewModel.getDayState(1);
                        }
                        // Re-registering with the current LiveData moves the observer to the new
                        // object when the model changes, and passing null drops it. safeUnbox
                        // turns a missing or null value into false.
                        updateLiveDataRegistration(0, viewModelFirstCheck);
                        viewModelFirstCheckGetValue = ViewDataBinding.safeUnbox(viewModelFirstCheck != null ? viewModelFirstCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1802L) != 0) {
                        LiveData<java.lang.Boolean> viewModelSecondCheck = null;
                        if (viewModel != null) {
                            viewModelSecondCheck = viewModel.getDayState(0);
                        }
                        updateLiveDataRegistration(1, viewModelSecondCheck);
                        viewModelSecondCheckGetValue = ViewDataBinding.safeUnbox(viewModelSecondCheck != null ? viewModelSecondCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1804L) != 0) {
                        LiveData<java.lang.Boolean> viewModelThirdCheck = null;
                        if (viewModel != null) {
                            viewModelThirdCheck = viewModel.getDayState(4);
                        }
                        updateLiveDataRegistration(2, viewModelThirdCheck);
                        viewModelThirdCheckGetValue = ViewDataBinding.safeUnbox(viewModelThirdCheck != null ? viewModelThirdCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1808L) != 0) {
                        LiveData<java.lang.Boolean> viewModelFourthCheck = null;
                        if (viewModel != null) {
                            viewModelFourthCheck = viewModel.getDayState(3);
                        }
                        updateLiveDataRegistration(3, viewModelFourthCheck);
                        viewModelFourthCheckGetValue = ViewDataBinding.safeUnbox(viewModelFourthCheck != null ? viewModelFourthCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1810L) != 0) {
                        LiveData<java.lang.Boolean> viewModelFifthCheck = null;
                        if (viewModel != null) {
                            viewModelFifthCheck = viewModel.getDayState(2);
                        }
                        updateLiveDataRegistration(4, viewModelFifthCheck);
                        viewModelFifthCheckGetValue = ViewDataBinding.safeUnbox(viewModelFifthCheck != null ? viewModelFifthCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1820L) != 0) {
                        LiveData<java.lang.Boolean> viewModelSixthCheck = null;
                        if (viewModel != null) {
                            viewModelSixthCheck = viewModel.getDayState(6);
                        }
                        updateLiveDataRegistration(5, viewModelSixthCheck);
                        viewModelSixthCheckGetValue = ViewDataBinding.safeUnbox(viewModelSixthCheck != null ? viewModelSixthCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1840L) != 0) {
                        if (viewModel != null) {
                            // isValid is read when its own bit, the model or a full rebind is
                            // dirty. Its raw value is kept so the later isValid read can fall back
                            // to it.
                            viewModelEnabled = viewModel.isValid();
                        }
                        updateLiveDataRegistration(6, viewModelEnabled);


                        if (viewModelEnabled != null) {
                            viewModelEnabledGetValue = viewModelEnabled.getValue();
                        }


                        viewModelEnabledGetValueBoolean = ViewDataBinding.safeUnbox(viewModelEnabledGetValue);
                }
                if ((dirtyFlags & 0x1880L) != 0) {
                        LiveData<java.lang.Boolean> viewModelSeventhCheck = null;
                        if (viewModel != null) {
                            viewModelSeventhCheck = viewModel.getDayState(5);
                        }
                        updateLiveDataRegistration(7, viewModelSeventhCheck);
                        viewModelSeventhCheckGetValue = ViewDataBinding.safeUnbox(viewModelSeventhCheck != null ? viewModelSeventhCheck.getValue() : null);
                }
                if ((dirtyFlags & 0x1900L) != 0) {
                        LiveData<java.lang.String> viewModelStartText = null;
                        if (viewModel != null) {
                            viewModelStartText = viewModel.getFormattedStart();
                        }
                        updateLiveDataRegistration(8, viewModelStartText);


                        if (viewModelStartText != null) {
                            viewModelStartTextGetValue = viewModelStartText.getValue();
                        }
                }
                // Mask 0x1a40 also includes the isValid bit 0x40 because the hint depends on both
                // values, so a change to either recomputes the default-time flag.
                if ((dirtyFlags & 0x1a40L) != 0) {
                        MutableLiveData<java.lang.Boolean> viewModelDefaultTime = null;
                        if (viewModel != null) {
                            viewModelDefaultTime = viewModel.isDefaultTime();
                        }
                        updateLiveDataRegistration(9, viewModelDefaultTime);


                        viewModelDefaultTimeGetValueBoolean = ViewDataBinding.safeUnbox(viewModelDefaultTime != null ? viewModelDefaultTime.getValue() : null);
                    // Bits 0x2000 and above exist only in this local copy and never reach
                    // pendingFlags.
                    if((dirtyFlags & 0x1a40L) != 0) {
                        if(viewModelDefaultTimeGetValueBoolean) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                // the enabled state has to be read below as well
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x1a00L) != 0) {
                        if(viewModelDefaultTimeGetValueBoolean) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                        // the time frame is hidden while the default time is used
                        viewModelDefaultTimeGetValueViewGONEViewVISIBLE = ((viewModelDefaultTimeGetValueBoolean) ? (View.GONE) : (View.VISIBLE));
                }
                if ((dirtyFlags & 0x1c00L) != 0) {
                        LiveData<java.lang.String> viewModelEndText = null;
                        if (viewModel != null) {
                            viewModelEndText = viewModel.getFormattedEnd();
                        }
                        updateLiveDataRegistration(10, viewModelEndText);


                        if (viewModelEndText != null) {
                            viewModelEndTextGetValue = viewModelEndText.getValue();
                        }
                }
        }

        // Only reached when the default time is off, since with it on the hint is hidden whatever
        // isValid says. When no LiveData is available, the earlier raw value is used and a null
        // still unboxes to false.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (viewModel != null) {
                viewModelEnabled = viewModel.isValid();
            }
            updateLiveDataRegistration(6, viewModelEnabled);


                viewModelEnabledGetValueBoolean = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : viewModelEnabledGetValue);
        }
        if ((dirtyFlags & 0x1a40L) != 0) {
            // The hint shows only when the default time is off and isValid is false. Default on
            // gives GONE, default off with valid true gives GONE, and default off with valid false
            // gives VISIBLE.
            boolean hideHint = ((viewModelDefaultTimeGetValueBoolean) ? (true) : (viewModelEnabledGetValueBoolean));
            if((dirtyFlags & 0x1a40L) != 0) {
                if(hideHint) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                hintTextVisibility = ((hideHint) ? (View.GONE) : (View.VISIBLE));
        }

        // Check boxes do not follow the field order: optionCheckBox1 shows getDayState(0),
        // optionCheckBox2 shows getDayState(1), and so on up to optionCheckBox7 showing
        // getDayState(6).
        if ((dirtyFlags & 0x1802L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox1, viewModelSecondCheckGetValue);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox2, viewModelFirstCheckGetValue);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox3, viewModelFifthCheckGetValue);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox4, viewModelFourthCheckGetValue);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox5, viewModelThirdCheckGetValue);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox6, viewModelSeventhCheckGetValue);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox7, viewModelSixthCheckGetValue);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // setChecked only touches the box when the value differs, so writing back the value
            // that came from checkedListener does not fire the listener again.
            CompoundButtonBindingAdapter.setChecked(this.optionCheckBox8, viewModelDefaultTimeGetValueBoolean);
            this.timeFrameGroup.setVisibility(viewModelDefaultTimeGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // the inverse listener is attached on a full rebind only
            CompoundButtonBindingAdapter.setListeners(this.optionCheckBox8, null, checkedListener);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // The title is enabled exactly when isValid holds true; a null model or a null value
            // disables it.
            this.titleText.setEnabled(viewModelEnabledGetValueBoolean);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // The start and end texts are the view model's formatted values, refreshed only when
            // their own field, the model or a full rebind is dirty.
            TextViewBindingAdapter.setText(this.startTimeLink, viewModelStartTextGetValue);
        }
        if ((dirtyFlags & 0x1a40L) != 0) {
            this.hintText.setVisibility(hintTextVisibility);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            TextViewBindingAdapter.setText(this.endTimeLink, viewModelEndTextGetValue);
        }
    }
}
