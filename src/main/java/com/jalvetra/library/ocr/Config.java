/*
 * Holds shared settings for the OCR library: a folder under external storage, the API key and
 * secret, and the license and model file names for ID cards and bank cards.
 */
package com.jalvetra.library.ocr;

import android.os.Environment;

public class Config {

    /**
     * Built once when the class loads, and ends with a slash so a file name can be appended
     * directly.
     */
    public static final String FILES_PATH = Environment.getExternalStorageDirectory() + "/kabao/";


    // 请填写分配的 apiKey
    public static final String API_KEY = "YOUR_API_KEY";
    // 请填写分配的 apiSecret
    public static final String API_SECRET = "YOUR_API_SECRET";


    // 请确认 LICENSE_FILE_NAME 与实际 License 文件名称一致
    public static final String LICENSE_FILE_NAME = "SenseID_OCR.lic";

    public static final String MODEL_FILE_NAME_IDCARD = "M_Idcard_Mobile_3.1.0.model";

    public static final String MODEL_FILE_NAME_BANKCARD = "M_Bankcard_Mobile_2.6.1.model";
}
