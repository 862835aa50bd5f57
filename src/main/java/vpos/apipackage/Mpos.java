package vpos.apipackage;

public class Mpos {

    static {
        System.loadLibrary("Android");
    }

    public Mpos() {
    }

    /**
     * @Function: 初始化52的api
     * @Param: void
     * @Return: int 负数：表示初始化失败，通信库不能用。 0: 初始化成功
     */
    public static native int Lib_mPosInit();

    /**
     * @Function: 消费
     * @Param: byte[] sBuff 输入输出缓冲区
     * @Return: int sBuff 输入：消费金额，单位：分。 输出：消费金额、交易记录等
     */
    public static native int Lib_mPosSale(byte[] sBuff);

    /**
     * @Function: 预授权
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosPreauth();

    /**
     * @Function: 消费撤销
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosVoid();

    /**
     * @Function: 退货
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosRefund();

    /**
     * @Function: 预授权撤销
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosPreauthVoid();

    /**
     * @Function: 余额查询
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosBalance();

    /**
     * @Function: 签到
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosLogon();

    /**
     * @Function: 签退
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosLogoff();

    /**
     * @Function: 预授权完成
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosPreauthComplete();
    /**
     * @Function: 撤销预授权完成
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosPreauthCompleteVoid();

    /**
     * @Function: 结算
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosSettle();

    /**
     * @Function: 下载公钥
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosDownloadCapk();

    /**
     * @Function: 下载AID
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosDownloadAid();


    /**
     * @Function: 公钥/AID下载完成后，设置SDK重新加载
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosClearBeforeRush();

    /**
     * @Function: 显示
     * @Param: byte[] sJsonInput 输入数据
     * @Return: int
     */
    public static native int Lib_mPosDisplay(byte[] sJsonInput);

    /**
     * @Function: 读卡
     * @Param: byte[] sBuff 输入输出缓冲区
     * @Param: int iTimeOver 超时时间
     * @Return: int
     */
    public static native int Lib_mPosReadCard(byte[] sBuff, int iTimeOver);

    /**
     * @Function: 设置商户号
     * @Param: byte[] sJsonInput 需要设置的商户号
     * @Return: int
     */
    public static native int Lib_mPosSetMerchantNo(byte[] sJsonInput);

    /**
     * @Function: 获取商户号
     * @Param: byte[] pbMerchantNo 获取商户号的缓冲区
     * @Return: int
     */
    public static native int Lib_mPosGetMerchantNo(byte[] pbMerchantNo);

    /**
     * @Function: 设置终端号
     * @Param: byte[] pbTerminalNum 需要设置的终端号
     * @Return: int
     */
    public static native int Lib_mPosSetTerminalNum(byte[] pbTerminalNum);

    /**
     * @Function: 获取终端号
     * @Param: byte[] pbTerminalNum 获取终端号的缓冲区
     * @Return: int
     */
    public static native int Lib_mPosGetTerminalNum(byte[] pbTerminalNum);

    /**
     * @Function: 设置TPDU
     * @Param: byte[] pbTPDU 需要设置的TPDU
     * @Return: int
     */
    public static native int Lib_mPosSetTPDU(byte[] pbTPDU);

    /**
     * @Function: 获取TPDU
     * @Param: byte[] pbTPDU 获取TPDU的缓冲区
     * @Return: int
     */
    public static native int Lib_mPosGetTPDU(byte[] pbTPDU);


    /**
     * @Function: 查找交易记录
     * @Param: int nTransactionType 设置查询类别 0 查询当前流水  1 查询历史 流水
     *		   int nTransactionIndex 表查询交易的索引号，如当前流水只能查找一笔因此为0 历史流水可能存在多笔
     *         byte[] sTransactionJson 存放交易结果返回的缓存
     *         byte[] pbLen 存放返回结果的长度的缓存
     * @Return: int
     */
    public static native int Lib_mPosGetTransactionRecord(int nTransactionType, int nTransactionIndex, byte[] sTransactionJson, byte[] pbLen);

    /**
     * @Function: 放到流程最开始，执行预制条件的流程，返回结果
     * @Param: byte[] sJsonPre 传递给SDK关于流程的一些设置
     * @Param: byte[] sJsonOutput 存放执行流程后的返回结果
     * @Param: byte[] nLen 存放返回结果的长度的缓存
     * @Param: int nTransactionType 传递流程执行的编码
     * @Return: int
     */
    public static native int Lib_mPosSetBeforeRushPro(byte[] sJsonPre,byte[] sJsonOutput,byte[] nLen,int nTransactionType);

    /**
     * @Function: 撤销
     * @Param: byte[] sJsonInput  传递流程执行所需的数据
     * @Return: int
     */
    public static native int Lib_mPosSetRevocationPro(byte[] sJsonInput);

    /**
     * @Function: 退货
     * @Param: byte[] sJsonInput  传递流程执行所需的数据
     * @Param: byte[] sJsonOutput 存放执行流程后的返回结果
     * @Param: byte[] nLen 存放返回结果的长度的缓存
     * @Param: byte[] nTransactionType 传递流程执行的编码
     * @Return: int
     */
    public static native int Lib_mPosSetRefundPro(byte[] sJsonInput,byte[] sJsonOutput,byte[] nLen,byte[] nTransactionType);

    /**
     * @Function: 离线结算
     * @Param: byte[] sBuff  写入离线交易数据
     * @Param: byte[] sBuff4MAC  写入MAC
     * @Param: byte[] sTranslation 存放返回的交易结果明细
     * @Param: byte[] sSettlement  存放返回的交易结果汇总
     * @Return: int
     */
    public static native int Lib_mPosOfflineSettle(byte[] sBuff,byte[] sBuff4MAC,byte[] sTranslation,byte[] sSettlement);

    /**
     * @Function: 获取信息反馈
     * @Param: byte[] sBuff  回传平台校正信息
     * @Return: int
     */
    public static native int Lib_mPosAndroidEvent(byte[] sBuff);

    /**
     * @Function: 预授权
     * @Param: byte[] sJsonInput 写入交易所需的信息
     * @Param: byte[] sJsonOutput 存放返回的交易结果
     * @Param: byte[] nLen 存放返回结果的长度的缓存
     * @Param: byte[] nTransactionType 交易类型 传入 SALE 结算 REVOCATION 撤销 REFUND 退货 Preauthorize 预授权 Void 撤销预授权 Finish 预授权完成 Finish 撤销预授权完成 
     * @Return: int
     */
    public static native int Lib_mPosPreauthPro(byte[] sJsonInput,byte[] sJsonOutput,byte[] nLen,byte[] nTransactionType,byte[] sIsReversed);

    /**
     * @Function: 设置交易金额
     * @Param: byte[] sBuff 交易金额
     * @Return: int
     */
    public static native int Lib_mPosSetAmount(byte[] sBuff);

    /**
     * @Function: 获取脱机数据
     * @Param: byte[] sBuff 存放输出的脱机数据
     * @Return: int 0，正常；-1，失败
     */
    public static native int Lib_mPosOfflineAdjust(byte[] sBuff);

    /**
     * @Function: 设置加加密全报文方式及解短信加密数据
     * @Param: byte bType 报文方式，0-LV格式，非零为 大数据包，采用长度+数据的方式；
     * @Return: int 负数表示加密方式错误
     */
    public static native int Lib_mPosFullPacketEncSel(byte bType);

    /**
     * @Function: 写入用户信息到 smartpos
     * @Param: byte[] sBuff 写入用户信息
     * @Param: byte[] len 写入用户信息长度
     * @Param: int type1 写入用户信息列别，长度
     * @Return: int
     */
    public static native int Lib_mPosSetUserinfo(byte[] sBuff, byte[] len, int type1);

    /**
     * @Function: 从 smartpos 中读取用户信息
     * @Param:
     * @Return:[out] sBuff 读取用户信息内存
     [out] len 从smartpos中获取用户信息长度
     */
    public static native int Lib_mPosGetUserinfo(byte[] sBuff, byte[] len);
    /**
     * @Function: 通信通道关闭
     * @Param: void
     * @Return: int
     */
    public static native int Lib_mPosBreakComm();


    /**
     * @Function: SDK之前的操作 ，初始话通信模块
     * @Param: byte[] sJsonInput 传入SDK的一些参数值
     * @Return: int
     */
    public static native int Lib_SetNetworkParam(byte[] sJsonInput, int nMode);

    /**
     * @Function:
     *             发送数据包；
     *             100k缓存1k busy查询
     * @Param: [in] 准备发送的数据,除去帧头帧尾和rs232通信的LRC校验。
     *              rs232添加’STX’和‘LRC’等协议信息，（目前LRC算法固定采用LRC=XOR）
     *              ethernet 添加’STX’和‘EXT’等协议信息
     *              INPUT:    数据缓存指针： [设备内]分配
     *              OUTPUT:
     *              停止位：    [设备外]默认：1
     *              校验位：    [设备外]默认：无校验
     *              波特率：            [设备外]默认
     *              false 通信busy or 选择错误
     *              true   正常
	 * @return:
     *                    -1:失败
     *                    0:成功
	 */
    public static native int Lib_SendPacket(byte[]psSendData, int nSendLen);


    /**
     * @Function:
     *             接收数据包；
     *             字节间隔超时次数3次[硬编码]，默认10秒
     *             接收超时：debug无限，release10s
     * @Param: [out] 接收到的数据,除去帧头帧尾和rs232通信的LRC校验。
     *                    [in] 100k             存放接收到的数据缓存
     *                    [out] 0'   完整的数据包[无错误]
     *                    [out] 69   (0x45)E[未完整]
     *                    [out] 76   (0x4c)L[未完整]
     *                    [out]'90   指令数据包[无错误]
     *                    [out]'0    指令数据包收到“EL”
     *                    [out]'2    指令数据包收到“命令下载类数据”
     *                    [out]'1    数据收到“非法”指令
     *                    [out]-1    接收超时00
     *                    [out]-2    截获的数据包有错误：如字节超时
     *                    [out]-3    发现非法数据  
     *                    [in] 准备发送的数据,除去帧头帧尾和rs232通信的LRC校验。
     *                    rs232添加’STX’和‘LRC’等协议信息，（目前LRC算法固定采用LRC=XOR）
     *                    ethernet 添加’STX’和‘EXT’等协议信息    
     * @Param: [out] psDataLen         接收数据的长度   
     * @Param: [in] ucHead        数据块 数据发送格式+ * # 
     * @Param: [in] nTimeout        通信超时  XX ms
     * @return:
     *                    0:成功
     *                   <strong>psRecData</strong> 过程返回空,失败/超时
     */
    public static native int Lib_RecvPacket(byte[]psRecData, int[] psDataLen, byte[] ucHead, int nTimeout);

}
