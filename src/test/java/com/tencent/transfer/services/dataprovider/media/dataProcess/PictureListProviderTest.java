/*
 * Checks the picture list provider: given a folder path in ConfigData.note, it lists the picture
 * files of that folder and its subfolders as ItemBase entries of one DataList. Each item holds the
 * file name in mimeType, the byte count in fileSize and, as title, the MD5 hex of the name
 * followed by the size. A text file in the same folder is left out, and an upper-case .PNG
 * extension still counts as a picture.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.access.ConfigData;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.wscl.crypto.MD5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureListProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Pictures in the assigned folder and its subfolders are listed; other files are not. */
    @Test
    public void listsThePicturesOfTheAssignedFolder() throws IOException {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // Sizes differ so each item's fileSize can be told apart: 2048 at the root, 10 in a
        // subfolder, 5 for the text file.
        write(folder.getRoot(), "a.jpg", 2048);
        write(folder.newFolder("album"), "b.PNG", 10);
        write(folder.getRoot(), "notes.txt", 5);

        IDataProvider provider = DataProviderFactory.getDataProvider(DataType.DATA_PICTURE_LIST,
                RuntimeEnvironment.getApplication());
        ConfigData args = new ConfigData();
        args.note = folder.getRoot().getPath();
        provider.init(0, 0, args);
        DataResponse response = provider.getData(10);

        // DATA_STATUS_END on the first response means the whole list came back in one getData
        // call.
        assertEquals(DataStatus.DATA_STATUS_END, response.getStatus().getStatus());
        Set<String> listed = new TreeSet<String>();
        for (ItemBase item : (List<ItemBase>) ((DataList) response.getValue()).getItems()) {
            // Each item becomes one "name size title" string; the TreeSet makes the comparison
            // ignore order.
            listed.add(item.mimeType + " " + item.fileSize + " " + item.title);
        }
        Set<String> expected = new TreeSet<String>();
        // The title for a.jpg is the MD5 hex of "a.jpg" followed by "2048", that is of
        // "a.jpg2048".
        expected.add("a.jpg 2048 " + MD5Util.md5Hex("a.jpg2048"));
        expected.add("b.PNG 10 " + MD5Util.md5Hex("b.PNG10"));
        assertEquals(expected, listed);
    }

    /**
     * Writes size zero bytes to dir/name, so only the file's name and length matter.
     */
    private static void write(File dir, String name, int size) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(new byte[size]);
        out.close();
    }
}
