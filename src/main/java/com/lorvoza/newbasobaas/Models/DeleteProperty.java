package com.lorvoza.newbasobaas.Models;

/**
 * Answer of DELETE /api/properties/{id}. Nothing in it is read, but the body must still be a JSON
 * object for Gson to accept it.
 */
public class DeleteProperty {
}
