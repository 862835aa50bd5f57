/*
 * Encodes and decodes a single ISO 8583 field. Its dataType picks one wire format: fixed-length
 * BCD, text or raw bytes, or a variable-length value behind a 2- or 3-digit length prefix. pack
 * turns the string dataValue into the data bytes and returns their count. unpack reads exactly one
 * field's bytes from a stream and rebuilds both data and dataValue. The packager calls pack before
 * write or getData, and calls unpack once per field in bitmap order on a shared stream. The field
 * has no delimiters, so each read must consume the exact byte count or every later field is
 * misaligned.
 */
package com.jalvetra.pay.ysbmpos.common;

import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.io.InputStream;
import java.io.OutputStream;

public class ISO8583DataField {

    public static final int TYPE_BCD = 1;
    public static final int TYPE_ANI = 2;
    public static final int TYPE_B = 3;
    public static final int TYPE_LL_B = 4;
    public static final int TYPE_LLL_B = 5;
    public static final int TYPE_2_L_BCD_V_BCD = 13;
    public static final int TYPE_3_L_BCD_V_BCD = 14;
    public static final int TYPE_2_L_BCD_V_ANI = 15;
    public static final int TYPE_3_L_BCD_V_ANI = 16;
    public static final int TYPE_3_L_LLL_V_ANI = 17;
    public static final int TYPE_BCD_LEFT = 20;

    /**
     * Text form of the value: decimal digits for BCD types, hex digits for the binary types, and
     * plain text for the text types.
     */
    private String dataValue;
    private String dataName;
    private int dataType;
    /**
     * For fixed-length types, this is the digit count (BCD) or byte count (text and binary) on the
     * wire. Variable-length types take their size from the prefix, so pack uses this only to pad
     * text fields.
     */
    private int length;
    /**
     * Encoded bytes, including any length prefix. It stays null until pack or unpack runs.
     */
    private byte[] data;

    /**
     * Only name, length and type are set here. The value must be supplied through setDataValue
     * before pack can encode it.
     */
    public ISO8583DataField(String name, int length, int type) {
        this.dataName = name;
        this.dataType = type;
        this.length = length;
    }

    /**
     * Requires dataValue to be set. The returned byte count is what the packager adds to its
     * running message size. For example, a TYPE_LL_B value of three bytes returns 4 (one prefix
     * byte plus three value bytes).
     */
    public int pack() throws Exception {
        System.out.print("  name=[" + this.dataName + "]");
        if (this.dataType == TYPE_BCD_LEFT) {
            //BCD码左对齐
            this.data = ISOUtil.str2bcd(dataValue, true);
        } else if (this.dataType == TYPE_BCD) {
            //BCD码右对齐
            this.data = ISOUtil.str2bcd(dataValue, false);
        } else if (this.dataType == TYPE_ANI) {
            //ANI码
            this.dataValue = ISOUtil.strpadBlank(dataValue, length);
            // padding to length makes the text exactly the fixed byte count that unpack reads
            // back. Note that dataValue itself is replaced by the padded form, and getBytes uses
            // the platform default charset.
            this.data = dataValue.getBytes();
        } else if (this.dataType == TYPE_B) {
            // No prefix is written, so the hex string must already hold length*2 characters for
            // unpack to read it back. For example, the 8-byte mac field needs 16 hex characters.
            this.data = ISOUtil.hex2byte(this.dataValue);
        } else if (this.dataType == TYPE_LL_B) {
            byte[] temp_data = ISOUtil.hex2byte(this.dataValue);
            // The prefix counts decoded bytes, not hex characters. For example, "A1B2C3" gives 3
            // bytes, so the prefix is "03", which becomes one BCD byte.
            String dataLength = ISOUtil.padLeftZero(temp_data.length, 2);
            byte[] temp_length = ISOUtil.str2bcd(dataLength, true);
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        } else if (this.dataType == TYPE_LLL_B) {
            byte[] temp_data = ISOUtil.hex2byte(this.dataValue);
            // The count takes three digits here, for example 150 bytes gives "150", which is then
            // BCD-encoded ahead of the bytes.
            String dataLength = ISOUtil.padLeftZero(temp_data.length, 3);
            byte[] temp_length = ISOUtil.str2bcd(dataLength, true);
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        } else if (this.dataType == TYPE_2_L_BCD_V_BCD) {
            byte[] temp_data = ISOUtil.str2bcd(dataValue, false);
            // The prefix counts digits, not packed bytes. A 19-digit account number gets the
            // prefix "19", followed by 10 BCD value bytes.
            String dataLength = ISOUtil.padLeftZero(dataValue.getBytes().length, 2);
            byte[] temp_length = ISOUtil.str2bcd(dataLength, true);
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        } else if (this.dataType == TYPE_3_L_BCD_V_BCD) {
            byte[] temp_data = ISOUtil.str2bcd(dataValue, false);
            String dataLength = ISOUtil.padLeftZero(dataValue.getBytes().length, 3);
            byte[] temp_length = ISOUtil.str2bcd(dataLength, true);
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        } else if (this.dataType == TYPE_2_L_BCD_V_ANI) {
            // The prefix is the byte length of the text in the default charset, which equals the
            // character count only for single-byte text.
            byte[] temp_data = dataValue.getBytes();
            String dataLength = ISOUtil.padLeftZero(temp_data.length, 2);
            byte[] temp_length = ISOUtil.str2bcd(dataLength, true);
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        } else if (this.dataType == TYPE_3_L_BCD_V_ANI) {
            byte[] temp_data = dataValue.getBytes();
            String dataLength = ISOUtil.padLeftZero(temp_data.length, 3);
            byte[] temp_length = ISOUtil.str2bcd(dataLength, true);
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        } else if (this.dataType == TYPE_3_L_LLL_V_ANI) {
            byte[] temp_data = dataValue.getBytes();
            String dataLength = ISOUtil.padLeftZero(temp_data.length, 3);
            // Unlike the other prefixed types, this prefix is sent as ASCII digits rather than
            // BCD. For example, 12 bytes gives "012", which is three prefix bytes.
            byte[] temp_length = dataLength.getBytes();
            this.data = ISOUtil.mergeByteArray(temp_length, temp_data);
        }

        return this.data.length;
    }

    /**
     * Writes whatever pack or unpack last produced.
     */
    public void write(OutputStream out) throws Exception {
        out.write(this.data);
    }

    /**
     * The result of in.read is not checked here, so the whole field must already be available in
     * the stream. The packager's in-memory buffer provides that.
     */
    public void unpack(InputStream in) throws Exception {
        System.out.print("@@@@name=[" + this.dataName + "]");
        if (this.dataType == TYPE_BCD_LEFT) {
            // BCD packs two digits per byte, rounded up. For example, length 3 needs 1+1 = 2 bytes
            // and length 12 needs 6.
            int bcd_length = this.length / 2 + this.length % 2;
            this.data = new byte[bcd_length];
            in.read(this.data, 0, bcd_length);
            // Passing the digit count as the length drops the pad nibble when the digit count is
            // odd.
            this.dataValue = ISOUtil.bcd2str(this.data, 0, this.length, true);
        } else if (this.dataType == TYPE_BCD) {
            int bcd_length = this.length / 2 + this.length % 2;
            this.data = new byte[bcd_length];
            in.read(this.data, 0, bcd_length);
            this.dataValue = ISOUtil.bcd2str(this.data, 0, this.length, false);
        } else if (this.dataType == TYPE_ANI) {
            this.data = new byte[this.length];
            in.read(this.data, 0, this.length);
            this.dataValue = new String(this.data);
        } else if (this.dataType == TYPE_B) {
            this.data = new byte[this.length];
            in.read(this.data, 0, this.length);
            this.dataValue = ISOUtil.hexString(this.data);
        } else if (this.dataType == TYPE_LL_B) {
            byte[] temp_length = new byte[1];
            in.read(temp_length, 0, 1);
            // One prefix byte holds two BCD digits giving the byte count. For example, 0x37 reads
            // as "37", so 37 value bytes follow.
            String strDataLength = ISOUtil.bcd2str(temp_length, 0, 2, true);
            System.out.print("   length=" + strDataLength);  //打印LL值长度

            int temp_int_length = Integer.parseInt(strDataLength);
            this.data = new byte[temp_int_length];
            in.read(this.data, 0, temp_int_length);
            this.dataValue = ISOUtil.hexString(this.data);
        } else if (this.dataType == TYPE_LLL_B) {
            byte[] temp_length = new byte[2];
            in.read(temp_length, 0, 2);
            // Two prefix bytes are read as four BCD digits and parsed as a number. For example,
            // "0150" gives 150 value bytes.
            String strDataLength = ISOUtil.bcd2str(temp_length, 0, 4, true);

            int temp_int_length = Integer.parseInt(strDataLength);
            System.out.print("@@@@ temp_int_length is" + strDataLength);
            this.data = new byte[temp_int_length];
            in.read(this.data, 0, temp_int_length);
            this.dataValue = ISOUtil.hexString(this.data);
        } else if (this.dataType == TYPE_2_L_BCD_V_BCD) {
            byte[] temp_length = new byte[1];
            in.read(temp_length, 0, 1);
            String strDataLength = ISOUtil.bcd2str(temp_length, 0, 2, true);
            System.out.print("   length=" + strDataLength);  //打印LL值长度

            int temp_int_length = Integer.parseInt(strDataLength);

            // The prefix counts digits, so the byte count is rounded up. For example, 19 digits
            // gives 9+1 = 10 bytes.
            int bcd_int_length = temp_int_length / 2 + temp_int_length % 2;
            System.out.print("   byte_length=" + bcd_int_length);

            this.data = new byte[bcd_int_length];
            in.read(this.data, 0, bcd_int_length);
            this.dataValue = ISOUtil.bcd2str(this.data, 0, temp_int_length, false);
        } else if (this.dataType == TYPE_3_L_BCD_V_BCD) {
            byte[] temp_length = new byte[2];
            in.read(temp_length, 0, 2);
            String strDataLength = ISOUtil.bcd2str(temp_length, 0, 4, true);
            int temp_int_length = Integer.parseInt(strDataLength);
            System.out.print("   length=" + strDataLength);//打印LLL值长度

            int bcd_int_length = temp_int_length / 2 + temp_int_length % 2;
            System.out.print("   byte_length=" + bcd_int_length);

            this.data = new byte[bcd_int_length];
            in.read(this.data, 0, bcd_int_length);
            this.dataValue = ISOUtil.bcd2str(this.data, 0, temp_int_length, false);
        } else if (this.dataType == TYPE_2_L_BCD_V_ANI) {
            byte[] temp_length = new byte[1];
            in.read(temp_length, 0, 1);
            String strDataLength = ISOUtil.bcd2str(temp_length, 0, 2, true);
            int temp_int_length = Integer.parseInt(strDataLength);

            // For text values the prefix is already a byte count, so no halving is needed.
            this.data = new byte[temp_int_length];
            in.read(this.data, 0, temp_int_length);
            this.dataValue = new String(this.data);
        } else if (this.dataType == TYPE_3_L_BCD_V_ANI) {
            byte[] temp_length = new byte[2];
            in.read(temp_length, 0, 2);
            String strDataLength = ISOUtil.bcd2str(temp_length, 0, 4, true);
            System.out.print(" length=" + strDataLength);//打印LLL值长度

            int temp_int_length = Integer.parseInt(strDataLength);
            System.out.print("   byte_length=" + temp_int_length);

            this.data = new byte[temp_int_length];
            in.read(this.data, 0, temp_int_length);
            this.dataValue = new String(this.data);
        }
        // Debug output only. It prints the raw bytes as hex whatever the field type.
        System.out.print(" datasize=" + this.data.length + "  data=" + ISOUtil.hexString(this.data));
    }

    /**
     * Returns null until the value is set or unpacked.
     */
    public String getDataValue() {
        return this.dataValue;
    }

    public void setDataValue(String value) {
        this.dataValue = value;
    }

    /**
     * Returns null until pack or unpack has run. The packager concatenates these bytes after
     * calling pack.
     */
    public byte[] getData() {
        return this.data;
    }
}
