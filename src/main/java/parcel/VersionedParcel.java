/*
 * Reads and writes numbered fields as records in an Android Parcel, each record starting with an
 * int size, which counts its 8-byte header, and an int field id. writeField back-patches the
 * previous record's size when the next one begins. seekField walks the records forward from
 * position until it finds the id or passes it in string order. createChild opens a nested view
 * that shares the three caches and indents the prefix by two spaces.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import util.StringUtil;

public final class VersionedParcel extends ParcelBase {
    public final int endPosition;
    public int nextKey;
    public final Parcel parcel;
    public int position;
    public final String prefix;
    public final int startPosition;
    public int currentField = -1;
    public final SparseIntArray offsets = new SparseIntArray();

    public VersionedParcel(Parcel parcel) {
        // The top-level view spans from the parcel's current position to its data size.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public VersionedParcel(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap typeCache) {
        super(readCache, writeCache, typeCache);
        this.nextKey = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    @Override
    public final VersionedParcel createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int end = this.position;
        // The child ends at the current record position, or at the parent's end when no record has
        // been read yet.
        if (end == this.startPosition) {
            end = this.endPosition;
        }
        return new VersionedParcel(parcel, dataPosition, end, StringUtil.appendAll(new StringBuilder(), this.prefix, "  "), this.mReadCache, this.mWriteCache, this.typeMap);
    }

    @Override
    public final boolean seekField(int fieldId) {
        // nextKey starts at -1, and "-1" sorts before any id made of digits, so the first pass
        // reads a header; for id 3, '-' sorts before '3'.
        while (this.position < this.endPosition) {
            int key = this.nextKey;
            if (key == fieldId) {
                return true;
            }
            // fields are ordered by the string form of their id
            if (String.valueOf(key).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            int size = parcel.readInt();
            this.nextKey = parcel.readInt();
            // The size includes the header, so this jumps to the start of the next record.
            this.position += size;
        }
        return this.nextKey == fieldId;
    }

    @Override
    public final void writeField(int fieldId) {
        int previous = this.currentField;
        SparseIntArray sparseIntArray = this.offsets;
        Parcel parcel = this.parcel;
        if (previous >= 0) {
            // patch the size of the previous field
            int start = sparseIntArray.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.currentField = fieldId;
        sparseIntArray.put(fieldId, parcel.dataPosition());
        // The size is a 0 placeholder until the next writeField call patches it.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
