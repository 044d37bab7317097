package com.lorvoza.newbasobaas.Models;

/**
 * Answer of PUT /api/threads/{id} and POST /api/image/destroy. Nothing in it is read, but the body
 * must still be a JSON object for Gson to accept it.
 */
public class RequestSimpleResponse {
}
