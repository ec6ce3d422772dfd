// Stand-in for the base of the outside WUP packet library (com.b.a.a.c_2): holds the charset
// that the packet's strings are written and read with.
package com.b.a.a;

public class c_2 {

    protected String encoding = "UTF-8";

    public void a(String encoding) {
        this.encoding = encoding;
    }
}
