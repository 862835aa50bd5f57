/*
 * Decodes inbound protocol frames and routes them to the app. handleMsg is the single entry point.
 * For request codes (bit 0x8000 clear), it first sends an acknowledgement through ISendMsg and
 * drops frames whose sequence is not above the last accepted one, then switches on the command
 * code to a handler. Each handler reads fixed-width header fields at set offsets, decodes the rest
 * as UTF-8 text and calls OnReceiveMessageListener, while response codes are passed back to
 * ISendMsg.handleMsgResp. The listener must be set through setOnReceiveMessageListener before
 * frames arrive, or chat and push frames reach no one.
 */
package com.jalvetra.uu.access;

import android.util.Log;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.net.OnNetMsgListener;
import com.jalvetra.util.ByteUtil;

import java.io.UnsupportedEncodingException;

/**
 * @desc 接入功能处理管理
 */
public class AccessFunctionManager implements OnNetMsgListener {
    /**
     * Outbound side: handleMsg uses it to acknowledge every request code, and it receives the raw
     * buffers of response codes.
     */
    private ISendMsg iSendMsg;
    /**
     * Receives decoded chat and push messages; the handlers check it for null, so while it is
     * unset those messages are dropped.
     */
    private OnReceiveMessageListener listener;


    /**
     * Only iSendMsg is stored here; the receive listener is attached afterwards through
     * setOnReceiveMessageListener.
     */
    public AccessFunctionManager(NativeSocketClientManager svr, ISendMsg iSendMsg) {

        this.iSendMsg = iSendMsg;
    }


    /**
     * Replaces any earlier listener; passing null stops delivery of chat and push messages.
     */
    public void setOnReceiveMessageListener(
            OnReceiveMessageListener onReceiveMessageListener) {
        this.listener = onReceiveMessageListener;
    }


    /**
     * Expects at least 26 bytes: source id at 0, destination id at 8, a 4-byte int at 16, then the
     * cursor moves to 24 for the chat-type and message-type bytes, and bytes from 26 on are UTF-8
     * text.
     */
    private void handleMsgReq(int sequence, byte[] buffer) {
        if (buffer == null || buffer.length < 26) {
            return;
        }
        if (listener != null) {
            int i = 0;
            long sourceUserId = ByteUtil
                    .bytes2Long_offset(buffer, i);
            i += 8;
            long destinationUserId = ByteUtil
                    .bytes2Long_offset(buffer, i);
            i += 8;
            int time = ByteUtil
                    .bytes2Int_offset(buffer, i);
            i += 8;
            byte chatType = buffer[i++];
            byte msgType = buffer[i++];
            // Example: a 30-byte frame leaves 4 payload bytes copied from offset 26; a frame of
            // exactly 26 bytes leaves data empty.
            int dataLength = buffer.length - 26;
            byte[] dataBuffer = null;
            if (dataLength > 0) {
                dataBuffer = new byte[dataLength];
                System.arraycopy(buffer, i, dataBuffer, 0, buffer.length - 26);
            }
            // data stays empty when there is no payload or the decode throws.
            String data = "";
            if (dataBuffer != null) {
                try {
                    data = new String(dataBuffer, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The buffer is not parsed here; SendMsg reads its status and time and notifies the listener
     * given to its last sendMsg call.
     */
    private void handleMsgResp(int sequence, byte[] buffer) {
        if (iSendMsg != null) {
            iSendMsg.handleMsgResp(sequence, buffer);
        }
    }

    /**
     * 推卡
     */
    private void handlePushCardMsg(int sequence, byte[] buffer) {
        // Layout: destination id at 0, source id at 8, group id at 16, operation byte at 24, UTF-8
        // text from 25. No length check comes first, so for a buffer of 24 bytes or fewer, the
        // read of byte 24 or an earlier read throws, and the catch below only prints the trace, so
        // no push is delivered.
        if (listener != null) {
            int i;
            try {
                i = 0;
                long destinationUserId = ByteUtil.bytes2Long_offset(buffer, i);
                i += 8;
                long sourceUserId = ByteUtil.bytes2Long_offset(buffer, i);
                i += 8;
                long groupId = ByteUtil.bytes2Long_offset(buffer, i);
                i += 8;
                // The byte is sign-extended, so values 128 to 255 become negative and map to NONE.
                int operateNum = buffer[i++];
                int dataLength = buffer.length - 25;

                byte[] dataBuffer = null;
                if (dataLength > 0) {
                    dataBuffer = new byte[dataLength];
                    System.arraycopy(buffer, i, dataBuffer, 0, dataLength);
                }
                String data = "";
                if (dataBuffer != null) {
                    try {
                        data = new String(dataBuffer, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // A failed decode drops the push entirely instead of delivering it with
                        // empty text.
                        return;
                    }
                }
                // Operation codes not matched below are still delivered, as NONE; for example,
                // code 9 becomes EXCHANGECARD_ASK while code 50 stays NONE.
                OnReceiveMessageListener.PushType pushType = OnReceiveMessageListener.PushType.NONE;
                if (operateNum == 9) {//交换卡片邀请
                    pushType = OnReceiveMessageListener.PushType.EXCHANGECARD_ASK;
                } else if (operateNum == 10) {//交换卡片对方应答
                    pushType = OnReceiveMessageListener.PushType.EXCHANGECARD_ANSWER;
                } else if (operateNum == 11) {//添加到黑名单
                    pushType = OnReceiveMessageListener.PushType.BLACKLIST_ADD;
                } else if (operateNum == 12) {//把某人从黑名单里去除
                    pushType = OnReceiveMessageListener.PushType.BLACKLIST_REMOVE;
                } else if (operateNum == 41) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_DYNAMIC_MSG_ZAN;
                } else if (operateNum == 42) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_DYNAMIC_MSG_COMMENT;
                } else if (operateNum == 43) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_DYNAMIC_MSG_COMMENT_REPLY;
                } else if (operateNum == 44) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_DYNAMIC_MSG_NOTIFY_CHECK;
                } else if (operateNum == 51) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_GROUP_ACTIVITY;
                } else if (operateNum == 52) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_GROUP_ACTIVITY_CLOSE;
                } else if (operateNum == 61) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_TRANSFER_ERROR;
                } else if (operateNum == 62) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_WITHDRAW_SPONSOR;
                } else if (operateNum == 63) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_WITHDRAW_SUCCESS;
                } else if (operateNum == 64) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_WITHDRAW_ERROR;
                } else if (operateNum == 65) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_TRANSFER_SPONSOR;
                } else if (operateNum == 66) {
                    pushType = OnReceiveMessageListener.PushType.PUSH_TRANSFER_SUCCESS;
                }
                if (this.listener != null)
                    this.listener.onPushMessage(destinationUserId, sourceUserId,
                            groupId, pushType, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Synchronized because the duplicate check reads and updates lastsequence. Returns false only
     * for a dropped duplicate request and true for everything else, including codes with no case.
     */
    @Override
    public synchronized boolean handleMsg(int cmd, int sequence, byte[] buffer) {
        Log.d("zz", "动态消息推送" + "==cmd=" + cmd + "=sequence=" + sequence);
        // Bit 0x8000 marks a response. For example, 329473 has it clear, so it is acknowledged as
        // 329473 | 0x8000 = 362241, itself one of the response cases below; 427793, which is
        // 395025 | 0x8000, gets no acknowledgement and skips the sequence check.
        if ((cmd & 0x8000) == 0) {
            // The acknowledgement goes out before the duplicate test, so a repeated request is
            // acknowledged again but not processed; status 0 is sent for every request.
            this.iSendMsg.sendResp(cmd | 0x8000, sequence, 0);
            // lastsequence is shared by all request codes, so sequences must rise across commands,
            // not per command; since it starts at 0, a first frame with sequence 0 or below is
            // dropped.
            if (lastsequence >= sequence) {
                return false;
            } else {
                lastsequence = sequence;
            }
        }
        switch (cmd) {
            case 329473://单人消息
                int oldsequence = 0;
                if (oldsequence <= sequence) {
                    oldsequence = sequence;
                }
                System.out.println("oldsequence" + "   " + oldsequence + "sequence  " + sequence);
                if (oldsequence <= sequence) {
                    handleSingleMsg(sequence, buffer);
                }
                break;
            case 395025://群消息
                handleGroupMsg(sequence, buffer);
                break;
            case 427793://消息响应
                Log.d("AccessFunctionManager", "动态信息");
                handleMsgResp(sequence, buffer);
                break;
            case 362241://消息响应
                Log.d("AccessFunctionManager", "动态信息");
                handleMsgResp(sequence, buffer);
                break;
            case 952340://发送消息响应
                Log.d("AccessFunctionManager", "动态信息");
                handleMsgResp(sequence, buffer);
                break;
            case 329505://交卡
                handlePushCardMsg(sequence, buffer);
                break;
            case 526099://群申请相关推动
                handlePushSingleTeamMsg(sequence, buffer);
                break;
            case 460562://群邀请相关
                hanldPushMultiTeamMsg(sequence, buffer);
                break;
            case 591634://群离开分组相关
                hanldPushMultiTeamMsg2(sequence, buffer);
                break;
            // Both codes go through the card-push parser, so their operation byte at offset 24 is
            // mapped with the same table.
            case 329506://群聊成员不属于群
            case 329507://群聊审核云端拒绝
                handlePushCardMsg(sequence, buffer);
                break;
            case 919572:
                handleMsgReq(sequence, buffer);
                break;

            default:
                break;
        }
        return true;
    }


    /**
     * Highest request sequence accepted so far; read and written only inside the synchronized
     * handleMsg.
     */
    private int lastsequence = 0;


    /**
     * 处理单聊消息
     */
    private synchronized void handleSingleMsg(int sequence, byte[] buffer) {
        // Layout: destination id at 0, source id at 8, send time at 16, message-class byte at 24,
        // UTF-8 text from 25; frames under 25 bytes are dropped. Example: a 29-byte frame yields 4
        // text bytes.
        if (buffer == null || buffer.length < 25) {
            return;
        }
        int i = 0;
        long destinationUserId = ByteUtil
                .bytes2Long_offset(buffer, i);
        i += 8;
        long sourceUserId = ByteUtil.bytes2Long_offset(buffer, i);
        i += 8;
        long sendTime = ByteUtil.bytes2Long_offset(buffer, i);
        i += 8;
        byte msgClass = buffer[i++];
        int dataLength = buffer.length - 25;
        byte[] dataBuffer = null;
        if (dataLength > 0) {
            dataBuffer = new byte[dataLength];
            System.arraycopy(buffer, i, dataBuffer, 0, buffer.length - 25);
        }

        String data = "";
        if (dataBuffer != null) {
            try {
                data = new String(dataBuffer, "utf-8");
                Log.d("AccessFunctionManager", data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            System.out.println("单人消息");
            // Source goes out as fromId and destination as toId, with groupId 0 marking a single
            // chat; the text is decoded even when no listener is set.
            listener.onChatMessage(sourceUserId, destinationUserId, 0, msgClass,
                    data, sendTime, sequence);
        }
    }

    /**
     * 处理群聊消息
     */
    private void handleGroupMsg(int sequence, byte[] buffer) {
        // Layout: destination at 0, source at 8, group id at 16, send time at 24, message class at
        // 32, UTF-8 text from 33; anything under 33 bytes is dropped. Example: a 40-byte frame
        // yields 7 text bytes.
        if (buffer == null || buffer.length < 33) {
            return;
        }
        int i = 0;
        long destinationUserId = ByteUtil
                .bytes2Long_offset(buffer, i);
        i += 8;
        long sourceUserId = ByteUtil.bytes2Long_offset(buffer, i);
        i += 8;
        long groupId = ByteUtil.bytes2Long_offset(buffer, i);
        i += 8;
        long sendTime = ByteUtil.bytes2Long_offset(buffer, i);
        i += 8;
        byte msgClass = buffer[i++];
        int dataLength = buffer.length - 33;
        byte[] dataBuffer = null;
        if (dataLength > 0) {
            dataBuffer = new byte[dataLength];
            System.arraycopy(buffer, i, dataBuffer, 0, buffer.length - 33);
        }

        String data = "";
        if (dataBuffer != null) {
            try {
                data = new String(dataBuffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            System.out.println("群消息");
            // Unlike a single chat, the real group id is passed, so the listener can tell the two
            // apart by groupId.
            listener.onChatMessage(sourceUserId, destinationUserId, groupId,
                    msgClass, data, sendTime, sequence);
        }
    }


    /**
     * 单人群推送
     */
    private void handlePushSingleTeamMsg(int sequence, byte[] buffer) {
        // Only the operation byte at 24 and the text from 25 are used; the first 24 bytes are
        // skipped, and the listener gets 0 for every id.
        if (buffer == null || buffer.length < 25) {
            return;
        }
        int i = 24;//跳过前24 个字节
        int operateCode = buffer[i++];
        int msgLength = buffer.length - 25;

        byte[] msgBuffer = null;
        if (msgLength > 0) {
            msgBuffer = new byte[msgLength];
            System.arraycopy(buffer, i, msgBuffer, 0, msgLength);
        }

        String msg = "";
        if (msgBuffer != null) {
            try {
                msg = new String(msgBuffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
        }
        // Codes outside the cases below, such as 26, 27, 29 and 30, are delivered as NONE.
        OnReceiveMessageListener.PushType pushType = OnReceiveMessageListener.PushType.NONE;
        switch (operateCode) {
            case 20://被申请
                pushType = OnReceiveMessageListener.PushType.TEAM_APPLYED;
                break;
            case 21://申请应答同意
                pushType = OnReceiveMessageListener.PushType.TEAM_APPLYED_OK;
                Log.d("AccessFunctionManager", "申请应答同意");
                break;
            case 22://申请应答拒绝
                Log.d("AccessFunctionManager", "申请应答拒绝");
                pushType = OnReceiveMessageListener.PushType.TEAM_APPLYED_REFUSE;
                break;
            case 23://被邀请
                pushType = OnReceiveMessageListener.PushType.TEAM_INVITED;
                break;
            case 24://被邀请应答同意
                pushType = OnReceiveMessageListener.PushType.TEAM_INVITED_OK;
                break;
            case 25://被邀请应答拒绝
                Log.d("AccessFunctionManager", "邀请拒绝");
                pushType = OnReceiveMessageListener.PushType.TEAM_INVITED_REFUSH;
                break;
            case 28://被踢出分组
                pushType = OnReceiveMessageListener.PushType.TEAM_OUTED;
                break;
            case 31:// 升为管理员
                pushType = OnReceiveMessageListener.PushType.PUSH_GROUP_PROMOTE_ADMINISTRATOR;
                break;
            case 32:// 撤销管理员
                pushType = OnReceiveMessageListener.PushType.PUSH_GROUP_REVOKE_ADMINISTRATOR;
                break;
        }
        if (this.listener != null)
            this.listener.onPushMessage(0, 0, 0, pushType, msg);
    }

    /**
     * 群邀请相关
     */
    private void hanldPushMultiTeamMsg(int sequence, byte[] buffer) {
        // Same 24-byte skip and layout as handlePushSingleTeamMsg, but the operation byte is
        // mapped through codes 26 to 30.
        if (buffer == null || buffer.length < 25) {
            return;
        }
        int i = 24;//跳过前24 个字节
        int operateCode = buffer[i++];
        int dataLength = buffer.length - 25;

        byte[] dataBuffer = null;
        if (dataLength > 0) {
            dataBuffer = new byte[dataLength];
            System.arraycopy(buffer, i, dataBuffer, 0, dataLength);
        }
        String data = "";
        if (dataBuffer != null) {
            try {
                data = new String(dataBuffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // A decode failure drops the push without calling the listener.
                return;
            }
        }
        OnReceiveMessageListener.PushType pushType = OnReceiveMessageListener.PushType.NONE;
        switch (operateCode) {
            case 26://其他人进入
                pushType = OnReceiveMessageListener.PushType.TEAM_OTHER_ENTER;
                break;
            case 27://其他人退出
                pushType = OnReceiveMessageListener.PushType.TEAM_OTHER_EXIT;
                break;
            case 28://被踢出分组
                pushType = OnReceiveMessageListener.PushType.TEAM_OUTED;
                break;
            case 29://组分立
                pushType = OnReceiveMessageListener.PushType.TEAM_DIVIDE;
                break;
            case 30://组信息修改
                pushType = OnReceiveMessageListener.PushType.TEAM_INFO_MODIFY;
                break;
        }
        if (this.listener != null)
            this.listener.onPushMessage(0, 0, 0, pushType, data);
    }

    /**
     * 群离开分组相关
     */
    private void hanldPushMultiTeamMsg2(int sequence, byte[] buffer) {
        // Same layout again; only codes 28 and 29 map to a type, and any other code is delivered
        // as NONE.
        if (buffer == null || buffer.length < 25) {
            return;
        }
        int i = 24;//跳过前24 个字节
        int operateCode = buffer[i++];
        int dataLength = buffer.length - 25;

        byte[] dataBuffer = null;
        if (dataLength > 0) {
            dataBuffer = new byte[dataLength];
            System.arraycopy(buffer, i, dataBuffer, 0, dataLength);
        }
        String data = "";
        if (dataBuffer != null) {
            try {
                data = new String(dataBuffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
        }
        OnReceiveMessageListener.PushType pushType = OnReceiveMessageListener.PushType.NONE;
        switch (operateCode) {
            case 28://被踢出分组
                pushType = OnReceiveMessageListener.PushType.TEAM_OUTED;
                break;
            case 29://组分立
                pushType = OnReceiveMessageListener.PushType.TEAM_DIVIDE;
                break;
        }
        if (this.listener != null)
            this.listener.onPushMessage(0, 0, 0, pushType, data);
    }

    // 标明该管理器可以处理哪些命令码
    @Override
    public Integer[] getCmds() {
        // Ten codes: the request codes plus the response codes 362241 and 427793; 952340 and
        // 919572 have cases in handleMsg but are not listed here.
        return new Integer[]{329473, 362241,
                395025, 427793, 329505,
                526099, 460562, 591634,
                329506, 329507};
    }
}
