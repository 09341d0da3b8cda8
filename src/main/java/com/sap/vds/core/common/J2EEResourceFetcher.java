package com.sap.vds.core.common;

import com.sap.ds.core.exceptions.ResourceFetchException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>J2EEResourceFetcher</code> provides access to J2EE server resources
 */
public class J2EEResourceFetcher extends AbstractService implements IResourceFetcher {

	/**
	 * This method returns the input stream for a member. This can be used for reading attachments, which are part of deployed kit.
	 * @see com.sap.vds.core.common.IResourceFetcher#getResource(java.lang.String, java.lang.String)
	 * {@inheritDoc}
	 */
	public InputStream getResource(String kitName, String resourcePath) throws ResourceFetchException {
		String folderPath = DevelopmentServer.getInstance().getRuntime().getResourceManager().getPackageFolder(kitName);
        // The path is resolved against the kit folder. The check below rejects anything that
        // resolves outside it, such as "../other/x".
        File file = new File(folderPath, resourcePath);
        boolean resourceExists = isWithin(new File(folderPath, ""), file) && file.exists();
        if (resourceExists == true) {
            try {
            	// The caller owns the returned stream and must close it.
            	InputStream inputStream = new FileInputStream(file.getPath());
            	return inputStream;

            } catch (FileNotFoundException e) {
              // The file can disappear between the exists() check and opening it.
              throw new ResourceFetchException(e);
            }
		} else {
            // throw exception
			throw new ResourceFetchException("ERR_RESOURCEFETCHER_001", new String[] {kitName, resourcePath});        
		}
	}

	public void initialize() {
		// Nothing to do
	}
	
	public void shutdown() {
		// Nothing to do
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * keeps "/kits/a" from matching "/kits/ab/x", while "/kits/a/x" matches.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.equals(basePath) || filePath.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the base.
			return false;
		}
	}

	/**
	 * This method checks whether a member is a directory or not
	 * @see com.sap.vds.core.common.IResourceFetcher#isDirectory(java.lang.String, java.lang.String)
	 * {@inheritDoc}
	 */
	public boolean isDirectory(String kitName, String resourcePath) throws ResourceFetchException {
		String folderPath = DevelopmentServer.getInstance().getRuntime().getResourceManager().getPackageFolder(kitName);
		// Plain concatenation with no separator inserted, so resourcePath must start with one. For
		// example, "/k/app" + "/img" gives "/k/app/img", but "/k/app" + "img" gives "/k/appimg",
		// which fails the containment check.
		String completeResourcePath = folderPath + resourcePath;
		// Each run of backslashes becomes a single forward slash. For example, "C:\k\\img" becomes
		// "C:/k/img".
		completeResourcePath = completeResourcePath.replaceAll("\\\\+", "/");
        File file = new File(completeResourcePath);
        boolean resourceExists = isWithin(new File(String.valueOf(folderPath)), file) && file.exists();
        // A missing member throws instead of returning false.
        if (resourceExists == false) {
        	throw new ResourceFetchException("ERR_RESOURCEFETCHER_001", new String[] {kitName, resourcePath});        
        }
        boolean isDirectory = file.isDirectory();
		return isDirectory;
	}

	/**
	 * This method checks whether the member exists or not
	 * @see com.sap.vds.core.common.IResourceFetcher#isExists(java.lang.String, java.lang.String)
	 * {@inheritDoc}
	 */
	public boolean isExists(String kitName, String resourcePath) throws ResourceFetchException {
		String folderPath = DevelopmentServer.getInstance().getRuntime().getResourceManager().getPackageFolder(kitName);
		String completeResourcePath = folderPath + resourcePath;
		completeResourcePath = completeResourcePath.replaceAll("\\\\+", "/");
        File file = new File(completeResourcePath);
        boolean resourceExists = isWithin(new File(String.valueOf(folderPath)), file) && file.exists();
        // Paths outside the kit folder report false instead of throwing.
        return resourceExists;
	}

	/**
	 * This method enumerates the contents of the O/S file system that this IResourceFetcher represents if resourcePath is a directory
	 * @see com.sap.vds.core.common.IResourceFetcher#listMembers(java.lang.String, java.lang.String)
	 * {@inheritDoc}
	 */
	public String[] listMembers(String kitName, String resourcePath) throws ResourceFetchException {
		String folderPath = DevelopmentServer.getInstance().getRuntime().getResourceManager().getPackageFolder(kitName);
		String completeResourcePath = folderPath + resourcePath;
		completeResourcePath = completeResourcePath.replaceAll("\\\\+", "/");
        File file = new File(completeResourcePath);
        boolean resourceExists = isWithin(new File(String.valueOf(folderPath)), file) && file.exists();
        if (resourceExists == false) {
        	throw new ResourceFetchException("ERR_RESOURCEFETCHER_001", new String[] {kitName, resourcePath});        
        }
        // File.list() returns null when the member exists but is a file, since only existence is
        // checked above.
        String memberList[] = file.list();
		return memberList;
	}

}
