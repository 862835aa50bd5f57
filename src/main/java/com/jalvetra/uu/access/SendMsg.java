/*
 * Builds outbound payloads and sends them through NativeSocketClientManager. sendMsg picks the
 * group or single layout by groupId and keeps the caller's response listener; when the matching
 * response frame comes back, handleMsgResp reads its status and time and notifies that listener.
 * sendResp builds the 12-byte acknowledgement used for inbound requests. The sender id is a static
 * field, so every instance sends with the id set most recently.
 */
package com.jalvetra.uu.access;

import android.util.Log;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.util.ByteUtil;
import com.jalvetra.util.UnsUUID;

/**
 * @desc 消息发送
 */
public class SendMsg implements ISendMsg {
    /**
     * An 8-byte destination, an 8-byte sender and a 1-byte class come before the text; the group
     * layout adds an 8-byte zero field, giving 25.
     */
    private static final int SINGLEMESGLEN = 17;
    private static final int GROUPMESGLEN = 25;
    private NativeSocketClientManager udpSvr;
    private OnResponseListener listener;
    /**
     * Static: the constructor and setMyid overwrite it for all instances.
     */
    private static long myUUid;

    private SendMsg(NativeSocketClientManager svr) {
        this.udpSvr = svr;
    }

    public SendMsg(NativeSocketClientManager svr, long uuid) {
        this(svr);
        Log.d("SendMsg", "uuid:   " + uuid);
        SendMsg.myUUid = uuid;
    }


    public static void setMyid(long UUid) {
        SendMsg.myUUid = UUid;
    }

    @Override
    public void handleMsgResp(int resSequence, byte[] buffer) {
        // Needs a 4-byte status and an 8-byte time, 12 bytes in all, matching what sendResp
        // writes.
        if (buffer == null || buffer.length < 12) {
            return;
        }
        if (listener != null) {
            // The sequence goes into the cmd argument of onResponse, followed by status and time.
            int i = 0;
            int res = ByteUtil.bytes2Int_offset(buffer, i);
            i += 4;
            long sendTime = ByteUtil.bytes2Long_offset(buffer, i);
            // 然后把这些回填到UI层
            listener.onResponse(resSequence, res, sendTime);
        }
    }

    @Override
    public boolean sendResp(int commandId, int sequenceId, int status) {
        // 4-byte status, then the current time in milliseconds, 12 bytes in total.
        byte[] bytes = new byte[12];
        int i = 0;
        i += ByteUtil.intToBytes_offset(bytes, i, status);
        i += ByteUtil.longToBytes_offset(bytes, i,
                System.currentTimeMillis());
        return udpSvr.send(commandId, sequenceId, bytes);
    }


    /**
     * 发送单聊信息
     */
    private boolean sendSingleMsg(long toId, long userId, byte classId, byte[] msg) {
        // A null message is refused with false before anything is built. Example: a 3-byte text
        // makes a 20-byte payload, sent as command 329473 with a new sequence.
        if (msg == null) {
            return false;
        }
        byte[] bytes = new byte[SINGLEMESGLEN + msg.length];
        int i = 0;
        i += ByteUtil.longToBytes_offset(bytes, i, toId);// 把各部分属性写入数组
        i += ByteUtil.longToBytes_offset(bytes, i, userId);
        i += ByteUtil.byteToBytes_offset(bytes, i, classId);
        i += ByteUtil.bytesToBytes_offset(bytes, i, msg);
        Log.d("SendMsg", toId + "   自己" + userId);
        return udpSvr.send(
                329473,
                UnsUUID.getSequence(), bytes);
    }

    /**
     * 发送群聊信息
     */
    private boolean sendGroupMsg(long toId, long userId, byte classId, byte[] msg) {
        if (msg == null) {
            return false;
        }
        byte[] bytes = new byte[GROUPMESGLEN + msg.length];
        int i = 0;
        i += ByteUtil.longToBytes_offset(bytes, i, toId);// 把各部分属性写入数组
        i += ByteUtil.longToBytes_offset(bytes, i, userId);
        // Eight zero bytes fill the slot between the sender id and the class byte.
        i += ByteUtil.longToBytes_offset(bytes, i, 0L);
        i += ByteUtil.byteToBytes_offset(bytes, i, classId);
        i += ByteUtil.bytesToBytes_offset(bytes, i, msg);
        Log.d("SendMsg", toId + "   自己" + userId);
        return udpSvr.send(395025,
                UnsUUID.getSequence(), bytes);
    }

    @Override
    public boolean sendMsg(OnResponseListener listener, long toId, long groupId,
                           byte classId, byte[] msg) {
        // Overwritten on every send, so responses to earlier sends also reach the latest listener.
        this.listener = listener;
        // Any groupId above 0 sends to the group, which then fills the first id slot; 0 or
        // negative sends a single message to toId.
        if (groupId > 0) {
            return sendGroupMsg(groupId, myUUid, classId, msg);
        } else {
            return sendSingleMsg(toId, myUUid, classId, msg);
        }
    }
}
