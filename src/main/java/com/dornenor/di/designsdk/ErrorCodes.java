/*
 * Gathers the integer result codes of the SDK as public static final constants, grouped into
 * numeric blocks: general codes from 0, conversion and layout codes in the 25000s, Btrieve codes
 * from 25500, project codes from 28000 and map execution codes from 31000. The class has no
 * methods; callers compare a returned int against these names. Being compile-time constants, the
 * values are copied into each class that uses them, so changing a number needs those callers
 * recompiled as well. Every value in the file is distinct, which lets them all serve as case
 * labels in one switch.
 */
package com.dornenor.di.designsdk;

/**
 * Defines the error code that are returned by various methods. 
 */
public class ErrorCodes {
	// Misc. 0-999
	public final static int OK = 0;
	/**
	 * The general codes after OK run 1000 through 1003 consecutively; a new one here would take
	 * 1004, well clear of the 25000 block.
	 */
	public final static int INTERRUPTED = 1000;
	public final static int V9_MACROS_NO_MACROSETS = 1001;
	public final static int V9_MACROS_NO_ENCRYPTION = 1002;
	public final static int PRJ_ACTION_REQUIRED = 1003;

	// Conversion/Layout Errors 25000-25499
	public final static int CTRL_OUT_OF_MEMORY = 25001;
	/**
	 * The conversion and layout codes count up by one from 25001 (CTRL_OUT_OF_MEMORY) to 25069
	 * with no gaps, so 25070 is the next free value below the 25499 end of this block.
	 */
	public final static int CTRL_UNSUPPORTED_VERSION = 25002;
	public final static int CTRL_UNKNOWN_SPOKE_TYPE = 25003;
	public final static int CTRL_UNKNOWN_ACTION = 25004;
	public final static int CTRL_INVALID_FIELD_INDEX = 25005;
	public final static int CTRL_INVALID_OPTION = 25006;
	public final static int CTRL_FIELD_NAME_NOT_DEFINED = 25007;
	public final static int CTRL_INVALID_IMPORT_CONTROL = 25008;
	public final static int CTRL_NO_CONNECTION = 25009;
	/**
	 * CTRL_INVALID_EXPRESSION (25010) differs from PRJ_INVALID_EXPRESSION (28009) and
	 * ME_INVALID_EXPRESSION (31012), so a caller must test against the constant of the block that
	 * produced the result.
	 */
	public final static int CTRL_INVALID_EXPRESSION = 25010;
	/**
	 * 25011 through 25014 are four consecutive field-name codes, while CTRL_INVALID_FIELD_NAME at
	 * 25044 is a separate value outside that run.
	 */
	public final static int CTRL_FIELD_NAME_TOO_LONG = 25011;
	public final static int CTRL_FIELD_NAME_BAD_CHAR = 25012;
	public final static int CTRL_FIELD_NAME_RESERVED_WORD = 25013;
	public final static int CTRL_FIELD_NAME_NOT_UNIQUE = 25014;
	public final static int CTRL_UNKNOWN_BROWSER_TYPE = 25015;
	public final static int CTRL_MAXIMUM_FIELD_COUNT_EXCEEDED = 25016;
	/**
	 * CTRL_INDEX_ERROR (25017) and B_INDEX_ERROR (25510) share a suffix but not a value.
	 */
	public final static int CTRL_INDEX_ERROR = 25017;
	public final static int CTRL_VALUE_ERROR = 25018;
	public final static int CTRL_UNKNOWN_DATA_TYPE = 25019;
	public final static int CTRL_LOSS_OF_PRECISION = 25020;
	public final static int CTRL_INVALID_STYLE_CONTROL = 25021;
	public final static int CTRL_INVALID_STYLE_INDEX = 25022;
	public final static int CTRL_STYLE_NAME_NOT_DEFINED = 25023;
	public final static int CTRL_STYLE_NAME_NOT_UNIQUE = 25024;
	public final static int CTRL_OPTION_LAYOUT_CONFLICT = 25025;
	public final static int CTRL_IMPORT_CONVERSION = 25026;
	public final static int CTRL_EXPORT_CONVERSION = 25027;
	public final static int CTRL_EXPORT_PARTIAL = 25028;
	public final static int CTRL_NO_REJECT_FILE = 25029;
	public final static int CTRL_CONVERSION_ABORTED = 25030;
	public final static int CTRL_BUFFER_TOO_SMALL = 25031;
	/**
	 * The three transaction batch codes sit together at 25032, 25033 and 25034.
	 */
	public final static int CTRL_UNCOMMITTED_TRANSACTION_BATCH = 25032;
	public final static int CTRL_TRANSACTION_BATCH_NOT_STARTED = 25033;
	public final static int CTRL_TRANSACTION_BATCH_TOO_LARGE = 25034;
	public final static int CTRL_SOURCE_TARGET_LICENSE = 25035;
	public final static int CTRL_RECORD_LAYOUT_NOT_DEFINED = 25036;
	public final static int CTRL_INVALID_RECORD_LAYOUT_INDEX = 25037;
	public final static int CTRL_RECORD_LAYOUT_NAME_NOT_UNIQUE = 25038;
	public final static int CTRL_RECORD_RULE_NOT_DEFINED = 25039;
	public final static int CTRL_INVALID_RECORD_RULE_INDEX = 25040;
	public final static int CTRL_RECORD_RULE_NAME_NOT_UNIQUE = 25041;
	public final static int CTRL_INVALID_RECORD_RULE_CONDITION = 25042;
	public final static int CTRL_INVALID_EVENT_ACTION = 25043;
	public final static int CTRL_INVALID_FIELD_NAME = 25044;
	public final static int CTRL_INVALID_RECORD_LAYOUT_NAME = 25045;
	/**
	 * 25046 through 25054 pair save and load codes with invalid-XML codes for conversions, maps
	 * and layout definitions, and 25066 to 25069 hold the XML parse, read, write and document
	 * codes.
	 */
	public final static int CTRL_SAVE_CONVERSION = 25046;
	public final static int CTRL_LOAD_CONVERSION = 25047;
	public final static int CTRL_LOAD_MAP = 25048;
	public final static int CTRL_SAVE_MAP = 25049;
	public final static int CTRL_INVALID_CONVERSION_XML = 25050;
	public final static int CTRL_INVALID_MAP_XML = 25051;
	public final static int CTRL_LOAD_LAYOUT_DEF = 25052;
	public final static int CTRL_SAVE_LAYOUT_DEF = 25053;
	public final static int CTRL_INVALID_LAYOUTDEF_XML = 25054;
	public final static int CTRL_INVALID_VALIDATION_TYPE = 25055;
	public final static int CTRL_VALIDATION_ERROR = 25056;
	public final static int CTRL_INVALID_ACTION_EXPRESSION = 25057;
	public final static int CTRL_INVALID_DATACHANGEMONITOR_EXPRESSION = 25058;
	public final static int CTRL_INVALID_ACTION_MAP = 25059;
	public final static int CTRL_INVALID_ACTION_KEYS = 25060;
	public final static int CTRL_INVALID_FILTER_EXPRESSION = 25061;
	public final static int CTRL_INVALID_CONNECTION_INFO = 25062;
	public final static int CTRL_INVALID_FIELD_EXPRESSION = 25063;
	public final static int CTRL_INVALID_DISCRIMINATOR_RECOG_RULES = 25064;
	public final static int CTRL_INVALID_CODE_MODULE = 25065;
	public final static int CTRL_XML_PARSE_ERROR = 25066;
	public final static int CTRL_XML_READ_ERROR = 25067;
	public final static int CTRL_XML_WRITE_ERROR = 25068;
	/**
	 * Last conversion code; new ones go after 25069.
	 */
	public final static int CTRL_INVALID_XML_DOCUMENT = 25069;
	
	// Btrieve Errors 25500-25999
	public final static int B_CODES_START = 25500;
	/**
	 * Each Btrieve code is B_CODES_START plus an offset: B_EOF is 25500 + 1, and subtracting 25500
	 * from any value in the unbroken run up to B_INVALID_VERSION gives 1 to 70.
	 */
	public final static int B_EOF = 25501;
	public final static int B_BADNAME = 25502;
	public final static int B_NOTDP = 25503;
	public final static int B_READERR = 25504;
	public final static int B_NOMEM = 25505;
	public final static int B_BADDP = 25506;
	public final static int B_CREATERR = 25507;
	public final static int B_WRITERR = 25508;
	public final static int B_NOSPACE = 25509;
	public final static int B_INDEX_ERROR = 25510;
	public final static int B_RECTOOBIG = 25511;
	public final static int B_NOSOURCE = 25512;
	public final static int B_BADLOGIC = 25513;
	public final static int B_BADUPDATEOPTS = 25514;
	public final static int B_BADMATCH = 25515;
	public final static int B_BADMODE = 25516;
	public final static int B_INDEX_INVALID = 25517;
	public final static int B_NOLAYOUT = 25518;
	public final static int B_OPENERR = 25519;
	public final static int B_BADFILETYPE = 25520;
	public final static int B_DELETERR = 25521;
	public final static int B_INDEX_UNSUP = 25522;
	public final static int B_SQL_NOSERVER = 25523;
	public final static int B_SQL_LOGERR = 25524;
	public final static int B_BADTYPE = 25525;
	public final static int B_FIELDNAME = 25526;
	public final static int B_CLOSERR = 25527;
	public final static int B_DELETED = 25528;
	public final static int B_RECCRYPTERR = 25529;
	public final static int B_RNOTOOBIG = 25530;
	public final static int B_USERID = 25531;
	public final static int B_BADOPTIONNAME = 25532;
	public final static int B_BADOPTIONVALUE = 25533;
	public final static int B_INVALID = 25534;
	public final static int B_NOBROWSER = 25535;
	public final static int B_NOMEMOFILE = 25536;
	public final static int B_SORTFILE = 25537;
	public final static int B_SORTDUP = 25538;
	public final static int B_FIELDCOUNT = 25539;
	public final static int B_MEMOCOUNT = 25540;
	public final static int B_MEMOPOS = 25541;
	public final static int B_TRUNCATE = 25542;
	public final static int B_RUNTIMERR = 25543;
	public final static int B_NOTSUP = 25544;
	public final static int B_NOTIMP = 25545;
	public final static int B_LICENSING = 25546;
	public final static int B_LOADLIBRARY = 25547;
	public final static int B_SUPPDLL = 25548;
	public final static int B_NEWPROC = 25549;
	public final static int B_UNSPECIFIED = 25550;
	public final static int B_USERABORT = 25551;
	public final static int B_OVERFLOW = 25552;
	/**
	 * B_NOCONNECTION (25553) is distinct from CTRL_NO_CONNECTION (25009) and PRJ_NO_CONNECTION
	 * (28013).
	 */
	public final static int B_NOCONNECTION = 25553;
	public final static int B_SQLEXECERR = 25554;
	public final static int B_EXTEXECERR = 25555;
	public final static int B_NULLINSERT = 25556;
	public final static int B_NOTUNIQUE = 25557;
	public final static int B_CONSTRAINT = 25558;
	public final static int B_DICTNOSOURCE = 25559;
	public final static int B_DICTOPENERR = 25560;
	public final static int B_DICTREADERR = 25561;
	public final static int B_IOWAIT = 25562;
	public final static int B_MISMATCH = 25563;
	public final static int B_SQLTRANSDEADLOCK = 25564;
	public final static int B_LIC_EXPIRED = 25565;
	public final static int B_TIMEEXPIRED = 25566;
	public final static int B_ASSERT = 25567;
	public final static int B_RECINVALID = 25568;
	public final static int B_THRESHOLD_EXCEED = 25569;
	/**
	 * The consecutive Btrieve run ends here at 25570, offset 70 from B_CODES_START.
	 */
	public final static int B_INVALID_VERSION = 25570;
	/**
	 * B_COMPILE_ERROR jumps to 25600, leaving 25571 to 25599 unassigned, so a test that treats the
	 * Btrieve codes as one sequence ending at 25570 does not include this value.
	 */
	public final static int B_COMPILE_ERROR = 25600;

	// Project Errors 28000-28499
	public final static int PRJ_START = 28000;
	/**
	 * Project codes count up from PRJ_START: 28001 is PRJ_START + 1, and the run continues
	 * unbroken to PRJ_SAVE_ERROR at 28060.
	 */
	public final static int PRJ_ADD_ERROR = 28001;
	public final static int PRJ_REMOVE_ERROR = 28002;
	public final static int PRJ_MEMORY_ERROR = 28003;
	public final static int PRJ_IMPORT_ERROR = 28004;
	public final static int PRJ_UNKNOWN_ENTITY_FOUND = 28005;
	public final static int PRJ_OPEN_ERROR = 28006;
	public final static int PRJ_INVALID_PROJECT = 28007;
	public final static int PRJ_EMPTY_EXPRESSION = 28008;
	public final static int PRJ_INVALID_EXPRESSION = 28009;
	public final static int PRJ_INFINITE_LOOP = 28010;
	public final static int PRJ_NO_SESSION = 28011;
	public final static int PRJ_EMPTY_SQL_STATEMENT = 28012;
	public final static int PRJ_NO_CONNECTION = 28013;
	public final static int PRJ_COMMIT_ERROR = 28014;
	public final static int PRJ_ROLLBACK_ERROR = 28015;
	/**
	 * PRJ_DTS_ERROR (28016), PRJ_DTS_STEP_ERROR (28031) and PRJ_DTS_PACKAGE_NOT_FOUND (28036) are
	 * separate values, not one range.
	 */
	public final static int PRJ_DTS_ERROR = 28016;
	public final static int PRJ_USER_ABORT = 28017;
	public final static int PRJ_NAME_TOO_LONG = 28018;
	public final static int PRJ_START_NOT_FIRST = 28019;
	public final static int PRJ_NO_PREDECESSORS = 28020;
	public final static int PRJ_ORPHANED_STEPS = 28021;
	public final static int PRJ_INCOMPLETE_DECISION = 28022;
	public final static int PRJ_NO_COMMANDLINE = 28023;
	public final static int PRJ_NO_CONVERSION = 28024;
	/**
	 * 28025 to 28031 are step error codes, one per step kind; the other step codes (28033, 28047,
	 * 28055, 28058) sit outside this run.
	 */
	public final static int PRJ_CONVERSION_STEP_ERROR = 28025;
	public final static int PRJ_DECISION_STEP_ERROR = 28026;
	public final static int PRJ_SQL_STEP_ERROR = 28027;
	public final static int PRJ_ENDPOINT_STEP_ERROR = 28028;
	public final static int PRJ_EXPRESSION_STEP_ERROR = 28029;
	public final static int PRJ_PROJECT_STEP_ERROR = 28030;
	public final static int PRJ_DTS_STEP_ERROR = 28031;
	public final static int PRJ_NO_PROJECT_FILE = 28032;
	public final static int PRJ_APPLICATION_STEP_ERROR = 28033;
	public final static int PRJ_NO_STOP_STEP = 28034;
	public final static int PRJ_EMPTY_PROJECT = 28035;
	public final static int PRJ_DTS_PACKAGE_NOT_FOUND = 28036;
	public final static int PRJ_CREATE_PROJECT_ROOT_DIR = 28037;
	public final static int PRJ_SESSION_CONFLICT = 28038;
	public final static int PRJ_INVALID_DECISION_EXPRESSION = 28039;
	public final static int PRJ_INVALID_STEP = 28040;
	/**
	 * PRJ_DELAY_PROCESSING and PRJ_REORDER_PROCESSING (28041, 28042) share the same numbering as
	 * the error codes around them.
	 */
	public final static int PRJ_DELAY_PROCESSING = 28041;
	public final static int PRJ_REORDER_PROCESSING = 28042;
	public final static int PRJ_DOC_VALIDATOR_EMPTY_TYPE = 28043;
	public final static int PRJ_DOC_VALIDATOR_CREATE_ERROR = 28044;
	public final static int PRJ_DOC_VALIDATOR_OPTION_ERROR = 28045;
	public final static int PRJ_DOC_VALIDATOR_EXEC_ERROR = 28046;
	public final static int PRJ_QUEUEMESSAGE_STEP_ERROR = 28047;
	public final static int PRJ_OPTION_ERROR = 28048;
	public final static int PRJ_XSLT_OPEN_FILE_ERROR = 28049;
	public final static int PRJ_XSLT_EXEC_ERROR = 28050;
	public final static int PRJ_OLDER_VERSION = 28051;
	public final static int PRJ_EXPORT_ERROR = 28052;
	public final static int PRJ_RESOURCE_ERROR = 28053;
	public final static int PRJ_NO_COMPONENT = 28054;
	public final static int PRJ_COMPONENT_STEP_ERROR = 28055;
	public final static int PRJ_PACKAGE_MANIFEST_ERROR = 28056;
	public final static int PRJ_DATAFLOW_LOAD_ERROR = 28057;
	public final static int PRJ_DATAFLOW_STEP_ERROR = 28058;
	public final static int PRJ_NO_DATAFLOW = 28059;
	/**
	 * Highest consecutive project code; the next new one would be 28061.
	 */
	public final static int PRJ_SAVE_ERROR = 28060;
	/**
	 * PRJ_NOT_IMPLEMENTED takes 28499, the top of the project block, leaving 28061 to 28498
	 * unassigned.
	 */
	public final static int PRJ_NOT_IMPLEMENTED = 28499;

	// Map Execution (31000-31499)
	public final static int ME_START = 31000;
	/**
	 * Map execution codes follow ME_START the same way, 31000 + 1 = 31001 for ME_NO_ENGINE, and
	 * run without gaps to 31024.
	 */
	public final static int ME_NO_ENGINE = 31001;
	public final static int ME_DOCUMENT_NOT_FOUND = 31002;
	public final static int ME_NO_SOURCE = 31003;
	public final static int ME_NO_TARGET = 31004;
	public final static int ME_MAP_PARSE_ERROR = 31005;
	public final static int ME_NOT_SUPPORTED = 31006;
	public final static int ME_NO_SCHEMA = 31007;
	public final static int ME_BAD_EVENT = 31008;
	public final static int ME_UNKNOWN_SPOKE_TYPE = 31009;
	public final static int ME_MAP_LOAD_ERROR = 31010;
	/**
	 * ME_OUT_OF_MEMORY (31011), CTRL_OUT_OF_MEMORY (25001) and B_NOMEM (25505) are three different
	 * values.
	 */
	public final static int ME_OUT_OF_MEMORY = 31011;
	public final static int ME_INVALID_EXPRESSION = 31012;
	public final static int ME_EXPRESSION_ERROR = 31013;
	public final static int ME_RECORD_NOT_FOUND = 31014;
	/**
	 * The seven map-event codes from ME_MAPEVENT_ABORT to ME_MAPEVENT_USERDEFINED form the
	 * contiguous run 31015 to 31021, so the bounds test 31015 <= code <= 31021 covers exactly
	 * them.
	 */
	public final static int ME_MAPEVENT_ABORT = 31015;
	public final static int ME_MAPEVENT_TERMINATE = 31016;
	public final static int ME_MAPEVENT_ERROR = 31017;
	public final static int ME_MAPEVENT_REJECT = 31018;
	public final static int ME_MAPEVENT_BREAK = 31019;
	public final static int ME_MAPEVENT_DISCARD = 31020;
	public final static int ME_MAPEVENT_USERDEFINED = 31021;
	public final static int ME_NO_SORT_INDEX = 31022;
	public final static int ME_SORT_ERROR = 31023;
	/**
	 * Last map execution code; 31025 is the next free value.
	 */
	public final static int ME_PATH_NOT_FOUND = 31024;
}
