/*
 * Sends a plain-text bug report over SMTP using Apache Commons Email. It authenticates as the
 * given user, uses that same user as the sender, and writes to one recipient with a fixed subject.
 * Any error during setup or sending is thrown to the caller.
 */
package com.dorvinia.lizhifm.util;

import org.apache.commons.mail.MultiPartEmail;

/**
 * Bug邮件发送
 */
public class MailSender {
    public MailSender() {
    }

    public static void sendBugReport(String host, final String username, final String password,
                                     String reportEmail, String sendContent) throws Exception {
        MultiPartEmail email = new MultiPartEmail();
        // UTF-8 lets the Chinese subject line and any non-ASCII body text encode correctly.
        email.setCharset("UTF-8");
        email.setHostName(host);
        email.setAuthentication(username, password);
        email.setFrom(username);
        email.addTo(reportEmail);
        email.setSubject("示例安卓客户端上报连接服务器Bug");
        email.setMsg(sendContent);
        email.send();
    }
}
