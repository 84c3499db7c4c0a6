package com.jalnero.fasttopost.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fills in a dialog's views through convertView. It is Parcelable but writes and reads no state,
 * so the behaviour of a subclass does not survive parceling.
 */
public abstract class ViewConvertListener implements Parcelable {
    protected abstract void convertView(ViewHolder holder, final BaseNiceDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, which matches the Parcel constructor reading nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ViewConvertListener() {
    }

    protected ViewConvertListener(Parcel in) {
    }


    public static final Parcelable.Creator<ViewConvertListener> CREATOR = new Parcelable.Creator<ViewConvertListener>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public ViewConvertListener createFromParcel(Parcel source) {
            // Restores a listener whose convertView does nothing. Whatever the parceled listener
            // did is lost.
            return new ViewConvertListener(source) {
                @Override
                protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                }
            };
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
