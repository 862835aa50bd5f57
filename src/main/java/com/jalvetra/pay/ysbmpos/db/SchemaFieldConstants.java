/*
 * Holds the table and column names used by MenuBusiness, with one nested class per table:
 * transaction records, reversal records, terminal parameters and operators. Each nested class has
 * a private constructor and only string constants, so it serves as a namespace and is never
 * instantiated.
 */
package com.jalvetra.pay.ysbmpos.db;

/**
 * 数据库表的字段名
 */

public final class SchemaFieldConstants {

	/**
	 * Columns of transaction_records; _id holds the random id MenuBusiness assigns on insert, and
	 * rows are looked up by pinzhen.
	 */
	public static final class TRANSACTION_RECORDS {
		private TRANSACTION_RECORDS() {
		}
		public static final String TRANSACTION_RECORDS_ID = "_id";
		public static final String TABLE_NAME = "transaction_records";
		public static final String TRANSACTION_RECORDS_PINZHEN = "pinzhen";
		public static final String TRANSACTION_RECORDS_CANKAO = "cankao";
		public static final String TRANSACTION_RECORDS_TRACE_NUM = "trace_num";
		public static final String TRANSACTION_RECORDS_AMOUNT = "amount";
		public static final String TRANSACTION_RECORDS_TYPE = "type";
		public static final String TRANSACTION_RECORDS_CARD_NUM = "card_num";
		public static final String TRANSACTION_RECORDS_MER_ID = "mer_id";
		public static final String TRANSACTION_RECORDS_MER_NAME = "mer_name";
		public static final String TRANSACTION_RECORDS_TER_ID = "ter_id";
		public static final String TRANSACTION_RECORDS_DATE = "date";
		public static final String TRANSACTION_RECORDS_PICI = "pici";
		public static final String TRANSACTION_RECORDS_BANK_NAME = "bank_name";
		public static final String TRANSACTION_RECORDS_STATUS = "status";
		public static final String TRANSACTION_AUTH_NO = "auth_no";
	}

	/**
	 * Columns of reverse_table; the names repeat those of transaction_records, and MenuBusiness
	 * fills bank_name and auth_no from map keys with other names.
	 */
	public static final class REVERSE_TABLE {
		private REVERSE_TABLE() {
		}
		public static final String REVERSE_TABLE_ID = "_id";
		public static final String TABLE_NAME = "reverse_table";
		public static final String REVERSE_TABLE_PINZHEN = "pinzhen";
		public static final String REVERSE_TABLE_TRACE_NUM = "trace_num";
		public static final String REVERSE_TABLE_AMOUNT = "amount";
		public static final String REVERSE_TABLE_TYPE = "type";
		public static final String REVERSE_TABLE_CARD_NUM = "card_num";
		public static final String REVERSE_TABLE_MER_ID = "mer_id";
		public static final String REVERSE_TABLE_MER_NAME = "mer_name";
		public static final String REVERSE_TABLE_TER_ID = "ter_id";
		public static final String REVERSE_TABLE_DATE = "date";
		public static final String REVERSE_TABLE_PICI = "pici";
		public static final String REVERSE_TABLE_BANK_NAME = "bank_name";
		public static final String REVERSE_TABLE_STATUS = "status";
		/**
		 * The IC data constant names the cankao column, so reversal IC data is stored in a column
		 * called cankao.
		 */
		public static final String REVERSE_TABLE_IC_DATA = "cankao";
		public static final String REVERSE_TABLE_AUTH_NO = "auth_no";

	}

	/**
	 * Columns of the parameters table holding merchant, terminal, host and timeout settings;
	 * MenuBusiness uses map keys equal to these values.
	 */
	public static final class PARAMETERS {
		private PARAMETERS() {
		}
		public static final String PARAMETERS_ID = "_id";
		public static final String TABLE_NAME = "parameters";
		public static final String PARAMETERS_MERID = "merId";
		public static final String PARAMETERS_MERNAME = "mername";
		public static final String PARAMETERS_TEMID = "temId";
		public static final String PARAMETERS_HOSTIP = "host_ip";
		public static final String PARAMETERS_HOSTIP_PORT = "host_ip_port";
		public static final String PARAMETERS_MAKING_MACHINE_IP = "making_machine_ip";
		public static final String PARAMETERS_MAKING_MACHINE_IP_PORT = "making_machine_ip_port";
		public static final String PARAMETERS_TIME_OUT = "time_out";
	}

	/**
	 * Columns of the_operator, which has no _id constant here; rows are found by operator_no.
	 * query_operation_pass uses these values as map keys while update_operation_pass reads the
	 * literal key operator_pass, so THEOPERATOR_OPERATOR_PASS must keep that value.
	 */
	public static final class TheOperator {
		private TheOperator() {
		}
		public static final String TABLE_NAME = "the_operator";
		public static final String THEOPERATOR_OPERATOR_NO = "operator_no";
		public static final String THEOPERATOR_OPERATOR_PASS = "operator_pass";
		public static final String THEOPERATOR_SUPERVISOR_PASS = "supervisor_password";
	}

}
