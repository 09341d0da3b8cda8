/*
 * Translates development component dependencies between the component model (DiDependency,
 * DiDependencyTarget, DiTransientDependency) and the flat Dependency descriptions used by the
 * repository layer, and applies a local dependency list to a component as a diff.
 * modifyDependencies reads the current dependencies from the dcdef content and strips defaults
 * from both sides. It keys every entry with makeKey, marks each REMOVE, ADD or RETAIN, and then
 * adds and removes in one batch each. Default dependencies per model type come from two static
 * maps: the parsed list that reinitialize loads from the settings stream, and a resolved cache
 * that cacheDefaultDependencies builds lazily against the development configuration. Until
 * reinitialize has run, every model type has no defaults.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiFactoryProvider;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDependency;
import com.sap.di.sdic.component.DiDependencyTarget;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiTransientDependency;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.nwdi.repository.frame.NWDIExtension;
import com.sap.ds.nwdi.sdic.exceptions.ParseException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DependencyHandlerImpl
{
    /**
     * Maps a model type key to an ArrayList of DependencyMapping, each a default dependency
     * already resolved to a component or public part. cacheDefaultDependencies fills it and
     * reinitialize empties it so it is rebuilt from new parser data; being static, it is shared by
     * every instance.
     */
    private static HashMap defaultDependencyMap = new HashMap();
    /**
     * Maps a model type key to the list of Dependency exactly as read from the defaults file;
     * reinitialize replaces it wholesale and getDefaultDependencies reads it.
     */
    private static HashMap defaultDependenciesReadByParser = new HashMap();
    private static final String DEPENDENCY_FILE = "defaultdependencies.xml";

    private static final RepositoryLogger logger = new RepositoryLogger(DependencyHandlerImpl.class.getName());
    /**
     * Supplies the development configuration used to look up components by name and vendor when
     * resolving targets.
     */
    private DiManager _diManager;
    DependencyHandlerImpl(DiManager diManager)
    {
        _diManager = diManager;
    }

    /**
     * Converts each dependency of the component into a Dependency via its target, keeping array
     * positions. Returns null when the component reports a null array, and an entry is null when
     * its target is neither a component nor a public part.
     */
    public Dependency[] getDependncies(DiDevelopmentComponent developmentComponent)throws DiException
    {
        DiDependency[] diDependencies = developmentComponent.getDependencies();
        developmentComponent.getName();
        developmentComponent.getVendorName();

        Dependency[] repDependencies = null;
        if(diDependencies != null)
        {
            repDependencies = new Dependency[diDependencies.length];
            for(int i = 0; i < diDependencies.length; i++)
            {
                DiDependencyTarget target = diDependencies[i].getTarget();
                repDependencies[i] = makeDependencyObject(diDependencies[i], target);

            }
        }

        return repDependencies;
    }

    public void modifyDependencies(Dependency[] localDependencies, DiDevelopmentComponent developmentComponent, DiVersionedFile dcdefFile)throws DiException
    {
       // Keyed by makeKey, so two dependencies match only when name, vendor, public part, the
       // build, deploy and run time flags and the run time qualifier all agree; design time is not
       // part of the key.
       HashMap dependenciesMap = new HashMap();
       Dependency[] repositoryDependencies = getRepositoryDependencies(developmentComponent, dcdefFile);

        // Mark all the repository dependencies with remove state.
        if(repositoryDependencies != null)
        {
            for(int i = 0; i < repositoryDependencies.length; i++)
            {
               DependencyState dependencyState = new DependencyState(repositoryDependencies[i], DependencyState.REMOVE);
               dependenciesMap.put(makeKey(repositoryDependencies[i]), dependencyState);
            }
        }
        // Defaults are removed from the local list just as getRepositoryDependencies removed them
        // from the repository list, so defaults are never scheduled for add or remove; the result
        // is never null, and a null input becomes an empty array.
        localDependencies = filterDefaultDependencies(localDependencies, ModelMapping.getDevServerModelType(developmentComponent.getType()));

        if(localDependencies != null)
        {
            for(int i = 0; i < localDependencies.length; i++)
            {
               String key = makeKey(localDependencies[i]);
               // Example: repository has A and B, local has B and C; A stays REMOVE, B becomes
               // RETAIN and C goes in as ADD, so only C is added and only A removed.
               if(dependenciesMap.containsKey(key))
               {
                  DependencyState dependencyState = (DependencyState)dependenciesMap.get(key);
                  dependencyState.setState(DependencyState.RETAIN); //present on both sides, keep it
               }
               else
               {
                  DependencyState dependencyState = new DependencyState(localDependencies[i], DependencyState.ADD); //add the dependency
                  dependenciesMap.put(key, dependencyState);
               }
            }
        }
        // Only the map values are passed on; their order follows the HashMap, not either input
        // array.
        modifyDependencies(developmentComponent, dependenciesMap.values());
        
    }

    /**
     * Adds every cached default for the model type as a real dependency on the component, copying
     * the build, deploy and run time flags with their qualifiers from the parsed description;
     * design time is not copied. cacheDefaultDependencies runs first, so the list lookup is never
     * null.
     */
    public void addDefaultDependencies(DiDevelopmentComponent component, ModelType modeltype)throws DiException
    {
        cacheDefaultDependencies(modeltype);
        ArrayList list = (ArrayList)defaultDependencyMap.get(modeltype.getType());
        for(int i = 0; i < list.size(); i++)
        {
            DependencyMapping temp = (DependencyMapping)list.get(i);
            DiDependency dependency = component.addDependency(temp.getTarget());

            dependency.setBuildTimeDependency(temp.getDependency().isBuildTimeDependency(), 
                        temp.getDependency().getBuildTimequalifier());
            dependency.setDeployTimeDependency(temp.getDependency().isDeployTimeDependency(),
                            temp.getDependency().getDeployTimequalifier());
            dependency.setRunTimeDependency(temp.getDependency().isRunTimeDependency(),
                            temp.getDependency().getRuntimequalifier());            
        }        
    }
    /**
     * All ADD states are gathered and added in one call, then all REMOVE states are removed in one
     * call; RETAIN states need no change and are skipped. Additions happen before removals.
     */
    private void modifyDependencies(DiDevelopmentComponent developmentComponent, Collection collection)throws DiException
    {
        DependencyState[] dependencyStates = new DependencyState[collection.size()];
        collection.toArray(dependencyStates);
        int i = 0;
        ArrayList addTransientDependencies = new ArrayList();
        ArrayList removeTransientDependencies = new ArrayList();
        try {
            for(i = 0; i < dependencyStates.length; i++)
            {
                if(dependencyStates[i].getState() == DependencyState.REMOVE)
                {
                    removeTransientDependencies.add(makeTransientDependency(dependencyStates[i].getDependency()));
                }
                else if(dependencyStates[i].getState() == DependencyState.ADD)
                {
                    addTransientDependencies.add(makeTransientDependency(dependencyStates[i].getDependency()));
                }
            }
            if(addTransientDependencies.size() > 0)
            {
              developmentComponent.addDependency((DiTransientDependency[])addTransientDependencies.toArray(new DiTransientDependency[0]));
            }
            if(removeTransientDependencies.size() > 0)
            {
              developmentComponent.removeDependency((DiTransientDependency[])removeTransientDependencies.toArray(new DiTransientDependency[0]));
            }
        }catch(DiException e)
        {
          // After the loop i equals the array length, so the failing dependency is logged only
          // when makeTransientDependency threw; a failure inside addDependency or removeDependency
          // is rethrown without that log line.
          if(i < dependencyStates.length)
          {
           logger.simpleDebugT("Failed to add/remove dependency for "+dependencyStates[i].getDependency().toString(),null);
          }
          throw e;
        }
    }
    /**
     * Builds a transient dependency by component name and vendor, aimed at the public part only
     * when the type is PUBLICPART and the part name is not blank, otherwise at the whole component
     * with a null part name.
     */
    private DiTransientDependency makeTransientDependency(Dependency dependency)throws DiException
    {
        String ppName = "";
        if(dependency.getDependencyType() == Dependency.PUBLICPART &&
            dependency.getPublicpartName() != null && !dependency.getPublicpartName().trim().equals(""))
        {
            ppName = dependency.getPublicpartName();
        }
        if(ppName.trim().equals(""))
        {
            ppName = null;
        }
        DiTransientDependency transientDependency = DiFactoryProvider.getComponentFactory().createDefaultTransientDependency(dependency.getDcName(), dependency.getDcVendor(), ppName, 0);
        // Each flag is set only when true, so false flags keep the factory default; only the run
        // time flag carries a qualifier, the others pass null.
        if(dependency.isBuildTimeDependency())
        {
            transientDependency.setBuildTimeDependency(dependency.isBuildTimeDependency(), null);
        }
        if(dependency.isDeployTimeDependency())
        {
            transientDependency.setDeployTimeDependency(dependency.isDeployTimeDependency(), null);
        }
        if(dependency.isDesignTimeDependency())
        {
            transientDependency.setDesignTimeDependency(dependency.isDesignTimeDependency(), null);
        }
        if(dependency.isRunTimeDependency())
        {
            transientDependency.setRunTimeDependency(dependency.isRunTimeDependency(), dependency.getRuntimequalifier());
        }

        return transientDependency;
    }
    /**
     * Returns the input minus any entry whose key matches a default for the model type. A null
     * input yields an empty array, and when there are no defaults every entry is kept.
     */
    private Dependency[] filterDefaultDependencies(Dependency[] dependencies, ModelType modelType)
    {
        ArrayList list = new ArrayList();
        if(dependencies != null)
        {
            HashMap defaultDependenciesMap = new HashMap();
            Dependency[] defaultDependencies = getDefaultDependencies(modelType);

            if(defaultDependencies != null)
            {
                for(int i = 0; i < defaultDependencies.length; i++)
                {
                    defaultDependenciesMap.put(makeKey(defaultDependencies[i]),
                          defaultDependencies[i]);
                }
                for(int i = 0; i < dependencies.length; i++)
                {
                    String key = makeKey(dependencies[i]);
                    if(!defaultDependenciesMap.containsKey(key))
                    {
                        list.add(dependencies[i]);
                    }
                }
            }
        }
        dependencies = new Dependency[list.size()];
        list.toArray(dependencies);
        return dependencies;
    }
    /**
     * Reads the dependencies recorded for this component from the dcdef content; the resource must
     * be a DiVersionedFile or the cast throws ClassCastException.
     */
    public Dependency[] getRepositoryDependencies(DiDevelopmentComponent developmentComponent, DiVersionedResource dcdefFile)throws DiException
    {
        developmentComponent.getSoftwareComponent();
        DefaultDependencyReader dependencyReader = new DefaultDependencyReader(((DiVersionedFile)dcdefFile).getContent());
        try
        {
            // Parse failures are printed and swallowed, and the method goes on with whatever the
            // reader yields for the component name.
            dependencyReader.parse();
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        catch(PersistencyException e)
        {
          e.printStackTrace();
        }
        Dependency[] repositoryDependencies = dependencyReader.getDependencies(developmentComponent.getName());

        //Since the filterDefaultDependencies method requires the model, get it from DCType
        repositoryDependencies = filterDefaultDependencies(repositoryDependencies, ModelMapping.getDevServerModelType(developmentComponent.getType()));
        return repositoryDependencies;
    }

     /**
      * Removes the dependency only when its target resolves; an unknown component or part is
      * logged in getDependencyTarget and then ignored here.
      */
     private void removeDependency(DiDevelopmentComponent component,Dependency dependency)throws DiException
     {
        DiDependencyTarget target = getDependencyTarget(dependency);
        if(target != null)
         {
            component.removeDependency(target);
         }
    }
    /**
     * Resolves a Dependency to its live target: the component itself for a dependency that is not
     * a public part, otherwise its named public part. Returns null, after a debug log, when the
     * component is not in the development configuration, the part name is blank, or the part does
     * not exist.
     */
    private DiDependencyTarget getDependencyTarget(Dependency dependency)throws DiException
    {
        DiDevelopmentComponent developmentComponent = _diManager.getDevConfig().getDevelopmentComponent(dependency.getDcName(), dependency.getDcVendor());
        DiDependency diDependency = null;
        if(developmentComponent != null)
        {
          if(!(dependency.getDependencyType() == Dependency.PUBLICPART))
          {
            return developmentComponent;
          }
          else if(dependency.getPublicpartName() != null && !dependency.getPublicpartName().trim().equals(""))
          {
            DiPublicPart  diPublicPart = developmentComponent.getPublicPart(dependency.getPublicpartName());
            if(diPublicPart != null)
            {
              return diPublicPart;
            }
          }
        }
        logger.simpleDebugT("could not find the develeopment component or its public part dcname"+dependency.getDcName()+" vendor "+
                      dependency.getDcVendor()+" public partName "+dependency.getPublicpartName(),null);
        return null;
    }
    /**
     * Fills the cached list for the model type only while it is empty. Defaults whose component is
     * missing from the development configuration, or whose public part cannot be found, are
     * skipped silently, so a model type whose defaults resolve to nothing keeps an empty list and
     * is retried on each call.
     */
    private void cacheDefaultDependencies(ModelType modelType)throws DiException
    {
        ArrayList defaults = (ArrayList)defaultDependencyMap.get(modelType.getType());
        if(defaults == null)
        {
          defaults = new ArrayList();
          defaultDependencyMap.put(modelType.getType(), defaults);
        }
        if(defaults.size() <= 0)
        {
            Dependency[] dependencies = getDefaultDependencies(modelType);
            for(int i = 0; i < dependencies.length; i++)
            {
                DiDevelopmentComponent dcDependency = _diManager.getDevConfig().getDevelopmentComponent(dependencies[i].getDcName(), dependencies[i].getDcVendor());
                if(dcDependency == null)
                {
                    continue;
                }
                // Any type other than DC is treated as a public part dependency.
                if(dependencies[i].getDependencyType() == Dependency.DC)
                {
                    DependencyMapping tempMapping = new DependencyMapping(dcDependency, dependencies[i]);
                    defaults.add(tempMapping);
                }
                else
                {
                    DiPublicPart publicPart = dcDependency.getPublicPart(dependencies[i].getPublicpartName());
                    if(publicPart != null)
                    {
                       DependencyMapping temp = new DependencyMapping(publicPart, dependencies[i]);
                       defaults.add(temp);
                    }
                }
            }
            defaultDependencyMap.put(modelType.getType(), defaults);
        }
    }

    /**
     * Pairs a resolved target with the parsed description that supplies its flags and qualifiers;
     * the DiDependency stays null when the two argument constructor is used, as
     * cacheDefaultDependencies does.
     */
    class DependencyMapping
    {
        private DiDependency diDependency;
        private DiDependencyTarget target;
        private Dependency dependency;

        DependencyMapping(DiDependency diDependency, DiDependencyTarget target, Dependency dependency)throws DiException
        {
            this.diDependency = diDependency;
            this.target = target;
            this.dependency = dependency;
        }
        DependencyMapping(DiDependencyTarget target, Dependency dependency)throws DiException
        {
            this.target = target;
            this.dependency = dependency;
        }

       public Dependency getDependency()
        {
            return dependency;
        }
        public DiDependencyTarget getTarget()
        {
            return target;
        }
        public DiDependency getDiDependency()
        {
            return diDependency;
        }

    }
   /**
    * Diff marker for one dependency in modifyDependencies: ADD for local only, REMOVE for
    * repository only, RETAIN for present on both sides.
    */
   class DependencyState
    {
        public static final int ADD = 0;
        public static final int REMOVE = 1;
        public static final  int RETAIN = 2;
        private int state = RETAIN;
        Dependency dependency;

        DependencyState(Dependency dependency, int state)
        {
            this.dependency = dependency;
            this.state = state;
        }

        public int getState()
        {
            return state;
        }

        public void setState(int state)
        {
            this.state = state;
        }
        public Dependency getDependency()
        {
            return dependency;
        }
    }
    /**
     * Builds a Dependency carrying the software component and development component names and
     * vendors; for a public part target the owning component supplies these and the part name is
     * added. Any other target type yields null.
     */
    private Dependency makeDependencyObject(DiDependency diDependency, DiDependencyTarget target)throws DiException
    {
        String dcName = null;
        String dcVendor = null;
        String scName = null;
        String scVendor = null;
        Dependency dependency = null;
        DiDependencyTarget dependencyTarget = target;

        if(dependencyTarget instanceof DiDevelopmentComponent)
        {
            dcName = ((DiDevelopmentComponent)dependencyTarget).getName();
            dcVendor = ((DiDevelopmentComponent)dependencyTarget).getVendorName();
            scName = ((DiDevelopmentComponent)dependencyTarget).getSoftwareComponent().getName();
            scVendor = ((DiDevelopmentComponent)dependencyTarget).getSoftwareComponent().getVendorName();

            dependency = new Dependency(scName, scVendor, dcName, dcVendor);
        }
        else if(dependencyTarget instanceof DiPublicPart)
        {
            DiDevelopmentComponent dcComponent = ((DiPublicPart)dependencyTarget).getDevelopmentComponent();
            dcName = dcComponent.getName();
            dcVendor = dcComponent.getVendorName();
            scName = dcComponent.getSoftwareComponent().getName();
            scVendor = dcComponent.getSoftwareComponent().getVendorName();
            dependency = new Dependency(scName, scVendor, dcName,dcVendor,dependencyTarget.getName());
        }
        return dependency;
    }
    /**
     * Example: component a, vendor v, no public part, build and run time set, no qualifier gives
     * "a:v:null:true:false:true:null". A null dependency gives the empty string.
     */
    private String makeKey(Dependency dependency)
    {
        String key = "";
        if(dependency != null)
        {
           key =  dependency.getDcName()+":"+dependency.getDcVendor()+":"+dependency.getPublicpartName()+
               ":"+dependency.isBuildTimeDependency()+":"+dependency.isDeployTimeDependency()+":"
                    +dependency.isRunTimeDependency()+":"+dependency.getRuntimequalifier();
        }
        return key;
    }
    /**
     * Returns a fresh array of the parsed defaults for the model type, or an empty array when none
     * were read; it never returns null.
     */
    public static Dependency[] getDefaultDependencies(ModelType modelType)
    {
        Dependency[] dependencies = new Dependency[0];
        ArrayList list = (ArrayList)defaultDependenciesReadByParser.get(modelType.getType());
        if(list != null)
        {
            dependencies = new Dependency[list.size()];
            list.toArray(dependencies);
        }
        return dependencies;
    }
    /**
     * Loads the defaults file from the repository extension's settings, replaces the parsed map
     * and clears the resolved cache so each model type is resolved again on next use. Throws
     * FileNotFoundException when the extension is not an NWDIExtension or yields no stream; parse
     * errors propagate before the assignment and leave the old data in place.
     */
    public static synchronized void reinitialize() throws ParseException, PersistencyException, FileNotFoundException {
        IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");
        InputStream inputStream = null;
        if (repositoryExtension instanceof NWDIExtension) {
            inputStream = ((NWDIExtension)repositoryExtension).getSettingsStream(DEPENDENCY_FILE);
        }
        if (inputStream != null){
            DefaultDependencyReader defaultDependencyReader = new DefaultDependencyReader(inputStream);
            defaultDependencyReader.parse();
            defaultDependenciesReadByParser = defaultDependencyReader.getAllDefaultDependencies();
            defaultDependencyMap.clear();
        } else {
            throw new FileNotFoundException("Could not get the defaultdependencies.xml file from the service");
        } 
    }   
}
