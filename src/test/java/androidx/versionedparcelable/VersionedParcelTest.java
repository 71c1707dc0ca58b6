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
        b writer = new b(parcel);
        writer.c(1);
        writer.a(42);
        writer.c(2);
        writer.a("text");
        writer.c(3);
        writer.a(new byte[] {1, 2});
        writer.c(4);
        writer.a((byte[]) null);
        writer.c(5);
        writer.a(new Point(3, 4));
        writer.c(6);
        a nested = writer.b();
        nested.c(7);
        nested.a(9);
        nested.a();
        writer.a();
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void fieldsReadBackInOrder() {
        b reader = new b(written());
        assertTrue(reader.b(1));
        assertEquals(42, reader.c());
        assertTrue(reader.b(2));
        assertEquals("text", reader.d());
        assertTrue(reader.b(3));
        assertArrayEquals(new byte[] {1, 2}, reader.e());
        assertTrue(reader.b(4));
        assertNull(reader.e());
        assertTrue(reader.b(5));
        assertEquals(new Point(3, 4), reader.f());
        assertTrue(reader.b(6));
        a nested = reader.b();
        assertTrue(nested.b(7));
        assertEquals(9, nested.c());
    }

    @Test
    public void fieldsBeforeTheCursorOrAbsentAreNotFound() {
        b reader = new b(written());
        assertFalse(reader.b(99));
        reader = new b(written());
        assertTrue(reader.b(3));
        assertFalse(reader.b(1));
    }
}
