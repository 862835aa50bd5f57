/*
 * Holds string constants used as request field names, with the photo-related names grouped in the
 * nested photo class, referenced as HttpConfig.photo.storePhoto and similar.
 */
package com.jalvetra.pay.ysbmpos.mode.network;

public class HttpConfig {
    /**
     * Top-level field names used by requests outside the photo group.
     */
    public static final String identityId="identityId";
    public static final String stel="stel";

    /**
     * Static nested holder, so its constants are reached without any instance.
     */
    public static class photo{

        public static final String settlementCardPhoto="settlementCardPhoto";
        public static final String frontIdentityCardPhoto="frontIdentityCardPhoto";
        public static final String reverseIdentityCardPhoto="reverseIdentityCardPhoto";
        public static final String livingBodyFacePhoto="livingBodyFacePhoto";
        public static final String creditCardPhoto="creditCardPhoto";
        public static final String handIdentityCardPhoto="handIdentityCardPhoto";
        public static final String livingBodyLeftPhoto="livingBodyLeftPhoto";
        public static final String livingBodyRightPhoto="livingBodyRightPhoto";
        public static final String livingBodyReturnPhoto="livingBodyReturnPhoto";
        public static final String idCardHeadPhoto="idCardHeadPhoto";

        /**
         * A second group of photo field names, kept apart from the identity and card photos above.
         */
        public static final String fixPhoto="fixPhoto";
        public static final String checkstandPhoto="checkstandPhoto";
        public static final String instorePhoto="instorePhoto";
        public static final String licensePhoto="licensePhoto";
        public static final String storePhoto="storePhoto";
        public static final String signaturePhoto="signaturePhoto";//签名
    }
}
