// Stand-in for the JCE displayer of the outside tag-type codec library (com.b.b.a.b_2): appends
// a struct's fields to a StringBuilder as readable text, one "name: value" line each, indented
// by the nesting level; structs inside lists and maps are shown through their own display().
package com.b.b.a;

import java.util.Collection;
import java.util.Map;

public class b_2 {

    private final StringBuilder sb;
    private final int level;

    public b_2(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public b_2 a(Map v, String name) {
        return line(name, v);
    }

    public b_2 a(Collection v, String name) {
        return line(name, v);
    }

    private b_2 line(String name, Object v) {
        indent(level);
        sb.append(name).append(": ");
        value(v);
        sb.append('\n');
        return this;
    }

    private void value(Object v) {
        if (v instanceof g) {
            sb.append("{\n");
            ((g) v).display(sb, level + 1);
            indent(level);
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object element : (Collection) v) {
                sb.append(sep);
                value(element);
                sep = ", ";
            }
            sb.append(']');
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Object entry : ((Map) v).entrySet()) {
                sb.append(sep);
                value(((Map.Entry) entry).getKey());
                sb.append('=');
                value(((Map.Entry) entry).getValue());
                sep = ", ";
            }
            sb.append('}');
        } else {
            sb.append(v);
        }
    }

    private void indent(int n) {
        for (int i = 0; i < n; i++) {
            sb.append('\t');
        }
    }
}
