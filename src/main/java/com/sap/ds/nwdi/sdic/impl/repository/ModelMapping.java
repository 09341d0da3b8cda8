/*
 * Keeps a two-way lookup between repository development component types and development server
 * model types, held in the static typePool under two keys. Each pairing is stored as a Mapping
 * object in both inner maps, so a lookup from either side reaches the same pair. The Web Dynpro
 * and Visual Composer pairs are seeded when the class loads, through the private singleton `me`.
 * Any other type is resolved on its first lookup by scanning the model providers registered with
 * the ModelManager service, and the result is then cached in both maps. Lookups that find no match
 * return null and write a debug message.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelMapping
{

    /**
     * Maps REPOSITORY to a map keyed by normalised DC type, and DEVSERVER to a map keyed by the
     * model type string; both inner maps hold Mapping values.
     */
    private static HashMap typePool = new HashMap();
    private static String REPOSITORY = "repository";
    private static String DEVSERVER = "devserver";
    private static final RepositoryLogger logger = new RepositoryLogger(ModelMapping.class.getName());

    /**
     * Inner (non-static) class, so each Mapping must be created through a ModelMapping instance;
     * this is why the static lookups go through `me`.
     */
    class Mapping
    {

        private DiDCTypeEnum sdicType;
        private ModelType devServerModelType;

        public Mapping(DiDCTypeEnum sdicType, ModelType devServerModelType)
        {
            this.sdicType = sdicType;
            this.devServerModelType = devServerModelType;
        }

        public DiDCTypeEnum getSdicType()
        {
            return sdicType;
        }

        public ModelType getDevServerModelType()
        {
            return devServerModelType;
        }
    }

    /**
     * Must stay declared before `me`: static fields are set in textual order, and init() reads
     * VISUALCOMPOSER while `me` is being built. Declared later, it would still be null there.
     */
    private static DiDCTypeEnum VISUALCOMPOSER = getVCdcType();
    /**
     * Built during class loading, after typePool and logger exist, so init() can fill both maps
     * before any static lookup runs.
     */
    private static  ModelMapping me = new ModelMapping();

    private ModelMapping() {
        init();
    }

    /**
     * Seeds the two built-in pairs into both maps. Existing inner maps are reused rather than
     * replaced, so earlier entries survive.
     */
    private void init()
    {
        Mapping[] mapping = {
                new Mapping(DiDCTypeEnum.WEBDYNPRO, ModelType.WEBDYNPRO_MODEL),
                new Mapping(VISUALCOMPOSER, ModelType.COMPOSITION)
        };
        HashMap temp = (HashMap) typePool.get(REPOSITORY);
        if (temp == null)
        {
            temp = new HashMap();
        }
        for (int i = 0; i < mapping.length; i++)
        {
            // Keys go through SdicHelper.normaliseDcType, and every lookup normalises the same
            // way, so different instances of one DC type find the same entry.
            temp.put(SdicHelper.normaliseDcType(mapping[i].getSdicType()), mapping[i]);
        }
        typePool.put(REPOSITORY, temp);
        temp = (HashMap) typePool.get(DEVSERVER);
        if (temp == null)
        {
            temp = new HashMap();
        }
        for (int i = 0; i < mapping.length; i++)
        {
            // Keyed by the model type's string, which getSdicType also uses for its lookups.
            temp.put(mapping[i].getDevServerModelType().getType(), mapping[i]);
        }
        typePool.put(DEVSERVER, temp);
    }


    /**
     * Checks the repository cache first. On a miss it asks createDevServerModelMapping to search
     * the providers and then checks the same inner map again, which by then holds any entry that
     * search added.
     */
    public static ModelType getDevServerModelType(DiDCTypeEnum diDCTypeEnum) {
        HashMap temp = (HashMap) typePool.get(REPOSITORY);
        if(temp != null && temp.containsKey(SdicHelper.normaliseDcType(diDCTypeEnum)))
        {
            Mapping mapping = (Mapping)temp.get(SdicHelper.normaliseDcType(diDCTypeEnum));
            return mapping.getDevServerModelType();
        }
        else {
            // May add the entry to both inner maps. A second miss for the same type repeats the
            // provider scan, because failures are not cached.
            me.createDevServerModelMapping(diDCTypeEnum);
            if(temp != null && temp.containsKey(SdicHelper.normaliseDcType(diDCTypeEnum)))
            {
                Mapping mapping = (Mapping)temp.get(SdicHelper.normaliseDcType(diDCTypeEnum));
                return mapping.getDevServerModelType();
            }

        }
            // Reached when neither the cache nor the provider scan yields a pairing for this DC
            // type.
            logger.simpleDebugT("devservermodel type not found for " + diDCTypeEnum.getName(), null);
            return null;

    }
    /**
     * Mirror of getDevServerModelType, keyed by model type string. A null model type returns null
     * at once, without logging.
     */
    public static DiDCTypeEnum getSdicType(ModelType modelType) {
        if(modelType == null)
            return null;
        HashMap temp = (HashMap) typePool.get(DEVSERVER);
        if(temp != null && temp.containsKey(modelType.getType()))
        {
            Mapping mapping = (Mapping) temp.get(modelType.getType());
            return mapping.getSdicType();
        }
         else {
            me.createSdicModelMapping(modelType);
            if(temp != null && temp.containsKey(modelType.getType()))
        {
            Mapping mapping = (Mapping) temp.get(modelType.getType());
            return mapping.getSdicType();
        }

        }
        logger.simpleDebugT("sdic type not found for " + modelType.getType(), null);
        return null;
    }

    /**
     * Takes the first model provider whose repository DC definition has the same component type as
     * the given DC type. It pairs that provider's model type with the given DC type and stores the
     * pair in both maps. A ServiceException is logged and swallowed, so the caller then sees a
     * miss.
     */
    private void createDevServerModelMapping(DiDCTypeEnum diDCTypeEnum) {
        try {
            ModelManager modelManager = (ModelManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(ModelManager.SERVICE_KEY);
            ModelProvider[] modelProviders = modelManager.getAllModelProviders();
            for(int i = 0; i < modelProviders.length; i++)
            {
                RepositoryDcDefinition repositoryDcDefinition = modelProviders[i].getRepositoryDcDefinition();
                // Providers without a repository DC definition cannot be matched on component
                // type, so they are passed over.
                if(repositoryDcDefinition != null && diDCTypeEnum.getComponentType().equals(repositoryDcDefinition.getType()))
                {
                    Mapping mapping = new Mapping(diDCTypeEnum, modelProviders[i].getModelType());
                    HashMap temp = (HashMap) typePool.get(REPOSITORY);
                    temp.put(SdicHelper.normaliseDcType(mapping.getSdicType()), mapping);
                    temp = (HashMap) typePool.get(DEVSERVER);
                    temp.put(mapping.getDevServerModelType().getType(), mapping);
                    return;
                }
            }
        }
        catch(ServiceException e ) {
            Object[] parameters = {e.getMessage()};
            logger.simpleLogError(e, "DS.ds_rep.000004", "ServiceException occurred: Reason: {0}", parameters);
        }
    }

    /**
     * Takes the first provider whose model type string matches and which has a repository DC
     * definition. From that definition it builds a custom DC type and caches the pair in both
     * maps. A ServiceException is logged and swallowed.
     */
    private void createSdicModelMapping(ModelType modelType) {
        try {
             ModelManager modelManager = (ModelManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(ModelManager.SERVICE_KEY);
            ModelProvider[] modelProviders = modelManager.getAllModelProviders();
            for(int i = 0; i < modelProviders.length; i++)
            {
                if(modelProviders[i].getModelType().getType().equals(modelType.getType()))
                {
                    RepositoryDcDefinition repositoryDcDefinition = modelProviders[i].getRepositoryDcDefinition();
                    if (repositoryDcDefinition == null)
                    {
                        // A matching provider without a definition gives no DC type to build, so
                        // the scan goes on to later providers.
                        continue;
                    }
                    // Builds a custom DC type from the definition's type, subtype, vendor, build
                    // plugin, source folder and package folder.
                    DiDCTypeEnum diDCType = DiDCTypeEnum.createCustomDCType(repositoryDcDefinition.getType(),repositoryDcDefinition.getSubType(),repositoryDcDefinition.getTypeVendor(),repositoryDcDefinition.getBuildPlugin().getDcName(),repositoryDcDefinition.getBuildPlugin().getDcVendor(), repositoryDcDefinition.getBuildPlugin().getPublicpartName(),  repositoryDcDefinition.getSourceFolder(), repositoryDcDefinition.getPackageFolder());
                    Mapping mapping = new Mapping(diDCType, modelType);
                    HashMap temp = (HashMap) typePool.get(DEVSERVER);
                    temp.put(mapping.getDevServerModelType().getType(), mapping);
                    temp = (HashMap) typePool.get(REPOSITORY);
                    temp.put(SdicHelper.normaliseDcType(mapping.getSdicType()), mapping);
                    return;
                }
            }
        }
        catch(ServiceException e ) {
            logger.logError(e);
        }
    }
    /**
     * Returns the registered Visual Composer custom DC type if there is one. Otherwise it creates
     * one with an empty source list and "src/packages" as the only package folder.
     */
    public static DiDCTypeEnum getVCdcType() {
    ArrayList source = new ArrayList();
    ArrayList packages = new ArrayList();
    packages.add("src/packages");
    DiDCTypeEnum type  = DiDCTypeEnum.getCustomDCType("VisualComposerModel", null, "sap.com");
     if(type != null)
         return type;
    return DiDCTypeEnum.createCustomDCType("VisualComposerModel", "", "sap.com", "tc/bi/bp/vcmodel", "sap.com" ,
                                                              "vcmodel", source, packages);
    }
}
