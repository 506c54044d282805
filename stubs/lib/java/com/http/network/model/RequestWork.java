package com.http.network.model;

/**
 * Stand-in for the maker's networking library (com.http.network): base of every request model.
 * Its bean properties are sent as the JSON body.
 */
public class RequestWork {
}
