// Stand-in for the maker's networking library com.http.network, which no registry serves.
package com.http.network.listener;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;

/**
 * The answer of one call, delivered on the main thread with the request that was sent and its
 * filled response.
 */
public interface OnResultDataListener {

    void onResult(RequestWork req, ResponseWork resp) throws Exception;
}
