// Stand-in for the JCE displayer of the outside tag-type codec library (com.b.b.a.b_2): appends
// a struct's fields to a StringBuilder as readable text, one "name: value" line each, indented
// by the nesting level.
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
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append(name).append(": ").append(v).append('\n');
        return this;
    }
}
