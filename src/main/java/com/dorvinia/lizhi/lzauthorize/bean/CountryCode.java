/*
 * Plain holder for one country entry: a title and a code set once by the constructor, plus a
 * public index field that toString leaves out.
 */
package com.dorvinia.lizhi.lzauthorize.bean;

public class CountryCode {

    private String title;
    private String code;
    public String index;

    public CountryCode() {
    }

    public CountryCode(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CountryCode{" +
                "title='" + title + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
    
}
