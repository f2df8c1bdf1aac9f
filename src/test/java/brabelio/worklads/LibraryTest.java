/*
 * Checks two library pieces alone: VersionedParcel's numbered field blocks, written and then found
 * by id, including blocks nested through a child parcel, and ServiceCall's delivery of a status
 * the service reports later.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.service.zah;
import com.google.android.gms.common.internal.service.zal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcel.VersionedParcel;

import request.ServiceCall;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /** Field blocks written, then found by id, skipping others, in a child parcel too; a missing id is not found. */
    @Test
    public void versionedParcelFindsItsFieldBlocks() {
        Parcel parcel = Parcel.obtain();
        VersionedParcel out = new VersionedParcel(parcel);
        // Written layout: field 1 holds 11, field 2 a child whose field 1 holds 21 and field 2 a
        // string, and field 4 a long; no field 3 exists.
        out.writeField(1);
        parcel.writeInt(11);
        out.writeField(2);
        VersionedParcel child = out.createChild();
        child.writeField(1);
        parcel.writeInt(21);
        child.writeField(2);
        parcel.writeString("inner");
        out.writeField(4);
        parcel.writeLong(44L);

        // Reading restarts at the beginning with a fresh reader over the same parcel.
        parcel.setDataPosition(0);
        VersionedParcel in = new VersionedParcel(parcel);
        assertTrue(in.seekField(2));
        VersionedParcel inner = in.createChild();
        assertTrue(inner.seekField(2));
        assertEquals("inner", parcel.readString());
        // A missing id gives false yet leaves the reader able to find the later field 4.
        assertFalse(in.seekField(3));
        assertTrue(in.seekField(4));
        assertEquals(44L, parcel.readLong());
        parcel.recycle();
    }

    @Test
    public void serviceCallDeliversTheReportedStatus() throws Exception {
        zal service = new zal();
        ServiceCall call = new ServiceCall(new Api(), new GoogleApiClient());
        call.doExecute(new zah(service));
        assertNull(call.result);
        // doExecute alone sets no result; the code the service callback reports, 8 here, becomes
        // the Status result.
        service.callback.zab(8);
        assertEquals(8, ((Status) call.result).statusCode);
    }
}
