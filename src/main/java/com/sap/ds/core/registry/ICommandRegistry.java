package com.sap.ds.core.registry;

/**
 * The <strong>ICommandRegistry</strong> is used to process and register
 * <strong>ICommand</strong>implementations used in by the
 * <strong>IProtocolHandler</strong>s
 */
public interface ICommandRegistry {
   /**
   * checks if the given command is registered
   */
   boolean isRegistered(String name);
}
