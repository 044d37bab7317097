/*
 * Each method adds one TextWatcher that checks the field's whole text after every edit, setting
 * the given error when its Rule fails and clearing it when it passes. Checks start only at the
 * first edit, so an untouched empty field shows no error. Calling a method twice on the same field
 * adds a second watcher.
 */
package com.lorvoza.newbasobaas.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Inline hints: each method watches the field and shows an error on it while its text is not
 * valid. The rules follow the checks the forms make elsewhere.
 */
public class ValidateFields {

    private static final String EMAIL_PATTERN = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

    public static void validateName(EditText field) {
        watch(field, "Please enter at least 4 characters.", new Rule() {
            @Override
            public boolean isValid(String text) {
                // Counted after trimming: "  Ram " becomes "Ram", length 3, which fails.
                return text.trim().length() > 3;
            }
        });
    }

    public static void validateEmail(EditText field) {
        watch(field, "Please enter a valid email address.", new Rule() {
            @Override
            public boolean isValid(String text) {
                // String.matches needs the whole text to match the pattern, not only a part of it.
                return text.matches(EMAIL_PATTERN);
            }
        });
    }

    /**
     * A valid phone number has 10 digits and starts with 97 or 98.
     */
    public static void validatePhone(EditText field) {
        watch(field, "Please enter a valid phone number.", new Rule() {
            @Override
            public boolean isValid(String text) {
                return text.matches("9[78][0-9]{8}");
            }
        });
    }

    public static void validateMessage(EditText field) {
        watch(field, "Please enter at least 5 characters.", new Rule() {
            @Override
            public boolean isValid(String text) {
                // The trimmed length must be at least 5: "hi there" passes, "  hey " (3 after
                // trimming) fails.
                return text.trim().length() > 4;
            }
        });
    }

    public static void validatePassword(EditText field) {
        watch(field, "Please enter your password.", new Rule() {
            @Override
            public boolean isValid(String text) {
                // Only the empty string fails; a password of spaces passes.
                return !text.isEmpty();
            }
        });
    }

    private interface Rule {
        boolean isValid(String text);
    }

    private static void watch(final EditText field, final String error, final Rule rule) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setError(null) removes a shown error, so the hint goes as soon as the text
                // becomes valid.
                field.setError(rule.isValid(s.toString()) ? null : error);
            }
        });
    }
}
