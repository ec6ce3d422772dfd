/*
 * Runs two TransferEngine instances in one process, a sender in the client role and a receiver in
 * the server role, each on its own Side thread. The socket client and server delegates join them
 * over a loopback TCP port. setUp registers the delegate services and a ProtocolService proxy that
 * gives each calling thread its own service, then connects the delegates before any engine starts.
 * run() seeds contacts and SMS into the shared phone store, starts both sides, joins them and
 * requires both to report ETState_ALL_END. Each test then checks the results or the cancellation,
 * with stopAt letting either side stop itself on a chosen state.
 */
package com.tencent.transfer.services.transfer;

import static com.tencent.transfer.services.dataprovider.dao.DaoRoundTripTest.record;
import static com.tencent.transfer.services.dataprovider.dao.contact.ContactDaoTest.contact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.transfer.services.protocolsrv.ProtocolService;
import com.tencent.transfer.services.protocolsrv.ProtocolServiceActivator;
import com.tencent.transfer.services.socketdelegate.ClientDelegate;
import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.transfer.services.socketdelegate.DelegateEventType;
import com.tencent.transfer.services.socketdelegate.ServerDelegate;
import com.tencent.transfer.services.transfer.model.TransferItem;
import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.WsServiceConfig;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.service.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A sender and a receiver engine in one process, joined by the socket delegates over loopback.
 * On a phone each side has its own protocol service; here the service is kept per engine thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransferEngineLoopbackTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AppContextHolder.context = ctx;
        SystemProviders.install(ctx);
        // Both delegate services are registered by name with their activator class before
        // connectDelegates looks them up through WsServiceContext.
        WsServiceConfig.addService("SocketServerDelegate",
                "com.tencent.transfer.services.socketdelegate.SocketServerDelegateActivator");
        WsServiceConfig.addService("SocketClientDelegate",
                "com.tencent.transfer.services.socketdelegate.SocketClientDelegateActivator");
        // Every engine that looks up WsProtocolService gets this proxy, and the proxy picks the
        // service belonging to the calling thread.
        ServiceManager.getInstance().registerService("WsProtocolService", protocolServicePerThread());
        connectDelegates();
    }

    private static Object protocolServicePerThread() {
        // initialValue runs once per thread: it starts a fresh ProtocolServiceActivator with a
        // bundle context that keeps the service passed to registerService, and that becomes the
        // thread's service.
        final ThreadLocal<Object> own = new ThreadLocal<Object>() {
            @Override
            protected Object initialValue() {
                final Object[] service = new Object[1];
                new ProtocolServiceActivator().start(new IBundleContext() {
                    @Override
                    public void registerService(String id, Object s) {
                        service[0] = s;
                    }

                    @Override
                    public void unRegisterService(String id) {
                    }
                });
                return service[0];
            }
        };
        // Each ProtocolService call goes to the calling thread's instance, and the target's own
        // exception is rethrown in place of the reflection wrapper, so callers see the same
        // failure a direct call would give.
        return Proxy.newProxyInstance(ProtocolService.class.getClassLoader(), new Class[] {ProtocolService.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(own.get(), args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    @After
    public void tearDown() {
        ((ClientDelegate) WsServiceContext.getService("SocketClientDelegate")).disconnect();
        ((ServerDelegate) WsServiceContext.getService("SocketServerDelegate")).stopListen();
    }

    private void connectDelegates() throws Exception {
        int port;
        // A free port is found by binding port 0 and closing the socket; the listener then reuses
        // that port number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        final CountDownLatch accepted = new CountDownLatch(1);
        final CountDownLatch connected = new CountDownLatch(1);
        ServerDelegate server = (ServerDelegate) WsServiceContext.getService("SocketServerDelegate");
        // Listening starts before the client connects; each latch opens only on its own success
        // event, and all other events are ignored.
        server.startListen((DelegateEvent e) -> {
            if (e.type == DelegateEventType.EDele_Accept_Succ) {
                accepted.countDown();
            }
        }, port);
        ClientDelegate client = (ClientDelegate) WsServiceContext.getService("SocketClientDelegate");
        client.connect((DelegateEvent e) -> {
            if (e.type == DelegateEventType.EDele_Conn_Succ) {
                connected.countDown();
            }
        }, "127.0.0.1", port);
        // Both the connect and the accept must succeed within 10 seconds each before any engine
        // runs.
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        assertTrue(accepted.await(10, TimeUnit.SECONDS));
    }

    private void seed() throws Exception {
        // Two contacts go in through DAO 0 and two SMS records through DAO 2, which gives the 2
        // that the receiver later reports as succNum for each type.
        DataDaoFactory.getDataDao(0, ctx).syncItems(new ArrayList(Arrays.asList(
                contact("a", "N", "", "Smith;Alice;;;", "FN", "", "Alice Smith", "TEL", "CELL", "13800000001"),
                contact("b", "N", "", "Li;Bo;;;", "FN", "", "Bo Li", "TEL", "HOME", "010-5555"))),
                new ArrayList(), new int[2]);
        DataDaoFactory.getDataDao(2, ctx).syncItems(new ArrayList(Arrays.asList(
                record(new SmsData(), "FOLDER", "INBOX", "SENDER", "10086",
                        "SENDDATE", "20240102T030405Z", "INFORMATION", "hello"),
                record(new SmsData(), "FOLDER", "SENT", "SENDER", "13800138000",
                        "SENDDATE", "20240103T000000Z", "INFORMATION", "ok"))),
                new ArrayList(), new int[2]);
    }

    /** Runs the engine on its own thread and collects its events. */
    private static class Side extends Thread {
        /**
         * The engine's callback adds to this list from the engine thread while the test thread
         * reads it, hence a copy-on-write list.
         */
        final List<TransferResult2> events = new CopyOnWriteArrayList<TransferResult2>();
        final TransferEngine engine;
        /** the engine is stopped from its own callback when this state is reported */
        volatile TransferState stopAt;

        Side(Context ctx, EngineRole role, DataType... types) {
            engine = newEngine();
            // Each result is recorded before any stop, so the state that triggers the stop also
            // appears in events.
            engine.init(ctx, role, r -> {
                events.add(r);
                if (r.getState() == stopAt) {
                    engine.stop();
                }
            }, new TransferItem());
            // Only the sender is given tasks; the receiver is built with none.
            for (DataType t : types) {
                engine.addTransferTask(new DataProviderBinding(t, new DataTransferArgs()));
            }
        }

        @Override
        public void run() {
            // start() blocks this Side thread until the engine finishes, and the test waits for it
            // with join.
            engine.start();
        }

        TransferResult2 end() {
            // Returns the last reported result and throws if no result has arrived.
            return events.get(events.size() - 1);
        }
    }

    private static TransferEngine newEngine() {
        // The activator hands its engine to registerService, and the array cell carries it out of
        // the anonymous class.
        final TransferEngine[] engine = new TransferEngine[1];
        new TransferEngineActivator().start(new IBundleContext() {
            @Override
            public void registerService(String id, Object s) {
                engine[0] = (TransferEngine) s;
            }

            @Override
            public void unRegisterService(String id) {
            }
        });
        return engine[0];
    }

    /**
     * Returns the task for the given type from the final result's task list, or null when none
     * matches.
     */
    private static ProcedureHandler resultOf(TransferResult2 end, DataType type) {
        for (Object o : end.getTaskList()) {
            if (((ProcedureHandler) o).dataType == type) {
                return (ProcedureHandler) o;
            }
        }
        return null;
    }

    private Side[] run(TransferState senderStopAt, TransferState receiverStopAt) throws Exception {
        seed();
        // The receiver thread is started before the sender thread.
        Side receiver = new Side(ctx, EngineRole.ETEngineServer);
        Side sender = new Side(ctx, EngineRole.ETEngineClinet, DataType.DATATYPE_CONTACT, DataType.DATATYPE_SMS);
        sender.stopAt = senderStopAt;
        receiver.stopAt = receiverStopAt;
        receiver.start();
        sender.start();
        // Each join waits at most 30 seconds; if a side has not finished by then, end() is not
        // ETState_ALL_END and the asserts below fail.
        sender.join(30000);
        receiver.join(30000);
        assertEquals(TransferState.ETState_ALL_END, sender.end().getState());
        assertEquals(TransferState.ETState_ALL_END, receiver.end().getState());
        return new Side[] {sender, receiver};
    }

    @Test
    public void contactsAndSmsMoveFromSenderToReceiver() throws Exception {
        // With no stopAt on either side, both engines run to completion.
        Side[] sides = run(null, null);
        Side sender = sides[0];
        Side receiver = sides[1];

        assertEquals(EngineResult.ETRANSENGINE_SUCC, sender.end().getResult());
        assertEquals(EngineResult.ETRANSENGINE_SUCC, receiver.end().getResult());
        for (Side side : sides) {
            // Each side must have reported ETSTATE_SYNCEND_CONFIRM at some point, not only its
            // final state.
            assertTrue(states(side).contains(TransferState.ETSTATE_SYNCEND_CONFIRM));
        }
        // Both sides share one phone store here, so the receiver's providers find each record
        // already present: it is handled (succNum) as a repeat rather than an addition.
        ProcedureHandler contacts = resultOf(receiver.end(), DataType.DATATYPE_CONTACT);
        assertNotNull(contacts);
        assertEquals(2, contacts.succNum);
        ProcedureHandler sms = resultOf(receiver.end(), DataType.DATATYPE_SMS);
        assertNotNull(sms);
        assertEquals(2, sms.succNum);
    }

    private static List<TransferState> states(Side side) {
        List<TransferState> states = new ArrayList<TransferState>();
        for (TransferResult2 r : side.events) {
            states.add(r.getState());
        }
        return states;
    }

    @Test
    public void senderCancelEndsBothSidesCancelled() throws Exception {
        // The sender stops itself when it reports ETSTATE_DATA_BEGIN; the receiver must still
        // reach ETState_ALL_END, with a cancel result on both sides.
        Side[] sides = run(TransferState.ETSTATE_DATA_BEGIN, null);
        assertEquals(EngineResult.ETRANSENGINE_CANCEL, sides[0].end().getResult());
        assertEquals(EngineResult.ETRANSENGINE_CANCEL, sides[1].end().getResult());
    }

    @Test
    public void receiverCancelEndsBothSidesCancelled() throws Exception {
        // This mirrors the sender case: here the receiver stops itself on ETSTATE_DATA_BEGIN, and
        // the sender must also end cancelled.
        Side[] sides = run(null, TransferState.ETSTATE_DATA_BEGIN);
        assertEquals(EngineResult.ETRANSENGINE_CANCEL, sides[0].end().getResult());
        assertEquals(EngineResult.ETRANSENGINE_CANCEL, sides[1].end().getResult());
    }
}
