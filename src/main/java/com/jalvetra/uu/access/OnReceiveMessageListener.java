/*
 * Callbacks through which AccessFunctionManager hands decoded traffic to the app: chat frames go
 * to onChatMessage, and operation-code pushes go to onPushMessage tagged with a PushType.
 */
package com.jalvetra.uu.access;

public interface OnReceiveMessageListener {

    /**
     * 消息推送类型
     */
    public enum PushType {
        /**
         * 无
         */
        NONE,
        /**
         * 申请交换卡片
         */
        EXCHANGECARD_ASK,
        /**
         * 应答交换卡片
         */
        EXCHANGECARD_ANSWER,

        /**
         * Set from team push operation codes 20, 21 and 22; the invitation values below come from
         * codes 23 to 25.
         */
        TEAM_APPLYED, TEAM_APPLYED_OK, TEAM_APPLYED_REFUSE, //被申请、被应答同意、被应答拒绝

        TEAM_INVITED, TEAM_INVITED_OK, TEAM_INVITED_REFUSH, //被邀请、被邀应答同意、被应答拒绝

        TEAM_OTHER_ENTER, TEAM_OTHER_EXIT, TEAM_OUTED, TEAM_DIVIDE, //他人进入、其他人退出、被踢出、组分立

        TEAM_INFO_MODIFY, //组信息修改

        /**
         * 添加进黑名单
         */
        BLACKLIST_ADD,
        /**
         * 从黑名单中移除
         */
        BLACKLIST_REMOVE,

        /**
         * 动态点赞
         */
        PUSH_DYNAMIC_MSG_ZAN,
        /**
         * 动态评论
         */
        PUSH_DYNAMIC_MSG_COMMENT,
        /**
         * 动态评论回复
         */
        PUSH_DYNAMIC_MSG_COMMENT_REPLY,
        /**
         * 动态提示审核通过
         */
        PUSH_DYNAMIC_MSG_NOTIFY_CHECK,
        /**
         * 升级管理员
         */
        PUSH_GROUP_PROMOTE_ADMINISTRATOR,
        /**
         * 撤消管理员
         */
        PUSH_GROUP_REVOKE_ADMINISTRATOR,

        /**
         * 群活动
         */
        PUSH_GROUP_ACTIVITY,
        /**
         * 群活动结束
         */
        PUSH_GROUP_ACTIVITY_CLOSE,
        /**
         * 钱包转账错误
         */
        PUSH_TRANSFER_ERROR,
        /**
         * 钱包退款提示
         */
        PUSH_WITHDRAW_SPONSOR,
        /**
         * 钱包退款成功
         */
        PUSH_WITHDRAW_SUCCESS,
        /**
         * 钱包退款失败
         */
        PUSH_WITHDRAW_ERROR,
        /**
         * 钱包支付提示
         */
        PUSH_TRANSFER_SPONSOR,
        /**
         * 钱包支付成功
         */
        PUSH_TRANSFER_SUCCESS
    }


    /**
     * Team pushes pass 0 for all three ids, while card-type pushes pass destination, source and
     * group id from the first 24 bytes. broadcastMsg is the UTF-8 payload, or empty when there is
     * none.
     */
    void onPushMessage(long dstId, long srcId, long helpId, PushType pushType, String broadcastMsg);

    /**
     * groupId is 0 for single chats; idType carries the message-class byte and time the 8-byte
     * timestamp from the frame.
     */
    void onChatMessage(long fromId, long toId, long groupId, byte idType, String msg, long time, int sequence);
}
