/*
 * General event whose name each caller chooses, with the given properties passed to BaseEvent and
 * the source fixed to "RepositoryEventSource".
 */
package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

public class RepositoryEvent extends BaseEvent {

  private String name;
  
  public RepositoryEvent(final String name, final Properties properties) {
    super(properties);
    this.name = name;    
  }

  
  
  /*
   * @see BaseEvent#getName()
   */
  public String getName() {
    return this.name;
  }

  /*
   * @see BaseEvent#getSource()
   */
  public String getSource() {
    return "RepositoryEventSource";
  }

}
