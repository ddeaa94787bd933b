package com.dorvinia.lizhifm.model.sk;

/**
 * One command of a pushed ad, with the result reported back for it.
 */
public class AdCmd {
    public String reportId;
    public String reportExtStr;
    public int scode;
    public String resultDesc;
}
