/*
 * Carries events between cluster nodes through the cluster message API. On the sending side,
 * fireClusterWideEvent encodes an event with Message and sends it to the nodes. For type 4 it
 * sends and waits, then merges each node's answer into the event's parameters. On the receiving
 * side, receive and receiveWait decode the Properties, take out the event name, rebuild the event
 * through the runtime's event processor and fire it locally. receiveWait also returns the fired
 * event, encoded, as its answer.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.frame.cluster.ClusterException;
import com.sap.engine.frame.cluster.message.MessageAnswer;
import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.message.MessageListener;
import com.sap.engine.frame.cluster.message.MultipleAnswer;
import com.sap.engine.frame.cluster.message.PartialResponseException;
import com.sap.tc.logging.Location;
import com.sap.vds.core.processor.IEventProcessor;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.IOException;
import java.util.Properties;

// std cluster message api
public class MessageListenerImpl implements MessageListener {

	/**
	 * Supplied at construction and used for every outgoing send.
	 */
	private MessageContext messageContext;
	private static final String CONFIGURED_TIMEOUT="ds.core.events.broadcast.sync.timeout";
	/**
	 * Trace output from this class is filed under the BroadcastEventBroker location.
	 */
	private static final Location location = Location.getLocation(BroadcastEventBroker.class.getName());

	public MessageListenerImpl(MessageContext messageContext) {

		this.messageContext = messageContext;

	}

	public void receive(int clusterId, int messageType, byte[] body, int offset,
			int length) {

		if (location.beDebug())
		{
		Logger.simpleTrace(100, location, "-----Event Broker Debug Info-----\n Recieved a message from "+clusterId+" \n "+"Message Body : "+new String(body)+" \n "+"-----------------------------------" , "", null);
		
		}
		Message msg = new Message();
		Object msgObj;

		try {
			msgObj = msg.decode(messageType, body, offset);
			if (msgObj != null) {
				Properties prop = (Properties) msgObj;
				// The name is removed so the rebuilt event's arguments hold only the sent
				// parameters.
				String eventName = (String) prop.remove(Message.IDENTIFIER);
				// A null name means decode reported a failure; "unknown" means the stream held
				// null. In both cases nothing is fired.
				if (eventName != null && !eventName.equals("unknown")) {
					IEvent event = getEventProcessor().getEvent(eventName,
							(Properties) msgObj);

					getEventProcessor().fireEventLocal(event);
				} 
			}
		} catch (IOException e) {
			// Failures are only traced; a one-way message has no sender to report them to.
			Logger.simpleTrace(300, location, e.getMessage(), "",
					null);
		} catch (ClassNotFoundException e) {
			Logger.simpleTrace(300, location, e.getMessage(), "",
					null);
		} catch (ServiceException e) {
			Logger.simpleTrace(300, location, e.getMessage(), "",
					null);
		}

	}

	public MessageAnswer receiveWait(int clusterId, int messageType,
			byte[] body, int offset, int length) throws Exception {
		if (location.beDebug())
		{
		Logger.simpleTrace(100, location, "-----Event Broker Debug Info-----\n Recieved a message from "+clusterId+" \n "+"Message Body : "+new String(body)+" \n "+"-----------------------------------" , "", null);
		
		}
		// An empty answer is sent back when no event name is found.
		MessageAnswer messageAnswer = new MessageAnswer(new byte[0], 0, 0);
		Message msg;
		try {
			msg = new Message();
			Properties prop = (Properties) msg.decode(messageType, body,
					offset);
			if(prop==null){
				prop = new Properties();
			}
			String eventName = (String) prop.remove(Message.IDENTIFIER);
			
			if (eventName != null && !eventName.equals("unknown")) {
				IEvent event = getEventProcessor().getEvent(eventName, (Properties) prop);

				getEventProcessor().fireEventLocal(event);
				byte[] response = null;
				// The fired event is encoded as the reply, so any parameters that local handlers
				// set on it travel back to the sender.
				response = msg.encode(messageType, event);
				messageAnswer =  new MessageAnswer(response, 0,
						response.length);
			}
	

		} catch (IOException e) {
			Logger.simpleTrace(300, location, e.getMessage(), "",
					null);
			// Unlike receive, failures are rethrown so the waiting sender can see them.
			throw new ServiceException(e);
		} catch (ClassNotFoundException e) {
			Logger.simpleTrace(300, location, e.getMessage(), "",
					null);
			throw new ServiceException(e);
		} catch (ServiceException e) {
			Logger.simpleTrace(300, location, e.getMessage(), "",
					null);
			throw new ServiceException(e);
		}
		
		return messageAnswer;
	}

	public IEvent fireClusterWideEvent(IEvent event) throws EventException {
		// Type 4 selects a send that waits for answers; every other type is sent without waiting.
		if(event.getType() == 4) {
			return fireClusterWideEvent_wait(event);
		}else{
			return fireClusterWideEvent_nowait(event);
		}
	}

	private IEvent fireClusterWideEvent_wait(IEvent event) throws EventException {
		try {
			int groupid = 0; // target GROUP_ID
			byte nodeType = -1; // target NODE_TYPE
			// Equal to BROADCAST_EVENT_MESSAGE_TYPE, so encode returns bytes rather than null.
			int mymessageType = 1; // user defined message type
			int offset = 0; // offset to the message

			Message msg = new Message();
			byte[] byteMsg = msg.encode(mymessageType, event);

			if (byteMsg != null) {

				// The runtime property must hold a decimal integer; if it is absent or malformed,
				// the Integer constructor throws an unchecked NumberFormatException, which
				// propagates out of this method.
				int timeOut = new Integer(DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(CONFIGURED_TIMEOUT));
		
				MultipleAnswer multipleAnswer = null;
				
				try {
					multipleAnswer = messageContext
							.sendAndWaitForAnswer(groupid, nodeType,
									mymessageType, byteMsg, offset, byteMsg.length,
									timeOut);
				} catch (PartialResponseException e) {
					Logger.simpleLog(500, location, "{0}", "",
							"DS.ds_core.000035", e, new Object[] { e.getMessage() });
					
					event.addWarning(new WarningException(e));
					// On a partial response, the answers that did arrive are still merged, and a
					// warning on the event records the gap.
					multipleAnswer = e.getPartialResponse();
				}
				Properties eventProp = event.getParameters();

				if (multipleAnswer != null && eventProp!=null) {
					int[] clusterIds = multipleAnswer.participants();

					for (int i = 0; i < clusterIds.length; i++) {
						MessageAnswer messageAnswer = multipleAnswer
								.getAnswer(clusterIds[i]);
						try {
							
							 // decode catches read failures itself, so an empty answer body, such
							 // as receiveWait sends when no name is found, comes back as
							 // Properties holding only an "Exception" entry.
							 Properties properties = (Properties) Message.decode(
									Message.BROADCAST_EVENT_MESSAGE_TYPE, messageAnswer.getMessage(),
									offset);
						
							properties.remove(Message.IDENTIFIER);
							// Each node's answer is stored under its cluster id as a string; for
							// example, node 1234 yields the key "1234" mapped to that node's
							// Properties.
							eventProp.put(new Integer(
									clusterIds[i]).toString(), properties);
						} catch (ClassNotFoundException e) {
							Logger.simpleLog(500, location, "{0}", "",
									"DS.ds_core.000035", e, new Object[] { e.getMessage() });
							
							event.addWarning(new WarningException(location,"Failed to get return parameters fror cluster element : "+clusterIds[i], e));
						}
					}
				}
				else {
					Logger.log(100, location, "Event properties are null or answer recieved is null. Hence cannot send the response back.", "");
				}
			} else {
					Logger.log(400, location, "Failed to encode message for event "+event.getName(), "");
				}
			
			return event;
			
		} catch (ClusterException e) {
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e,
					new Object[] { e.getMessage() });
			throw new EventException(e);
		}catch (IOException e) {
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e,
					new Object[] { e.getMessage() });
			throw new EventException(e);
		}
	}
	
	
	private IEvent fireClusterWideEvent_nowait(IEvent event) throws EventException {
		try {
			int groupid = 0; // target GROUP_ID
			byte nodeType = -1; // target NODE_TYPE
			int mymessageType = 1; // user defined message type
			int offset = 0; // offset to the message

			Message msg = new Message();
			byte[] byteMsg = msg.encode(mymessageType, event);

			if (byteMsg != null) {

				// A one-way send to group 0 and node type -1; the event is returned unchanged.
				messageContext.send(groupid, nodeType, mymessageType, byteMsg, offset, byteMsg.length);
			} else {
				Logger.log(400, location, "Failed to encode message for event "+event.getName(), "");
				}
			return event;
		} catch (ClusterException e) {
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e,
					new Object[] { e.getMessage() });
			throw new EventException(e);
		}catch (IOException e) {
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e,
					new Object[] { e.getMessage() });
			throw new EventException(e);
		}
	}

	private IEventProcessor getEventProcessor() {
		return (IEventProcessor) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime()).getEventBroker();
	}

}
