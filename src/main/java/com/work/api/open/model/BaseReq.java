package com.work.api.open.model;

import com.http.network.model.RequestWork;

/**
 * A request with no fields; base of every request.
 */
public class BaseReq extends RequestWork {
}
