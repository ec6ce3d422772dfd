// Stand-in for the JCE struct base of the outside tag-type codec library (com.b.b.a.g): a struct
// writes its fields by tag through f_2 and reads them back by tag through d_2.
package com.b.b.a;

public abstract class g {

    public abstract void writeTo(f_2 os);

    public abstract void readFrom(d_2 is);

    public byte[] toByteArray() {
        f_2 os = new f_2();
        writeTo(os);
        return os.a();
    }

    public void display(StringBuilder sb, int level) {
    }
}
