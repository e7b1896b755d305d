/*
 * Checks a password against its length, letter case, digit and space rules, collecting every rule
 * it breaks rather than stopping at the first.
 */
package com.minerex.sannan.utils.pwd;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 注册密码校验：8-20 位，须含大写字母、小写字母和数字，不能含空格
 */
public class PasswordValidator {
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 20;

    public ValidationResult validatePassword(String password) {
        // Null is checked as empty, which fails the length, uppercase, lowercase and digit rules.
        if (password == null) {
            password = "";
        }
        List<String> errors = new ArrayList<>();
        // "abc" has length 3, so it fails length, uppercase and digit, in that order.
        if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            errors.add("密码长度须为" + MIN_LENGTH + "-" + MAX_LENGTH + "位");
        }
        if (!contains("[A-Z]", password)) {
            errors.add("密码须包含大写字母");
        }
        if (!contains("[a-z]", password)) {
            errors.add("密码须包含小写字母");
        }
        if (!contains("[0-9]", password)) {
            errors.add("密码须包含数字");
        }
        // \s also matches tabs and line breaks, so those are reported as spaces too.
        if (contains("\\s", password)) {
            errors.add("密码不能包含空格");
        }
        return new ValidationResult(errors);
    }

    private static boolean contains(String regex, String password) {
        // find() succeeds if any one character matches.
        return Pattern.compile(regex).matcher(password).find();
    }
}
