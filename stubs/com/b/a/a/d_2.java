// Stand-in for the WUP attribute set of the outside WUP packet library (com.b.a.a.d_2,
// UniAttribute): named values, each kept as its JCE encoding under the name of its type, so that
// a struct can be read back by key alone (the struct's class is rebuilt from that name).
package com.b.a.a;

import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.HashMap;
import java.util.Map;

public class d_2 extends c_2 {

    /** key -> (type name -> encoded value) */
    protected HashMap<String, HashMap<String, byte[]>> data = new HashMap<String, HashMap<String, byte[]>>();

    public d_2() {
    }

    /** Puts a value under a key. */
    public void a(String key, Object value) {
        if (key == null || value == null) {
            throw new IllegalArgumentException("null key or value");
        }
        f_2 os = new f_2(encoding);
        os.a(value, 0);
        HashMap<String, byte[]> entry = new HashMap<String, byte[]>();
        entry.put(typeName(value), os.a());
        data.put(key, entry);
    }

    /** Encodes all values. */
    public byte[] a() {
        f_2 os = new f_2(encoding);
        os.a(data, 0);
        return os.a();
    }

    /** Replaces the values with those decoded from bytes. */
    public void a(byte[] bytes) {
        HashMap<String, byte[]> sampleEntry = new HashMap<String, byte[]>();
        sampleEntry.put("", new byte[0]);
        HashMap<String, HashMap<String, byte[]>> sample = new HashMap<String, HashMap<String, byte[]>>();
        sample.put("", sampleEntry);
        data = (HashMap<String, HashMap<String, byte[]>>) new com.b.b.a.d_2(bytes, encoding).a((Object) sample, 0, true);
    }

    /** Gets the value of a key, read after the template; null when the key is absent. */
    public Object b(String key, Object template) {
        HashMap<String, byte[]> entry = data.get(key);
        if (entry == null || entry.isEmpty()) {
            return null;
        }
        byte[] value = entry.values().iterator().next();
        return new com.b.b.a.d_2(value, encoding).a(template, 0, true);
    }

    /** Gets the value of a key with a template rebuilt from the type name stored with it. */
    public Object b(String key) {
        HashMap<String, byte[]> entry = data.get(key);
        if (entry == null || entry.isEmpty()) {
            return null;
        }
        return b(key, template(entry.keySet().iterator().next()));
    }

    private static String typeName(Object value) {
        if (value instanceof g) {
            return value.getClass().getName();
        } else if (value instanceof Map) {
            return "map";
        } else if (value instanceof java.util.Collection) {
            return "list";
        } else if (value instanceof byte[]) {
            return "bytes";
        }
        return value.getClass().getSimpleName();
    }

    private static Object template(String typeName) {
        if ("String".equals(typeName)) {
            return "";
        } else if ("Integer".equals(typeName)) {
            return 0;
        } else if ("Long".equals(typeName)) {
            return 0L;
        } else if ("Short".equals(typeName)) {
            return (short) 0;
        } else if ("Byte".equals(typeName)) {
            return (byte) 0;
        } else if ("bytes".equals(typeName)) {
            return new byte[0];
        }
        try {
            return Class.forName(typeName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("a " + typeName + " is read only with a template", e);
        }
    }
}
