package parcel;

import androidx.collection.ArrayMap;

/**
 * Keeps the caches that a parcel shares with its children; subclasses lay out the field blocks.
 */
public abstract class ParcelBase {
    public final ArrayMap mReadCache;
    public final ArrayMap mWriteCache;
    public final ArrayMap typeMap;

    public ParcelBase(final ArrayMap readCache, final ArrayMap writeCache, final ArrayMap typeCache) {
        this.mReadCache = readCache;
        this.mWriteCache = writeCache;
        this.typeMap = typeCache;
    }

    public abstract ParcelBase createChild();

    public abstract boolean seekField(int fieldId);

    public abstract void writeField(int fieldId);
}
