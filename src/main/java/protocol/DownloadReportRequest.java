/*
 * Holds a download task's report: user and session ids, retry count, start and end times, result
 * and report type, task id, then a list of RequestItem, an ExtraInfo and a ClientInfo, under tags
 * 0 to 10 used alike by writeTo and readFrom. Reference fields are written only when not null;
 * items, extraInfo and clientInfo start as null.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.ArrayList;

/**
 * The report of one download task's result to the download server.
 */
public final class DownloadReportRequest extends g {

    public String userId = "";
    public String sessionId = "";
    public int retryCount = 0;
    public long startTime = 0;
    public long endTime = 0;
    public int resultCode = 0;
    public int reportType = 0;
    public String taskId = "";
    public ArrayList<RequestItem> items = null;
    public ExtraInfo extraInfo = null;
    public ClientInfo clientInfo = null;

    /**
     * Shared static instances passed as the first argument to the reads of tags 8 to 10;
     * cache_items holds one blank RequestItem, and every instance of this class uses the same
     * three objects.
     */
    static ArrayList<RequestItem> cache_items;
    static {
        cache_items = new ArrayList<RequestItem>();
        cache_items.add(new RequestItem());
    }

    static ExtraInfo cache_extraInfo = new ExtraInfo();

    static ClientInfo cache_clientInfo = new ClientInfo();

    @Override
    public void writeTo(f_2 os) {
        if (userId != null) {
            os.a(userId, 0);
        }
        if (sessionId != null) {
            os.a(sessionId, 1);
        }
        os.a(retryCount, 2);
        os.a(startTime, 3);
        os.a(endTime, 4);
        os.a(resultCode, 5);
        os.a(reportType, 6);
        if (taskId != null) {
            os.a(taskId, 7);
        }
        if (items != null) {
            os.a(items, 8);
        }
        if (extraInfo != null) {
            os.a(extraInfo, 9);
        }
        if (clientInfo != null) {
            os.a(clientInfo, 10);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        userId = is.a(0, false);
        sessionId = is.a(1, false);
        retryCount = is.a(retryCount, 2, false);
        startTime = is.a(startTime, 3, false);
        endTime = is.a(endTime, 4, false);
        resultCode = is.a(resultCode, 5, false);
        reportType = is.a(reportType, 6, false);
        taskId = is.a(7, false);
        // The results are cast back to the field types, so whatever is read for tag 8 is taken as
        // a list of RequestItem.
        items = (ArrayList<RequestItem>) is.a(cache_items, 8, false);
        extraInfo = (ExtraInfo) is.a(cache_extraInfo, 9, false);
        clientInfo = (ClientInfo) is.a(cache_clientInfo, 10, false);
    }
}
