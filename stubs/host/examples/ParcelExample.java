// README example of the library part parcel.ParcelVersionedParcel, run with -Dtest=ParcelExample.
package examples;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import parcel.ParcelVersionedParcel;

/** Fields written to a ParcelVersionedParcel, one of them a sub-parcel, and read back by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParcelExample {

    @Test
    public void run() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel);
        out.writeString("Track 01", 1);
        out.writeLong(215000L, 2);
        out.setOutputField(3);
        ParcelVersionedParcel sub = (ParcelVersionedParcel) out.createSubParcel();
        sub.writeInt(5, 1);
        sub.writeFloat(0.8f, 2);
        sub.closeField();
        out.writeDouble(44.1, 10);
        out.closeField();

        parcel.setDataPosition(0);
        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel);
        System.out.println("1: " + in.readString(null, 1));
        System.out.println("2: " + in.readLong(0, 2));
        in.readField(3);
        ParcelVersionedParcel inSub = (ParcelVersionedParcel) in.createSubParcel();
        System.out.println("3: sub-parcel 1: " + inSub.readInt(0, 1) + ", 2: " + inSub.readFloat(0, 2));
        System.out.println("7 (missing, default -1): " + in.readInt(-1, 7));
        System.out.println("10: " + in.readDouble(0, 10));
        parcel.recycle();
    }
}
