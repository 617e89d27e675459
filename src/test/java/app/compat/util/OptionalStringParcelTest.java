package app.compat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nullable-string layout that the super-process records write into their parcels. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStringParcelTest {
    @Test
    public void stringsRoundTripAndEmptyReadsBackAsNull() {
        Parcel parcel = Parcel.obtain();
        DeviceCompatUtils.writeOptionalString(parcel, "com.vivo.renmevex");
        DeviceCompatUtils.writeOptionalString(parcel, "");
        DeviceCompatUtils.writeOptionalString(parcel, null);
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        assertEquals("com.vivo.renmevex", DeviceCompatUtils.readOptionalString(parcel));
        assertNull(DeviceCompatUtils.readOptionalString(parcel));
        assertNull(DeviceCompatUtils.readOptionalString(parcel));
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }
}
