/*
 * Adapts an Android Parcel to the VersionedParcel API, writing values straight to the parcel and
 * grouping them into numbered fields. Each field is framed as a size int, then the field id int,
 * then its payload. setOutputField writes a zero size placeholder, and closeField patches in the
 * real size when the next field starts. readField walks these frames forward, using each size to
 * jump to the next header, and createSubParcel shares the same Parcel and caches.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * VersionedParcel implemented using Android's Parcel.
 */
public class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each output field id to the data position of its size placeholder, which closeField
     * writes back into.
     */
    public final SparseIntArray positions;
    public final Parcel parcel;
    public final int endPosition;
    public final int startPosition;
    public final String indent;

    /**
     * Id of the field being written, or -1 before the first setOutputField, when closeField does
     * nothing.
     */
    public int lastKey;
    /**
     * Start of the next unread field header, which is also the end of the field named by
     * currentKey.
     */
    public int readPosition;
    public int currentKey;

    /**
     * Covers the parcel from its current position to its data size.
     */
    public ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(
            Parcel p,
            int start,
            int end,
            String indent,
            ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelCache) {
        super(readCache, writeCache, parcelCache);
        positions = new SparseIntArray();
        lastKey = -1;
        readPosition = 0;
        currentKey = -1;
        parcel = p;
        startPosition = start;
        endPosition = end;
        readPosition = startPosition;
        this.indent = indent;
    }

    @Override
    public boolean readField(int fieldId) {
        int requestedFieldId = fieldId;
        // Example: fields 1 and 3 were written, and readField(2) reads header 1, jumps past it,
        // reads header 3, and returns false because 3 > 2. The parcel is left at field 3's
        // payload, so a later readField(3) returns true at once.
        while (readPosition < endPosition) {
            if (currentKey == requestedFieldId) {
                return true;
            }
            if (currentKey > requestedFieldId) {
                // Field ids ascend as numbers, so a higher one means we've gone past what we're looking for.
                return false;
            }

            // Skip to the next field.
            parcel.setDataPosition(readPosition);
            int size = parcel.readInt();
            currentKey = parcel.readInt();
            readPosition += size;
        }

        return currentKey == requestedFieldId;
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public byte[] readByteArray() {
        // A negative length means null, matching the -1 written for a null array; length 0 yields
        // an empty array.
        int len = parcel.readInt();
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        return parcel.readBundle(ParcelVersionedParcel.class.getClassLoader());
    }

    /**
     * Any nonzero int reads as true, the counterpart of writeBoolean's 1 or 0.
     */
    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    /**
     * The prefix is len, not b.length, so readByteArray returns exactly the slice from offset.
     */
    @Override
    public void writeByteArray(byte[] b, int offset, int len) {
        if (b != null) {
            parcel.writeInt(len);
            parcel.writeByteArray(b, offset, len);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeLong(long val) {
        parcel.writeLong(val);
    }

    @Override
    public void writeFloat(float val) {
        parcel.writeFloat(val);
    }

    @Override
    public void writeDouble(double val) {
        parcel.writeDouble(val);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        parcel.writeStrongBinder(val);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        parcel.writeStrongInterface(val);
    }

    @Override
    public void writeBundle(Bundle val) {
        parcel.writeBundle(val);
    }

    @Override
    public void writeCharSequence(CharSequence s) {
        TextUtils.writeToParcel(s, parcel, 0);
    }

    @Override
    public void writeString(String val) {
        parcel.writeString(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closes the previous field first so its size is final before the new header begins.
        closeField();
        lastKey = fieldId;
        positions.put(lastKey, parcel.dataPosition());

        // Write a placeholder for the size, then the key
        // The real size is written when closeField() is called
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public void closeField() {
        if (lastKey >= 0) {
            // Write the size of the field
            int lastField = lastKey;
            // Example: a field opened at 100 that holds one int has its size at 100, id at 104,
            // int at 108, and ends at 112, so 12 is written. The size includes the header, which
            // lets readField add it straight to readPosition.
            int pos = positions.get(lastField);
            int position = parcel.dataPosition();

            // Back up and write the size
            parcel.setDataPosition(pos);
            parcel.writeInt(position - pos);
            parcel.setDataPosition(position);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // If nothing has been read yet, the sub-reader may run to this reader's end; otherwise it
        // stops at readPosition, the end of the field just found.
        return new ParcelVersionedParcel(
                parcel,
                parcel.dataPosition(),
                (readPosition == startPosition) ? endPosition : readPosition,
                indent + "  ",
                mReadCache,
                mWriteCache,
                mParcelizerCache);
    }

    @Override
    public void writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }
}
