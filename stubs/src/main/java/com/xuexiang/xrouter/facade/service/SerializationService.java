// Stand-in for XRouter (com.xuexiang.xrouter) written for this project: object-to-JSON service.
package com.xuexiang.xrouter.facade.service;

public interface SerializationService {

    String object2Json(Object instance);
}
