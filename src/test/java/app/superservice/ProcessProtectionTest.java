package app.superservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.ServiceManager;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.common.SpServer;

import host.StandInServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
public class ProcessProtectionTest {

    @Test
    public void protectRecordsReachTheServiceAndAreRemoved() {
        SpServer service = new SpServer();
        ServiceManager.addService("sps_rms", service);
        SpServerProxy proxy = (SpServerProxy) SpServerStub.asInterface(ServiceManager.checkService("sps_rms"));
        SpProtectRecord record = new SpProtectRecord();
        record.pkgName = "com.vivo.renmevex";
        record.procName = "com.vivo.renmevex";
        record.uid = 10123;
        record.speedUpProtectLevel = 3;
        record.timeout = 720;
        ArrayList<SpProtectRecord> list = new ArrayList<>();
        list.add(record);
        SpCallerRecord caller = new SpCallerRecord(10123, 42, "com.vivo.renmevex");

        assertTrue(proxy.addProtectList(caller, list));
        SpProtectRecord held = service.protectRecords.get("com.vivo.renmevex").get(0);
        assertEquals(record, held);
        assertEquals(3, held.speedUpProtectLevel);
        assertEquals(720, held.timeout);

        assertTrue(proxy.removeAllProtect(caller));
        assertFalse(service.protectRecords.containsKey("com.vivo.renmevex"));
        assertFalse(proxy.removeAllProtect(caller));
    }
}
