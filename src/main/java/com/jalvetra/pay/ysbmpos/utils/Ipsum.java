/*
 * Supplies card-type choices for a spinner as a list of maps, pairing each label in card_type with
 * the id at the same index in card_id.
 */
package com.jalvetra.pay.ysbmpos.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipsum
{
    public static String[] card_type =
    { "储蓄卡", "信用卡" , "结算账户/存折"};
    public static String[] card_id =
    { "1","2","3"};
    public static List<Map<String, Object>> listData_spiner = null;
    public static Map<String, Object> map_spiner = null;
    public static List<Map<String, Object>> getSpinerCardType()
    {
        // Each call builds a new list and overwrites both static fields; lists returned earlier
        // stay separate objects. card_id must be at least as long as card_type.
        listData_spiner = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < card_type.length; i++)
        {
            map_spiner = new HashMap<String, Object>();
            map_spiner.put("card_type", card_type[i]);
            map_spiner.put("card_id", card_id[i]);
            listData_spiner.add(map_spiner);
        }
        return listData_spiner;
    }

}
