/*
 * Holds integer identifiers for dictionary categories; every constant has a distinct value.
 */
package com.gartedor.utils;

/**
 * 字典常量
 */
public class Constants {
    public static final int REGISTER_TYPE = 0x1000;
    public static final int SYLX = 0x01;
    public static final int GENDER = 0x1001;//性别Id
    public static final int EDUCATION = 0x1002;//教育程度Id
    public static final int MARRIAGE = 0x1003;//婚姻状况Id
    public static final int COMPANYTYPE = 0x1004;//公司类型
    public static final int NHSYL = 0x03;
    public static final int QTJE = 0x04;
    public static final int CPQX = 0x05;
    public static final int PZLX = 0x06;
    public static final int RZLX = 0x07;
    public static final int JEFW = 0x08;
    public static final int DKQX = 0x09;
    /**
     * The values are hexadecimal, so DKQX at 0x09 is followed by HKFS at 0x10, which is 16 rather
     * than 10.
     */
    public static final int DBFS = 0x11;
    /** 还款方式 */
    public static final int HKFS = 0x10;
    /** 融资用途 */
    public static final int RZYT = 0x12;
    public static final int CPLX = 0x14;
    /**
     * CPLX_BAOBEN and CPLX_FEIBAOBEN take the otherwise unused values 0x02 and 0x13, so they do
     * not collide with the other categories.
     */
    public static final int CPLX_BAOBEN = 0x02;
    public static final int CPLX_FEIBAOBEN = 0x13;

    /** 险种类型 */
    public static final int BX_CPLX = 0x20;

    /** 保障形式 */
    public static final int BX_BZLB_JK = 0x21;
    /** 保障形式 */
    public static final int BX_BZLB_RS = 0x22;
    /** 保障形式 */
    public static final int BX_BZLB_YWX = 0x23;

    /** 年龄 */
    public static final int BX_NL = 0x24;

    public static final int BX_BXQJ_JC = 0x29;

    public static final int BX_BXQJ_FJC = 0x25;

    public static final int BX_BZFS = 0x26;

    /** 价格 */
    public static final int BX_JG = 0x27;

    /** 特殊保障 */
    public static final int BX_TSBZ = 0x28;
}
