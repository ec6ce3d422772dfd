/*
 * Checks ProtocolServiceImpl by feeding the bytes from one instance's createPackage into another
 * instance's receiveResp and reading the resulting PacketState. In that state, readPos holds the
 * received packet type, next holds the packet expected after it, and attachment holds the decoded
 * content. Each test builds its own sender and receiver from setting(), so tests share nothing but
 * AppContextHolder, which setUp fills first.
 */
package com.tencent.transfer.services.protocolsrv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.entity.BinaryRecord;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.protocolsrv.model.PacketState;
import com.tencent.transfer.services.protocolsrv.model.ProtocolDataPacket;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolRoundTripTest {

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
    }

    /**
     * Both ends get the same name and target path and differ only in sync type; the target path
     * comes back on the receiving side as the header's device id.
     */
    private static ProtocolSetting setting(int syncType) {
        ProtocolSetting setting = new ProtocolSetting();
        setting.setName("sender");
        setting.setTargetPath("imei-1");
        setting.setSyncType(syncType);
        return setting;
    }

    @Test
    public void syncInitSignalCarriesSyncTypeAndDevice() {
        ProtocolService sender = new ProtocolServiceImpl();
        ProtocolService receiver = new ProtocolServiceImpl();
        // Sync type 1 + 8 = 9 is sent and must arrive unchanged in packet.syncType, whatever the
        // receiver's own setting of 0.
        sender.setSetting(setting(1 + 8));
        receiver.setSetting(setting(0));

        // createPackage with a null wrapper builds a packet without data, and its data field holds
        // the bytes a peer would read.
        byte[] wire = sender.createPackage(112, null).data;
        PacketState state = receiver.receiveResp(wire);

        assertEquals(112, state.readPos);
        assertEquals(ProtocolPacketType.TYPE_PACKAGE_COMMAND, state.next);
        ProtocolDataPacket packet = (ProtocolDataPacket) state.attachment;
        assertEquals(9, packet.syncType);
        assertEquals("imei-1", packet.header.deviceId);
    }

    @Test
    public void stuffReplyCarriesLastReceivedSequence() {
        ProtocolService sender = new ProtocolServiceImpl();
        ProtocolService receiver = new ProtocolServiceImpl();
        sender.setSetting(setting(1));
        receiver.setSetting(setting(1));
        // two sequenced packets reach the receiver; its stuff reply acknowledges the second
        receiver.receiveResp(sender.createPackage(112, null).data);
        receiver.receiveResp(sender.createPackage(101, null).data);

        // The receiver's 123 reply is decoded by the original sender's receiveResp, which exposes
        // the acknowledged sequence as value.
        PacketState state = sender.receiveResp(receiver.createPackage(123, null).data);

        assertEquals(123, state.readPos);
        assertEquals(2, ((ProtocolDataPacket) state.attachment).value);
    }

    @Test
    public void contactDataPacketRoundTrip() {
        ProtocolService sender = new ProtocolServiceImpl();
        ProtocolService receiver = new ProtocolServiceImpl();
        sender.setSetting(setting(1));
        receiver.setSetting(setting(1));
        // A single vCard record under key "7"; the list's count is set to match its one item.
        BinaryRecord vcard = new BinaryRecord();
        vcard.setKey("7");
        vcard.setValue("BEGIN:VCARD\nFN:Ann\nEND:VCARD".getBytes());
        DataList contacts = new DataList();
        contacts.setItems(new ArrayList(Collections.singletonList(vcard)));
        contacts.setCount(1);
        DataWrapper wrapper = new DataWrapper();
        wrapper.setValue(contacts);

        // Packet type 1 carries the wrapped DataList, so after decoding, attachment is a DataList
        // whose first record must keep the original key and bytes.
        PacketState state = receiver.receiveResp(sender.createPackage(1, wrapper).data);

        assertEquals(1, state.readPos);
        assertEquals(ProtocolPacketType.TYPE_PACKAGE_DATA, state.next);
        BinaryRecord got = (BinaryRecord) ((DataList) state.attachment).getItems().get(0);
        assertEquals("7", got.getKey());
        assertArrayEquals(vcard.getValue(), got.getValue());
    }

    @Test
    public void corruptBytesGiveNoPacket() {
        ProtocolService receiver = new ProtocolServiceImpl();
        receiver.setSetting(setting(1));
        // Eight arbitrary bytes must decode to null, not to a PacketState and not to an exception.
        assertNull(receiver.receiveResp(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
    }
}
