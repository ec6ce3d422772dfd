/*
 * Simulates a picture transfer between two folders standing for the old and new phone, with two
 * list providers and two stream providers per run. The sender's list is written into the
 * receiver's list provider, and the receiver's answer goes back to the sender. Each stream
 * provider then gets the need-shift list of its own side's list provider, and pieces are pulled
 * from the sender and written into the receiver. A second test reads bytes past the 2 GB mark
 * through FileUtil.readFileBytes.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.access.ConfigData;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.access.IMediaListProvider;
import com.tencent.transfer.services.dataprovider.access.IMediaProvider;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

/**
 * The old phone's picture list goes to the new phone, which asks for the pictures it lacks; their
 * bytes then stream over in pieces and are written into the new phone's picture folder. A picture
 * already there is not asked for again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureStreamTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Test
    public void missingPicturesStreamOverOnce() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.context = context;
        File oldPhone = folder.newFolder("old");
        File newPhone = folder.newFolder("new");
        byte[] picture = new byte[2500];
        // The bytes follow i * 7 rather than all zero, so a piece written at the wrong place would
        // make the copy differ.
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 7);
        }
        FileOutputStream out = new FileOutputStream(new File(oldPhone, "a.jpg"));
        out.write(picture);
        out.close();

        // The first run sends 3 pieces for the 2500 bytes, and the copy must match them byte for
        // byte.
        assertEquals(3, transfer(oldPhone, newPhone));
        assertArrayEquals(picture, Files.readAllBytes(new File(newPhone, "a.jpg").toPath()));
        // The second run finds a.jpg already in the new folder, so no piece is sent and no second
        // file appears.
        assertEquals(0, transfer(oldPhone, newPhone));
        assertEquals(1, newPhone.list().length);
    }

    /** A piece of a file over 2 GB (a long video) is read from its own offset. */
    @Test
    public void aPieceBeyondTwoGigabytesIsReadFromItsOffset() throws Exception {
        File video = folder.newFile("long.mp4");
        // 2^31 + 16 = 2147483664 does not fit in an int; as an int it would be -2147483632, so the
        // four bytes come back only if the offset stays a long all the way to the read.
        long offset = (1L << 31) + 16;
        RandomAccessFile file = new RandomAccessFile(video, "rw");
        // Seeking past the end and writing grows the file to offset + 4 bytes.
        file.seek(offset);
        file.write(new byte[] {1, 2, 3, 4});
        file.close();
        assertArrayEquals(new byte[] {1, 2, 3, 4}, FileUtil.readFileBytes(video.getPath(), offset, 4));
    }

    /** Runs the list exchange and the stream of one transfer; returns the number of pieces sent. */
    private int transfer(File from, File to) {
        IDataProvider senderList = provider(DataType.DATA_PICTURE_LIST, from);
        IDataProvider receiverList = provider(DataType.DATA_PICTURE_LIST, to);
        // The receiver takes in the sender's list first; getOpretData is read only after that, and
        // its result goes back to the sender.
        receiverList.writeBack(senderList.getData(10));
        senderList.writeBackOpret(receiverList.getOpretData());

        // Each stream provider is given the need-shift list of the list provider on its own side
        // before any piece is requested.
        IDataProvider sender = provider(DataType.DATA_PICTURE_STREAM, from);
        IDataProvider receiver = provider(DataType.DATA_PICTURE_STREAM, to);
        ((IMediaProvider) sender).setMediaMd5(((IMediaListProvider) senderList).getNeedShiftList());
        ((IMediaProvider) receiver).setMediaMd5(((IMediaListProvider) receiverList).getNeedShiftList());
        int pieces = 0;
        DataResponse piece;
        // Pieces are pulled until getData returns null or a piece has DATA_STATUS_END; the END
        // piece is still written and counted before the loop stops.
        while ((piece = sender.getData(1000)) != null) {
            receiver.writeBack(piece);
            pieces++;
            if (piece.getStatus().getStatus() == DataStatus.DATA_STATUS_END) {
                break;
            }
        }
        return pieces;
    }

    private IDataProvider provider(DataType type, File dir) {
        IDataProvider provider = DataProviderFactory.getDataProvider(type, context);
        ConfigData args = new ConfigData();
        args.note = dir.getPath() + File.separator;
        provider.init(1, 4000, args);
        return provider;
    }
}
