package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.StandIns;
import host.StandInServiceManager;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import mibera.net.PcServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
public class GarlaVexLiveDataTest {

    @After
    public void tearDown() {
        PcServer.channel = null;
    }

    @Test
    public void registersSetsLiveStateAndForwardsLiveDataToThePc() throws Exception {
        StandIns.register();
        EmbeddedChannel pc = new EmbeddedChannel();
        PcServer.channel = pc;
        GarlaVexClient client = new GarlaVexClient();

        client.register();
        assertEquals(1, StandIns.garlaVex.callbacks.size());
        assertTrue(client.setLiveState(true));
        assertEquals(1, StandIns.garlaVex.liveState);

        StandIns.garlaVex.pushGameData(4321, "com.example.game", "{\"4\":\"1\"}");
        assertNull(pc.readOutbound());
        StandIns.garlaVex.pushGameData(4321, "com.example.game", "{\"207\":\"kill\"}");
        TextWebSocketFrame frame = pc.readOutbound();
        assertEquals("LIVE_DATA:{\"pkg\":\"com.example.game\",\"pid\":4321,\"data\":{\"207\":\"kill\"}}", frame.text());
    }
}
