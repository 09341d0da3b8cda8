package com.sap.ds.core.types;

import java.io.Serializable;

/**
 * A serializable description of one call: the service, the operation name, the inputs and the
 * output. Every field is null until its setter runs. The input array is kept by reference, so
 * later changes to it by the caller show here.
 */
public class ServiceOperation implements Serializable {
	private String Name;
	private String ServiceName;
	private Parameter[] InputParameters;
	private Parameter OutputParameter;

	
	/**
	 * @return Returns the inputParameters.
	 */
	public Parameter[] getInputParameters() {
		return InputParameters;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @return Returns the outputParameter.
	 */
	public Parameter getOutputParameter() {
		return OutputParameter;
	}
	/**
	 * @return Returns the serviceName.
	 */
	public String getServiceName() {
		return ServiceName;
	}
	/**
	 * @param inputParameters The inputParameters to set.
	 */
	public void setInputParameters(Parameter[] inputParameters) {
		this.InputParameters = inputParameters;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.Name = name;
	}
	/**
	 * @param outputParameter The outputParameter to set.
	 */
	public void setOutputParameter(Parameter outputParameter) {
		this.OutputParameter = outputParameter;
	}
	/**
	 * @param serviceName The serviceName to set.
	 */
	public void setServiceName(String serviceName) {
		this.ServiceName = serviceName;
	}

}
