package com.lorvoza.newbasobaas.helper;

/**
 * The forms create one before checking their fields; the checks themselves are in the forms.
 */
public class InputValidatorHelper {
}
