/*
 * Writes fields by id into one android Parcel through a ParcelVersionedParcel, rewinds the Parcel
 * with setDataPosition(0), and reads the fields back through a second ParcelVersionedParcel on the
 * same Parcel. The first test nests a sub-parcel under field 2. The second looks up ids 9, 10 and
 * 12 and gets the given default back for the absent ids 11 and 13.
 */
package parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParcelVersionedParcelTest {

    @Test
    public void fieldsAndSubParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel);
        out.writeString("Track 01", 1);
        // setOutputField(2) on the writing side pairs with readField(2) on the reading side before
        // each side calls createSubParcel.
        out.setOutputField(2);
        ParcelVersionedParcel sub = (ParcelVersionedParcel) out.createSubParcel();
        sub.writeInt(5, 1);
        // Bytes from offset 1, two long, go into field 2: of {1, 2, 3, 4} only 2 and 3 are
        // written, as the read below asserts.
        sub.writeByteArray(new byte[] {1, 2, 3, 4}, 1, 2, 2);
        sub.closeField();
        out.writeLong(215000L, 3);
        out.closeField();

        parcel.setDataPosition(0);
        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel);
        assertEquals("Track 01", in.readString(null, 1));
        in.readField(2);
        ParcelVersionedParcel inSub = (ParcelVersionedParcel) in.createSubParcel();
        assertEquals(5, inSub.readInt(0, 1));
        assertEquals("[2, 3]", java.util.Arrays.toString(inSub.readByteArray(null, 2)));
        // Field 3 is still found on the outer parcel after the sub-parcel has been read.
        assertEquals(215000L, in.readLong(0, 3));
    }

    @Test
    public void readFieldFindsIdsAboveNineAndMissesAbsentOnes() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel);
        out.writeInt(90, 9);
        out.writeInt(100, 10);
        out.writeInt(120, 12);
        out.closeField();

        parcel.setDataPosition(0);
        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel);
        assertEquals(90, in.readInt(-1, 9));
        assertEquals(100, in.readInt(-1, 10));
        assertEquals(-1, in.readInt(-1, 11));
        assertEquals(120, in.readInt(-1, 12));
        assertEquals(-1, in.readInt(-1, 13));
    }
}
