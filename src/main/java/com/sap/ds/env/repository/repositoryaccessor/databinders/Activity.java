package com.sap.ds.env.repository.repositoryaccessor.databinders;

/**
 * Describes an activity of a component repository that is to be checked in
 */
public class Activity {
}
