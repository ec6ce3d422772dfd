// Stand-in for the WUP request/reply packet of the outside WUP packet library (com.b.a.a.e_2,
// UniPacket): the attribute set of d_2 plus a version, the servant and the function it calls.
package com.b.a.a;

import com.b.b.a.f_2;

public class e_2 extends d_2 {

    private int version;
    private String servant = "";
    private String func = "";

    public e_2() {
    }

    public void a(int version) {
        this.version = version;
    }

    public void c(String servant) {
        this.servant = servant;
    }

    public void d(String func) {
        this.func = func;
    }

    public String getServantName() {
        return servant;
    }

    public String getFuncName() {
        return func;
    }

    @Override
    public byte[] a() {
        f_2 os = new f_2(encoding);
        os.a(version, 0);
        os.a(servant, 1);
        os.a(func, 2);
        os.a(super.a(), 3);
        return os.a();
    }

    @Override
    public void a(byte[] bytes) {
        com.b.b.a.d_2 is = new com.b.b.a.d_2(bytes, encoding);
        version = is.a(version, 0, true);
        servant = is.a(1, true);
        func = is.a(2, true);
        super.a(is.a(new byte[0], 3, true));
    }
}
