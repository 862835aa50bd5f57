package vpos.apipackage;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import vpos.util.ByteUtil;

/**
 * System function package
 * 
 *
 */
public class Sys {
    static {
        System.loadLibrary("Android");
    }
    private static int openfileDialogId = 0;
    String openfilePath = null;
    boolean openFileFlag = false;
    static byte[] binBuffer = null;
    static int iFileLen = 0;
    static int availableLen = 0;


    public Sys() {
    }

    /**
     * 
     * check update file
     *  
     * @param strUrl - update file url
     * @param port - port
     * @return  0 - success <br>-1 - error
     */
    public static native int Lib_CheckUpdataAPP(byte[] strUrl, int port);
    
    
    /**
     * 
     * set to elec sign
     * 
     * @return 1 success<br>-1 Failed
     */
    public static native int Lib_GetPinEvent();
    
    /**
     * 发送二进制文件
     * 
     * @param psSendData 需要发送的数据
     * @param nSendLen  发送数据的长度
     * @return 0 发送成功
     * 		      -1 发送失败
     */
    public static native int Lib_SendBytes(byte[]psSendData, int nSendLen);

    /**
     * 接收二进制文件
     * 
     * @param psRecData 接收数据缓存
     * @param psDataLen 接收数据长度
     * @param nTimeout 接收超时
     * @return 0 接收成功
     *         -1 接收失败
     */
    public static native int Lib_RecvBytes(byte[]psRecData,int psDataLen ,int nTimeout);
    

    /**
     * 
     * read SN Serial Number
     * 
     * @param pbSn - SN Serial Number
     * @return
     */
    public static native int Lib_ReadSN(byte[] pbSn);

    /**
     * Write SN Serial Number
     * 
     * @param pbSn - SN Serial Number
     * @return  0 - success; <br> -1 - error input parameter; <br>-2 - Writing flash failed; 
     */
    public static native int Lib_WriteSN(byte[] pbSn);

    /**
     * setTime
     * 
     * @param psIn -input 'yyyyMMddHHmmss'
     * @return  0 - success <br>-1 - error of format
     */
    public static native int Lib_SetTime(byte[] psIn);

    /**
     * getTime
     * 
     * @param psOut -output 'yyyyMMddHHmmss'
     */
    public static native int Lib_GetTime(byte[] psOut);

    /**
     * 
     * getVersion
     * 
     * @param psOut
     * @return
     */
    public static native int Lib_GetVersion(byte[] psOut);

    /**
     * Finish update App
     * 
     * @param bUpdateAppStatus 0 update success; -1 not success
     * @return 1 success
     *         -1 failed
     */
    public static native int Lib_finishUpdatApp(byte bUpdateAppStatus);
    /**
     * power off
     * 
     * close module: android system,ic_reader etc
     * 
     * @return 1 success<br>
     *         -1 fai failed
     */
    public static native int Lib_PowerOff();

    /**
     * power on
     * 
     * startup module: android system,ic_reader etc
     * 
     * @return 1 success;<br>
     * 		-1 failed
     */
    public static native int Lib_PowerOn();

    /**
     * beep sound
     * 
     * @return
     */
    public static native int Lib_Beep();
    public static native int Lib_Beepxx();
    /**
     * send packet
     * 
     * send stx-transmit data-lrc etc
     * 
     * @param psSendData - transmit data
     * @param nSendLen - transmit data length
     * @param ucHead - transmit data type of head: normal ,encrypt,key etc
     * @param ucTails - transmit tail: encrypt etc
     * @return
     */
    public static native int Lib_SendPacket(byte[]psSendData, int nSendLen, byte ucHead, byte ucTails);

    /**
     * recieve data
     * 
     * @param psRecData - recieve data
     * @param psDataLen 接收数据的长度   
     * @param nTimeout 接收超时
     * @return
     */
    public static native int Lib_RecvPacket(byte[]psRecData, int[] psDataLen, int nTimeout);
    
    
    /**
     * 执行握手协议
     * 
     * @return 0 握手成功
     *             !0 握手失败
     */
    public static int HandShake()
    {
        int i = 0;
        int ret = 0;
        byte abyRecvBuff[] = new byte[20];
        byte abySendBuff[] = new byte[20];
        i = 0;
        do 
        {
            abySendBuff[0] = 0x5A;
            ret = Lib_SendBytes(abySendBuff, 1);
            if (1 != ret) 
            {
                Log.e("", "Lib_SendBytes iRet = " + ret);
                ret = -1;
                break;
            }
            abyRecvBuff[0] = 0;
            ret = Lib_RecvBytes(abyRecvBuff, 2, 1000);
            if ((0 == ret)
                && (0x45 == abyRecvBuff[0]) 
                && (0x4C == abyRecvBuff[1])) 
            {
                Log.i("", "HandShake success, i = " + i);
                Log.i("", "Lib_RecvPacket1:" + ByteUtil.bytearrayToHexString(abyRecvBuff, 2));
                Log.i("", "Hand shack success !");
                ret = 0;
                break;
            }
            i++;
            Log.i("", "Hand shack i = " + i);
            if (i > 10) 
            {
                Log.i("", "Hand shack fail ! Time out!");
                ret = -2;
                break;
            }
        } while (true);

        return ret;
    }
    
    /**
     * 读取文件
     * 
     * @param strFilePath
     * @return
     * @throws IOException
     */
    public static int readFile(String strFilePath) throws IOException
    {
        int ret = 0;
        try 
        {
            FileInputStream fin = new FileInputStream(strFilePath);
            availableLen = fin.available();
            Log.i("", "availableLen = "+availableLen);
            binBuffer = new byte[availableLen];
            iFileLen = fin.read(binBuffer);
            if (iFileLen != availableLen) 
            {
                ret = -1;
                fin.close();
                return ret;
            }
            Log.i("readFile", "iFileLen: " + iFileLen);
            fin.close();

        } catch (Exception e)

        {
            e.printStackTrace();
            ret = -1;
        }
         return ret;
    }
    
    /**
     * 下载文件
     * 
     * @param filename  - 文件路径
     * @return  *
     *         -2001,握手失败<br>
     *         -2002:发送命令包失败<br>
     *         -2003:接收确认包失败<br>
     *         -2004:接收结束包失败<br>
     *         -2005:发送数据包失败<br>
     *         -2006:接收返回确认包超时<br>
     * 
     */
    public static int Lib_mPosDownloadFile(String filename)
    {
        int ret;
        int byteOffest=0;
        int iReadLen=0;
        int dwCurrentLen=0;
        int wPacketLen;
        int iSendPacketLen;
        int iErrorCount;
        byte abyTemp[] = new byte[5000];
        byte abyCompress[] = new byte[50];
        int[] pwPacketetLen = new int[1];
        
        Lib_PowerOff();
        Lib_PowerOn();
        try 
        {
            Thread.sleep(200);
        } catch (InterruptedException e) 
        {
           
            e.printStackTrace();
        }
                
        Log.d("DownloadFile","fileName = "+filename);
        
       
        try 
        {
            if (0 != readFile(filename))
                return -1;
        } catch (IOException e) 
        {
            e.printStackTrace();
        }
        ret = HandShake();
        if (0 != ret) 
        {
            return -2001;
        }
        
        //发送三个字节的长度
        abyTemp[0] = (byte) ((iFileLen / 65536) % 256);
        abyTemp[1] = (byte) (((iFileLen % 65536) / 256));
        abyTemp[2] = (byte) (iFileLen % 256);

        ret = Lib_SendPacket(abyTemp, 3, (byte) 0xb2, (byte) 0);
        if (0 != ret)
            return -2002;
        //收成功包
        pwPacketetLen[0] = 0;
        ret = Lib_RecvPacket(abyTemp, pwPacketetLen, 2000);
        if ((0 != ret)
            || (2 != abyTemp[5])) 
        {
            return -2003;
        }
        //收到数据包，开始发送数据
        pwPacketetLen[0] = 0;
        ret = Lib_RecvPacket(abyTemp, pwPacketetLen, 2000);
        if ((0 != ret) 
            || (0x5a != abyTemp[5]))
            return -2004;
        
        Log.d("DownloadFile", "iFileLen = " + iFileLen);
        while (dwCurrentLen < iFileLen) 
        {
            if ((dwCurrentLen + 4096) > iFileLen) 
                wPacketLen = iFileLen - dwCurrentLen;
             else
                wPacketLen = 4096;
            
            byteOffest = byteOffest + iReadLen;
            Log.i("", "byteOffset = " + byteOffest + "  wPacketLen = " + wPacketLen);
            System.arraycopy(binBuffer, byteOffest, abyTemp, 5, wPacketLen);
            iReadLen = wPacketLen;
            Log.e("","iReadLen = "+iReadLen);

            if (iReadLen <= 0) 
            {
                break;
            }
            //发送数据包
            abyTemp[0] = (byte) 0x00;
            abyTemp[1] = (byte) ((dwCurrentLen / 65536) % 256);
            abyTemp[2] = (byte) (((dwCurrentLen % 65536) / 256));
            abyTemp[3] = (byte) (dwCurrentLen % 256);
            abyTemp[4] = (byte) 0x00;
            iSendPacketLen = iReadLen + 5;
            iErrorCount = 0;
            
            do {
                
                ret = Lib_SendPacket(abyTemp, iSendPacketLen, (byte) 0xb2, (byte) 0x02);
                
                
                Log.e("", "Lib_SendPacket iRet = " + ret);
                
                if (0 != ret) 
                {
                    Log.e("", "Lib_SendPacket iRet = " + ret);
                    return -2005;
                }
                
                //接收确认包
                pwPacketetLen[0] = 0;
                ret = Lib_RecvPacket(abyCompress, pwPacketetLen, 2000);
                if ((0 == ret) 
                    && (0x45 == abyCompress[5])) 
                {
                    //继续接收一个字节
                    ret = Lib_RecvPacket(abyCompress, pwPacketetLen, 2000);
                    if ((0 == ret) 
                        && (0x4c == abyCompress[5]))
                        break;
                }
                
                iErrorCount++;
                if (iErrorCount > 3) 
                {
                    if (-1 == ret) 
                    {
                        Log.e("", "Receive timeout!");
                    } 
                    else 
                    {
                        Log.e("", "Receive failed!");
                    }
                    return -2006;
                }
                continue;

            } while (true);

            dwCurrentLen += iReadLen; 
        }
        //收结束包
        pwPacketetLen[0] = 0;
        ret = Lib_RecvPacket(abyCompress, pwPacketetLen, 10000);
        if ((0 == ret) 
            && (0x5a == abyCompress[5]) 
            && (0x45 == abyCompress[6]) 
            && (0x4c == abyCompress[7])) 
        {
            Log.e("", "APP DownLoad Success !");
        } 
        else 
        {
            Log.e("", "APP DownLoad Fail !");
            return -2004;
        }
        return 0;
    } 
    

    /**
     * 升级APP
     * 
     * @param host
     * @param port
     * @return 0 - success <br> other -fail
     */
    public static int Lib_mPosUpdateApp(byte[] host, int port)
    {

        int ret = 0;
        
        /** 判断是否需要升级 0 为需要升级; 其它为不需要升级 */
        ret = Lib_CheckUpdataAPP(host, port);
        Log.i("","Lib_CheckUpdataAPP, ret = " + ret);
        
        if(ret == 0)
        {
            /** 升级APP */
            ret = Lib_mPosDownloadFile("/sdcard/VPOS3502APP.bin");
            Log.i("","Lib_mPosDownloadFile, ret = " + ret);
            
            
            ret = Lib_finishUpdatApp((byte)(ret == 0 ? 0 : -1));
            Log.i("","Lib_finishUpdatApp, ret = " + ret);
            return ret;
        }
        return ret;
    }
    
    
}
