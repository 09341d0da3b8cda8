/*
 * Sets up the class's logging handles and an empty loader map once, when the class is initialised.
 * It also walks a folder tree depth-first, gathering the URLs of files whose paths end with a
 * given extension.
 */
package com.sap.ds.core.load;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**Provides class loaders. No loader is currently created.
 *
 */
public class ClassLoadProvider {
  private static final Location location;
  private static final Category category;

  private static HashMap _loaders;

  static {
      category = LoggingConstants.DEVSERVER_CATEGORY;
      location = Location.getLocation(ClassLoadProvider.class.getName());
      _loaders = new HashMap();
  }

  public static ClassLoader getnewLoader(String path) {
      return null;
  }

  /** Recursively collects the URLs of all files below a folder whose path
   * ends with the given extension (case-insensitive).
   * @param rootDirectory
   * @return ArrayList<URL>
   */
  private static ArrayList getAllFiles(File rootDirectory,
      ArrayList foundFiles, String extension) {
      location.entering("getAllFiles");
      File[] files = rootDirectory.listFiles();

      // Subfolders are walked depth-first and receive the same foundFiles list, so the caller's
      // list comes back with every match in the tree appended.
      for (int i = 0; i < files.length; i++) {
          // Both sides are lower-cased with Locale.ENGLISH, so the match ignores case whatever the
          // default locale is; for example, /lib/A.JAR matches ".jar".
          if (files[i].isDirectory()) {
              getAllFiles(files[i], foundFiles, extension);
          } else if (files[i].getAbsolutePath().toLowerCase(Locale.ENGLISH)
                        .endsWith(extension.toLowerCase(
                    Locale.ENGLISH))) {
              try {
                  foundFiles.add(files[i].toURL());
              } catch (MalformedURLException e) {
                  // A file whose path cannot become a URL is logged and skipped, and the walk goes
                  // on.
                  Logger.simpleLog(500,
                      ClassLoadProvider.location,
                      "MalformedURLException occurred Reason :{0}", "",
                      "DS.vds_core.000017", e, new Object[] { e.getMessage() });
              }
          }
      }
      // Pairs with the entering call at the start of the method for tracing.
      location.exiting();
      return foundFiles;
  }
}
