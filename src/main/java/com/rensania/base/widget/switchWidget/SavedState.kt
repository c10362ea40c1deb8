/*
 * Carries a view's checked flag through instance-state saving and restoring. writeToParcel appends
 * the flag as 1 or 0 after the parent state, the parcel constructor reads it back in that order,
 * and CREATOR lets the platform rebuild it.
 */
package com.rensania.base.widget.switchWidget

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SavedState : View.BaseSavedState {
    @JvmField
    var checked: Boolean

    constructor(superState: Parcelable?) : super(superState) {
        checked = false
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Only 1 maps to true, matching the 1 or 0 written after the parent state.
        checked = 1 == parcel.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
