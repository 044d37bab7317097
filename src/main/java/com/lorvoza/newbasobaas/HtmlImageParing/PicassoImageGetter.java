/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvoza.newbasobaas.HtmlImageParing;

public class PicassoImageGetter {

}
