/*
 * Serializes component-library public parts and development components into bytes and ZIP
 * archives, and reads public parts back into PublicPartInfo objects. serializePublicPart
 * optionally parses an existing public part from a VirtualFile and overlays name, caption,
 * description and purpose from a PublicPartInfo. It appends that info's entities, then serializes
 * through the inner ProviderImpl, which captures complib's output streams in memory and hands the
 * bytes back in a Wrapper. The two getPublicPart methods copy a parsed public part into a
 * PublicPartInfo. archiveDc writes a ZIP of the DC definition, its public parts and its
 * VirtualFile sources under dc_export_import in the configured persistency root, and archiveSC
 * packs a folder into an SCA file and then deletes the folder.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.cms.tcs.tcspra.api.ComponentIF;
import com.sap.cms.tcs.tcspra.api.SCAHandlerException;
import com.sap.cms.tcs.tcspra.api.SCAHandlerFactory;
import com.sap.cms.tcs.tcspra.api.SCAPackerIF;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Entity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.tc.complib.ComponentFactory;
import com.sap.tc.complib.DevelopmentComponent;
import com.sap.tc.complib.PublicPart;
import com.sap.tc.complib.provider.AbstractDCOutputProvider;
import com.sap.tc.complib.provider.AbstractPPOutputProvider;
import com.sap.tc.complib.provider.PPOutputProvider;
import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.provider.StreamPPInputProvider;
import com.sap.tc.complib.xml.XMLException;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.StreamHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Class used to archive the DC
 */
public class Archiver
{

    /**
     * Logging and exception location used by the static methods of the outer class.
     */
    private static final Location location = Location.getLocation(Archiver.class.getName());

    /**
     * Serializes the public part represented by the PublicPartInfo object through complib
     */
    public static byte[] serializePublicPart(PublicPartInfo publicPartInfo, VirtualFile vf) throws GenericException
    {
        byte ppcontent[] = null;
        List entities = null;
        // DCArchiver and ProviderImpl are inner classes, so an Archiver and a DCArchiver instance
        // are built only to serve as enclosing instances. The no-argument DCArchiver leaves all
        // paths null, which is enough here because only the in-memory provider is used.
        Archiver archiver = new Archiver();
        DCArchiver dcArchiver = archiver.new DCArchiver();
        DCArchiver.ProviderImpl providerImpl = dcArchiver.new ProviderImpl();
        // Starts from an empty public part; when vf is null nothing is parsed and every property
        // below comes from publicPartInfo alone.
        PublicPart publicPartObject = ComponentFactory.createPublicPart();
        if (vf != null)
        {
            // The stored public part XML is parsed into publicPartObject; each of the three
            // failure types is logged and rethrown wrapped in GenericException, so callers only
            // need to handle GenericException.
            ByteArrayInputStream bias = vf.getContentsasInputStream();
            StreamPPInputProvider sppip = new StreamPPInputProvider(bias);
            try
            {
                publicPartObject.initialize(sppip);
                sppip.releaseStream(bias);
            } catch (IOException e1)
            {

                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "IOException occured while instializing the publicpart", e1);
            } catch (XMLException e1)
            {
                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "XMLException occured while instializing the publicpart", e1);
            } catch (ProviderException e1)
            {
                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "ProviderException occured while instializing the publicpart", e1);
            }

        }

        // Overlaying happens after parsing so that values from publicPartInfo replace differing
        // loaded values rather than being overwritten by them.
        setPropertiesForPublicPart(publicPartObject, publicPartInfo);
        Entity[] entitiesToBeAdded = publicPartInfo.getEntities();
        // New entities are appended to the list obtained from the public part rather than
        // replacing it; with no loaded entities the list comes from emptyEntities. No duplicate
        // check is made, so an entity present in both sources appears twice.
        if (publicPartObject.getEntities() != null && publicPartObject.getEntities().size() > 0)
        {
            entities = publicPartObject.getEntities();
        } else
        {
            entities = publicPartObject.emptyEntities();
        }
        // Each repository Entity is converted field by field; entitiesToBeAdded must not be null,
        // and an empty array adds nothing.
        for (int i = 0; i < entitiesToBeAdded.length; i++)
        {
            com.sap.tc.complib.Entity newEntity = createEntityFromComponentFactory(entitiesToBeAdded[i]);
            entities.add(newEntity);
        }

        try
        {
            // Serialization writes into the capturing provider registered under the part's name,
            // and that same name is the key used to read the bytes back; e.g. a part named api is
            // stored under api and fetched with getPPData("api").
            ComponentFactory.serialize(publicPartObject, providerImpl.getPPOutputProvider(publicPartObject.getName()));
            // the wrapper reads the DC stream, so it has to exist even when only a public part is serialized
            providerImpl.getStreamForDC();
            DCArchiver.Wrapper wrapper = providerImpl.getWrapper();
            ppcontent = wrapper.getPPData(publicPartObject.getName());
            providerImpl.release();
        } catch (IOException e)
        {
            Logger.simpleLog(500, location, "Unable to Serialize Reason :{0}", "", "DS.vds_core.000100", e, new Object[]
                { e.getMessage() });
            throw new com.sap.ds.core.index.exceptions.GenericException(location, "IOException Occurerd.", e);
        } catch (ProviderException e)
        {
            Logger.simpleLog(500, location, "Unable to Serialize Reason :{0}", "", "DS.vds_core.000100", e, new Object[]
                { e.getMessage() });
            throw new com.sap.ds.core.index.exceptions.GenericException(location, "ProviderException Occurerd.", e);
        }

        return ppcontent;
    }

    /**
     * Copies the five descriptive fields of a repository Entity into a new complib Entity; nothing
     * else is carried over.
     */
    private static com.sap.tc.complib.Entity createEntityFromComponentFactory(Entity entity)
    {
        com.sap.tc.complib.Entity newEntity = null;
        newEntity = ComponentFactory.createEntity();
        newEntity.setName(entity.getName());
        newEntity.setType(entity.getType());
        newEntity.setCaption(entity.getCaption());
        newEntity.setSubType(entity.getSubType());
        newEntity.setDescription(entity.getDescription());

        return newEntity;
    }

    /**
     * Sets all the properties for the public part as a step towards its creation
     * 
     * @param publicPartObject
     *            The public part to update
     * @param publicPartInfo
     *            Custom wrapper for the PublicPart
     * @return PublicPart returns the Public Part
     * @throws GenericException
     */
    private static PublicPart setPropertiesForPublicPart(PublicPart publicPartObject, PublicPartInfo publicPartInfo) throws GenericException
    {
        // Each field is compared ignoring case and overwritten only when missing or different, so
        // a loaded name API checked against api keeps its loaded spelling API.
        if (publicPartObject.getName() == null || !publicPartObject.getName().equalsIgnoreCase(publicPartInfo.getPublicPartName()))
        {
            publicPartObject.setName(publicPartInfo.getPublicPartName());
        }
        if (publicPartObject.getCaption() == null || !publicPartObject.getCaption().equalsIgnoreCase(publicPartInfo.getCaption()))
        {
            publicPartObject.setCaption(publicPartInfo.getCaption());
        }
        if (publicPartObject.getDescription() == null || !publicPartObject.getDescription().equalsIgnoreCase(publicPartInfo.getDescription()))
        {
            publicPartObject.setDescription(publicPartInfo.getDescription());
        }
        // The info's purpose string is checked against the loaded enum's string form, and a change
        // goes through getPurpose, which rejects anything outside the three known purposes with
        // GenericException.
        if (publicPartObject.getPurpose() == null || !publicPartInfo.getPurpose().equalsIgnoreCase(publicPartObject.getPurpose().toString()))
        {
            publicPartObject.setPurpose(getPurpose(publicPartInfo));
        }

        return publicPartObject;

    }

    /**
     * Returns the appropriate Purpose type
     * 
     * @throws GenericException
     */
    private static PublicPart.Purpose getPurpose(PublicPartInfo publicPartInfo) throws GenericException
    {
        // Matching is case-insensitive against each constant's string form, so compilation
        // resolves to COMPILATION; the purpose in publicPartInfo must not be null, since
        // equalsIgnoreCase is called on it.
        String purpose = publicPartInfo.getPurpose();
        if (purpose.equalsIgnoreCase(PublicPart.Purpose.ASSEMBLY.toString()))
        {
            return PublicPart.Purpose.ASSEMBLY;
        } else if (purpose.equalsIgnoreCase(PublicPart.Purpose.COMPILATION.toString()))
        {
            return PublicPart.Purpose.COMPILATION;
        } else if (purpose.equalsIgnoreCase(PublicPart.Purpose.INFRASTRUCTURE.toString()))
        {
            return PublicPart.Purpose.INFRASTRUCTURE;
        } else
        {
            throw new GenericException(location, "Not a Valid Purpose");
        }

    }

    /**
     * Creates a PublicPart object
     * 
     * @throws GenericException
     */
    public static PublicPartInfo getPublicPart(DCInfo dcInfo, VirtualFile vf) throws GenericException
    {
        List entities = null;
        new Archiver();
        String publicPartName = null;
        String caption = null;
        String description = null;
        String purpose = null;

        // With a null vf the public part stays empty, so the returned info reflects only what an
        // unparsed part reports for its properties and entities.
        PublicPart publicPartObject = ComponentFactory.createPublicPart();
        if (vf != null)
        {
            // Parsing follows the same pattern as serializePublicPart, logging each failure and
            // rethrowing it as GenericException.
            ByteArrayInputStream bias = vf.getContentsasInputStream();
            StreamPPInputProvider sppip = new StreamPPInputProvider(bias);
            try
            {
                publicPartObject.initialize(sppip);
                sppip.releaseStream(bias);
            } catch (IOException e1)
            {

                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "IOException occured while instializing the publicpart", e1);
            } catch (XMLException e1)
            {
                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "XMLException occured while instializing the publicpart", e1);
            } catch (ProviderException e1)
            {
                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "ProviderException occured while instializing the publicpart", e1);
            }

        }

        publicPartName = publicPartObject.getName();
        caption = publicPartObject.getCaption();
        description = publicPartObject.getDescription();
        // A missing purpose stays null in the returned info; an unrecognised one raises
        // GenericException before any info is built.
        purpose = getPurposeAsString(publicPartObject.getPurpose());

        PublicPartInfo publicPartInfo = new PublicPartInfo(publicPartName, purpose, caption, description);
        entities = publicPartObject.getEntities();

        // Each complib entity is copied into publicPartInfo through addEntitiesToPublicPart, in
        // the order the public part's list returns them.
        Iterator iterator = entities.iterator();
        while (iterator.hasNext())
        {
            addEntitiesToPublicPart(publicPartInfo, (com.sap.tc.complib.Entity) iterator.next());
        }

        return publicPartInfo;
    }

    /**
     * Returns a public part object
     * 
     * @throws GenericException
     */
    public static PublicPartInfo getPublicPart(VirtualFile vf) throws GenericException
    {
        // Same parsing and copying as the two-argument overload, without the DCInfo argument.
        List entities = null;
        new Archiver();
        String publicPartName = null;
        String caption = null;
        String description = null;
        String purpose = null;

        PublicPart publicPartObject = ComponentFactory.createPublicPart();
        if (vf != null)
        {
            ByteArrayInputStream bias = vf.getContentsasInputStream();
            StreamPPInputProvider sppip = new StreamPPInputProvider(bias);
            try
            {
                publicPartObject.initialize(sppip);
                sppip.releaseStream(bias);
            } catch (IOException e1)
            {

                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "IOException occured while instializing the publicpart", e1);
            } catch (XMLException e1)
            {
                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "XMLException occured while instializing the publicpart", e1);
            } catch (ProviderException e1)
            {
                Logger.simpleLog(500, location, "Public Part Object can't be initialized Reason :{0}", "", "DS.vds_core.000099", e1, new Object[]
                    { e1.getMessage() });
                throw new com.sap.ds.core.index.exceptions.GenericException(location, "ProviderException occured while instializing the publicpart", e1);
            }

        }

        publicPartName = publicPartObject.getName();
        caption = publicPartObject.getCaption();
        description = publicPartObject.getDescription();
        purpose = getPurposeAsString(publicPartObject.getPurpose());

        PublicPartInfo publicPartInfo = new PublicPartInfo(publicPartName, purpose, caption, description);
        entities = publicPartObject.getEntities();

        Iterator iterator = entities.iterator();
        while (iterator.hasNext())
        {
            addEntitiesToPublicPart(publicPartInfo, (com.sap.tc.complib.Entity) iterator.next());
        }

        return publicPartInfo;
    }

    /**
     * adds the entity to public part
     */
    private static void addEntitiesToPublicPart(PublicPartInfo publicPartInfo, com.sap.tc.complib.Entity entity)
    {

        // The fields are passed as name, type, subtype, caption, description; subtype comes before
        // caption here, unlike the setter order in createEntityFromComponentFactory.
        String entityName = entity.getName();
        String entityType = entity.getType();
        String entitySubType = entity.getSubType();
        String entityCaption = entity.getCaption();
        String entityDescription = entity.getDescription();
        publicPartInfo.addEntityToPublicPart(entityName, entityType, entitySubType, entityCaption, entityDescription);
    }

    private static String getPurposeAsString(PublicPart.Purpose purpose) throws GenericException
    {

        // Inverse of getPurpose: each of the three constants maps to its upper-case name, a null
        // purpose passes through as null so parts without a purpose can still be read, and any
        // other value throws GenericException.
        if (purpose == null)
        {
            return null;
        } else if (purpose.equals(PublicPart.Purpose.ASSEMBLY))
        {
            return "ASSEMBLY";
        } else if (purpose.equals(PublicPart.Purpose.COMPILATION))
        {
            return "COMPILATION";
        } else if (purpose.equals(PublicPart.Purpose.INFRASTRUCTURE))
        {
            return "INFRASTRUCTURE";
        } else
        {
            throw new GenericException(location, "Not a Valid Purpose");
        }
    }

    /**
     * Archives the given DC
     * 
     * @param scName
     *            <code>String</code> sc Name
     * @param scVendor
     *            <code>String</code> sc vendor name
     * @param developmentComponent
     *            <code>DevelopmentComponent</code> The development Component(should be serializable.)
     * @param sources
     *            <code>IPersistent[]</code> All the sources for the development Component.
     * @return archive
     *         <code>String</code> The location of the archive.
     * @throws IOException
     * @throws ProviderException
     */
    public static String archiveDc(String scName, String scVendor, DevelopmentComponent developmentComponent, IPersistent[] sources) throws IOException, ProviderException
    {
        // The archive root comes from the runtime property ds.core.persistency.absoluteroot.
        String rootPath = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.core.persistency.absoluteroot");
        Archiver archiver = new Archiver();

        // The constructor computes the target folder and archive path; createDcArchive then writes
        // the ZIP and returns that path.
        DCArchiver dcArchiver = archiver.new DCArchiver(rootPath, scName, scVendor, developmentComponent, sources);
        return dcArchiver.createDcArchive();

    }

    /**
     * Packs the content of the given folder into an SCA archive and deletes the folder afterwards.
     * 
     * @return the location of the SCA archive
     * @throws IOException
     * @throws SCAHandlerException
     */
    public static String archiveSC(String scName, String scVendor, String path) throws IOException, SCAHandlerException
    {
        String rootPath = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.core.persistency.absoluteroot");
        // Backslash runs become a slash, repeated slashes collapse, and every separator then
        // becomes a tilde, so the name stays a single file name; e.g. vendor sap.com and name
        // foo/bar give sap.com~foo~bar.sca inside root/dc_export_import.
        String destinationPath = scVendor + "~" + scName + ".sca";
        destinationPath = normalisePath(rootPath + File.separator + "dc_export_import" + File.separator
                + destinationPath.replaceAll("\\\\+", "/").replaceAll("/+", "/").replace('/', File.separatorChar).replace(File.separatorChar, '~'));
        // The packer is bound to the destination file; component metadata is set before the folder
        // contents are added, and execute then does the packing.
        SCAPackerIF tcspra = SCAHandlerFactory.getInstance().createSCAPacker(destinationPath);
        ComponentIF comp = tcspra.createComponent();
        comp.setName(scName);
        comp.setVendor(scVendor);
        comp.setLocation("location");
        comp.setRelease("7.10");
        comp.setServiceLevel("7");
        comp.setPatchLevel("0");
        tcspra.addDirContentAsSourceArchives(path, true);
        // Each message returned by execute is logged; a null array logs nothing.
        String[] logs = tcspra.execute();
        for (int i = 0; logs != null && i < logs.length; i++)
        {
            Logger.log(100, location, logs[i], "");
        }
        // The source folder is removed after packing; the boolean result of deleteDir is not
        // checked, so a partly deleted folder still lets the SCA path be returned.
        deleteDir(new File(path));
        return destinationPath;

    }

    /**
     * creates a folder recursively.
     */
    public static File createFolder(String path)
    {
        // An existing folder is returned as is; the result of mkdirs is not checked, so the
        // returned File may not exist if creation fails.
        File file = null;
        path = normalisePath(path);
        file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns a file for the given normalised path.
     * 
     * @throws IOException
     */
    public static File createFile(String path) throws IOException
    {
        File file = null;
        path = normalisePath(path);
        file = new File(path);
        if (file.exists())
        {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Normalises the separators of a path.
     */
    public static String normalisePath(String path)
    {
        // Forward-slash runs collapse to one, backslash runs become one slash, then slashes become
        // the platform separator; e.g. a//b\\c becomes a/b/c on Unix and a\b\c on Windows.
        String temp = path.replaceAll("/+", "/").replaceAll("\\\\+", "/").replace('/', File.separatorChar);
        return temp;
    }

    /**
     * Depth-first: children are deleted before their directory, and the first failure stops the
     * walk and returns false, leaving the remaining entries in place; a plain file is deleted
     * directly.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Archives the DC
     */
    class DCArchiver
    {

        /**
         * Folder that receives the archive, root/dc_export_import/vendor~scName, set by the full
         * constructor.
         */
        private String rootPath;
        private DevelopmentComponent developmentComponent;
        private IPersistent[] sources;
        /**
         * Full path of the .dcsa file, built in the constructor.
         */
        private String archive;
        private static final String ARCHIVEEXTENSION = ".dcsa";
        final static String EXPORT_IMPORT_FOLDER = "dc_export_import";
        private static final String DCDEF = ".dcdef";
        /**
         * Folder inside the ZIP that holds one .pp entry per public part.
         */
        private static final String PP = "def";
        /**
         * Prefix inside the ZIP for every source entry.
         */
        private final String SOURCE_FOLDER = "src" + File.separator + "packages";

        /**
         * 
         * @param rootPath
         *            <code>String</code> The rootPath under which the archive will be created.
         * @param scName
         *            <code>String</code> the name of the software component.
         * @param scVendor
         *            <code>String</code> The vendor name of the software component.
         * @param dcdef
         *            <code>DevelopmentComponent</code> The developmentcomponent definition
         * @param sources
         *            <code>IPersistent</code> All the sources that need to be exported.
         */
        public DCArchiver(String rootPath, String scName, String scVendor, DevelopmentComponent dcdef, IPersistent[] sources)
        {
            // The parameter rootPath shadows the field: the field first holds vendor~scName and is
            // then replaced by the full folder path built from the parameter. E.g. SC sap.com/MYSC
            // and DC sap.com/tc/foo give folder root/dc_export_import/sap.com~MYSC and archive
            // sap.com~MYSC/sap.com~tc~foo.dcsa inside it.
            this.rootPath = scVendor + "~" + scName;
            this.rootPath = normalisePath(rootPath + File.separator + EXPORT_IMPORT_FOLDER + File.separator
                    + this.rootPath.replaceAll("\\\\+", "/").replaceAll("/+", "/").replace('/', File.separatorChar).replace(File.separatorChar, '~'));
            developmentComponent = dcdef;
            this.sources = sources;
            this.archive = this.developmentComponent.getVendor() + "~" + developmentComponent.getName();
            this.archive = archive.replaceAll("\\\\+", "/").replaceAll("/+", "/").replace('/', File.separatorChar).replace(File.separatorChar, '~')
                    + ARCHIVEEXTENSION;
            this.archive = this.rootPath + File.separator + archive;
        }

        /**
         * Leaves every field null; it serves only as an enclosing instance for ProviderImpl, and
         * createDcArchive cannot run on it because normalisePath would receive a null path.
         */
        public DCArchiver()
        {

        }

        /**
         * Returns the rootPath of the archiver.
         */
        public String getRootPath()
        {
            return rootPath;
        }

        /**
         * Build the archive
         * 
         * @return <code>String</code>. The location of the archive.
         * @throws FileNotFoundException
         * @throws IOException
         * @throws ProviderException
         */
        public String createDcArchive() throws FileNotFoundException, IOException, ProviderException
        {
            // The folder is created first so the FileOutputStream can open the archive file inside
            // it.
            createFolder(rootPath);
            ZipOutputStream stream = null;
            try
            {
                // The definition entries are written before the sources; the finally block passes
                // the stream to StreamHelper.close even when writing fails or the stream was never
                // opened.
                stream = new ZipOutputStream(new FileOutputStream(createFile(archive)));
                // write dcdef
                createDcDef(stream);
                createSources(stream);

            } finally
            {
                StreamHelper.close(stream);

            }
            return archive;
        }

        /**
         * 
         * Archives all the sources for the given DC into the .dcsa file
         * 
         * @param stream
         *            <code>ZipOutputStream</code>.
         * @throws IOException
         */
        private void createSources(ZipOutputStream stream) throws IOException
        {
            // Only VirtualFile sources are written, each under src/packages followed by its own
            // path with separators normalised; other IPersistent kinds are skipped and a null
            // array writes nothing. Two sources with the same path give the same entry name, which
            // ZipOutputStream rejects with an exception.
            for (int i = 0; sources != null && i < sources.length; i++)
            {
                if (sources[i] instanceof VirtualFile)
                {
                    stream.putNextEntry(new ZipEntry(normalisePath(SOURCE_FOLDER + File.separator + sources[i].getPath())));
                    stream.write(((VirtualFile) sources[i]).getcontents());
                    stream.closeEntry();
                }
            }

        }

        /**
         * 
         * archives the the DCDEF for the given dc into .dcsa file
         * 
         * @param stream
         *            <code>ZipOutputStream</code>.
         * @throws IOException
         * @throws ProviderException
         */
        private void createDcDef(ZipOutputStream stream) throws IOException, ProviderException
        {
            // Serializing the DC calls back into getStreamForDC, which captures the definition
            // bytes; the same provider is reused for the public parts below so its registered part
            // buffers stay together.
            ProviderImpl providerImpl = this.new ProviderImpl();
            ComponentFactory.serialize(this.developmentComponent, providerImpl);
            Wrapper wrapper = providerImpl.getWrapper();

            // The .dcdef entry at the ZIP root holds the serialized definition.
            stream.putNextEntry(new ZipEntry(DCDEF));
            stream.write(wrapper.getDcdata());
            stream.closeEntry();

            // Each public part is serialized into its own buffer keyed by its map key and written
            // as def plus the name with a .pp suffix; the entry name uses File.separator, so its
            // separator depends on the platform. A fresh Wrapper is taken after every part because
            // a Wrapper holds only the bytes present when it was built.
            Map pps = developmentComponent.getPublicParts();

            if (pps != null)
            {
                Set ppNameKeyset = pps.keySet();
                if (ppNameKeyset != null)
                {
                    Iterator iterator = ppNameKeyset.iterator();
                    while (iterator != null && iterator.hasNext())
                    {
                        String ppName = (String) iterator.next();

                        ComponentFactory.serialize((PublicPart) pps.get(ppName), providerImpl.getPPOutputProvider(ppName));
                        wrapper = providerImpl.getWrapper();
                        stream.putNextEntry(new ZipEntry(PP + File.separator + ppName + ".pp"));
                        stream.write(wrapper.getPPData(ppName));
                        stream.closeEntry();
                    }
                }

            }

        }

        /**
         * creates a folder recursively.
         */
        public File createFolder(String path)
        {
            File file = null;
            path = normalisePath(path);
            file = new File(path);
            if (!file.exists())
            {
                file.mkdirs();
            }
            return file;
        }

        /**
         * Returns a file for the given normalised path.
         * 
         * @throws IOException
         */
        public File createFile(String path) throws IOException
        {
            File file = null;
            path = normalisePath(path);
            file = new File(path);
            if (file.exists())
            {
                file.createNewFile();
            }
            return file;
        }

        /**
         * Normalises the separators of a path.
         */
        public String normalisePath(String path)
        {
            String temp = path.replaceAll("/+", "/").replaceAll("\\\\+", "/").replace('/', File.separatorChar);
            return temp;
        }

        public boolean deleteDir(File dir)
        {
            if (dir.isDirectory())
            {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++)
                {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success)
                    {
                        return false;
                    }
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        }

        /**
         * Collects everything complib writes in memory: getStreamForDC captures the definition,
         * getPPOutputProvider hands out one capturing provider per public part name, and
         * getWrapper copies both into a Wrapper, so getStreamForDC must have run before
         * getWrapper.
         */
        class ProviderImpl extends AbstractDCOutputProvider
        {
            private ByteArrayOutputStream baos;
            /**
             * The TreeMap keeps parts sorted by name; requesting the same name again replaces the
             * earlier provider and its captured bytes.
             */
            private Map<String, WapperPPOutputProvider> pps = new TreeMap<String, WapperPPOutputProvider>();

            public ProviderImpl()
            {
            }

            public PPOutputProvider getPPOutputProvider(String publicPartName)
            {
                WapperPPOutputProvider ppout = new WapperPPOutputProvider();
                pps.put(publicPartName, ppout);
                return ppout;
            }

            public OutputStream getStreamForDC() throws ProviderException
            {
                // Each call starts a new buffer, discarding whatever an earlier call captured.
                baos = new ByteArrayOutputStream();
                return baos;
            }

            public Wrapper getWrapper()
            {
                // The Wrapper is a snapshot: toByteArray copies the buffers at this moment, so
                // later writes are not reflected in it.
                Wrapper result = new Wrapper();
                result.setDcdata(baos.toByteArray());
                Iterator<String> iterator = pps.keySet().iterator();
                while (iterator.hasNext())
                {
                    String ppname = iterator.next();
                    WapperPPOutputProvider ppout = pps.get(ppname);
                    // Every registered provider must have had getStreamForPublicPart called by
                    // now, since getData reads its buffer.
                    result.putPPData(ppname, ppout.getData());
                }
                return result;
            }

            /**
             * Captures one public part's serialized output in a byte buffer created when complib
             * asks for the stream.
             */
            private class WapperPPOutputProvider extends AbstractPPOutputProvider
            {
                private ByteArrayOutputStream baos;

                @Override
                public OutputStream getStreamForPublicPart() throws ProviderException
                {
                    baos = new ByteArrayOutputStream();
                    return baos;
                }

                public byte[] getData()
                {
                    return baos.toByteArray();
                }

            }
        }

        /**
         * Holder for the serialized definition bytes and the per-part bytes keyed by name;
         * getPPData returns null for a name that was never put.
         */
        class Wrapper
        {
            private byte[] dcdata;
            private Map<String, byte[]> ppdata = new TreeMap<String, byte[]>();

            public Wrapper()
            {
            }

            public byte[] getDcdata()
            {
                return dcdata;
            }

            public void setDcdata(byte[] dcdata)
            {
                this.dcdata = dcdata;
            }

            public void putPPData(String name, byte[] data)
            {
                ppdata.put(name, data);
            }

            public byte[] getPPData(String name)
            {
                return ppdata.get(name);
            }

            public Set<String> ppnames()
            {
                // Returns the map's key set view, so it follows later putPPData calls on this
                // Wrapper.
                return ppdata.keySet();
            }
        }
    }
}
