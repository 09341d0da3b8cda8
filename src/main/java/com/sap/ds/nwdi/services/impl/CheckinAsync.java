/*
 * Runs the steps that check in one repository model as an asynchronous task, reporting progress
 * through a StepMarker. The steps given at construction are exposed as subtasks. runTask walks the
 * marker through them one at a time. After the last step it marks completion with the model's
 * check-in properties, and on the first handled error it marks failure and stops.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.project.Project;
import com.sap.ds.env.process.IAsyncProcessTask;
import com.sap.ds.env.process.ProcessStep;
import com.sap.ds.env.process.StepMarker;
import com.sap.ds.env.process.StepStatus;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

public class CheckinAsync implements IAsyncProcessTask
{
    private Project project;
    private RepositoryModel repositoryModel;
    private ProcessStep[] processSteps;
    private static final RepositoryLogger logger = new RepositoryLogger(CheckinAsync.class.getName());

    public CheckinAsync(Project project, RepositoryModel repositoryModel, ProcessStep[] processSteps) {
        this.project = project;
        this.repositoryModel = repositoryModel;
        this.processSteps = processSteps;
    }

    public ProcessStep[] getSubTasks() {
        return processSteps;
    }

    public String getTaskName() {
        return "Checkin : " + repositoryModel.getName();
    }

    public void runTask(StepMarker stepMarker) {
        // Sets the model name on the logging context before any step runs.
        Context.setModelName(repositoryModel.getName());
        stepMarker.mark(StepStatus.RUNNING);
        // The loop count comes from the marker, not from processSteps, and each pass executes the
        // marker's current step. With 3 steps, i=0 and i=1 run and advance, and i=2 runs and marks
        // COMPLETED without advancing.
        for (int i = 0; i < stepMarker.getNumberofSteps(); i++) {
            try {
                stepMarker.getCurrentStep().execute(stepMarker);
                if (i == stepMarker.getNumberofSteps() - 1) {
                    stepMarker.mark(StepStatus.COMPLETED, RepositoryUtility.getCheckinModelProperties(repositoryModel, project));
                } else {
                    stepMarker.nextStep();
                }
            } catch (ActivationFailedException e) {
                // Activation failures report the check-in properties along with the error, while a
                // ServiceException below reports none.
                stepMarker.markFailed(RepositoryUtility.getCheckinModelProperties(repositoryModel, project), e);
                Object[] parameter=new Object[1];
                parameter[0]=e.getMessage();
                logger.simpleLogError(e, "DS.ds_rep.000100", "ActivationFailedException occurred. Reason: {0}",parameter);
                    
                // Stops the loop so no later step runs after a failure. Exceptions of any other
                // type leave the loop without a mark and propagate.
                break;
            } catch (ServiceException e) {
                stepMarker.markFailed(null, e);
                Object[] parameters=new Object[1];
                parameters[0]=e.getMessage();
                logger.simpleLogError(e, "DS.ds_rep.000004", "ServiceException Occured: Reason: {0}",parameters);
                break;
            }
        }
    }
}
