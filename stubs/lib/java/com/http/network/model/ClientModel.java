// Stand-in for the maker's networking library com.http.network, which no registry serves.
package com.http.network.model;

import java.io.Serializable;

/**
 * Base of the data beans that the server answers, serializable so that they travel in intents.
 */
public class ClientModel implements Serializable {
}
