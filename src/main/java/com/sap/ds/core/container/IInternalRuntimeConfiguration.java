/*
 * Declares a runtime configuration held as Properties that can be read, replaced and checked, and
 * observed through a change listener whose removal takes no argument. It also declares a validator
 * type that checks Properties and names the configurations it relates to.
 */
package com.sap.ds.core.container;

import com.sap.ds.core.exceptions.ServiceException;

import java.util.Properties;

public interface IInternalRuntimeConfiguration {

    public interface IChangeListener {
        public void propertiesChanged(Properties properties);
    }

    public Properties getProperties();

    public void setProperties(java.util.Properties properties);

    public void validate(java.util.Properties properties) throws ServiceException;

    public void registerChangeListener(IChangeListener changeListener);

    public void unregisterChangeListener();

    public interface IConfigurationValidator {
        public void validate(Properties configuration) throws ServiceException;

        public String[] getRelatedConfigurations();
    }

}
