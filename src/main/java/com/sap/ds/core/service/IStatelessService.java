package com.sap.ds.core.service;

/**
 *   Marker interface for stateless services. Services which do not need to hold any user-state information should implement this
 *   interface. If the service holds user-specific information and the state needs to be maintained for the life-cycle of a user
 *   session i.e. after loading of user workspace till logout, then it shall  extend from AbstractStatefulService class.
 */

public interface IStatelessService extends IService {

    /* Developers shall implement this interface to make their service framework aware */

}
