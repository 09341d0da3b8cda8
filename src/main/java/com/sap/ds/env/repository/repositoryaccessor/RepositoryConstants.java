package com.sap.ds.env.repository.repositoryaccessor;

public final class RepositoryConstants {

    /**
     * ACCESSOR_TYPES must list every type constant above. These fields are not final, so an
     * assignment anywhere changes them for all users.
     */
    public static final class ValidAccessorTypes{
        public static String COMPONENT_ACCESSOR = "COMPONENT_ACCESSOR";
        public static String GENERIC_ACCESSOR = "GENERIC_ACCESSOR";

        //Update these if new accessor types added above
        public static String[] ACCESSOR_TYPES = {COMPONENT_ACCESSOR,GENERIC_ACCESSOR};
    }

    public static final class AccessorInfoConstants{
        //Change this to a different accessor type when necessary
        public static String DEFAULT_ACCESSOR_TYPE = ValidAccessorTypes.COMPONENT_ACCESSOR;
    }


}
