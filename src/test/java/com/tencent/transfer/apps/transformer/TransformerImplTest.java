/*
 * Checks that TransformerImpl turns an engine result for the all-end state into one
 * TransferStatusMsg for its listener. A cancelled end with one contacts ProcedureHandler is fed
 * straight into onResult, and the message is then read from a blocking queue. This works whether
 * the listener is called on the test's thread or on another one.
 */
package com.tencent.transfer.apps.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tencent.transfer.sdk.access.TransferResult;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.transfer.services.transfer.DataType;
import com.tencent.transfer.services.transfer.EngineResult;
import com.tencent.transfer.services.transfer.ProcedureHandler;
import com.tencent.transfer.services.transfer.TransferResult2;
import com.tencent.transfer.services.transfer.TransferState;
import com.tencent.transfer.services.transfer.memory.TransferMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The engine's final event reaches the listener as a TransferStatusMsg with the engine's codes and
 * the per-type counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransformerImplTest {

    @Test
    public void cancelledEndBecomesTransferCancelWithCounts() throws Exception {
        // A blocking queue is used because the listener may run on another thread; poll with a
        // timeout waits for it rather than reading a list that may still be empty.
        final BlockingQueue<TransferStatusMsg> got = new LinkedBlockingQueue<TransferStatusMsg>();
        TransformerImpl transformer = new TransformerImpl();
        transformer.setListener(got::add);
        // A single per-type handler whose counts are all different (3, 2, 1, 5), so a swapped
        // field fails one of the assertions below.
        ProcedureHandler contacts = new ProcedureHandler();
        contacts.dataType = DataType.DATATYPE_CONTACT;
        contacts.result = EngineResult.ETRANSENGINE_CANCEL;
        contacts.succNum = 3;
        contacts.addNum = 2;
        contacts.repeatNum = 1;
        contacts.all = 5;
        TransferMemory memory = new TransferMemory();

        // Argument positions matter here: the 1 is expected back as the result code and the 4 as
        // the cancel data type. The message text, sync key and memory object are expected to pass
        // through unchanged; the 60 and the two zeros are not checked.
        transformer.onResult(TransferResult2.create(TransferState.ETState_ALL_END, DataType.DATATYPE_NONE, 1, 4,
                60, 0, 0, EngineResult.ETRANSENGINE_CANCEL, "net closed", Arrays.asList(contacts), "key-1", memory));

        // The wait is bounded at ten seconds; a null here means no message arrived.
        TransferStatusMsg msg = got.poll(10, TimeUnit.SECONDS);
        assertNotNull(msg);
        assertEquals(UTransferState.TRANSFER_ALL_END, msg.getStatus());
        assertEquals(UTransferRes.TRANSFER_CANCEL, msg.getFinalResult());
        assertEquals(1, msg.getResultCode());
        assertEquals("net closed", msg.getException());
        assertEquals(4, msg.getCancelDataType());
        assertEquals("key-1", msg.getSyncKey());
        assertEquals(memory, msg.gettMemory());
        // The result list carries the handler converted to the SDK's TransferResult: the engine's
        // cancel becomes TRANSFER_CANCEL and the contact type becomes TRANSFER_CONTACT, with the
        // counts kept.
        TransferResult result = (TransferResult) msg.getResult().get(0);
        assertEquals(UTransferDataType.TRANSFER_CONTACT, result.getDataType());
        assertEquals(UTransferRes.TRANSFER_CANCEL, result.getResult());
        assertEquals(3, result.getSuccNum());
        assertEquals(2, result.getAddNum());
        assertEquals(1, result.getRepeatNum());
        assertEquals(5, result.getAll());
    }
}
