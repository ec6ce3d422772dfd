// Stand-in for the JCE input stream of the outside tag-type codec library (com.b.b.a.d_2).
// Reads back what f_2 wrote: fields are looked up by tag (in rising tag order, skipping the
// fields nobody asks for); a missing field gives the caller's default, or throws when required.
// Lists, maps and structs are read after a template: a list with one sample element, a map with
// one sample pair, or a struct whose class gives the new instance.
package com.b.b.a;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {

    private final byte[] data;
    private int pos;
    private Charset charset = StandardCharsets.UTF_8;

    public d_2(byte[] bytes) {
        data = bytes;
        pos = 0;
    }

    public d_2(byte[] bytes, String encoding) {
        this(bytes);
        charset = Charset.forName(encoding);
    }

    public byte a(byte def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (byte) readIntegral(type);
    }

    public boolean a(boolean def, int tag, boolean required) {
        return a((byte) (def ? 1 : 0), tag, required) != 0;
    }

    public short a(short def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (short) readIntegral(type);
    }

    public int a(int def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (int) readIntegral(type);
    }

    public long a(long def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : readIntegral(type);
    }

    public String a(int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (String) readValue(type, "");
    }

    public byte[] a(byte[] template, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (byte[]) readValue(type, template);
    }

    /** Returns a new struct of the template's class, filled from the stream. */
    public g a(g template, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (g) readValue(type, template);
    }

    public Object a(Object template, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : readValue(type, template);
    }

    /**
     * Moves to the field with this tag and returns its type, or -1 when the struct (or the data)
     * holds no such field: a higher tag or the struct's end comes first.
     */
    private int find(int tag, boolean required) {
        // Heads are always two bytes here, tag then type, so each step of this scan moves two
        // bytes. The library's stream reads a one-byte head for tags below 15, with the tag in the
        // high four bits and the type in the low four.
        while (pos + 1 < data.length) {
            int t = data[pos] & 0xff;
            int type = data[pos + 1];
            if (type == f_2.STRUCT_END || t > tag) {
                break;
            }
            pos += 2;
            if (t == tag) {
                return type;
            }
            skip(type);
        }
        if (required) {
            throw new IllegalStateException("required tag " + tag + " not found");
        }
        return -1;
    }

    private int nextHead() {
        if (pos + 1 >= data.length) {
            throw new IllegalStateException("data ends inside a field");
        }
        int type = data[pos + 1];
        pos += 2;
        return type;
    }

    private void skip(int type) {
        switch (type) {
        case f_2.BYTE:
            pos += 1;
            break;
        case f_2.SHORT:
            pos += 2;
            break;
        case f_2.INT:
            pos += 4;
            break;
        case f_2.LONG:
            pos += 8;
            break;
        case f_2.STRING:
        case f_2.BYTES:
            int len = readInt();
            pos += len;
            break;
        case f_2.LIST:
        case f_2.MAP:
            int count = readInt() * (type == f_2.MAP ? 2 : 1);
            for (int i = 0; i < count; i++) {
                skip(nextHead());
            }
            break;
        case f_2.STRUCT_BEGIN:
            skipToStructEnd();
            break;
        default:
            throw new IllegalStateException("unknown field type " + type);
        }
        if (pos > data.length) {
            throw new IllegalStateException("data ends inside a field");
        }
    }

    private void skipToStructEnd() {
        int type;
        while ((type = nextHead()) != f_2.STRUCT_END) {
            skip(type);
        }
    }

    private long readNumber(int size) {
        if (pos + size > data.length) {
            throw new IllegalStateException("data ends inside a field");
        }
        long v = 0;
        for (int i = 0; i < size; i++) {
            v = (v << 8) | (data[pos++] & 0xff);
        }
        return v;
    }

    private int readInt() {
        int len = (int) readNumber(4);
        if (len < 0 || len > data.length - pos) {
            throw new IllegalStateException("bad length " + len);
        }
        return len;
    }

    /**
     * Any of the four integer types passes here and the caller narrows it, so a long 300 read as a
     * byte gives (byte) 300 = 44. The library's stream throws a type mismatch when the written
     * type is wider than the field being read.
     */
    private long readIntegral(int type) {
        switch (type) {
        case f_2.BYTE:
            return (byte) readNumber(1);
        case f_2.SHORT:
            return (short) readNumber(2);
        case f_2.INT:
            return (int) readNumber(4);
        case f_2.LONG:
            return readNumber(8);
        default:
            throw new IllegalStateException("type " + type + " is not an integer");
        }
    }

    private static void expect(int type, int wanted) {
        if (type != wanted) {
            throw new IllegalStateException("type " + type + " found where " + wanted + " is wanted");
        }
    }

    private Object readValue(int type, Object template) {
        if (template instanceof Byte) {
            return (byte) readIntegral(type);
        } else if (template instanceof Short) {
            return (short) readIntegral(type);
        } else if (template instanceof Integer) {
            return (int) readIntegral(type);
        } else if (template instanceof Long) {
            return readIntegral(type);
        } else if (template instanceof String) {
            expect(type, f_2.STRING);
            int len = readInt();
            String s = new String(data, pos, len, charset);
            pos += len;
            return s;
        } else if (template instanceof byte[]) {
            expect(type, f_2.BYTES);
            int len = readInt();
            byte[] v = new byte[len];
            System.arraycopy(data, pos, v, 0, len);
            pos += len;
            return v;
        } else if (template instanceof List) {
            expect(type, f_2.LIST);
            int count = readInt();
            Object sample = ((List) template).get(0);
            ArrayList list = new ArrayList();
            for (int i = 0; i < count; i++) {
                list.add(readValue(nextHead(), sample));
            }
            return list;
        } else if (template instanceof Map) {
            expect(type, f_2.MAP);
            int count = readInt();
            Map.Entry sample = (Map.Entry) ((Map) template).entrySet().iterator().next();
            HashMap map = new HashMap();
            for (int i = 0; i < count; i++) {
                Object key = readValue(nextHead(), sample.getKey());
                map.put(key, readValue(nextHead(), sample.getValue()));
            }
            return map;
        } else if (template instanceof g) {
            expect(type, f_2.STRUCT_BEGIN);
            g struct;
            try {
                struct = (g) template.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + template.getClass().getName(), e);
            }
            struct.readFrom(this);
            skipToStructEnd();
            return struct;
        }
        throw new IllegalArgumentException("cannot read into "
                + (template == null ? "null" : template.getClass().getName()));
    }
}
