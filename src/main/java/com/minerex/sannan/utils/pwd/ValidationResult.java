/*
 * Holds the error messages from PasswordValidator in the order the rules were checked.
 */
package com.minerex.sannan.utils.pwd;

import java.util.List;

/**
 * 密码校验结果：没有错误即有效，错误按规则顺序排列
 */
public class ValidationResult {
    private final List<String> errors;

    public ValidationResult(List<String> errors) {
        // Keeps the list as given, without copying it.
        this.errors = errors;
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public List<String> getErrors() {
        return errors;
    }
}
