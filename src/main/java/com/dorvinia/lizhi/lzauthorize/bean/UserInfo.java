/*
 * Mutable profile bean with one getter and setter per field and no validation; every value starts
 * at zero or null until it is set.
 */
package com.dorvinia.lizhi.lzauthorize.bean;

public class UserInfo {
    /**
     * A field added here must also be added to SessionUserInfo.copyFrom, which copies these nine
     * fields one by one; otherwise the new field stays at its default in session objects.
     */
    private long uid;
    private long birthday;
    private String portrait;
    private int gender;
    private String name;
    private String channel;
    private String country;
    private String province;
    private String city;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Puts all nine fields on one line; SessionUserInfo.toString embeds this text after its
        // own session key and id.
        return "UserInfo{uid=" + this.uid + ", birthday=" + this.birthday + ", portrait=" + this.portrait + ", gender=" + this.gender + ", name='" + this.name + '\'' + ", channel='" + this.channel + '\'' + ", country='" + this.country + '\'' + ", provice='" + this.province + '\'' + ", city='" + this.city + '\'' + '}';
    }

}
