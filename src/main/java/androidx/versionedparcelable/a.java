package androidx.versionedparcelable;

import android.os.Parcelable;
import android.support.annotation.RestrictTo;

/**
 * Reads and writes numbered fields; b stores them in a Parcel.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class a {

    /** Moves to the field with this id; false when it is not found. */
    public abstract boolean b(int fieldId);

    /** Opens the field with this id for writing. */
    public abstract void c(int fieldId);

    /** Closes the field being written. */
    public abstract void a();

    /** A reader or writer over the rest of this one. */
    protected abstract a b();

    public abstract void a(byte[] bytes);

    public abstract void a(int value);

    public abstract void a(String value);

    public abstract void a(Parcelable parcelable);

    public abstract int c();

    public abstract String d();

    public abstract byte[] e();

    public abstract <T extends Parcelable> T f();
}
