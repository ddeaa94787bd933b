/*
 * Pins down AccountValidator's phone and email checks and PasswordValidator's strength codes with
 * fixed inputs, without any Android runtime.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account and password rules the login, register and rebind screens check before sending. */
public class LoginValidationRulesTest {

    @Test
    public void phoneAccountsNeedTheirCountryCodeForm() {
        // A phone account needs a code, a hyphen and the number; the bare 11-digit number fails
        // isChinaPhoneNumber but passes isValidPhone, and the 7-digit one fails it.
        assertTrue(AccountValidator.isChinaPhoneNumber("86-13800000000"));
        assertFalse(AccountValidator.isChinaPhoneNumber("86-2380000000"));
        assertTrue(AccountValidator.isChinaPhoneNumber("+44-7700900"));
        assertFalse(AccountValidator.isChinaPhoneNumber("13800000000"));
        assertTrue(AccountValidator.isValidPhone("13800000000"));
        assertFalse(AccountValidator.isValidPhone("1380000"));
        assertTrue(AccountValidator.isEmail("a.b@mail.example.com"));
        assertFalse(AccountValidator.isEmail("a@b"));
    }

    @Test
    public void passwordStrengthChecksLengthThenCharactersThenMix() {
        // Results as asserted: 4 characters give 1, a space gives 3, letters only give 2, and 8
        // mixed letters and digits give 0.
        assertEquals(1, PasswordValidator.checkPasswordStrength("ab12"));
        assertEquals(3, PasswordValidator.checkPasswordStrength("abcd 1234"));
        assertEquals(2, PasswordValidator.checkPasswordStrength("abcdefgh"));
        assertEquals(0, PasswordValidator.checkPasswordStrength("abcd1234"));
    }
}
