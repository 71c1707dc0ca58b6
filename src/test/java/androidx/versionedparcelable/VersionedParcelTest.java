/*
 * Round-trips fields through VersionedParcelParcel on one Parcel: written() writes six top-level
 * fields, the last holding a nested field written through a sub-parcel, then rewinds so that a new
 * reader starts at the beginning. The tests read the fields back, including the nested one, and
 * check that lookup only moves forward.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {

    private static Parcel written() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel);
        writer.setOutputField(1);
        writer.writeInt(42);
        writer.setOutputField(2);
        writer.writeString("text");
        writer.setOutputField(3);
        writer.writeByteArray(new byte[] {1, 2});
        writer.setOutputField(4);
        // A null array is stored as length -1.
        writer.writeByteArray(null);
        writer.setOutputField(5);
        writer.writeParcelable(new Point(3, 4));
        writer.setOutputField(6);
        VersionedParcel nested = writer.createSubParcel();
        nested.setOutputField(7);
        nested.writeInt(9);
        // The nested field is closed before the outer one, so field 6's patched size covers the
        // whole nested record.
        nested.closeField();
        writer.closeField();
        // A new reader takes its offset from dataPosition, so the parcel must be rewound to 0.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void fieldsReadBackInOrder() {
        VersionedParcelParcel reader = new VersionedParcelParcel(written());
        assertTrue(reader.readField(1));
        assertEquals(42, reader.readInt());
        assertTrue(reader.readField(2));
        assertEquals("text", reader.readString());
        assertTrue(reader.readField(3));
        assertArrayEquals(new byte[] {1, 2}, reader.readByteArray());
        assertTrue(reader.readField(4));
        assertNull(reader.readByteArray());
        assertTrue(reader.readField(5));
        assertEquals(new Point(3, 4), reader.readParcelable());
        assertTrue(reader.readField(6));
        // nextRead is already past field 6, so the sub-parcel reads only within that field's
        // payload.
        VersionedParcel nested = reader.createSubParcel();
        assertTrue(nested.readField(7));
        assertEquals(9, nested.readInt());
    }

    @Test
    public void fieldsBeforeTheCursorOrAbsentAreNotFound() {
        VersionedParcelParcel reader = new VersionedParcelParcel(written());
        // Scanning to the end fails and leaves this reader's cursor at end, so a fresh reader is
        // built next.
        assertFalse(reader.readField(99));
        reader = new VersionedParcelParcel(written());
        assertTrue(reader.readField(3));
        // Field 1 lies before the cursor, so it is not found even though it was written.
        assertFalse(reader.readField(1));
    }
}
