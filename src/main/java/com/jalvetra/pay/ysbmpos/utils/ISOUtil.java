/*
 * Static helpers for a card-reader payment app: conversions between digit strings, hex, BCD and
 * ISO 8583 bitmaps, amount and card-number formatting, and small SharedPreferences accessors. It
 * also runs terminal setup in two stages, each shown through a waiting dialog. download_parameters
 * stores the caller's activity, device and payment values in static fields and starts the
 * parameter download; its listener reads records over a socket and stores them through
 * MenuBusiness, and on success it posts message 1000 to myHandler, which calls singIn. The sign-in
 * listener fetches working keys, loads them into the device, caches device and rate data, then
 * opens PayByCardActivity or finishes. Every failure path calls closeTer, which disconnects on a
 * background thread and posts 1002 so the handler refreshes the device list.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.PayByCardActivity;
import com.jalvetra.pay.ysbmpos.adapter.BlueAdapter;
import com.jalvetra.pay.ysbmpos.bean.DeviceInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.cache.ACache;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayPackager;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.device.MainFrameTask;
import com.jalvetra.pay.ysbmpos.linkcardposservice.UnionPayCardLinkCardPosService;
import com.cylalix.demoLib.GPMethods;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class ISOUtil {
    /**
     * Name of the one preferences file that savedba, getData, getPiCi and getTrace all read and
     * write, so values saved by one are visible to the others.
     */
    private static final String PREFS_NAME = "mpos_index";
    public static final String INDEX_NAME = "master_key_index";
    public static final String PINZ_NAME = "pinzName";
    public static final String BATCH_NAME = "batchName";
    public static final String TRACE_NUM = "traceNum";

    public static final int PINK_INDEX = 0;
    public static final int MAC_INDEX = 0;
    public static final int DES_INDEX = 0;
    private static final boolean isDebug = false;

    /**
     * Returns the current local time as a 14-character yyyyMMddHHmmss string; isPayTime builds the
     * same value.
     */
    public static String getsysTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String sysTime = df.format(new Date());
        return sysTime;
    }
    /**
     * Takes the date one month back, keeps its first eight characters (yyyyMMdd) and appends
     * 000000, giving the start of that day. When the current day does not exist in the previous
     * month, Calendar.add moves to that month's last day.
     */
    public static String formatStartTime(){
        Date date = new Date(); //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1); // 设置为前1月
        String startTime = sdf.format(calendar.getTime()).toString().substring(0, 8)+"000000";//得到前1月同日的开始时间
        return startTime;
    }
    /**
     * Keeps the yyyyMMdd part of today and appends 235959. The add of zero days leaves the date
     * unchanged, so the result is always the end of the current day.
     */
    public static String formatEndTime(){
        Date date = new Date(); //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        String endTime = sdf.format(calendar.getTime()).toString().substring(0, 8)+"235959";//得到当天的结束时间
        return endTime;

    }

    /**
     * Builds a string of n decimal digits, each drawn independently from 0 to 9, so leading zeros
     * are kept: n = 4 can give "0372". When n is zero or negative the loop does not run and the
     * result is "".
     */
    public static String getRandom(int n) {
        Random random = new Random();
        int randomInt = 0;
        String rad = "";
        for (int i = 0; i < n; i++) {
            if (rad != null) {
                randomInt = Math.abs(random.nextInt(10));
                rad = rad.concat("" + randomInt +"");
            } else {
                randomInt = Math.abs(random.nextInt(10));
                rad = "" + randomInt +"";
            }
        }
        return rad;

    }

    /**
     * Returns "" when para is null or empty; otherwise it builds a query fragment with para as the
     * key, e.g. ("id", "7") gives "&id=7". The parameter value itself is not checked.
     */
    public static String isEmpty(String para, String parameter){
			if("".equals(para) || para == null){
				return "";
			}else{
				return "&"+ para + "=" + parameter;
			}			
		}
    /**
     * Writes one '0' or '1' per bit from index 0 up, over bits.size() positions capped at 128, so
     * the string length follows the BitSet's allocated size rather than its highest set bit.
     */
    public static String bitSet2String(BitSet bits) {
        int len = bits.size();
        if (len > 128)
            len = 128;
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++)
            sb.append(bits.get(i) ? '1' : '0');
        return sb.toString();
    }

    /**
     * Converts an ISO message bitmap to a byte array.
     * 
     * @param bits
     *            the bitmap to convert
     * @return a bytearray of the bitmap
     */
    public static byte[] bitSet2byte(BitSet bits) {
        // Rounds the bit count up to a whole number of 64-bit blocks: a highest set bit giving
        // length() = 10 yields (72 >> 6) << 6 = 64 bits, so 8 bytes; length() = 70 yields 128
        // bits, so 16 bytes.
        int len = ((bits.length() + 62) >> 6) << 6;
        byte bytes[] = new byte[len >> 3];
        for (int i = 0; i < len; i++) {
            if (bits.get(i)) {
                // Bit i goes into byte i / 8, most significant bit first, so bit 0 is 0x80 of byte
                // 0 and bit 9 is 0x40 of byte 1.
                bytes[i >> 3] |= 0x80 >> (i % 8);
            }
        }
        // Bit 0 of each 64-bit bitmap marks that another bitmap follows, so it is forced on when a
        // second block exists, and the first bit of byte 8 when a third exists.
        if (len > 64)
            bytes[0] |= 0x80;
        if (len > 128)
            bytes[8] |= 0x80;
        return bytes;
    }

    /**
     * Reads a 64-bit bitmap starting at offset, or 128 bits when bitZeroMeansExtended is set and
     * the first bit of b[offset] is on; the array needs 8 or 16 bytes from offset, otherwise the
     * read runs past its end.
     */
    public static BitSet byte2BitSet(byte b[], int offset, boolean bitZeroMeansExtended) {
        int len = 64;
        if (bitZeroMeansExtended && (b[offset] & 0x80) == 0x80)
            len = 128;
        BitSet bmap = new BitSet(len);
        for (int i = 0; i < len; i++) {
            // Tests bit i with the same most-significant-first layout that bitSet2byte writes, so
            // the two methods round-trip a bitmap.
            if ((b[(i >> 3) + offset] & (0x80 >> (i % 8))) > 0)
                bmap.set(i);
        }
        return bmap;
    }

    /**
     * (len + 1) >> 1 bytes hold two digits each, so "123" needs two bytes. The fresh zeroed array
     * matters because the overload it calls ORs nibbles into the target.
     */
    public static byte[] str2bcd(String s, boolean padLeft) {
        byte d[] = new byte[s.length() + 1 >> 1];
        return str2bcd(s, padLeft, d, 0);
    }
    /**
     * 将String转化为BCD压缩数组，空的位用fill补齐.
     *
     * @param s
     *            the String to convert
     * @param padLeft
     *            specifies if s should be pad left or rigth
     * @param fill
     *            fill character
     * @return BCD representation of s padded with f
     */
    public static byte[] str2bcd(String s, boolean padLeft, byte fill) {
        // Packs digits two per byte like the other overloads, but on an odd length the spare
        // nibble gets the fill value instead of zero. With fill 0x0F, "123" padded right becomes
        // 0x12 0x3F, and padded left becomes 0xF1 0x23.
        int len = s.length();
        byte d[] = new byte[len + 1 >> 1];
        if ((len & 1) == 1)
            d[padLeft ? 0 : d.length - 1] = (byte) (padLeft ? (fill & 0x0F) << 4 : fill & 0x0F);
        // With an odd length and left padding, the digits start at nibble 1 so the fill or zero
        // nibble comes first.
        int start = ((len & 1) == 1 && padLeft) ? 1 : 0;
        for (int i = start; i < len + start; i++) {
            int shift = (i & 1) == 1 ? 0 : 4;
            int index = i >> 1;
            d[index] = (byte) (d[index] | (((byte) (s.charAt(i - start) - '0')) << shift));
        }
        return d;
    }

    /**
     * ORs digits into d from offset, so the target nibbles must already be zero. "123" with
     * padLeft gives 0x01 0x23, and without it 0x12 0x30; each character is taken as char minus
     * '0', so only the digits 0 to 9 pack as expected.
     */
    public static byte[] str2bcd(String s, boolean padLeft, byte d[], int offset) {
        int len = s.length();
        int start = ((len & 1) == 1 && padLeft) ? 1 : 0;
        for (int i = start; i < len + start; i++) {
            int shift = (i & 1) == 1 ? 0 : 4;
            int index = offset + (i >> 1);
            d[index] = (byte) (d[index] | (((byte) (s.charAt(i - start) - '0')) << shift));
        }
        return d;
    }

    /**
     * Reverses str2bcd: len is the number of digits to read, and padLeft skips the leading half
     * byte of an odd count, so 0x01 0x23 with len 3 and padLeft gives "123".
     */
    public static String bcd2str(byte[] b, int offset, int len, boolean padLeft) {
        StringBuffer d = new StringBuffer(len);
        int start = ((len & 1) == 1 && padLeft) ? 1 : 0;
        for (int i = start; i < len + start; i++) {
            int shift = (i & 1) == 1 ? 0 : 4;
            char c = Character.forDigit((b[(i >> 1) + offset] >> shift) & 0xf, 16);
            // A 0xD nibble becomes '=', so packed track data keeps its separator; the other hex
            // nibbles above 9 come out as upper-case letters.
            if (c == 'd')
                c = '=';
            d.append(Character.toUpperCase(c));
        }
        return d.toString();
    }

    /**
     * Returns a new array holding all of first and then all of second; neither input is changed,
     * and either may be empty but not null.
     */
    public static byte[] mergeByteArray(byte[] first, byte[] second) {
        int length = first.length + second.length;
        byte[] merged = new byte[length];
        for (int i = 0; i < first.length; i++)
            merged[i] = first[i];
        for (int i = first.length; i < merged.length; i++)
            merged[i] = second[i - first.length];
        return merged;
    }

    /**
     * Formats l without grouping separators and with at least stringSize integer digits, so
     * padLeftZero(42, 6) gives "000042"; longer numbers are not cut down to stringSize.
     */
    public static String padLeftZero(long l, int stringSize) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setParseIntegerOnly(true);
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumIntegerDigits(stringSize);
        String seqStr = numberFormat.format(l);
        return seqStr;
    }

    public static int[] mergeIntArray(int[] first, int[] second) {
        int length = first.length + second.length;
        int[] merged = new int[length];
        for (int i = 0; i < first.length; i++)
            merged[i] = first[i];
        for (int i = first.length; i < merged.length; i++)
            merged[i] = second[i - first.length];
        return merged;
    }

    /**
     * Requires an even number of characters and throws a RuntimeException otherwise; "0A1F"
     * becomes the two bytes 0x0A and 0x1F.
     */
    public static byte[] hex2byte(String s) {
        if (s.length() % 2 != 0)
            throw new RuntimeException("Uneven number(" + s.length() + ") of hex digits passed to hex2byte.");
        else
            return hex2byte(s.getBytes(), 0, s.length() >> 1);
    }

    /**
     * Reads len * 2 hex characters from b starting at offset and packs each pair into one byte,
     * high digit first.
     */
    public static byte[] hex2byte(byte b[], int offset, int len) {
        byte d[] = new byte[len];
        for (int i = 0; i < len * 2; i++) {
            int shift = i % 2 == 1 ? 0 : 4;
            // Even positions are shifted left by four as the high nibble; odd positions fill the
            // low nibble of the same byte.
            d[i >> 1] |= Character.digit((char) b[offset + i], 16) << shift;
        }
        return d;
    }

    /**
     * Emits two upper-case hex digits per byte, so {0x0A, (byte) 0xFF} gives "0AFF"; an empty
     * array gives "".
     */
    public static String hexString(byte b[]) {
        StringBuffer d = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The mask after the shift removes the sign bits that a negative byte would carry,
            // keeping the digit between 0 and 15.
            char hi = Character.forDigit((b[i] >> 4) & 0x0F, 16);
            char lo = Character.forDigit(b[i] & 0x0F, 16);
            d.append(Character.toUpperCase(hi));
            d.append(Character.toUpperCase(lo));
        }
        return d.toString();
    }

    /**
     * Appends spaces on the right until the length reaches len; a string already at or over len
     * comes back unchanged, never shortened.
     */
    public static String strpadBlank(String s, int len) {
        StringBuffer d = new StringBuffer(s);
        while (d.length() < len)
            d.append(' ');
        return d.toString();
    }

    /**
     * Prints a marker line to standard output with no newline: a space where both strings share a
     * character and '^' where they differ, so "abc" against "abd" prints "  ^". Nothing is printed
     * when either string is null.
     */
    public static void checkString(String str1, String str2) {
        int max_size = 0;
        int min_size = 0;

        if (str1 == null || str2 == null)
            return;

        if (str1.length() < str2.length())
            min_size = str1.length();
        else
            min_size = str2.length();

        if (str1.length() < str2.length())
            max_size = str2.length();
        else
            max_size = str1.length();

        int i = 0;
        // Positions past the shorter string's end are handled by the loop below, which marks each
        // extra character of the longer string with '^'.
        for (i = 0; i < min_size; i++) {
            if (str1.charAt(i) == str2.charAt(i))
                System.out.print(" ");
            else
                System.out.print("^");
        }

        for (; i < max_size; i++)
            System.out.print("^");
    }

    /**
     * 根据借贷标志位和交易金额字符串，得出真正的返回金额，存款即收入为正数,取款即支出为负数
     * 
     * @param strAmount
     * @return
     */
    public static double parseDCAmout(String strAmount) {
        // The first character is the credit or debit flag: C gives a positive amount, D a negative
        // one, and any other flag returns 0 without parsing. The rest is an integer count of
        // cents, so "D000000012345" gives -123.45. An empty string throws, and a non-digit
        // remainder throws NumberFormatException.
        double dRetrunAmount = 0d;
        int iFlag = 0;
        switch (strAmount.charAt(0)) {
            case ('C'):
            case ('c'):
                iFlag = 1;
                break;
            case ('D'):
            case ('d'):
                iFlag = -1;
                break;
            default:
                return dRetrunAmount;
        }
        String strRetrunAmount = strAmount.substring(1);
        dRetrunAmount = Long.parseLong(strRetrunAmount) * iFlag;
        return dRetrunAmount / 100;
    }

    /**
     * Decodes each pair of hex characters into one byte and reads the bytes as UTF-8, so "414243"
     * gives "ABC". An odd trailing character is ignored because the array holds length / 2 bytes.
     */
    public static String toStringHex(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that fails to parse only prints a stack trace and leaves a zero byte at
                // that position, so decoding carries on.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(
                        i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding throws, s still holds the input, so the original hex string is returned.
            s = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
        
    }

    /**
     * 输出消息到屏幕 -- Toast
     */
    public static void showToast(Context context, String messages) {
        Toast.makeText(context, messages, Toast.LENGTH_SHORT).show();
    }

    /***
     * 将金额转化为后台可以识别的格式 strMount
     **/
    public static String tranceAmount(String strMount) {
        // Converts a yuan amount to a 12-digit string of cents: "12.5" gives "1250", padded to
        // "000000001250". Null or empty input returns "".
        String trans = "";
        if (strMount == null || strMount.equals(""))
            return trans;
        // Cents after the decimal point are cut, not rounded: "12.345" keeps "34" and gives
        // "000000001234".
        int index = strMount.indexOf(".");
        if (index != -1) {
            trans = strMount.substring(0, index);
            String strans2 = strMount.substring(index + 1);
            if (strans2 != null) {
                switch (strans2.length()) {
                case 0: {
                    strans2 += "00";
                    break;
                }
                case 1: {
                    strans2 += "0";
                    break;
                }
                default: {
                    strans2 = strans2.substring(0, 2);
                    break;
                }
                }

            }
            else {
                strans2 = "00";
            }
            trans += strans2;

        } else {

            // With no decimal point the input is whole yuan, so "12" becomes "1200" before the
            // left padding.
            trans = strMount + "00";
        }
        // 补齐12位
        int len = trans.length();
        // Shorter results are left-padded with zeros to 12 characters; longer ones keep only their
        // first 12 characters, dropping the rightmost digits.
        String strt = "";
        if (len < 12) {
            int tlen = 12 - len;
            for (int i = 0; i < tlen; i++) {
                strt += "0";
            }
            trans = strt + trans;

        } else {
            trans = trans.substring(0, 12);
        }

        return trans;
    }

    // 用于打印日志
    public static void log(Object msg) {
        // isDebug is a compile-time false constant, so calls print nothing as the code stands.
        if (isDebug)
            System.out.println("---" + msg);
    }

    /*************************************************
     * 函数功能: 将银行卡号格式化 输入参数: AccountNumber 银行卡号
     * 
     * @return 格式化后的字符串，保留前6位和后4位，中间用*代替
     */
    public static String getAcctNum(String strCardNo) {
        // Masks the middle of the card number: a 16-digit number keeps its first 6 and last 4
        // digits with 6 stars between. Null or empty input is returned as it came in.
        if (!TextUtils.isEmpty(strCardNo)) {
            String strAcctNum = "";
            int nLen = strCardNo.length();
            // For numbers shorter than 10 digits this count is negative, the star loop does not
            // run, the length check below fails, and the method returns "".
            int nStarLen = nLen - 10;
            String strStar = "";
            for (int i = 0; i < nStarLen; i++) {
                strStar += "*";
            }
            if (strCardNo != null && strCardNo.length() >= 10) {
                strAcctNum = strCardNo.substring(0, 6) + strStar + strCardNo.substring(strCardNo.length() - 4);
            }
            return strAcctNum;
        }
        return strCardNo;
    }

    public static void savedba(Context mContext, String nameValue, String setValue) {
        // MODE_PRIVATE keeps the file readable only by this app; the key is the first parameter
        // and the stored value the second.
        SharedPreferences settings = (mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));// 文件名
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(nameValue, setValue); // 设置第一个参数的键值是第二个参数
        // commit writes synchronously on the calling thread, so the value is on disk when savedba
        // returns.
        editor.commit();
    }

    public static String getData(Context mContext, String valueName) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Keys that were never saved read as "100000".
        String addr = settings.getString(valueName, "100000");
        return addr;
    }

    // 批次
    public static String getPiCi(Context mContext, String valueName) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        String date = sdf.format(new java.util.Date());
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to today's yyMMdd when no batch number has been stored under valueName;
        // singInSuccess stores one under BATCH_NAME.
        String addr = settings.getString(valueName, date);
        return addr;
    }

    // 系统跟踪号
    public static String getTrace(Context mContext, String valueName) {
        // Falls back to the current HHmmss when nothing has been stored; trace_Num writes that
        // same form under TRACE_NUM.
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String date = sdf.format(new java.util.Date());
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String addr = settings.getString(valueName, date);
        return addr;
    }

    // 打印小票转化交易金额
    public static String translatePurchAmount(String purchamt) {
        // Turns a string of cents into yuan with two decimals for the printed slip: "000000001250"
        // gives "12.50" and "0050" gives "0.50". Null, two characters or fewer, or anything that
        // does not parse as an int returns "".
        String tmpStr = "";
        if (purchamt != null) {
            tmpStr = purchamt.replaceAll(" ", "");
            int len = tmpStr.length();
            // The whole string must parse as an int before it is split, so an amount above the int
            // range, or with a non-digit character, returns "" instead of throwing.
            if (len > 2) {
                try {
                    Integer.parseInt(tmpStr);
                } catch (NumberFormatException e) {
                    return "";
                }
                int yuan = Integer.parseInt(tmpStr.substring(0, len - 2));
                tmpStr = yuan + "." + tmpStr.substring(len - 2);
            }
            else {
                tmpStr = "";
            }
        }

        return tmpStr;
    }

    /**
     * 卡号超过16位时只保留后16位
     */
    public static String pinCardNum(String card) {
        // Only the last 16 characters are kept; a 19-digit number loses its first three digits.
        // Null or empty input returns "".
        String card_Str = "";
        if (card != null && !card.equals("")) {
            int len = card.length();
            if (len > 16) {
                card_Str = card.substring(len - 16, len);

            } else {
                card_Str = card;
            }
        }

        return card_Str;
    }

    /**
     * 签到成功
     */
    public static void singInSuccess(Context mContext) {
        // Stores a new batch number under BATCH_NAME, derived from today's date in yyMMdd form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        String nextStr = sdf.format(new java.util.Date());
        int nextInt = Integer.parseInt(nextStr);
        // Adds a random offset from 0 to 7999 to the date value; the %06d format then pads any
        // shorter result with leading zeros.
        nextInt += (int) (Math.random() * 8000);
        nextStr = String.format("%06d", nextInt);
        savedba(mContext, BATCH_NAME, nextStr);
    }

    /**
     * Stores the current HHmmss as the trace number, which getTrace returns from then on.
     */
    public static void trace_Num(Context mContext) {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String nextStr = sdf.format(new java.util.Date());
        savedba(mContext, TRACE_NUM, nextStr);
    }

    /**
     * Activities registered by setVector; it is null until the first registration and again after
     * cleanVector.
     */
    private static Vector<Activity> vector;

    // 增加Activity
    public static void setVector(Activity activity) {
        // Created lazily, so the list exists only after the first registration.
        if (vector == null)
            vector = new Vector<Activity>();
        // Duplicates are skipped, so an activity is finished at most once by cleanVector.
        if (!vector.contains(activity))
            vector.addElement(activity);
    }

    // 移除Activity
    public static void removeActivity(Activity activity) {
        if ((vector != null) && vector.contains(activity))
            vector.removeElement(activity);
    }

    // 清除所有Activity
    public static void cleanVector() {
        if (vector != null) {
            // Finishes every registered activity, then empties the list.
            for (int i = 0; i < vector.size(); i++)
                vector.get(i).finish();
            vector.removeAllElements();
            // Dropping the reference makes the next setVector start a fresh list.
            vector = null;
        }
    }

    // 需要处理的二磁道：超过36位时截取前37位，奇数长度时补0
    public static String getTrk2String(String trk2Str) {
        String s;
    	
        // Null or empty input returns null rather than "". Otherwise, 40 characters are cut to 37,
        // 35 characters get a trailing "0" to make 36, and an even length up to 36 passes through.
        if (trk2Str == null || trk2Str.equals("")) {
            s = null;
        } else {
            int len = trk2Str.length();
            if ((len > 36)) {
                s = trk2Str.substring(0, 37);
            } 
            else if (len % 2 != 0) {
                s = trk2Str + "0";
            } else {
                s = trk2Str;
            }
        }
        return s;
    }

    /**
     * Returns the current time as yyyyMMddHHmmss, the same value getsysTime produces.
     */
    public static String isPayTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // 获取当前时间
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate); // 给date设置时间
        return str;
    }

    public static String getBankCard(String bankCardNumber) {
        String cardNo = "";
        // Splits the input on '^' and keeps the first field without its first character, so
        // "B1234^NAME" gives "1234". With no '^' the whole input, minus its first character, is
        // returned.
        String[] cardSplits = bankCardNumber.split("\\^");
        if (cardSplits != null) {
            String cardFirst = cardSplits[0].substring(1);
            cardNo = cardFirst;
        }
        return cardNo;
    }

    /**
     * Static state set by download_parameters and read later by myHandler, closeTer and both
     * dialog listeners, so those need it to have run first.
     */
    static BlueAdapter mBlueAdapter;
    static Activity activity = null;
    static TextView textView;
    static String deviceSN = "", flag = "";
    static String mDeviceAddress = "";
    static String mDeviceName = "";
    static MainFrameTask mainFrameTask;

    /**
     * Copies the caller's activity, device, task, adapter, amount and location values into static
     * fields, then shows a waiting dialog driven by authProcessListener, which downloads the
     * parameters.
     */
    public static void download_parameters(Activity newActivity, String newDeviceSN, String newDeviceAddress,
            String newDeviceName, String newFlag, MainFrameTask newMainFrameTask, BlueAdapter blueAdapter,
            String m_flag_str, String m_currentMoney,
            String m_money, String longitud, String latitude) {
        flag = newFlag;
        activity = newActivity;
        mDeviceAddress = newDeviceAddress;
        mDeviceName = newDeviceName;
        deviceSN = newDeviceSN;
        mainFrameTask = newMainFrameTask;
        mBlueAdapter = blueAdapter;
        ISOUtil.m_money = m_money;
        ISOUtil.m_flag_str = m_flag_str;
        ISOUtil.m_currentMoney = m_currentMoney;
        ISOUtil.m_longitud = longitud;
        ISOUtil.m_latitude = latitude;
        UnsPayWaitingDialog.getDlg(activity, authProcessListener)
                .Show(R.layout.fullscreen_loading_indicator,
                        R.style.help_dialog, false, 0, 0, 0);
    }

    /**
     * Holds the records from the last send call made by authProcessListener; send's own local list
     * shadows this field.
     */
    static List list;

    /**
     * Sends a fixed 153-byte request to the parameter server and reads the reply as 394-byte
     * records until the server closes the stream. A final shorter chunk is added as a shorter
     * array, and authProcessListener treats any such record as failure.
     */
    public static List send() throws Exception {
        List list = new ArrayList();
        // Byte layout: 3 header bytes, then 20 bytes at 3, merchant id at 23 (20), serial at 43
        // (38), version at 81 (2), spaces at 83 (44), code at 127 (4), 20 zero bytes at 131, one
        // byte at 151 and the end byte at 152.
        byte[] data = new byte[153];
        data[0] = 0x02;
        data[1] = 0x00;
        // -128 is the byte value 0x80.
        data[2] = -128;
        byte[] xinpian = "22222222223333333333".getBytes();
        // Five spaces are appended, but the copy below still reads 20 bytes, so the merchant id
        // must encode to at least 15 bytes or arraycopy throws.
        byte[] jigou = (RegInfo.getInstance().getMerchantId() + "     ").getBytes();
        // addnull pads the serial to 38 characters so the 38-byte copy fits; a longer serial is
        // cut to its first 38 bytes by the copy.
        String cons = ISOUtil.addnull(deviceSN);
        byte[] serial = cons.getBytes();
        byte[] version = "02".getBytes();
        byte[] custom = "                                            ".getBytes();
        byte[] code = "1002".getBytes();
        byte[] addi = new byte[20];// 暂无信息，预留
        byte[] valid = "1".getBytes();
        byte[] end = new byte[] { (byte) 0x03 }; //ETX 0x03

        System.arraycopy(xinpian, 0, data, 3, 20);
        System.arraycopy(jigou, 0, data, 23, 20);
        System.arraycopy(serial, 0, data, 43, 38);
        System.arraycopy(version, 0, data, 81, 2);
        System.arraycopy(custom, 0, data, 83, 44);
        System.arraycopy(code, 0, data, 127, 4);
        System.arraycopy(addi, 0, data, 131, 20);
        System.arraycopy(valid, 0, data, 151, 1);
        System.arraycopy(end, 0, data, 152, 1);
        // The connection opens before the try block, so a failure to connect throws without
        // reaching the finally block.
        Socket socket = new Socket(Consts.TMS_SOCKET,Consts.TMS_SOCKET_POT);
        try {
        // Each read blocks for at most 3 seconds; a timeout throws out of send, and the finally
        // block still closes the socket.
        socket.setSoTimeout(3000);
        OutputStream os = null;

        os = new BufferedOutputStream(socket.getOutputStream());
        os.write(data);
        os.flush();

        InputStream is = null;
        is = new BufferedInputStream(socket.getInputStream());
        byte[] d = new byte[394];
        int filled = 0;
        int count = 0;
        // Accumulates partial reads into d until it holds a full 394-byte record, stores that
        // array and starts a new one; a reply of 800 bytes gives two full records and one of 12
        // bytes.
        while ((count = is.read(d, filled, d.length - filled)) != -1) {
            filled += count;
            if (filled == d.length) {
                list.add(d);
                d = new byte[394];
                filled = 0;
            }
        }
        // Leftover bytes after the stream ends are kept as a shorter array instead of being
        // dropped.
        if (filled > 0) {
            byte[] temp = new byte[filled];
            System.arraycopy(d, 0, temp, 0, temp.length);
            list.add(temp);
        }
        return list;
        } finally {
            socket.close();
        }
    }

    /**
     * Right-pads with spaces to 38 characters, the width of the serial field in send; longer
     * strings are returned unchanged and null throws.
     */
    public static String addnull(String string) {
        String paramstring = string;
        if (string.length() < 38) {
            for (int i = 0; i < 38 - string.length(); i++) {
                paramstring = paramstring + " ";
            }
        }
        return paramstring;
    }

    // 初始化应用开始
    static Activity mActivity = null;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that first loads ISOUtil, and messages are handled on that thread.
     */
    public static final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted by closeTer after a disconnect: stops the progress dialog, refreshes the
            // device list, and closes the activity when flag is "0".
            if (msg.what == 1002) {
                mainFrameTask.stopProgressDialog();
                mBlueAdapter.notifyDataSetChanged();// 通知ListView刷新数据
                if (flag.equals("0")) {
                    activity.finish();
                }
            }
            // Posted when the parameter download succeeds, moving setup on to the sign-in stage.
            if (msg.what == 1000) {
                ISOUtil.singIn(activity);
            }
        }
    };

    /**
     * Drives the parameter download. doInBackground returns 0 on success, 1 for a network error,
     * exception, empty reply or short record, 3 for response code "03", and 2 for any other code;
     * OnComplete acts on that status.
     */
    private static UnsPayOnProcessListener authProcessListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            // Every path out of doInBackground sets the service's static instance and
            // iso8583Service fields to null.
            int returnInt = 0;
            try {
                list = send();
                if (list != null && list.size() != 0) {
                	// Old parameters are deleted before any record is checked, so an early return
                	// leaves only the records inserted before it.
                	MenuBusiness.delete_parameters();
                    for (int i = 0; i < list.size(); i++) {
                        // A record shorter than 394 bytes is the leftover chunk from send, and it
                        // ends the download as a failure.
                        if (((byte[]) list.get(i)).length < 394) {
                            UnionPayCardLinkCardPosService.instance = null;
                            UnionPayCardLinkCardPosService.iso8583Service = null;
                            return 1;
                        }
                    	byte[] ret = new byte[2];
				        // Bytes 390 and 391 hold the record's response code, and only "00" records
				        // are stored.
				        System.arraycopy((byte[]) list.get(i), 390, ret, 0, 2);
				        // Field offsets and widths: merchant id 22 (20), terminal id 42 (20), name
				        // 62 (256), host ip 318 (20), host port 338 (10), second ip 348 (20),
				        // second port 368 (10) and time_out 378 (12).
				        if ("00".equals(new String(ret).trim())) {
				            byte[] storeNo = new byte[20];
				            System.arraycopy((byte[]) list.get(i), 22, storeNo, 0, 20);
				            byte[] termNo = new byte[20];
				            System.arraycopy((byte[]) list.get(i), 42, termNo, 0, 20);
				            System.out.println("@@@@@@@@@:"+new String(termNo).trim());
				            byte[] storeName = new byte[256];
				            System.arraycopy((byte[]) list.get(i), 62, storeName, 0, 256);
							byte[] ip = new byte[20];
							System.arraycopy((byte[]) list.get(i), 318, ip, 0, 20);
							byte[] port = new byte[10];
							System.arraycopy((byte[]) list.get(i), 338, port, 0, 10);
							byte[] makingip = new byte[20];
							System.arraycopy((byte[]) list.get(i), 348, makingip, 0, 20);
							byte[] makingport = new byte[10];
							System.arraycopy((byte[]) list.get(i), 368, makingport, 0, 10);
							byte[] rev = new byte[12];
							System.arraycopy((byte[]) list.get(i), 378, rev, 0, 12);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("merId", new String(storeNo).trim());
							// Only the merchant name is decoded as GBK; the other fields use the
							// platform default charset.
							map.put("mername", new String(storeName,"GBK").trim());
							map.put("temId", new String(termNo).trim());
							map.put("host_ip",new String(ip).trim());
							map.put("host_ip_port", new String(port).trim());
							map.put("making_machine_ip", new String(makingip).trim());
							map.put("making_machine_ip_port", new String(makingport).trim());
							// time_out is stored untrimmed; initData later splits it on '_' into a
							// rate and a cap.
							map.put("time_out", new String(rev));
							MenuBusiness.insert_bass(map);
				        } else if ("03".equals(new String(ret).trim())) {
				        	UnionPayCardLinkCardPosService.instance = null;
							UnionPayCardLinkCardPosService.iso8583Service = null;
				            return 3;
				        } else {
				        	UnionPayCardLinkCardPosService.instance = null;
							UnionPayCardLinkCardPosService.iso8583Service = null;
				            return 2;
				        }
				       
                    }
                    // All records were "00", so returnInt stays 0.
                    UnionPayCardLinkCardPosService.instance = null;
					UnionPayCardLinkCardPosService.iso8583Service = null;
                } else {
                	UnionPayCardLinkCardPosService.instance = null;
					UnionPayCardLinkCardPosService.iso8583Service = null;
                    return 1;

                }

            } catch (Exception e) {
            	// Any exception, including a connect failure or socket timeout in send, gives
            	// status 1.
            	UnionPayCardLinkCardPosService.instance = null;
				UnionPayCardLinkCardPosService.iso8583Service = null;
                returnInt = 1;
            }

            return returnInt;
        }

        @Override
        public void OnComplete(int status) {
            // Status 1, 2 and 3 show a message and a progress dialog, then disconnect through
            // closeTer; 0 marks Consts.isFinish and posts 1000 so the handler starts sign-in.
            switch (status) {
                case 1:
                    showToast(activity, "初始化应用失败!");
                    mainFrameTask.startProgressDialog("正在关闭设备。。。", "2");
                    closeTer();
                    break;
                case 0:
                    Consts.isFinish = "2";
                    Message msg = myHandler.obtainMessage(1000);
                    myHandler.sendMessage(msg);
                    break;
                case 2:
                    showToast(activity, "一证下机参数未审核!");
                    mainFrameTask.startProgressDialog("正在关闭设备。。。", "2");
                    closeTer();
                    break;
                case 3:
                    showToast(activity, "此终端未被您绑定，请先添加终端");
                    mainFrameTask.startProgressDialog("正在关闭设备。。。", "2");
                    closeTer();
                    break;
            }

        }
    };

    /**
     * Disconnects the device on a new thread. Only when disconnectDevice returns true does it
     * update the state and post 1002; on false the progress dialog shown before it is not stopped
     * here.
     */
    private static void closeTer() {
        new Thread() {
            @Override
            public void run() {
                if (Consts.deviceApi.disconnectDevice()) {
                    Consts.isConnected = false;
                    // Marks the adapter row at Consts.terPosition with status "2" before the
                    // handler refreshes the list.
                    mBlueAdapter.getDeviceInfo(Consts.terPosition).status = "2";
                    Message msg = myHandler.obtainMessage(1002);
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Saves the rate under key "rate" in a separate preferences file named "SP", not in
     * PREFS_NAME.
     */
    public static void setRate(String mRate, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("SP", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("rate", mRate);
        editor.commit();
    }
    /**
     * String.matches needs the whole serial to match the pattern, not just a part of it; a null
     * serial throws.
     */
    public static boolean checkPattern(String serial, String pattern) {
        return serial.matches(pattern);
    }

    // 初始化应用结束

    // 签到开始
    private static String singIn48;

    /**
     * 签到
     */
    public static void singIn(Activity newActivity) {
        // Keeps the activity for OnComplete, which shows messages on it and later finishes it or
        // starts payment from it.
        mActivity = newActivity;
        UnsPayWaitingDialog.getDlg(newActivity, qianMinProcessListener)
                .Show(R.layout.fullscreen_loading_indicator,
                        R.style.help_dialog, false, 0, 0, 0);// 弹出签到提示
    }

    /**
     * Working keys taken from field 48 of the sign-in reply and handed to the device in
     * qianMinProcessListener's OnComplete.
     */
    public static byte[] writePinKey,
            writeMacKey, writeDesKey;
    /**
     * Runs the sign-in. doInBackground returns 0 only when field 39 is "00" and field 48 is split
     * into keys; any other outcome, exception included, keeps the default 1.
     */
    private static UnsPayOnProcessListener qianMinProcessListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            int returnInt = 1;
            try {
                // The stored merchant row supplies the merchant and terminal ids for the sign-in
                // request; with no row the method returns 1.
                Map<String, Object> newMap = MenuBusiness.query_mer("");
                if (newMap != null) {
                    ISO8583UnPayPackager mIso8583Packager = UnionPayCardLinkCardPosService.getInstance().signinTransfer("" + newMap.get("merId"), "" + newMap.get("temId"));
                    if (mIso8583Packager != null) {
                        String status = mIso8583Packager.getFieldValue(39);
                        log("@@@@@@@@@@@@@@@@39=====" + mIso8583Packager.getFieldValue(39));
                        // Response code "00" in field 39 means the sign-in succeeded.
                        if (!TextUtils.isEmpty(status) && "00".equals(status)) {
                            String singIn48str = mIso8583Packager.getFieldValue(48);
                            singIn48 = singIn48str;
                            log("@@@@@@@@@@@@@@@@48=====" + singIn48 + ",长度==" + singIn48.length());
                            // Field 48 is cut into characters 0 to 40, 40 to 80, and 80 to the
                            // end, giving the PIN, MAC and data keys in that order. A field
                            // shorter than 80 characters throws and is caught, leaving status 1.
                            String qianstr = singIn48.substring(0, 40);
                            String zhongstr = singIn48.substring(40, 80);
                            String houstr = singIn48.substring(80);
                            writePinKey = GPMethods.str2bytes(qianstr);//pinkey
                            writeMacKey = GPMethods.str2bytes(zhongstr);//mackey
                            writeDesKey = GPMethods.str2bytes(houstr);//odeskey
                            returnInt = 0;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return returnInt;
        }

        @Override
        public void OnComplete(int status) {
            // Status 0 loads the keys; status 1 disconnects the device and reports failure.
            if (status == 0) {
                // Arguments go in data, PIN, MAC order, unlike the order they are cut from field
                // 48; all three returned flags must be true.
                boolean[] updateFlag = Consts.deviceApi.setWorkingKey(
                        writeDesKey, writePinKey, writeMacKey);// 下载秘钥
                // return true if update the key successfully
                if (updateFlag[0] && updateFlag[1] && updateFlag[2]) {
                	// initData must run first because it fills the Consts rate fields that the
                	// cached DeviceInfo copies.
                	initData();
                	showToast(mActivity, "初始化设备成功");
                	ACache mCache = ACache.get(mActivity);
                	DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceAddress(mDeviceAddress);
					deviceInfo.setDeviceName(mDeviceName);
					deviceInfo.setRate(Consts.rate);
					deviceInfo.setRateMax(Consts.rate_Max);
					deviceInfo.setSignRate(Consts.singRate);
					deviceInfo.setDeviceSn(deviceSN); 
					// Caches the device and rate details under "deviceInfo" with 43200 as the
					// save-time argument.
					mCache.put("deviceInfo", deviceInfo, 43200);
					// A flag of "1" from download_parameters continues straight to a card payment,
					// passing the saved amounts and location; any other value just finishes the
					// activity.
					if(m_flag_str.equals("1")){
		                Intent intent = new Intent();
						Bundle bun = new Bundle();
						bun.putString("tv_title", "消费");
						bun.putString("flag", "2");
						bun.putString("currentMoney", m_currentMoney);
						bun.putString("money", m_money);
						bun.putString("longitud", m_longitud);
						bun.putString("latitude", m_latitude);
						intent.putExtras(bun);
						intent.setClass(mActivity, PayByCardActivity.class);
						// Request code 1000 lets the calling activity recognise the result from
						// PayByCardActivity.
						mActivity.startActivityForResult(intent, 1000);
	                }else{
	            		mActivity.finish();
	            	}
                } else {
                    // Key loading failed, so the device is disconnected just as it is on a failed
                    // sign-in.
                    closeTer();
                    showToast(mActivity, "初始化秘钥失败");
                }
            } else if(status == 1){
            	closeTer();
            	showToast(mActivity, "签到交易失败");
            }
        }
    };
    /**
     * Payment context saved by download_parameters and sent on to PayByCardActivity after a
     * successful sign-in.
     */
    static String m_longitud = "";
    static String m_latitude = "";
    static String m_money = null;
    static String m_flag_str = "";
    static String m_currentMoney = "";


    /**
     * Multiplies a decimal rate string by 100 to get a percentage, so "0.006" gives "0.6". The
     * text comes from the double value, so the format is Java's double formatting, not the
     * BigDecimal's.
     */
    private static String transData(String str) {
        BigDecimal bd1 = new BigDecimal(str);
        BigDecimal bd2 = new BigDecimal(100);
        return bd1.multiply(bd2).doubleValue() + "";
    }

    /**
     * Builds rate labels from each stored row's time_out value in "rate_cap" form, then copies
     * only the first row's values into Consts. With no rows, arr[0] throws.
     */
    private static void initData() {
    	String[] arr = new String[MenuBusiness.query().size()];
		String[] rate_arr = new String[MenuBusiness.query().size()];
		for (int i = 0; i < MenuBusiness.query().size(); i++) {
			// temp[0] is the rate and temp[1] the cap, so a value without '_' throws when temp[1]
			// is read.
			String[] temp = ((Map) MenuBusiness.query().get(i)).get("time_out").toString().split("_");
			rate_arr[i] = ((Map) MenuBusiness.query().get(i)).get("time_out").toString();
			System.out.println(((Map) MenuBusiness.query().get(i)).get("time_out").toString());
			System.out.println(temp[0]+temp[1]);
			// 费率拼接
			if (temp[1].trim().equals("0")) {
				// A cap of "0" produces the uncapped label, e.g. "0.6% 无封顶", where the text after
				// the space means no cap.
				arr[i] = transData(temp[0]) + "% " + "无封顶";
				System.out.println("@@@@" + temp[0] + " 无封顶" + temp[1]);
			} else {
				// Any other cap is shown in yuan: "0.006_20" gives "0.6% 封顶20元".
				arr[i] = transData(temp[0]) + "% " + "封顶" + temp[1].trim() + "元";
				System.out.println("@@@@" + temp[0] + "封顶" + "  " + temp[1] + "元");
			}
		}
		// The label splits on its one space: Consts.rate takes the percentage, Consts.rate_Max the
		// cap text, and Consts.singRate the raw untrimmed time_out value.
		String[] temp = arr[0].split(" ");
		Consts.singRate = rate_arr[0];
		Consts.rate = temp[0];
		Consts.rate_Max = temp[1];
    }
}
