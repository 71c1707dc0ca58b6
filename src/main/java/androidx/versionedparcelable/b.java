package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

/**
 * Reads and writes versioned fields in a Parcel, each stored as a size-prefixed record.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
final class b extends a {
    private int f = -1;
    private final int d;
    private final Parcel b;
    private final String e;
    private final int c;
    private final SparseIntArray a = new SparseIntArray();
    private int g = 0;

    /**
     * g is the read cursor. It starts at start and must stay within [c, d).
     */
    private b(Parcel parcel, int start, int end, String prefix) {
        this.b = parcel;
        this.c = start;
        this.d = end;
        this.g = this.c;
        this.e = prefix;
    }

    b(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    /**
     * Scans forward from the cursor only, so an id stored before the cursor is not found. On
     * success the parcel is left at the payload.
     */
    @Override
    public final boolean b(int fieldId) {
        int position;
        // each field is stored as: size, id, payload
        while (true) {
            position = -1;
            if (this.g >= this.d) {
                break;
            }
            this.b.setDataPosition(this.g);
            int size = this.b.readInt();
            int id = this.b.readInt();
            // The size counts from the record start, header included, so this lands on the next
            // record. For example, one int payload gives 4 + 4 + 4 = 12.
            this.g += size;
            if (id == fieldId) {
                position = this.b.dataPosition();
                break;
            }
        }
        if (position == -1) {
            return false;
        }
        this.b.setDataPosition(position);
        return true;
    }

    @Override
    public final void c(int fieldId) {
        // The previous field is closed first so its size is patched before a new field is opened.
        a();
        this.f = fieldId;
        this.a.put(fieldId, this.b.dataPosition());
        // size placeholder, filled in once the field is closed
        a(0);
        a(fieldId);
    }

    /**
     * Back-patches the open field's size with the bytes written since its offset, then restores
     * the position. It does nothing before any field is opened, because f starts at -1.
     */
    @Override
    public final void a() {
        int tag = this.f;
        if (tag >= 0) {
            int offset = this.a.get(tag);
            int dataPosition = this.b.dataPosition();
            this.b.setDataPosition(offset);
            this.b.writeInt(dataPosition - offset);
            this.b.setDataPosition(dataPosition);
        }
    }

    /**
     * The child spans from the current position to this object's cursor, or to the region end if
     * nothing has been read yet. The prefix grows by two spaces per nesting level.
     */
    @Override
    protected final a b() {
        Parcel parcel = this.b;
        int dataPosition = parcel.dataPosition();
        int end = this.g;
        if (end == this.c) {
            end = this.d;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.e);
        stringBuilder.append("  ");
        return new b(parcel, dataPosition, end, stringBuilder.toString());
    }

    @Override
    public final void a(byte[] bytes) {
        if (bytes != null) {
            this.b.writeInt(bytes.length);
            this.b.writeByteArray(bytes);
            return;
        }
        // A null array is written as length -1, which e() reads back as null.
        this.b.writeInt(-1);
    }

    @Override
    public final void a(int value) {
        this.b.writeInt(value);
    }

    @Override
    public final void a(String value) {
        this.b.writeString(value);
    }

    @Override
    public final void a(Parcelable parcelable) {
        this.b.writeParcelable(parcelable, 0);
    }

    @Override
    public final int c() {
        return this.b.readInt();
    }

    @Override
    public final String d() {
        return this.b.readString();
    }

    @Override
    public final byte[] e() {
        int length = this.b.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.b.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final <T extends Parcelable> T f() {
        return this.b.readParcelable(getClass().getClassLoader());
    }
}
