package com.tencent.transfer.tool;

import static org.junit.Assert.assertEquals;

import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.services.dataprovider.media.dataProcess.PictureListProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ScanFileTest {

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void pictureListHoldsThePicturesUnderTheCameraFolders() throws Exception {
        File camera = new File(PictureListProvider.getDefaultPicturePath()[0]);
        write(new File(camera, "a.jpg"), 10);
        write(new File(camera, "trip/b.PNG"), 20);
        write(new File(camera, "notes.txt"), 30);

        List items = new PictureListProvider(RuntimeEnvironment.getApplication()).getAllEntityId();

        TreeSet<String> found = new TreeSet<>();
        for (Object item : items) {
            found.add(((ItemBase) item).filePath + ":" + ((ItemBase) item).fileSize);
        }
        assertEquals("[" + new File(camera, "a.jpg").getAbsolutePath() + ":10, "
                + new File(camera, "trip/b.PNG").getAbsolutePath() + ":20]", found.toString());
    }
}
