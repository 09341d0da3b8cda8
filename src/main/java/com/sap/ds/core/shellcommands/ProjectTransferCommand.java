package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.core.monitor.exceptions.ProjectAlreadyExistsException;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;
import com.sap.ds.core.monitor.exceptions.WorkspaceNotFoundException;
import com.sap.vds.core.monitor.providers.IProjectTransfer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The implementation of the ProjectTransferCommand 
 */
public class ProjectTransferCommand implements ICommand
{
    /**
     * Exactly three arguments: "-e project.mdl localPath" exports, "-i project localPath" imports.
     */
    public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws  InvalidArgumentException 
    {
        PrintStream printStream = new PrintStream(outputStream);
        String sPath = "";
        
        if(args == null || args.length < 1)
        {
            throw new InvalidArgumentException("invalid");
        }
        
        // Attached only after the null and empty check; later usage errors are thrown inside the
        // try, so finally still detaches the client.
        ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();

        try 
        {
            IProjectTransfer   projectTransfer = (IProjectTransfer)MonitoringHelper.getDataProvider("ProjectTransferProvider");
            
            // One or two arguments pass the first check but are rejected here.
            if(args.length == 3)
            {
                if (args[0].equalsIgnoreCase("-e")
                        && args[1].endsWith(".mdl"))
                {
                    
                    execExport(args, projectTransfer, printStream);
                    
                }
                else if (args[0].equalsIgnoreCase("-i"))
                {   
                    execImport(args, projectTransfer, printStream);   
                                
                }
                else
                {
                    throw new InvalidArgumentException("");
                }
            }
            else
            {
                throw new InvalidArgumentException("");
            }

        } 
        catch(InvalidArgumentException invalidArgument)
        {
            // Rethrown so usage errors reach the shell rather than being printed; the detach in
            // finally still runs.
            throw invalidArgument;
        }
        catch(FileNotFoundException ex) 
        {
            printStream.println("Local project not found");
        } 
        catch (ProjectNotFoundException ex) {
            printStream.println("Project to be exported not found");
        } 
        catch (WorkspaceNotFoundException ex) {
            printStream.println("User workspace not found.");
        } 
        catch (ProjectAlreadyExistsException ex) {
            printStream.println("Project already exists.Cannot overwrite.");
        }  
        catch (ServiceException ex) {
            printStream.println("Failed to execute the command.");
            printStream.println("Stack trace: ");
            ex.printStackTrace(printStream);
        }
        finally {
            MonitoringHelper.detachClient(serviceRequest);
        }
        
    }
    
    /**
    * Function to perform the export operation
    * @param args
    * @param projectTransfer
    * @param printStream  
    */
    
    private void execExport(String[] args, IProjectTransfer projectTransfer ,PrintStream printStream) throws  ProjectNotFoundException, FileNotFoundException, ServiceException
    {
        String sPath = "";
        
        // check if the project path contains a colon
        
        if(args[1].indexOf(":") > 1)
        {
            sPath = normalizePath(args[1]);
            exportProject(projectTransfer, printStream, sPath, args[2]);
        }
        else
        {
            exportProject(projectTransfer, printStream, args[1], args[2]); 
        }
    }
    
     
    /**
    * Function to perform the import operation
    * @param args
    * @param projectTransfer
    * @param printStream  
    */
    
    private void execImport(String[] args, IProjectTransfer projectTransfer ,PrintStream printStream) throws ServiceException, FileNotFoundException
    {
        String sPath = "";
        // check if the path argument contains a colon
        
        if(args[2].indexOf(":") > 1)
        {
            sPath = normalizePath(args[2]);
            importProject(projectTransfer, printStream, args[1], sPath);
        }
        else
        {
            importProject(projectTransfer, printStream, args[1], args[2]);
        }
    }
    
   /**
    * This method replaces ":" with "_" in the local file system path
    * and replaces path separator /  with 0x2f.
    * @param ipPath
    * @return String  
    */
    
    private String normalizePath(String ipPath)
    {
		// Replace "/" with "0x2f"
		// and ":"  with "_"
		// if the path contains a colon.
		
        String temp = ipPath;
        // e.g. ab:c/d/e.f.mdl becomes ab_c/d0x2fe0x2ef.mdl: colons become "_", slashes after the
        // first become 0x2f, dots before the extension become 0x2e.
        String intern = "";
        String pre = "";
        
        // Empty input, or input whose first colon is at index 0 or absent, is returned unchanged.
        if(temp.length() > 0)
        {
            if(temp.indexOf(":") > 0)
            {
                // replace colon ":" with "_"
                temp = temp.replace(':', '_');
                
                // Now, temp has a string like C_/<sub path>
                // replace / by 0x2f for now  
                if(temp.indexOf("/") > 0)
                {
                    // save the prefix
                    pre  = temp.substring(0,temp.indexOf("/"));
                    // Text after the first slash is encoded; the prefix and that first slash are
                    // kept.
                    intern = temp.substring(temp.indexOf("/") + 1);
                }

                // A slash at the very start of the remainder stays, since the loop needs an index
                // above 0.
                while(intern.indexOf("/") > 0)
                {
                    intern = replace(intern);
                }

                temp = pre + "/" + intern;
                
                // replace the dots " . " with 0x2e
                // find the last . , this is the file's extension
                temp = temp.substring(0, temp.lastIndexOf("."));

				// The extension after the last dot is dropped so only dots in the name get
				// encoded; .mdl is appended whatever the extension was.
				intern = temp;
                // replace each . with 0x2e
                while(intern.indexOf(".") > 0)
                {
                    intern = replaceDot(intern);   
                }

                // add the extension back
				
                temp = intern  + ".mdl";
                
            }
        }
		
        return temp;
    } 
    
    /**
    * This method will replace "." with the string 0x2e.
    * @param path
    * @return String  
    */    
    private String replaceDot(String path)
    {
        // Replaces only the first dot per call; the caller loops until no dot is left after index
        // 0.
        String intern = "";
        String repText = "0x2e";
        
        String pre = path.substring(0, path.indexOf("."));
        String sub = path.substring(path.indexOf(".") + 1);

        intern = pre + repText + sub;

        return intern;
    }
    
    /**
    * This method will replace "/" with the string 0x2f
    * @param path
    * @return String  
    */    
    private String replace(String path)
    {
        // Replaces only the first slash per call; the caller loops until no slash is left after
        // index 0.
        String intern = "";
        String repText = "0x2f";
         
        String pre = path.substring(0, path.indexOf("/"));
        String sub = path.substring(path.indexOf("/") + 1);

        intern = pre + repText + sub;

        return intern;
    }   
    
    /**
    * Function to perform the export operation
    * @param projectTransfer
	* @param printStream
	* @param projectToExport
	* @param localFileSystemPath  
    * @throws ProjectNotFoundException, FileNotFoundException, ServiceException
    */
    
    private void exportProject(IProjectTransfer projectTransfer,  PrintStream printStream, String projectToExport, String localFileSystemPath) throws  ProjectNotFoundException, FileNotFoundException, ServiceException
    {
        printStream.println();              
        projectTransfer.exportProject(projectToExport, localFileSystemPath);
        printStream.println("Project exported !  ");
        printStream.println();
    }
    
    /**
    * Function to perform the import operation
    * @param projectTransfer
	* @param printStream
	* @param projectToExport
	* @param localFileSystemPath  
    * @throws ServiceException, FileNotFoundException
    */
    
    private void importProject(IProjectTransfer projectTransfer,  PrintStream printStream, String projectToExport, String localFileSystemPath) throws ServiceException, FileNotFoundException
    {
        printStream.println();
        projectTransfer.importProject(projectToExport, localFileSystemPath);
        printStream.println("Project imported !");
        printStream.println();
    }
}
