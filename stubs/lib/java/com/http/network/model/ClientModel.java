package com.http.network.model;

import java.io.Serializable;

/**
 * Stand-in for the maker's networking library (com.http.network): base of the data beans that
 * the server answers, serializable so that they travel in intents.
 */
public class ClientModel implements Serializable {
}
