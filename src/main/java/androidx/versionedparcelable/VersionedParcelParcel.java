/*
 * Stores tagged fields in a Parcel as records made of a size int, an id int and the payload, and
 * fills in the size when the field is closed. A reader scans forward from its cursor, jumping from
 * record to record by size until the wanted id turns up, so fields must be read in the order they
 * were written. A sub-parcel shares the same Parcel but reads within a narrower window.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class VersionedParcelParcel extends VersionedParcel {
    /**
     * Id of the field being written, or -1 before the first setOutputField.
     */
    private int currentField = -1;
    /**
     * Exclusive read limit, as a byte position in the parcel.
     */
    private final int end;
    private final Parcel parcel;
    private final String prefix;
    private final int offset;
    /**
     * Maps each written field id to the position of its size slot, which closeField patches.
     */
    private final SparseIntArray positionLookup = new SparseIntArray();
    private int nextRead = 0;

    /**
     * nextRead is the read cursor. It starts at offset and must stay within [offset, end).
     */
    private VersionedParcelParcel(Parcel parcel, int offset, int end, String prefix) {
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        this.nextRead = this.offset;
        this.prefix = prefix;
    }

    VersionedParcelParcel(Parcel parcel) {
        // For reading, this covers the bytes from the current position up to the current data
        // size.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    @Override
    public final boolean readField(int fieldId) {
        int position;
        // each field is stored as: size, id, payload
        while (true) {
            position = -1;
            // Passing end means no record is left, so position stays -1 and the lookup fails.
            if (this.nextRead >= this.end) {
                break;
            }
            this.parcel.setDataPosition(this.nextRead);
            int size = this.parcel.readInt();
            int id = this.parcel.readInt();
            // The size counts the whole record, including its own size and id ints. For example,
            // an int field at position 0 has size 12 (ints at 0, 4 and 8), so the next record
            // starts at 12.
            this.nextRead += size;
            // nextRead has already moved past the matched record, so a later readField resumes
            // after it.
            if (id == fieldId) {
                position = this.parcel.dataPosition();
                break;
            }
        }
        if (position == -1) {
            return false;
        }
        this.parcel.setDataPosition(position);
        return true;
    }

    @Override
    public final void setOutputField(int fieldId) {
        // Closing first lets callers open fields back to back, because the previous field's size
        // is patched before the new header is written.
        closeField();
        this.currentField = fieldId;
        // The record's start, where the size slot is about to go.
        this.positionLookup.put(fieldId, this.parcel.dataPosition());
        // size placeholder, filled in once the field is closed
        writeInt(0);
        writeInt(fieldId);
    }

    /**
     * Back-patches the open field's size with the bytes written since its offset, then restores
     * the position. It does nothing before any field is opened, because currentField starts at -1.
     */
    @Override
    public final void closeField() {
        // currentField is never reset, so a later call patches the same field again against the
        // position at that time.
        int tag = this.currentField;
        if (tag >= 0) {
            int offset = this.positionLookup.get(tag);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(offset);
            this.parcel.writeInt(dataPosition - offset);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    protected final VersionedParcel createSubParcel() {
        int dataPosition = this.parcel.dataPosition();
        // While reading, nextRead already points past the current field, so it bounds the
        // sub-parcel to that field's payload.
        int end = this.nextRead;
        // nextRead still at offset means nothing was read here, as when writing, so the parent's
        // end is used.
        if (end == this.offset) {
            end = this.end;
        }
        return new VersionedParcelParcel(this.parcel, dataPosition, end, this.prefix + "  ");
    }

    @Override
    public final void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        // A null array is written as length -1, which readByteArray() reads back as null.
        this.parcel.writeInt(-1);
    }

    @Override
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        // Flags of 0 mean no special write options.
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final byte[] readByteArray() {
        int length = this.parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        // Parcel.writeByteArray stores its own length as well, and readByteArray(byte[]) checks
        // that length against the array sized from the first int.
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // This class's loader is used to resolve the Parcelable's class.
        return this.parcel.readParcelable(getClass().getClassLoader());
    }
}
