/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the processing status of a build server request.
 */
package com.sap.di.sdic.build;

public interface DiRequestStatusEnum {

	String getName();
}
