/*
 * Event that carries a model path. TransformManager reacts to it by forward-transforming the
 * project named by that path.
 */
package com.sap.ds.env.model.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

public class ModelChangedEvent  extends BaseEvent{
	/** Event class name */
	public static final String EVENT_NAME = "ModelChangedEvent";
	private String path;

	public ModelChangedEvent() {
	}

	/**
	 * Sets only the inherited properties and leaves the model path null, as the no-argument
	 * constructor also does.
	 */
	public ModelChangedEvent(Properties props) {
		super();
		this.props = props;
	}
	
	public ModelChangedEvent(String projectPath){
		path = projectPath;
	}
	/* (non-Javadoc)
	 * @see com.sap.ds.core.eventing.IEvent#getName()
	 */
	public String getName() {
		return EVENT_NAME;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.eventing.IEvent#getType()
	 */
	public int getType() {
		// Returns the same fixed type code for every instance.
		return 1;
	}
	
	public String getModelPath(){
		return path;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.eventing.IEvent#getSource()
	 */
	public String getSource() {
		return EVENT_SOURCE_KEY;
	}
	
	private static String EVENT_SOURCE_KEY = "EventManager";

}
