/*
 * Unit test of PasswordValidator: one valid password, then one password per rule, each breaking
 * only that rule so exactly its one message comes back.
 */
package com.minerex.sannan.utils.pwd;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The registration's password rule: one password for each of its branches. */
public class PasswordValidatorTest {
    private final PasswordValidator validator = new PasswordValidator();

    @Test
    public void eachBrokenRuleReportsItsOwnError() {
        // Abcdefg1 has 8 characters, the shortest allowed, with upper case, lower case and a
        // digit.
        assertTrue(validator.validatePassword("Abcdefg1").isValid());
        // 18 letters plus 3 digits is 21 characters, one over the limit of 20.
        assertEquals(singletonList("密码长度须为8-20位"), validator.validatePassword("Abcdefghijklmnopqr123").getErrors());
        assertEquals(singletonList("密码须包含大写字母"), validator.validatePassword("abcdefg1").getErrors());
        assertEquals(singletonList("密码须包含小写字母"), validator.validatePassword("ABCDEFG1").getErrors());
        assertEquals(singletonList("密码须包含数字"), validator.validatePassword("Abcdefgh").getErrors());
        assertEquals(singletonList("密码不能包含空格"), validator.validatePassword("Abcd efg1").getErrors());
        // No password is checked as an empty one.
        assertEquals(asList("密码长度须为8-20位", "密码须包含大写字母", "密码须包含小写字母", "密码须包含数字"),
                validator.validatePassword(null).getErrors());
    }
}
