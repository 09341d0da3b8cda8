/*
 * Supplies the domain and language types read from a new S2XDocument, wrapped as DSDomainType and
 * DSLanguageType and sorted by their descriptions. Each list is built on the first successful
 * request into a static array shared by all instances. Every later call re-sorts and returns that
 * same array. If creating the S2XDocument throws, the call returns null and leaves the cache
 * empty, so the next call tries the load again. The four lifecycle callbacks do nothing.
 */
package com.sap.ds.env.metamodel.translation.impl;

import com.sap.ds.core.service.AbstractStatefulService;
import com.sap.ds.env.metamodel.translation.DSDomainType;
import com.sap.ds.env.metamodel.translation.DSLanguageType;
import com.sap.ds.env.metamodel.translation.ITranslationPropertyProvider;
import com.sap.s2x.S2XDocument;
import com.sap.s2x.core.types.DomainType;
import com.sap.s2x.core.types.LangType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Implementation of the TranslationPropertyProvider.
 */
public class TranslationPropertyProvider extends AbstractStatefulService implements ITranslationPropertyProvider {

    /**
     * Cache shared by all instances; it stays null until getValidDomains first loads it.
     */
    private static DSDomainType [] domainTypes = null;        
    /**
     * Language cache; it stays null until getValidLanguages first loads it.
     */
    private static DSLanguageType [] languageTypes = null;  
        
       
    public DSDomainType [] getValidDomains() {
        if (domainTypes == null) {
            // If this is the first request, get the domain types from s2x then add to array list
            S2XDocument lDocument=null;
            try{
                // A failure here returns null without caching anything, so a later call retries
                // the load.
                lDocument =new S2XDocument();
            }catch(Exception ex){
                return null;
            }
            
            if (lDocument!= null) {                
                ArrayList lDomains = lDocument.getS2XTypes().getDomainTypes();
                // The array is sized to the list, and the iterator fills the slots in list order
                // before the sort below.
                domainTypes = new DSDomainType[lDomains.size()];
                int count = 0;
                Iterator iter = lDomains.iterator();
                while (iter.hasNext()) {
                    domainTypes[count++] = new DSDomainType( (DomainType) iter.next());
                }                              
            }
        }
        
        // The sort runs on every call, in place on the cached array, so all callers hold the same
        // ordered instance.
        Arrays.sort(domainTypes,new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 != null && o2 != null ) {
                   String str1 = ((DSDomainType)o1).getDomainDescription();
                   // An element with a null description is placed before the element it is
                   // compared with.
                   if(str1 == null){
                       return -1;
                   }
                   String str2 = ((DSDomainType)o2).getDomainDescription();
                   if(str2 == null){
                       return 1;
                   }
                   // Descriptions compare with String.compareTo, so "English" sorts before
                   // "German", and because the comparison is case-sensitive "Zulu" sorts before
                   // "arabic".
                   return str1.compareTo(str2);                   
                } else if (o1 == null) {
                    // Null elements go to the end, and two nulls compare as equal.
                    return (o2 == null)? 0: 1;
                } else {
                    return -1;
                }            
            }
        });
       
        return domainTypes;       
    }

    
    public DSLanguageType[] getValidLanguages() {
        // Loads once into the static cache, the same way as getValidDomains, then re-sorts by
        // language description on every call.
        if (languageTypes == null) {
            // If this is the first request, get the language types from s2x then add to array list
            S2XDocument lDocument=null;
            try{
                lDocument =new S2XDocument();
            }catch(Exception ex){
                return null;
            }
            
            if (lDocument!= null) {                
                ArrayList lLanguages = lDocument.getS2XTypes().getLangTypes();
                languageTypes = new DSLanguageType[lLanguages.size()];
                int count = 0;
                Iterator iter = lLanguages.iterator();
                while (iter.hasNext()) {
                    languageTypes[count++] = new DSLanguageType( (LangType) iter.next());
                }                              
            }
        }
        
        Arrays.sort(languageTypes,new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 != null && o2 != null ) {
                   String str1 = ((DSLanguageType)o1).getLanguageDescription();
                   if(str1 == null){
                       return -1;
                   }
                   String str2 = ((DSLanguageType)o2).getLanguageDescription();
                   if(str2 == null){
                       return 1;
                   }
                   return str1.compareTo(str2);                   
                } else if (o1 == null) {
                    return (o2 == null)? 0: 1;
                } else {
                    return -1;
                }            
            }
        });
       
        return languageTypes;       
    }
    
    /**
     * The session and lifecycle callbacks do no work, and none of them clears the static caches.
     */
    public void beforeSessionClose() {
    	//Nothing to do
    }

    public void sessionExpired() {
    	//Nothing to do
    }

    public void initialize() {
    	//Nothing to do
    }

    public void shutdown() {
    	//Nothing to do
    }
}
