/*
 * Describes a record of fourteen fields that writeTo writes under tags 0 to 13 in declaration
 * order and readFrom reads back under the same tags. Only note can be left out of the output, when
 * it is null. DeviceRequest and TaskRecord embed this type, so a tag change here alters their data
 * too.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import java.util.ArrayList;

public final class DeviceInfo extends g
{
    public String title;
    public String author;
    public long timestamp;
    public String url;
    public String summary;
    public String category;
    /**
     * tagList starts null; the template used when reading it holds one Integer.
     */
    public ArrayList tagList;
    public short versionCode;
    public short flags;
    public int sizeBytes;
    public int count;
    public int level;
    public short mode;
    public String note;
    
    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(title, 0);
        jceoutputstream.a(author, 1);
        jceoutputstream.a(timestamp, 2);
        jceoutputstream.a(url, 3);
        jceoutputstream.a(summary, 4);
        jceoutputstream.a(category, 5);
        jceoutputstream.a(tagList, 6);
        jceoutputstream.a(versionCode, 7);
        jceoutputstream.a(flags, 8);
        jceoutputstream.a(sizeBytes, 9);
        jceoutputstream.a(count, 10);
        jceoutputstream.a(level, 11);
        jceoutputstream.a(mode, 12);
        // note starts empty, not null, so it is left out only when a caller sets it to null.
        if(note != null)
        {
            jceoutputstream.a(note, 13);
        }
    }
    
    @Override
    public void readFrom(d_2 jceinputstream)
    {
        title = jceinputstream.a(0, true);
        author = jceinputstream.a(1, true);
        timestamp = jceinputstream.a(timestamp, 2, true);
        url = jceinputstream.a(3, true);
        summary = jceinputstream.a(4, true);
        category = jceinputstream.a(5, true);
        // Template element tells the stream which element type the list holds
        if(cache_DeviceInfo_tagList == null)
        {
            // The list is built on the first read only and then shared by every instance.
            cache_DeviceInfo_tagList = new ArrayList();
            cache_DeviceInfo_tagList.add(Integer.valueOf(0));
        }
        tagList = (ArrayList)jceinputstream.a((Object)cache_DeviceInfo_tagList, 6, true);
        versionCode = jceinputstream.a(versionCode, 7, true);
        flags = jceinputstream.a(flags, 8, true);
        sizeBytes = jceinputstream.a(sizeBytes, 9, true);
        count = jceinputstream.a(count, 10, true);
        // Tags 0 to 10 are read with the flag true; tags 11 to 13 with false.
        level = jceinputstream.a(level, 11, false);
        mode = jceinputstream.a(mode, 12, false);
        note = jceinputstream.a(13, false);
    }
    
    public DeviceInfo()
    {
        title = "";
        author = "";
        timestamp = 0L;
        url = "";
        summary = "";
        category = "";
        tagList = null;
        versionCode = 0;
        flags = 0;
        sizeBytes = 0;
        count = 0;
        level = 0;
        mode = 0;
        note = "";
    }
    
    static ArrayList cache_DeviceInfo_tagList;
}
