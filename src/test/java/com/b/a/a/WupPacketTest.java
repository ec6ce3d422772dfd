package com.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import BELNONOR.ImageAds;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class WupPacketTest {

    @Test
    public void packetRoundTripsAndStructsComeBackByKeyAlone() {
        e_2 out = new e_2();
        ((c_2) out).a("UTF-8");
        out.a(1);
        out.c("info");
        out.d("getUpdatesV2");
        out.a("ad", new ImageAds("p", "l", 2, 30, "t"));
        out.a("list", new ArrayList(Arrays.asList("x", "y")));

        e_2 in = new e_2();
        in.a(out.a());

        assertEquals("getUpdatesV2", in.getFuncName());
        assertEquals(Arrays.asList("x", "y"), in.b("list", new ArrayList(Arrays.asList(""))));
        assertEquals(30, ((ImageAds) in.b("ad", new ImageAds())).showtime);
        assertNull(in.b("missing", ""));

        d_2 attrs = new d_2();
        attrs.a("cloudcmd", new ImageAds("p", "l", 2, 30, "t"));
        d_2 back = new d_2();
        back.a(attrs.a());
        assertEquals("l", ((ImageAds) back.b("cloudcmd")).linkurl);
    }
}
