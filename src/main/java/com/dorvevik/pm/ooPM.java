/*
 * Holds shared constants for the persistence layer: open and lock modes, status and truth codes,
 * type numbers for stored classes, reserved names, iterator kinds, id markers and default sizing
 * values. Many are passed to or compared with native connection calls, so their values must stay
 * as they are.
 */
package com.dorvevik.pm;

/**
 * @exclude Excluded from Javadoc by exporter.
 */

public interface ooPM {
    /**
     * These are open modes. oocNoOpen is the default that map lookups use, so the found object
     * stays unopened.
     */
    int oocNoOpen = 0;
    int oocRead = 1;
    int oocUpdate = 2;

    /**
     * Lock modes are numbered apart from open modes. Their values overlap: oocLockRead is 0, the
     * same value as oocNoOpen.
     */
    int oocLockRead = 0;
    int oocLockUpdate = 1;
    int oocLockExclusiveUpdate = 3; // grr - 3 not 2!

    /**
     * oocSuccess and oocTrue are both 1, and oocError and oocFalse are both 0. The map persistor
     * treats a zero return from a native call as failure.
     */
    int oocSuccess = 1;
    int oocError = 0;
    int oocTrue = 1;
    int oocFalse = 0;

    /**
     * Type numbers identify stored classes. ooMapPersistor reports ooMapTypeN, 4001, and uses it
     * to look up its class info when it is restored.
     */
    long oocAbstractObjTypeN = 1000;
    long oocObjTypeN = 1001;
    long oocContObjTypeN = 1002;
    long oocFDObjTypeN = 1003;
    long oocDBObjTypeN = 1004;
    long oocDefaultContObjTypeN = 1005;
    long oocSysIndexTypeN = 1008;
    long oocAPObjTypeN = 1009;
    long ooMapTypeN = 4001;
    long ooGCContObjTypeN = 8500;
    long ooGCRootsContObjTypeN = 8501;
    long oocKeyFieldTypeN = 4100;
    long oocKeyDescTypeN = 4102;
    long oocIdTypeN = 2071;
    long oocShortIdTypeN = 2072;

    long oocVStringTypeN = 5005;
    long oocUtf8StringTypeN = 5013;
    /**
     * From here to the end of the sql-null group the type numbers are declared int rather than
     * long. They widen to long when they are compared with the long type numbers.
     */
    int oocDateTimeTypeN = 5036;
    int oocDateTypeN = 5037;
    int oocTimeTypeN = 5038;
    int oocIntervalTypeN = 5039;
    int oocsqldate = 9070;
    int oocsqltime = 9071;
    int oocsqltimestamp = 9072;
    int oocsqlnumeric = 9073;
    int oocsqlmoney = 9074;
    int oocsqlnull = 9075;
    int oocsqlnull_char_1 = 9076;
    int oocsqlnull_int8 = 9077;
    int oocsqlnull_uint8 = 9078;
    int oocsqlnull_int16 = 9079;
    int oocsqlnull_uint16 = 9080;
    int oocsqlnull_int32 = 9081;
    int oocsqlnull_uint32 = 9082;
    int oocsqlnull_float32 = 9083;
    int oocsqlnull_float64 = 9084;
    int oocsqlnull_date = 9085;
    int oocsqlnull_time = 9086;
    int oocsqlnull_timestamp = 9087;
    int oocsqlnull_numeric = 9088;
    int oocsqlnull_money = 9089;

    long oocjint64 = 9100;
    long oocjint32 = 9101;
    long oocjint16 = 9102;
    long oocjint8 = 9103;
    long oocjboolean = 9104;
    long oocjcharacter = 9105;
    long oocjfloat = 9106;
    long oocjdouble = 9107;
    long oocjdate = 9108;
    long oocjtime = 9109;
    long oocjtimestamp = 9110;
    long oocjbiginteger = 9111;
    long oocjbigdecimal = 9112;
    long oocjarrayofobject = 9113;
    long oocjarrayofint64 = 9114;
    long oocjarrayofint32 = 9115;
    long oocjarrayofint16 = 9116;
    long oocjarrayofint8 = 9117;
    long oocjarrayofboolean = 9118;
    long oocjarrayofcharacter = 9119;
    long oocjarrayoffloat = 9120;
    long oocjarrayofdouble = 9121;
    long oocjarray = 9122;

    long ooTreeAdminTypeN = 4010;
    long ooHashAdminTypeN = 4011;
    long ooCompareTypeN = 4013;

    long ooAdminTypeN = 4014;
    long ooBTreeTypeN = 4015;
    long ooBTreeNodeTypeN = 4016;
    long ooTreeSetTypeN = 4017;
    long ooTreeMapTypeN = 4018;
    long ooTreeMapNodeTypeN = 4019;
    long ooTreeListTypeN = 4020;
    long ooTreeListNodeTypeN = 4021;
    long ooUnsortedArrayTypeN = 4022;
    long ooCollectionTypeN = 4023;
    long ooHashBucketTypeN = 4024;
    long ooHashSetTypeN = 4025;

    long ooSortedArrayTypeN = 4026;
    long ooHashChainTypeN = 4027;
    long ooHashMapTypeN = 4028;
    long ooHashMapEntryTypeN = 4029;
    long ooHashBucketXTypeN = 4032;
    long ooHashSetXTypeN = 4033;
    long ooHashMapXTypeN = 4034;
    long ooHashEntryPageTypeN = 4037;
    long ooTreeBasedCollectionTypeN = 4039;
    long ooTreeSetXTypeN = 4040;
    long ooTreeMapXTypeN = 4042;
    long ooTreeLeafNodeTypeN = 4043;
    long ooHashBasedCollectionTypeN = 4044;
    long ooHashSetShortRefTypeN = 4045;
    long ooTreeInternalNodeTypeN = 4046;
    long ooTreeListXTypeN = 4047;
    long ooTreeLeafNodeMapTypeN = 4048;
    long ooCompareShortRefTypeN = 91070;

    String ROOT_DB_NAME = "OoFDRoots";
    String DEFAULT_CONT_NAME = "_ooDefaultContObj";
    String FD_INDEX_CONT_NAME = "ooFDKeyDescs";
    String DB_INDEX_CONT_NAME = "ooDBKeyDescs";
    String ROOTS_CONT_SYS_NAME = "OoRootsNameContainer";
    String ROOTS_CONT_CLASS_NAME = "com.dorvevik.db.app.ooGCRootsContObj";
    String ROOTS_MAP_SCOPE_NAME = "OoNamedRoots";
    /**
     * This names the ooMap class that ooMapPersistor serves.
     */
    String ROOTS_MAP_CLASS_NAME = "com.dorvevik.db.util.ooMap";
    String DEFAULT_FD_NAME = "OO_FD_BOOT";


    // Iterator types.
    int ITR_OBJ = 0;
    int ITR_CONT = 1;
    int ITR_DB = 2;
    int ITR_AP = 3;
    int ITR_MAP = 4;

    int TUNER_NONE = 0;
    int TUNER_ENV = 1;
    int TUNER_DERIVED = 2;

    /**
     * This has the same value, -1, that the map lookup treats as an error result.
     */
    int CPP_NEGATIVE_RESULT = -1;
    /**
     * UNASSIGNED_ID (-1) and INVALID_ID (0) are distinct. 0 is also the oid that the map persistor
     * stores for a null value.
     */
    int UNASSIGNED_ID = -1;
    int INVALID_ID = 0;

    //GC & preallocation configuration
    long DEFAULT_HASH = 10;
    long DEFAULT_INIT_PAGES = 5;
    long DEFAULT_PERCENT_GROWTH = 10;

    /**
     * createExternalObject uses these defaults when the target map has no initialValues.
     */
    long DEFAULT_MAP_NBIN = 11;
    long DEFAULT_MAP_MAXAVGDENSITY = 5;
    long DEFAULT_MAP_PERCENTGROW = 100;

    int SWITCH_AS_NEEDED = 0;
    int SWITCH_ON_JOIN = 1;
}
