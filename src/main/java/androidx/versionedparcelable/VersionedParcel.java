package androidx.versionedparcelable;

import android.os.Parcelable;
import android.support.annotation.RestrictTo;

/**
 * Reads and writes numbered fields; VersionedParcelParcel stores them in a Parcel.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class VersionedParcel {

    /** Moves to the field with this id; false when it is not found. */
    public abstract boolean readField(int fieldId);

    /** Opens the field with this id for writing. */
    public abstract void setOutputField(int fieldId);

    /** Closes the field being written. */
    public abstract void closeField();

    /** A reader or writer over the rest of this one. */
    protected abstract VersionedParcel createSubParcel();

    /**
     * Each value must be read back with the matching read method, in the same order within a
     * field.
     */
    public abstract void writeByteArray(byte[] bytes);

    public abstract void writeInt(int value);

    public abstract void writeString(String value);

    public abstract void writeParcelable(Parcelable parcelable);

    /**
     * Reads take no field id; readField must first position the parcel at the field.
     */
    public abstract int readInt();

    public abstract String readString();

    public abstract byte[] readByteArray();

    public abstract <T extends Parcelable> T readParcelable();
}
