/*
 * Holds the province and city lists from one answer. Cities are not nested under provinces.
 * Instead, each CityListBean carries its province's code in provincial, which matches
 * ProvincialListBean.provincial, so the cities of one province are found by filtering cityList on
 * that code. Both beans return their display name from toString, which is the text list widgets
 * show.
 */
package com.jalvetra.pay.ysbmpos.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 省市列表 (/appReg.htm?method=findparam): the provinces and all their cities; a city names its
 * province by code.
 */
public class ChooseCity {
    /** The server sends it as "ProvincialList", as JsonParser.getCityList reads it. */
    @SerializedName("ProvincialList")
    private List<ProvincialListBean> provincialList;
    /**
     * This field has no SerializedName, so the JSON key must be exactly cityList, as Gson maps by
     * field name by default.
     */
    private List<CityListBean> cityList;

    public List<ProvincialListBean> getProvincialList() {
        return provincialList;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class ProvincialListBean {
        /**
         * This is the province code that cities refer to, while provincialname is the text shown.
         */
        private String provincial;
        private String provincialname;

        public String getProvincial() {
            return provincial;
        }

        public void setProvincial(String provincial) {
            this.provincial = provincial;
        }

        public String getProvincialname() {
            return provincialname;
        }

        public void setProvincialname(String provincialname) {
            this.provincialname = provincialname;
        }

        /** The picker shows an item by its text. */
        @Override
        public String toString() {
            // toString returns the name, not the code, so mapping a picked entry back to its code
            // has to go through the bean rather than its text.
            return provincialname;
        }
    }

    public static class CityListBean {
        private String city;
        private String cityname;
        /**
         * This is the code of the owning province. For example, a city with provincial "11"
         * belongs to the province whose provincial is "11".
         */
        private String provincial;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getProvincial() {
            return provincial;
        }

        public void setProvincial(String provincial) {
            this.provincial = provincial;
        }

        @Override
        public String toString() {
            // This is the display text for pickers, the same as the province bean's.
            return cityname;
        }
    }
}
