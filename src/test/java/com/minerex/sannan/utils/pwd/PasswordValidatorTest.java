package com.minerex.sannan.utils.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {
    private final PasswordValidator validator = new PasswordValidator();

    @Test
    public void acceptsEightToTwentyCharsWithUpperLowerAndDigit() {
        assertTrue(validator.validatePassword("Abcdefg1").isValid());
        assertTrue(validator.validatePassword("Abcdefghijklmnopqr12").isValid());
    }

    @Test
    public void reportsEachBrokenRuleInOrder() {
        assertEquals(Collections.singletonList("密码长度须为8-20位"), validator.validatePassword("Abcdef1").getErrors());
        assertEquals(Collections.singletonList("密码长度须为8-20位"), validator.validatePassword("Abcdefghijklmnopqr123").getErrors());
        assertEquals(Collections.singletonList("密码须包含大写字母"), validator.validatePassword("abcdefg1").getErrors());
        assertEquals(Collections.singletonList("密码须包含小写字母"), validator.validatePassword("ABCDEFG1").getErrors());
        assertEquals(Collections.singletonList("密码须包含数字"), validator.validatePassword("Abcdefgh").getErrors());
        assertEquals(Collections.singletonList("密码不能包含空格"), validator.validatePassword("Abcd efg1").getErrors());
        assertEquals(Arrays.asList("密码长度须为8-20位", "密码须包含大写字母", "密码须包含数字"),
                validator.validatePassword("abc").getErrors());
        assertFalse(validator.validatePassword("").isValid());
    }
}
