package com.callelor.moment.common.bean.wss.base

/**
 * Payload of requests and replies that carry no data; it serializes as {}.
 */
class EmptyData
