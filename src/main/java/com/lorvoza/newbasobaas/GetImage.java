/*
 * Declares the class GetImage with an empty body: no fields or methods.
 */
package com.lorvoza.newbasobaas;

public class GetImage {
}
