package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import BELNONOR.MAP_SUI;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.MAP_SUI_ITEM;

import com.b.b.a.d_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JceRoundTripTest {

    @Test
    public void nestedStructWithListRoundTrips() {
        DeviceRequest req = new DeviceRequest();
        req.device = new DeviceInfo();
        req.device.title = "Zoë";
        req.device.timestamp = 1L << 40;
        req.device.tagList = new ArrayList(Arrays.asList(3, -7));
        req.device.versionCode = 12;
        req.device.note = null;
        req.sequence = 99;
        req.priority = -1;

        DeviceRequest back = new DeviceRequest();
        back.readFrom(new d_2(req.toByteArray()));

        assertEquals("Zoë", back.device.title);
        assertEquals(1L << 40, back.device.timestamp);
        assertEquals(Arrays.asList(3, -7), back.device.tagList);
        assertEquals(12, back.device.versionCode);
        assertNull(back.device.note);
        assertEquals(99, back.sequence);
        assertEquals(-1, back.priority);
    }

    @Test
    public void listOfStructsGivesOneNewInstanceEach() {
        ListResult list = new ListResult();
        list.items = new ArrayList();
        for (String name : new String[] {"a", "b"}) {
            ItemWithBlob item = new ItemWithBlob();
            item.key = new NameRecord();
            item.key.name = name;
            item.blob = name.getBytes();
            list.items.add(item);
        }

        ListResult back = new ListResult();
        back.readFrom(new d_2(list.toByteArray()));

        ItemWithBlob first = (ItemWithBlob) back.items.get(0);
        ItemWithBlob second = (ItemWithBlob) back.items.get(1);
        assertNotSame(first, second);
        assertEquals("a", first.key.name);
        assertEquals("b", second.key.name);
        assertArrayEquals("b".getBytes(), second.blob);
    }

    @Test
    public void mapsInsideListsRoundTrip() {
        MAP_SUI sui = new MAP_SUI();
        Map ikv = new HashMap();
        ikv.put(1002, 5);
        sui.setIkv(ikv);
        MAP_SUI_ITEM item = new MAP_SUI_ITEM();
        Map skv = new HashMap();
        skv.put(2, "lc");
        item.setSkv(skv);
        item.setSui(new ArrayList(Arrays.asList(sui)));
        MAP_SUI_DETAIL detail = new MAP_SUI_DETAIL(new ArrayList(Arrays.asList(item)));

        MAP_SUI_DETAIL back = new MAP_SUI_DETAIL();
        back.readFrom(new d_2(detail.toByteArray()));

        MAP_SUI_ITEM backItem = (MAP_SUI_ITEM) back.sui_list.get(0);
        assertEquals(skv, backItem.skv);
        assertNull(backItem.ikv);
        assertEquals(ikv, ((MAP_SUI) backItem.sui.get(0)).ikv);
    }

    @Test
    public void missingRequiredTagThrows() {
        RawData empty = new RawData();
        try {
            empty.readFrom(new d_2(new byte[0]));
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
