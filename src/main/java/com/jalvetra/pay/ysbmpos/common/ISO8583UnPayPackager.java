/*
 * Builds and parses ISO 8583 messages with a single 64-bit bitmap. The fields array holds the
 * field definitions, and bitmap bit n-1 marks field n as present. Packing encodes the header,
 * bitmap and each set field, adding their sizes into messageSize. It then writes a 2-byte length,
 * a fixed 5-byte prefix, the header, the bitmap and the fields. Unpacking reads the length,
 * buffers that many bytes, skips 5, then reads a 2-byte BCD header, the 8-byte bitmap and each
 * flagged field in order. Field 1 (bit 0) is never packed or unpacked.
 */
package com.jalvetra.pay.ysbmpos.common;

import com.example.theessenceof.util.MyLogger;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class ISO8583UnPayPackager {

    /**
     * 64 bits means an 8-byte bitmap and at most 64 fields.
     */
    private static final int BIT_MAP_SIZE = 64;
    private static final MyLogger logger = MyLogger.getLogger();

    /**
     * Slot n-1 holds field n. Slots that initFields does not fill stay null.
     */
    private ISO8583DataField[] fields = new ISO8583DataField[BIT_MAP_SIZE];
    /**
     * Starts at zero and is never reset. Both pack and pack_get add to it, so an instance's size
     * reflects every pack call made on it.
     */
    private int messageSize = 0;
    private String messageHeader;
    private BitSet bitMap;
    private byte[] byteMessageHeader;
    private byte[] byteBitMap;
    /**
     * Two-byte length prefix built by packMessageSize and written first by writer.
     */
    private byte[] ByteMessageSize;

    public ISO8583UnPayPackager() {
        initFields();
        initBitMap();
    }

    public void setMessageHeader(String header) {
        messageHeader = header;
    }

    public String getMessageHeader() {
        return messageHeader;
    }

    /**
     * index is 1-based. A field with no definition throws NullPointerException, and an index
     * outside 1..64 throws ArrayIndexOutOfBoundsException.
     */
    public String getFieldValue(int index) {
        ISO8583DataField field = fields[index - 1];
        return field.getDataValue();
    }

    /**
     * Setting a value also sets the bitmap bit so pack includes the field. Nothing here clears a
     * bit once it is set.
     */
    public void setFieldValue(int index, String value) {
        ISO8583DataField field = fields[index - 1];
        field.setDataValue(value);
        bitMap.set(index - 1);
    }

    /**
     * The steps must run in this order because each one consumes its part of the same buffered
     * stream.
     */
    public void unpack(InputStream in) throws Exception {
        InputStream inputStream = unpackMessageSize(in);
        // These 5 bytes match the fixed 5-byte prefix that writer puts between the length and the
        // header.
        byte[] temp = new byte[5];
        inputStream.read(temp, 0, temp.length);
        unpackMessageHeader(inputStream);
        unpackBitMap(inputStream);
        unpackFields(inputStream);
        inputStream.close();
    }

    private InputStream unpackMessageSize(InputStream in) {
        byte[] temp = new byte[2];
        int i = 0;
        try {
            // The length is read as two big-endian bytes, so a short read fails here instead of
            // giving a wrong size.
            i = readFully(in, temp, 2);
        } catch (IOException e) {
            logger.error(e);
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        if (i != 2) {
            logger.error("error i!=2");
            throw new IllegalStateException("error i!=2");
        }

        // The two bytes are turned into hex and then parsed as a number. For example, 0x01 0x2C
        // gives "012C", which is 300.
        messageSize = Integer.parseInt(ISOUtil.hexString(temp), 16);
        int j = 0;
        byte[] temp_data = new byte[messageSize + 5];
        try {
            // A single read may return fewer bytes, so readFully loops until messageSize bytes
            // arrive or the stream ends.
            j = readFully(in, temp_data, messageSize);
        } catch (IOException e) {
            logger.error(e);
            throw new IllegalStateException(e);
        }
        if (j != messageSize) {
            logger.error("error j!=this.messageSize");
            throw new IllegalStateException("error j!=this.messageSize");
        }

        // Later steps read from this buffer, so they cannot run past the end of this message on
        // the source stream.
        InputStream inputStream = new ByteArrayInputStream(temp_data, 0, messageSize);
        return inputStream;
    }

    /**
     * Returns fewer than len only when the stream ends first.
     */
    private static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        return off;
    }

    private void unpackMessageHeader(InputStream in) throws Exception {
        if (in == null) {
            logger.info("inputstream is null");
            throw new NullPointerException("inputstream is null");
        }
        byte[] temp = new byte[2];
        int i = in.read(temp, 0, 2);
        if (i != 2) {
            logger.error("read message header error!");
            throw new ISO8583Exception("read byte is error!i!=2;");
        }
        // Two header bytes are read as four BCD digits, the same count packMessageHeader produces
        // from a 4-digit header.
        messageHeader = ISOUtil.bcd2str(temp, 0, 4, true);
    }

    private void unpackBitMap(InputStream in) throws Exception {
        if (in == null) {
            logger.info("inputstream is null");
            throw new NullPointerException("inputstream is null");
        }
        byte[] temp = new byte[8];
        int i = in.read(temp, 0, 8);
        if (i != 8) {
            logger.error("read BitMap error!");
            throw new ISO8583Exception("read byte is error!i!=8;");
        }

        this.bitMap = ISOUtil.byte2BitSet(temp, 0, false);
    }

    private void unpackFields(InputStream in) throws Exception {
        // Starts at bit 1 and stops before 64, so fields 2 to 64 are read, in ascending order as
        // the wire requires.
        for (int i = 1; i < 64; i++) {
            if (this.bitMap.get(i)) {
                System.out.print("No=" + (i + 1));
                // A set bit with no definition means its length and format are unknown, so parsing
                // cannot continue.
                if (this.fields[i] == null) {
                    logger.error("undefined field in BitMap: " + (i + 1));
                    throw new ISO8583Exception("undefined field in BitMap: " + (i + 1));
                }
                this.fields[i].unpack(in);
            }
        }
    }

    /**
     * 封包
     *
     * @throws Exception
     */
    public String pack_get() throws Exception {
        packMessageHeader();
        packBitMap();
        packFields();
        List<Byte> result = new ArrayList<Byte>();
        //添加报文头
        for (int i = 0; i < this.byteMessageHeader.length; i++) {
            result.add(this.byteMessageHeader[i]);
        }
        //添加BitMap
        for (int i = 0; i < this.byteBitMap.length; i++) {
            result.add(this.byteBitMap[i]);
        }
        //添加各个域值
        for (int i = 1; i < BIT_MAP_SIZE; i++) {
            if (this.bitMap.get(i)) {
                for (int j = 0; j < this.fields[i].getData().length; j++) {
                    result.add(this.fields[i].getData()[j]);
                }
            }
        }
        byte[] b = new byte[result.size()];
        for (int i = 0; i < result.size(); i++) {
            b[i] = result.get(i);
        }
        return ISOUtil.hexString(b);
    }

    /**
     * packMessageSize must come after the other pack steps because it reads the messageSize they
     * accumulate.
     */
    public void pack(OutputStream out) throws Exception {
        packMessageHeader();
        packBitMap();
        packFields();
        packMessageSize();
        writer(out);
    }

    /***
     * 依次写入：长度，固定前缀，报文头，报文域bitmap，各个域
     * @param out
     * @throws Exception
     */
    private void writer(OutputStream out) throws Exception {
        String data = ISOUtil.hexString(ByteMessageSize);
        // The fixed 5-byte prefix is counted by the +5 in packMessageSize and skipped by unpack.
        data += "6000070000";
        data += ISOUtil.hexString(byteMessageHeader);
        data += ISOUtil.hexString(byteBitMap);
        for (int i = 1; i < 64; i++) {
            if (this.bitMap.get(i)) {
                data += ISOUtil.hexString(this.fields[i].getData());
            }
        }
        MyLogger.getLogger().d("@@@@@@@@@@@@@@@@@@请求报文" + data);
        out.write(ISOUtil.hex2byte(data));
    }


    private void packMessageSize() throws Exception {
        String strSize = ISOUtil.padLeftZero(messageSize, 4);
        byte[] tmpByte = new byte[2];
        // The +5 covers the fixed prefix. For example, messageSize 300 gives 305, which is stored
        // as bytes 1 and 49 (305/256 and 305%256). Above 65535 the byte cast keeps only the low 8
        // bits of the high byte.
        int nLen = Integer.parseInt(strSize) + 5;
        tmpByte[0] = (byte) (nLen / 256);
        tmpByte[1] = (byte) (nLen % 256);
        this.ByteMessageSize = tmpByte;


        MyLogger.getLogger().e("this.bytemessafesize==" + strSize);
    }

    /**
     * 封包-报文头（byte[]）
     *
     * @throws Exception
     */
    private void packMessageHeader() throws Exception {
        // A 4-digit header gives 2 BCD bytes, which are added to messageSize.
        this.byteMessageHeader = ISOUtil.str2bcd(messageHeader, true);
        messageSize += this.byteMessageHeader.length;
    }

    /**
     * 封包-报文域bitmap（byte[]）
     *
     * @throws Exception
     */
    private void packBitMap() throws Exception {
        // The 8 bitmap bytes are added to the size.
        this.byteBitMap = ISOUtil.bitSet2byte(this.bitMap);
        messageSize += this.byteBitMap.length;
    }

    /**
     * 封包-各个域值（ISO8583DataField-byte[]）
     *
     * @throws Exception
     */
    private void packFields() throws Exception {
        // Each set field's pack result is added to messageSize. A set bit whose slot is null
        // throws NullPointerException here.
        for (int i = 1; i < 64; i++) {
            if (this.bitMap.get(i)) {
                System.out.print("i=" + (i + 1) + "  ");
                this.messageSize += this.fields[i].pack();
            }
        }
    }

    /**
     * index is 1-based and replaces any earlier definition in that slot.
     */
    private void putField(int index, String name, int length, int dataType) {
        fields[index - 1] = new ISO8583DataField(name, length, dataType);
    }

    /**
     * 初始化报文域bitmap
     */
    private void initBitMap() {
        // All bits start clear, so only fields set through setFieldValue or read by unpack are
        // present.
        bitMap = new BitSet(BIT_MAP_SIZE);
    }

    /**
     * 初始化报文Field
     */
    private void initFields() {
        // Each entry gives the field number, its name, its fixed digit or byte length (for
        // variable types, used only for padding) and its wire format.
        putField(2, "Account number", 19, ISO8583DataField.TYPE_2_L_BCD_V_BCD);
        putField(3, "Processing code", 6, ISO8583DataField.TYPE_BCD);
        putField(4, "Transaction Amount", 12, ISO8583DataField.TYPE_BCD);
        putField(5, "Amount,Settlement", 12, ISO8583DataField.TYPE_BCD);
        putField(6, "Amount,Cardholder Billing", 12, ISO8583DataField.TYPE_BCD);
        putField(7, "Transaction GMT date time", 10, ISO8583DataField.TYPE_BCD);
        putField(9, "Transmission Date,time", 8, ISO8583DataField.TYPE_BCD);
        putField(10, "Conversion Rate,Cardholder Billing", 8, ISO8583DataField.TYPE_BCD);
        putField(11, "System trace number", 6, ISO8583DataField.TYPE_BCD);
        putField(12, "Transaction time", 6, ISO8583DataField.TYPE_BCD);
        putField(13, "Transaction date", 4, ISO8583DataField.TYPE_BCD);
        putField(14, "Date,Expiration", 4, ISO8583DataField.TYPE_BCD);
        putField(15, "Date,Settlement", 4, ISO8583DataField.TYPE_BCD);
        putField(18, "Merchant's Type", 4, ISO8583DataField.TYPE_BCD);
        putField(19, "Acquiring Institution Country Code", 3, ISO8583DataField.TYPE_BCD);
        putField(22, "POS entry mode", 3, ISO8583DataField.TYPE_BCD);
        putField(23, "IC", 3, ISO8583DataField.TYPE_BCD_LEFT);
        putField(24, "Card type", 4, ISO8583DataField.TYPE_BCD);
        putField(25, "POS condition code", 2, ISO8583DataField.TYPE_BCD);

        putField(30, "", 5, ISO8583DataField.TYPE_B);
        putField(32, "Acquiring Institution Id Code", 11, ISO8583DataField.TYPE_2_L_BCD_V_BCD);
        putField(33, "Forwarding Institution Id Code", 11, ISO8583DataField.TYPE_2_L_BCD_V_BCD);
        putField(35, "Track 2 data", 48, ISO8583DataField.TYPE_LL_B);
        putField(36, "Track 3 data", 112, ISO8583DataField.TYPE_LLL_B);
        putField(37, "Retriever reference number", 12, ISO8583DataField.TYPE_ANI);
        putField(38, "Authorization Id Response", 6, ISO8583DataField.TYPE_ANI);
        putField(39, "Response code", 2, ISO8583DataField.TYPE_ANI);
        putField(41, "Terminal ID", 8, ISO8583DataField.TYPE_ANI);
        putField(42, "Merchant ID", 15, ISO8583DataField.TYPE_ANI);
        putField(43, "Card Acceptor Name Location", 40, ISO8583DataField.TYPE_ANI);
        putField(46, "ADITIONAL DATA - ISO", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(48, "Additional Data Private", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(49, "CurrencyCode,Transaction", 3, ISO8583DataField.TYPE_BCD_LEFT);
        putField(52, "PIN data", 8, ISO8583DataField.TYPE_B);
        putField(53, "new PIN data", 8, ISO8583DataField.TYPE_B);
        putField(54, "Additional amount", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);

        putField(55, "IC Data", 999, ISO8583DataField.TYPE_LLL_B);
        putField(58, "IC Data Reserved", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(59, "Datail Inquiring", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(60, "交易渠道", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(61, "Details", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(62, "Additional data2", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(63, "原交易流水号", 999, ISO8583DataField.TYPE_3_L_BCD_V_ANI);
        putField(64, "mac", 8, ISO8583DataField.TYPE_B);
    }

    public static void main(String[] args) throws Exception {
        byte[] bs = {0x18, 0x2C};
    }
}
