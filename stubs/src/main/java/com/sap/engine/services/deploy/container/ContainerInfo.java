/*
 * Stand-in for the engine's deploy container API: how a container describes itself to the
 * deploy service.
 */
package com.sap.engine.services.deploy.container;

/**
 * Holds a container's self-description through setters only, unlike the engine's ContainerInfo,
 * which also has getters; nothing here reads these fields.
 */
public class ContainerInfo {

	private String name;
	private String serviceName;
	private String moduleName;
	private String[] fileExtensions;
	private boolean j2eeContainer;
	private boolean supportingLazyStart;
	private boolean supportingParallelism;

	public void setName(String name) {
		this.name = name;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions;
	}

	public void setJ2EEContainer(boolean j2eeContainer) {
		this.j2eeContainer = j2eeContainer;
	}

	public void setSupportingLazyStart(boolean supportingLazyStart) {
		this.supportingLazyStart = supportingLazyStart;
	}

	public void setSupportingParallelism(boolean supportingParallelism) {
		this.supportingParallelism = supportingParallelism;
	}
}
