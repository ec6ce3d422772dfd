// Stand-in for the JCE output stream of the outside tag-type codec library (com.b.b.a.f_2).
// Each field is written as a head (tag byte, type byte) and then its value; see d_2 for reading.
// Null values write nothing, so they read back as an absent field.
package com.b.b.a;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class f_2 {

    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int STRING = 4;
    static final int BYTES = 5;
    static final int LIST = 6;
    static final int MAP = 7;
    static final int STRUCT_BEGIN = 8;
    static final int STRUCT_END = 9;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);
    private Charset charset = StandardCharsets.UTF_8;

    public f_2() {
    }

    public f_2(String encoding) {
        charset = Charset.forName(encoding);
    }

    public byte[] a() {
        return buf.toByteArray();
    }

    /**
     * The head is always two bytes, tag then type. The library writes a single byte for tags below
     * 15, with the tag in the high four bits.
     */
    private void head(int tag, int type) throws IOException {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        out.writeByte(tag);
        out.writeByte(type);
    }

    public void b(byte v, int tag) {
        try {
            head(tag, BYTE);
            out.writeByte(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void a(boolean v, int tag) {
        b((byte) (v ? 1 : 0), tag);
    }

    public void a(short v, int tag) {
        try {
            head(tag, SHORT);
            out.writeShort(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This always writes four bytes. The library writes an int that fits a short or a byte in that
     * smaller form, and writes zero as a head alone, so this stub's output is not the library's
     * bytes.
     */
    public void a(int v, int tag) {
        try {
            head(tag, INT);
            out.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void a(long v, int tag) {
        try {
            head(tag, LONG);
            out.writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The length is always four bytes here. The library uses a one-byte length for strings shorter
     * than 256 bytes.
     */
    public void a(String v, int tag) {
        if (v == null) {
            return;
        }
        byte[] data = v.getBytes(charset);
        try {
            head(tag, STRING);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void a(byte[] v, int tag) {
        if (v == null) {
            return;
        }
        try {
            head(tag, BYTES);
            out.writeInt(v.length);
            out.write(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A null list is written as an empty one, so a required list tag still reads back. */
    public void a(Collection v, int tag) {
        try {
            head(tag, LIST);
            out.writeInt(v == null ? 0 : v.size());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (v != null) {
            for (Object element : v) {
                element(element, 0);
            }
        }
    }

    public void a(Map v, int tag) {
        if (v == null) {
            return;
        }
        try {
            head(tag, MAP);
            out.writeInt(v.size());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object entry : v.entrySet()) {
            element(((Map.Entry) entry).getKey(), 0);
            element(((Map.Entry) entry).getValue(), 1);
        }
    }

    public void a(g v, int tag) {
        if (v == null) {
            return;
        }
        try {
            head(tag, STRUCT_BEGIN);
            v.writeTo(this);
            head(0, STRUCT_END);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void element(Object v, int tag) {
        if (v == null) {
            throw new IllegalArgumentException("null element");
        }
        a(v, tag);
    }

    /** Writes a value whose type is only known at run time (list elements, map entries). */
    public void a(Object v, int tag) {
        if (v == null) {
            return;
        } else if (v instanceof Byte) {
            b((Byte) v, tag);
        } else if (v instanceof Short) {
            a(((Short) v).shortValue(), tag);
        } else if (v instanceof Integer) {
            a(((Integer) v).intValue(), tag);
        } else if (v instanceof Long) {
            a(((Long) v).longValue(), tag);
        } else if (v instanceof String) {
            a((String) v, tag);
        } else if (v instanceof byte[]) {
            a((byte[]) v, tag);
        } else if (v instanceof Collection) {
            a((Collection) v, tag);
        } else if (v instanceof Map) {
            a((Map) v, tag);
        } else if (v instanceof g) {
            a((g) v, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + v.getClass().getName());
        }
    }
}
