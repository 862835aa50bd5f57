/*
 * Stores and reads point-of-sale data in four SQLite tables through static methods: completed
 * transaction records, queued reversal records, terminal parameter rows and operator passwords.
 * Column names come from SchemaFieldConstants, while callers pass and receive plain maps whose
 * keys mostly equal those column names; the reversal methods are the exception, renaming three
 * columns on the way in and restoring the names on the way out. Each method opens its own handle
 * from SQLiteHelper, runs one insert, query, update or delete, and passes the handle and any
 * cursor to SQLiteHelper.closeDb in a finally block before calling System.gc(). No state is kept
 * between calls, and exceptions inside the try blocks are swallowed and turned into a default
 * result such as nothing, an empty list, null, false or an error code.
 */
package com.jalvetra.pay.ysbmpos.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.PARAMETERS;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.REVERSE_TABLE;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.TRANSACTION_RECORDS;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.TheOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 对数据库进行操作
 */

public class MenuBusiness {

    /**
     * Stores one transaction as a new row, every value as a string. map_data must hold every key
     * read below: a missing key makes get return null, the toString call throws, and the empty
     * catch block drops the whole insert without any sign to the caller. A null map does nothing.
     */
    public static void transaction_records(Map<String, Object> map_data) {
        if (map_data != null) {
            SQLiteDatabase dt = SQLiteHelper.getWritableDatabase();
            // The row id is a random value from 0 to Integer.MAX_VALUE - 1, drawn without looking
            // at existing rows, so it carries no insertion order.
            int iD = new Random().nextInt(Integer.MAX_VALUE);
            try {
                if (dt != null) {
                    ContentValues values = new ContentValues();
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_ID, iD);
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_PINZHEN, map_data.get("pinzhen").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_CANKAO, map_data.get("cankao").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_TRACE_NUM, map_data.get("trace_num").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_AMOUNT, map_data.get("amount").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_TYPE, map_data.get("type").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_CARD_NUM, map_data.get("card_num").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_MER_ID, map_data.get("mer_id").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_MER_NAME, map_data.get("mer_name").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_TER_ID, map_data.get("ter_id").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_DATE, map_data.get("date").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_PICI, map_data.get("pici").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_BANK_NAME, map_data.get("bank_name").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_STATUS, map_data.get("status").toString());
                    values.put(TRANSACTION_RECORDS.TRANSACTION_AUTH_NO, map_data.get("auth_no").toString());
                    // The result of insert, the new row id or -1, is not read, so callers cannot
                    // tell whether the row was written.
                    dt.insert(
                            TRANSACTION_RECORDS.TABLE_NAME,
                            null,
                            values
                    );
                }
            } catch (Exception e) {
            } finally {
                // Runs on success and on failure, so the handle opened above is always handed to
                // closeDb; dt may be null here, which is why the body checks it before use.
                SQLiteHelper.closeDb(dt, null);
                // System.gc() only asks the runtime to collect garbage; every method in this class
                // makes the same request after closing its handle.
                System.gc();
            }
        }

    }

    /**
     * Queues one reversal row. Three columns are filled from differently named keys: input_mode
     * goes into auth_no, panSerial into bank_name, and icdata into the column
     * REVERSE_TABLE_IC_DATA names. getReverse_Records maps them back to the same keys, so a map
     * written here reads back with its original keys. Every other key must be present or, as in
     * transaction_records, the insert is silently skipped.
     */
    public static void insert_reverse_records(Map<String, Object> map_data) {
        if (map_data != null) {
            SQLiteDatabase dt = SQLiteHelper.getWritableDatabase();
            int iD = new Random().nextInt(Integer.MAX_VALUE);
            try {
                if (dt != null) {
                    ContentValues values = new ContentValues();
                    values.put(REVERSE_TABLE.REVERSE_TABLE_ID, iD);
                    values.put(REVERSE_TABLE.REVERSE_TABLE_PINZHEN, map_data.get("pinzhen").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_TRACE_NUM, map_data.get("trace_num").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_AMOUNT, map_data.get("amount").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_TYPE, map_data.get("type").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_CARD_NUM, map_data.get("card_num").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_MER_ID, map_data.get("mer_id").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_MER_NAME, map_data.get("mer_name").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_TER_ID, map_data.get("ter_id").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_DATE, map_data.get("date").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_PICI, map_data.get("pici").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_AUTH_NO, map_data.get("input_mode").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_BANK_NAME, map_data.get("panSerial").toString());
                    values.put(REVERSE_TABLE.REVERSE_TABLE_STATUS, map_data.get("status").toString());
                    // icdata is the only optional key; when it is absent the column is stored as
                    // SQL NULL instead of the call throwing.
                    values.put(REVERSE_TABLE.REVERSE_TABLE_IC_DATA, map_data.get("icdata") == null ? null : map_data.get("icdata").toString());
                    dt.insert(
                            REVERSE_TABLE.TABLE_NAME,
                            null,
                            values
                    );
                }
            } catch (Exception e) {
            } finally {
                SQLiteHelper.closeDb(dt, null);
                System.gc();
            }
        }
    }

    /**
     * Returns every queued reversal as a map of strings, in whatever order SQLite yields since no
     * ordering is requested; an empty table gives an empty list. The _id entry is the value
     * delete_Reverse takes.
     */
    public static List<Map<String, String>> getReverse_Records() {
        SQLiteDatabase dt = null;
        Cursor cursor = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            dt = SQLiteHelper.getReadableDatabase();
            String[] columns = {
                    REVERSE_TABLE.REVERSE_TABLE_PINZHEN,
                    REVERSE_TABLE.REVERSE_TABLE_TRACE_NUM,
                    REVERSE_TABLE.REVERSE_TABLE_AMOUNT,
                    REVERSE_TABLE.REVERSE_TABLE_TYPE,
                    REVERSE_TABLE.REVERSE_TABLE_CARD_NUM,
                    REVERSE_TABLE.REVERSE_TABLE_MER_ID,
                    REVERSE_TABLE.REVERSE_TABLE_MER_NAME,
                    REVERSE_TABLE.REVERSE_TABLE_TER_ID,
                    REVERSE_TABLE.REVERSE_TABLE_DATE,
                    REVERSE_TABLE.REVERSE_TABLE_PICI,
                    REVERSE_TABLE.REVERSE_TABLE_BANK_NAME,
                    REVERSE_TABLE.REVERSE_TABLE_STATUS,
                    REVERSE_TABLE.REVERSE_TABLE_IC_DATA,
                    REVERSE_TABLE.REVERSE_TABLE_AUTH_NO,
                    REVERSE_TABLE.REVERSE_TABLE_ID

            };
            cursor = dt.query(
                    REVERSE_TABLE.TABLE_NAME,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // The getString indexes follow the order of the columns array above, so adding or
            // moving a column means renumbering every index below.
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                map.put("pinzhen", cursor.getString(0));
                map.put("trace_num", cursor.getString(1));
                map.put("amount", cursor.getString(2));
                map.put("type", cursor.getString(3));
                map.put("card_num", cursor.getString(4));
                map.put("mer_id", cursor.getString(5));
                map.put("mer_name", cursor.getString(6));
                map.put("ter_id", cursor.getString(7));
                map.put("date", cursor.getString(8));
                map.put("pici", cursor.getString(9));
                // Index 10 is the bank_name column, read back under the panSerial key it was
                // written from; indexes 12 and 13 likewise restore icdata and input_mode.
                map.put("panSerial", cursor.getString(10));
                map.put("status", cursor.getString(11));
                map.put("icdata", cursor.getString(12));
                map.put("input_mode", cursor.getString(13));
                map.put("_id", cursor.getString(14));
                list.add(map);
            }
        } catch (Exception e) {
            // On an error partway through, the rows read so far are returned; the finally block
            // still closes the cursor and handle first.
            return list;
        } finally {
            SQLiteHelper.closeDb(dt, cursor);
            System.gc();
        }
        return list;
    }

    /**
     * Looks up a transaction by its pinzhen value. Each matching row replaces the map built from
     * the one before, so with several matches the last row the cursor yields wins; with no match,
     * or a failure before any row is read, the result is null. The map carries the same keys
     * transaction_records reads.
     */
    public static Map<String, Object> getPinZhen(String string_pinzhen) {
        SQLiteDatabase dt = null;
        Cursor cursor = null;
        Map<String, Object> map = null;
        try {
            dt = SQLiteHelper.getReadableDatabase();
            String[] columns = {
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_PINZHEN,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_CANKAO,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_TRACE_NUM,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_AMOUNT,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_TYPE,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_CARD_NUM,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_MER_ID,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_MER_NAME,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_TER_ID,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_DATE,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_PICI,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_BANK_NAME,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_STATUS,
                    TRANSACTION_RECORDS.TRANSACTION_AUTH_NO
            };
            // The value goes in as a bound argument, so it is compared as a value and never parsed
            // as SQL.
            cursor = dt.query(
                    TRANSACTION_RECORDS.TABLE_NAME,
                    columns,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_PINZHEN + "=?",
                    new String[]{string_pinzhen},
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                map = new HashMap<String, Object>();
                map.put("pinzhen", cursor.getString(0));
                map.put("cankao", cursor.getString(1));
                map.put("trace_num", cursor.getString(2));
                map.put("amount", cursor.getString(3));
                map.put("type", cursor.getString(4));
                map.put("card_num", cursor.getString(5));
                map.put("mer_id", cursor.getString(6));
                map.put("mer_name", cursor.getString(7));
                map.put("ter_id", cursor.getString(8));
                map.put("date", cursor.getString(9));
                map.put("pici", cursor.getString(10));
                map.put("bank_name", cursor.getString(11));
                map.put("status", cursor.getString(12));
                map.put("auth_no", cursor.getString(13));
            }
        } catch (Exception e) {
            return map;
        } finally {
            SQLiteHelper.closeDb(dt, cursor);
            System.gc();
        }
        return map;
    }

    /**
     * Returns all transaction records, one map of strings per row with the same keys as
     * getPinZhen; an empty table gives an empty list.
     */
    public static List<Map<String, String>> getTransaction_Records() {
        SQLiteDatabase dt = null;
        Cursor cursor = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            dt = SQLiteHelper.getReadableDatabase();
            String[] columns = {
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_PINZHEN,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_CANKAO,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_TRACE_NUM,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_AMOUNT,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_TYPE,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_CARD_NUM,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_MER_ID,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_MER_NAME,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_TER_ID,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_DATE,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_PICI,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_BANK_NAME,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_STATUS,
                    TRANSACTION_RECORDS.TRANSACTION_AUTH_NO
            };
            // Rows come back in descending order of the stored date values as SQLite compares
            // them.
            cursor = dt.query(
                    TRANSACTION_RECORDS.TABLE_NAME,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    TRANSACTION_RECORDS.TRANSACTION_RECORDS_DATE + " desc"
            );
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                map.put("pinzhen", cursor.getString(0));
                map.put("cankao", cursor.getString(1));
                map.put("trace_num", cursor.getString(2));
                map.put("amount", cursor.getString(3));
                map.put("type", cursor.getString(4));
                map.put("card_num", cursor.getString(5));
                map.put("mer_id", cursor.getString(6));
                map.put("mer_name", cursor.getString(7));
                map.put("ter_id", cursor.getString(8));
                map.put("date", cursor.getString(9));
                map.put("pici", cursor.getString(10));
                map.put("bank_name", cursor.getString(11));
                map.put("status", cursor.getString(12));
                map.put("auth_no", cursor.getString(13));
                list.add(map);
            }
        } catch (Exception e) {
            return list;
        } finally {
            SQLiteHelper.closeDb(dt, cursor);
            System.gc();
        }
        return list;
    }

    /**
     * Sets only the status column on the rows chosen by one column. type names that column and
     * map_data.get(type) gives its value: with type "pinzhen" and the map {status=1,
     * pinzhen=000123}, the where clause becomes pinzhen=? bound to 000123. type is joined into the
     * SQL text, so it must be a TRANSACTION_RECORDS column name. Returns false for a null map, a
     * null handle, a missing status or type key, or a failed update.
     */
    public static boolean update_transaction_records(Map<String, String> map_data, String type) {
        boolean transaction_records = false;
        if (map_data != null) {
            SQLiteDatabase dt = SQLiteHelper.getWritableDatabase();
            try {
                if (dt != null) {
                    ContentValues values = new ContentValues();
                    values.put(TRANSACTION_RECORDS.TRANSACTION_RECORDS_STATUS, map_data.get("status").toString());
                    // The success flag comes straight from SQLiteHelper.update, which receives the
                    // table, the new values, the where clause and its single argument.
                    transaction_records = SQLiteHelper.update(
                            TRANSACTION_RECORDS.TABLE_NAME,
                            values,
                            type + "=?",
                            map_data.get(type).toString()
                    );
                }
            } catch (Exception e) {
                // Reached when a key is missing or the update throws; the handle is still closed
                // in finally.
                transaction_records = false;
            } finally {
                SQLiteHelper.closeDb(dt, null);
                System.gc();
            }
        }
        return transaction_records;
    }

    /**
     * Adds one terminal parameter row with merchant, terminal, host and timeout settings; as with
     * the other inserts, a missing key silently cancels it. Older rows are left in place, so
     * calling delete_parameters first leaves only this row in the table.
     */
    public static void insert_bass(Map<String, Object> map_data) {
        if (map_data != null) {
            SQLiteDatabase dt = SQLiteHelper.getWritableDatabase();
            int iD = new Random().nextInt(Integer.MAX_VALUE);
            try {
                if (dt != null) {
                    ContentValues values = new ContentValues();
                    values.put(PARAMETERS.PARAMETERS_ID, iD);
                    values.put(PARAMETERS.PARAMETERS_MERID, map_data.get("merId").toString());
                    values.put(PARAMETERS.PARAMETERS_MERNAME, map_data.get("mername").toString());
                    values.put(PARAMETERS.PARAMETERS_TEMID, map_data.get("temId").toString());
                    values.put(PARAMETERS.PARAMETERS_HOSTIP, map_data.get("host_ip").toString());
                    values.put(PARAMETERS.PARAMETERS_HOSTIP_PORT, map_data.get("host_ip_port").toString());
                    values.put(PARAMETERS.PARAMETERS_MAKING_MACHINE_IP, map_data.get("making_machine_ip").toString());
                    values.put(PARAMETERS.PARAMETERS_MAKING_MACHINE_IP_PORT, map_data.get("making_machine_ip_port").toString());
                    values.put(PARAMETERS.PARAMETERS_TIME_OUT, map_data.get("time_out").toString());
                    dt.insert(
                            PARAMETERS.TABLE_NAME,
                            null,
                            values
                    );
                }
            } catch (Exception e) {
            } finally {
                SQLiteHelper.closeDb(dt, null);
                System.gc();
            }
        }

    }

    /**
     * Removes every row of the parameters table, since a null where clause selects all rows.
     * Failures are swallowed.
     */
    public static void delete_parameters() {
        SQLiteDatabase dt = null;
        try {
            dt = SQLiteHelper.getWritableDatabase();
            dt.delete(PARAMETERS.TABLE_NAME, null, null);
        } catch (Exception e) {
        } finally {
            SQLiteHelper.closeDb(dt, null);
            System.gc();
        }
    }

    /**
     * Returns all parameter rows, each keyed by its column name; the list is empty when none are
     * stored.
     */
    public static List<Map<String, Object>> query() {
        SQLiteDatabase dt = null;
        Cursor cursor = null;
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            dt = SQLiteHelper.getReadableDatabase();
            String[] columns = {
                    PARAMETERS.PARAMETERS_MERID,
                    PARAMETERS.PARAMETERS_MERNAME,
                    PARAMETERS.PARAMETERS_TEMID,
                    PARAMETERS.PARAMETERS_HOSTIP,
                    PARAMETERS.PARAMETERS_HOSTIP_PORT,
                    PARAMETERS.PARAMETERS_MAKING_MACHINE_IP,
                    PARAMETERS.PARAMETERS_MAKING_MACHINE_IP_PORT,
                    PARAMETERS.PARAMETERS_TIME_OUT
            };
            cursor = dt.query(
                    PARAMETERS.TABLE_NAME,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("merId", cursor.getString(0));
                map.put("mername", cursor.getString(1));
                map.put("temId", cursor.getString(2));
                map.put("host_ip", cursor.getString(3));
                map.put("host_ip_port", cursor.getString(4));
                map.put("making_machine_ip", cursor.getString(5));
                map.put("making_machine_ip_port", cursor.getString(6));
                map.put("time_out", cursor.getString(7));
                list.add(map);
            }
        } catch (Exception e) {
            return list;
        } finally {
            SQLiteHelper.closeDb(dt, cursor);
            System.gc();
        }
        return list;
    }

    /**
     * Returns the first parameter row the query yields as a map keyed by column name, or null when
     * the table is empty or the query fails.
     */
    public static Map<String, Object> query_mer(String time_out) {
        SQLiteDatabase dt = null;
        Map<String, Object> map = null;
        Cursor cursor = null;
        try {
            dt = SQLiteHelper.getReadableDatabase();
            String[] columns = {
                    PARAMETERS.PARAMETERS_MERID,
                    PARAMETERS.PARAMETERS_MERNAME,
                    PARAMETERS.PARAMETERS_TEMID,
                    PARAMETERS.PARAMETERS_HOSTIP,
                    PARAMETERS.PARAMETERS_HOSTIP_PORT,
                    PARAMETERS.PARAMETERS_MAKING_MACHINE_IP,
                    PARAMETERS.PARAMETERS_MAKING_MACHINE_IP_PORT,
                    PARAMETERS.PARAMETERS_TIME_OUT
            };
            cursor = dt.query(
                    PARAMETERS.TABLE_NAME,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // only the first row is read
            if (cursor.moveToNext()) {
                map = new HashMap<String, Object>();
                map.put("merId", cursor.getString(0));
                map.put("mername", cursor.getString(1));
                map.put("temId", cursor.getString(2));
                map.put("host_ip", cursor.getString(3));
                map.put("host_ip_port", cursor.getString(4));
                map.put("making_machine_ip", cursor.getString(5));
                map.put("making_machine_ip_port", cursor.getString(6));
                map.put("time_out", cursor.getString(7));
            }
        } catch (Exception e) {
            return map;
        } finally {
            SQLiteHelper.closeDb(dt, cursor);
            System.gc();
        }
        return map;
    }

    /**
     * Fetches the operator row whose operator_no equals the argument, keyed by the column names in
     * TheOperator. As in getPinZhen, with several matches the last one wins and with none the
     * result is null, which update_operation_pass treats as an unknown operator.
     */
    public static Map<String, Object> query_operation_pass(String operation) {
        SQLiteDatabase dt = null;
        Map<String, Object> map = null;
        Cursor cursor = null;
        try {
            dt = SQLiteHelper.getReadableDatabase();
            String[] columns = {
                    TheOperator.THEOPERATOR_OPERATOR_NO,
                    TheOperator.THEOPERATOR_OPERATOR_PASS,
                    TheOperator.THEOPERATOR_SUPERVISOR_PASS
            };
            cursor = dt.query(
                    TheOperator.TABLE_NAME,
                    columns,
                    TheOperator.THEOPERATOR_OPERATOR_NO + "=?",
                    new String[]{operation},
                    null,
                    null,
                    null
            );
            while (cursor.moveToNext()) {
                map = new HashMap<String, Object>();
                map.put(TheOperator.THEOPERATOR_OPERATOR_NO, cursor.getString(0));
                map.put(TheOperator.THEOPERATOR_OPERATOR_PASS, cursor.getString(1));
                map.put(TheOperator.THEOPERATOR_SUPERVISOR_PASS, cursor.getString(2));
            }
        } catch (Exception e) {
            return map;
        } finally {
            SQLiteHelper.closeDb(dt, cursor);
            System.gc();
        }
        return map;
    }

    /**
     * Changes an operator's password after checking the old one, and reports the outcome as a
     * code: "2" when the operator is not found or operator_pass differs from the stored one, "1"
     * when the update reports failure or throws, and "0" when it succeeds. map_data needs
     * operator_no, operator_pass and operator_new_pass.
     */
    public static String update_operation_pass(Map<String, String> map_data) {
        String string = "0";
        Map<String, Object> map_operator = query_operation_pass(map_data.get("operator_no"));
        if (map_operator == null) {
            return "2";
        }
        // The stored password is read under the key operator_pass, which is the value of
        // THEOPERATOR_OPERATOR_PASS that query_operation_pass uses as its map key.
        String string_operator_pass = map_operator.get("operator_pass").toString();
        // equals is called on the stored value, so a null operator_pass in map_data simply fails
        // the match and yields "2".
        if (string_operator_pass.equals(map_data.get("operator_pass"))) {
            if (map_data != null) {
                SQLiteDatabase dt = SQLiteHelper.getWritableDatabase();
                try {
                    if (dt != null) {
                        ContentValues values = new ContentValues();
                        values.put(TheOperator.THEOPERATOR_OPERATOR_PASS, map_data.get("operator_new_pass").toString());
                        boolean wifistatus = SQLiteHelper.update(
                                TheOperator.TABLE_NAME,
                                values,
                                TheOperator.THEOPERATOR_OPERATOR_NO + "=?",
                                map_data.get("operator_no").toString()
                        );
                        if (wifistatus) {
                            string = "0";
                        } else {
                            string = "1";
                        }
                    }
                } catch (Exception e) {
                    string = "1";
                } finally {
                    SQLiteHelper.closeDb(dt, null);
                    System.gc();
                }
            }
        } else {
            string = "2";
        }
        return string;
    }

    /**
     * Deletes the reversal row whose _id equals string_id, as returned in the _id entry of
     * getReverse_Records. The id is bound as an argument; an id that matches nothing deletes
     * nothing, and errors are swallowed.
     */
    public static void delete_Reverse(String string_id) {
        SQLiteDatabase dt = null;
        try {
            dt = SQLiteHelper.getWritableDatabase();
            dt.delete(REVERSE_TABLE.TABLE_NAME, REVERSE_TABLE.REVERSE_TABLE_ID + "=?", new String[]{string_id});
        } catch (Exception e) {
        } finally {
            SQLiteHelper.closeDb(dt, null);
            System.gc();
        }
    }


}
