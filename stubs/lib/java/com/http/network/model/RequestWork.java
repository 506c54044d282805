// Stand-in for the maker's networking library com.http.network, which no registry serves.
package com.http.network.model;

/**
 * Base of every request model. Its fields are sent as the JSON body.
 */
public class RequestWork {
}
