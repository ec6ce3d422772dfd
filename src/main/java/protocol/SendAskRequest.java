/*
 * Serializes a send offer as the sender name, item list and transfer key under tags 0, 1 and 2.
 * readFrom reads the tags in the same order that writeTo writes them.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.ArrayList;

/**
 * Request type 5: the sender asks the receiver to take the listed data (SendRequestItem elements)
 * under a transfer key. Tags 0 to 2.
 */
public final class SendAskRequest extends g
{
    public String senderName;
    public ArrayList items;
    public String transferKey;

    static ArrayList cache_items;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(senderName, 0);
        jceoutputstream.a(items, 1);
        jceoutputstream.a(transferKey, 2);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        senderName = jceinputstream.a(0, false);
        // cache_items is built on the first readFrom and is then shared by every later read of any
        // instance. It is a one-element list holding a SendRequestItem, the element type of items.
        if (cache_items == null)
        {
            cache_items = new ArrayList();
            cache_items.add(new SendRequestItem());
        }
        items = (ArrayList) jceinputstream.a((Object) cache_items, 1, false);
        transferKey = jceinputstream.a(2, false);
    }

    public SendAskRequest()
    {
        senderName = "";
        transferKey = "";
    }

    public SendAskRequest(String senderName, ArrayList items, String transferKey)
    {
        this.senderName = senderName;
        this.items = items;
        this.transferKey = transferKey;
    }
}
