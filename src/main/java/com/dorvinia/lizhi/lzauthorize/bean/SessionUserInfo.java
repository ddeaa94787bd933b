/*
 * Extends the profile bean with sign-in session data. The two-argument constructor sets the
 * session key and lizhiId. The other session fields have getters but no setters, so they keep
 * their zero or null defaults unless something inside this class assigns them. copyFrom fills the
 * inherited profile part from another UserInfo, so a session object can be made from the key and
 * id and then completed from a profile.
 */
package com.dorvinia.lizhi.lzauthorize.bean;

/**
 * 用户信息
 *
 */
public class SessionUserInfo extends UserInfo {
    private String sessionKey;
    private long lizhiId;
    // The session values LZAuthorizePresenter keeps after login. The LKit login and user info
    // responses carry none of them, so they stay unset (null/0) in this flow.
    private String secretKey;
    private String encodeName;
    private long pullInterval;
    private int audioEncodeMode;
    private int level;
    private String encodeKey;

    public SessionUserInfo() {
    }

    public SessionUserInfo(String sessionKey, long lizhiId) {
        this.sessionKey = sessionKey;
        this.lizhiId = lizhiId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public long getPullInterval() {
        return pullInterval;
    }

    public int getAudioEncodeMode() {
        return audioEncodeMode;
    }

    public int getLevel() {
        return level;
    }

    public String getEncodeKey() {
        return encodeKey;
    }

    /** The signed-in user's id (lizhiId). */
    public long getUserId() {
        // Returns lizhiId, not the inherited uid; the two are held apart, and copyFrom sets only
        // uid.
        return lizhiId;
    }

    /**
     * Copies each of the nine UserInfo fields through its setter and leaves the session fields
     * unchanged; a null info throws NullPointerException.
     */
    public void copyFrom(UserInfo info) {
        setUid(info.getUid());
        setCity(info.getCity());
        setChannel(info.getChannel());
        setBirthday(info.getBirthday());
        setName(info.getName());
        setCountry(info.getCountry());
        setGender(info.getGender());
        setPortrait(info.getPortrait());
        setProvince(info.getProvince());
    }

    @Override
    public String toString() {
        // The profile text from super.toString is appended right after the id, inside these
        // braces.
        return "SessionUserInfo{" + "sessionKey='" + this.sessionKey + '\'' + ", lizhiId='" + this.lizhiId + '\'' + super.toString() + '}';
    }
}
