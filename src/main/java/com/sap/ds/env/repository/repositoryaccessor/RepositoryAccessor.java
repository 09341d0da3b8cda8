/*
 * Declares what each repository accessor plug-in supplies: component and generic accessor views,
 * an AccessorInfo descriptor and a settable name.
 */
package com.sap.ds.env.repository.repositoryaccessor;

import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.gen.IGenericRepositoryAccessor;

/**
 * Contract for repository access. Implementations are registered as extensions
 * under {@link #EXTENSION_POINT_KEY}.
 */
public interface RepositoryAccessor {
    
    public static final String EXTENSION_POINT_KEY = "RepositoryAccessor";
    
    public IComponentRepositoryAccessor getComponentRepositoryAccessor();
    public IGenericRepositoryAccessor getGenericRepositoryAccessor();
    /**
     * Should not return null: RepositoryAccessorStorage reads its accessor type when filtering,
     * and RepositoryManager uses its accessor key as the storage key.
     */
    public AccessorInfo getAccessorinfo();
    public String getAccessorName();
    public void setAccessorName(String name);
}
