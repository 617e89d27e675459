package com.vivo.renmevex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.renmevex.cast.common.CastConfig;

import host.StandInServiceManager;
import host.StandIns;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QrConnectReportTest {

    @Test
    public void theScannedCodeReportsThePhoneToThePcItNames() throws Exception {
        StandIns.register();
        RuntimeEnvironment.getApplication();
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        // The PC named by the code's lip parameter: this machine.
        HttpServer pc = HttpServer.create(new InetSocketAddress("127.0.0.1", 19199), 0);
        pc.createContext("/notifyConnection", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        pc.start();
        try {
            ConnectModel.getInstance().startConnect("renmevex://connect?ls=true&lip=127.0.0.1&t=qr-token");
            String query = reports.poll(20, TimeUnit.SECONDS);
            assertTrue(query, query.startsWith("phoneIp=") && query.endsWith("&deviceType=phone"));
            assertEquals("qr-token", CastConfig.token);
        } finally {
            pc.stop(0);
        }
    }
}
