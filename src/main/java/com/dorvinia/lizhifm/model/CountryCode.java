package com.dorvinia.lizhifm.model;

/**
 * A country in the phone code list: its name with the code, as "Name(+44)", the code, and the letter it is
 * listed under.
 */
public class CountryCode {
    public String name;
    public int code;
    public String sortLetters;
}
