/*
 * Holds six strings and one int, age, written under tags 0 to 6 in declaration order and read back
 * under the same tags with the flag true for each. ItemList uses it as the element type of its
 * list, and every string starts empty rather than null.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ItemDetail extends g
{
    public String name;
    public String owner;
    public String email;
    public int age;
    public String city;
    public String country;
    public String phone;
    
    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(name, 0);
        jceoutputstream.a(owner, 1);
        jceoutputstream.a(email, 2);
        // age, tag 3, is the only non-string field.
        jceoutputstream.a(age, 3);
        jceoutputstream.a(city, 4);
        jceoutputstream.a(country, 5);
        jceoutputstream.a(phone, 6);
    }
    
    @Override
    public void readFrom(d_2 jceinputstream)
    {
        name = jceinputstream.a(0, true);
        owner = jceinputstream.a(1, true);
        email = jceinputstream.a(2, true);
        age = jceinputstream.a(age, 3, true);
        city = jceinputstream.a(4, true);
        country = jceinputstream.a(5, true);
        phone = jceinputstream.a(6, true);
    }
    
    public ItemDetail()
    {
        name = "";
        owner = "";
        email = "";
        age = 0;
        city = "";
        country = "";
        phone = "";
    }
}
