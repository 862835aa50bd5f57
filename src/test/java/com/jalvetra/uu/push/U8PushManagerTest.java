/*
 * Drives client login, text chat, server push and logout against a StubCtrlServer on loopback. The
 * system properties uu.ctrl.ip and uu.ctrl.port point the clients at it. Every callback, from
 * client A (the U8PushManager singleton) or from the second client B, adds a short string to one
 * blocking queue. The test reads them back with a timeout, so each assertion checks the next event
 * produced. The second test reuses the login helper to check the error codes for a port with no
 * listener and for a user the server does not know.
 */
package com.jalvetra.uu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.uu.CtrlSvrManager;
import com.jalvetra.uu.TextChatManager;
import com.jalvetra.uu.access.OnReceiveMessageListener;
import com.jalvetra.uu.access.OnResponseListener;
import com.jalvetra.uu.ctrlsvrauth.CtrlSvrAuthManager;
import com.jalvetra.uu.ctrlsvrauth.ICtrlSvrAuthManager;
import com.jalvetra.uu.ctrlsvrauth.ICtrlSvrAuthManager.OnLoginLogicListener;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubctrl.StubCtrlServer;

/** Log in to the control server (the stand-in on loopback), chat, receive a push, log out. */
@RunWith(RobolectricTestRunner.class)
public class U8PushManagerTest {
    /**
     * Callbacks may arrive on connection threads, so a thread-safe queue collects them for the
     * test thread.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private StubCtrlServer ctrl;

    @Before
    public void setUp() throws Exception {
        // Only users 1001 and 1002 are registered, which leaves 1003 unknown for the failure test.
        ctrl = new StubCtrlServer(0);
        ctrl.addUser(1001, "key-a");
        ctrl.addUser(1002, "key-b");
        // Both properties are set before any client is created in a test.
        System.setProperty("uu.ctrl.ip", "127.0.0.1");
        System.setProperty("uu.ctrl.port", String.valueOf(ctrl.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        ctrl.close(); // uu.ctrl.ip stays on loopback for any relogin timer still running
    }

    private String next() throws InterruptedException {
        // Returns null after five seconds with no event, so a missing event fails the equality
        // check instead of hanging the test.
        return events.poll(5, TimeUnit.SECONDS);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        // The final check makes a condition that never became true fail the test.
        assertTrue(condition.call());
    }

    /** A second client, built from the same classes CtrlSvrManager joins, logging in as user. */
    private CtrlSvrAuthManager login(NativeSocketClientManager net, long user, String key) {
        CtrlSvrAuthManager auth = new CtrlSvrAuthManager(net);
        auth.setOnInitApplicationListener(new ICtrlSvrAuthManager.OnInitApplicationListener() {
            @Override
            public void onInit(long userid) {
            }

            @Override
            public void onUnInit() {
            }
        });
        auth.login(new OnLoginLogicListener() {
            @Override
            public void onLoginLogic(boolean ok, int errorcode, long userid, byte[] checkcode) {
                // Records the result as, for example, "login true 0 1002".
                events.add("login " + ok + " " + errorcode + " " + userid);
            }
        }, user, Arrays.copyOf(key.getBytes(), 32));
        return auth;
    }

    @Test
    public void twoClientsLogInExchangeTextMessagesGetAPushAndLogOut() throws Exception {
        IU8PushManager push = U8PushManager.getInstance();
        push.init(RuntimeEnvironment.getApplication(), new IU8MsgReceiver() {
            @Override
            public void onReceiverMessage(long src, byte type, String msg, long time) {
                events.add("A got " + msg + " from " + src);
            }
        });
        push.connection(1001, "key-a");
        // connection returns before login finishes, so the test waits until A's text chat manager
        // exists.
        await(() -> CtrlSvrManager.getInterface().getTextChatManager() != null);

        // B uses its own connection, separate from the one A's manager holds.
        NativeSocketClientManager net = new NativeSocketClientManager(true, "B");
        CtrlSvrAuthManager authB = login(net, 1002, "key-b");
        assertEquals("login true 0 1002", next());
        TextChatManager chatB = new TextChatManager(net, 1002);
        chatB.setOnReceiveMessageListener(new OnReceiveMessageListener() {
            @Override
            public void onPushMessage(long dst, long src, long help, PushType type, String msg) {
                events.add("B push " + type + " " + msg + " to " + dst);
            }

            @Override
            public void onChatMessage(long from, long to, long group, byte type, String msg, long time, int seq) {
                events.add("B got " + msg + " from " + from + " to " + to);
            }
        });

        assertTrue(push.getSend().sendMsg(new OnResponseListener() {
            @Override
            public void onResponse(int seq, int status, long time) {
                events.add("A sent, status " + status);
            }
        }, 1002, 0, (byte) 1, "hello B".getBytes("UTF-8")));
        // A's acknowledgement and B's delivery come from different paths in no fixed order, so the
        // two are sorted before the check.
        List<String> sent = Arrays.asList(next(), next()); // the ack and the relay race
        Collections.sort(sent);
        assertEquals(Arrays.asList("A sent, status 0", "B got hello B from 1001 to 1002"), sent);
        // With a null listener no acknowledgement is queued, so the next event must be A's
        // receipt.
        assertTrue(chatB.getSendMsg().sendMsg(null, 1001, 0, (byte) 1, "hi A".getBytes("UTF-8")));
        assertEquals("A got hi A from 1002", next());
        // The test expects push type 9 to reach B as EXCHANGECARD_ASK, and type 11 as
        // BLACKLIST_ADD.
        assertTrue(ctrl.push(1002, 9, "card"));
        assertEquals("B push EXCHANGECARD_ASK card to 1002", next());
        assertTrue(ctrl.push(1002, 11, "card"));
        assertEquals("B push BLACKLIST_ADD card to 1002", next());

        push.unInit(RuntimeEnvironment.getApplication());
        authB.logout(null);
        // Logout finishes asynchronously, so the test waits until the server reports both users
        // offline.
        await(() -> !ctrl.isOnline(1001) && !ctrl.isOnline(1002));
    }

    @Test
    public void loginFailsForAClosedPortAndForAnUnknownUser() throws Exception {
        // The socket is bound and then closed at once, leaving a port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("uu.ctrl.port", String.valueOf(s.getLocalPort()));
        }
        login(new NativeSocketClientManager(true, "C"), 1003, "key-c");
        // A failed login reports user id -1.
        assertEquals("login false " + OnLoginLogicListener.ERR_CONNECT + " -1", next());

        // Points the client back at the live server so the next login reaches it and is refused by
        // user id.
        System.setProperty("uu.ctrl.port", String.valueOf(ctrl.getPort()));
        NativeSocketClientManager net = new NativeSocketClientManager(true, "D");
        login(net, 1003, "key-c");
        assertEquals("login false " + OnLoginLogicListener.ERR_NOUSER + " -1", next());
        net.stopService(false);
        net.release();
    }
}
