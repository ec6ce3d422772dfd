// Stand-in for the JCE utility class of the outside tag-type codec library (com.b.b.a.h):
// the null-safe equality that the structs' equals() use.
package com.b.b.a;

public final class h {

    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
